/*
 * A plain stand-in for the UPnP device of the CyberLink for Java library (obfuscated member
 * names), which is not served. It loads a device description file and serves it over HTTP at
 * http://127.0.0.1:<port>/description.xml, on this machine only; it sends no SSDP announcements
 * and answers no control requests.
 */
package org.cybergarage.upnp;

import org.cybergarage.upnp.device.InvalidDescriptionException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.xml.parsers.DocumentBuilderFactory;

public class Device {
    private final byte[] description;
    private int port = 0;
    private ServerSocket server = null;

    public Device(File descriptionFile) throws InvalidDescriptionException {
        try {
            FileInputStream in = new FileInputStream(descriptionFile);
            byte[] data = new byte[(int) descriptionFile.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            in.close();
            DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(data));
            description = data;
        } catch (Exception e) {
            throw new InvalidDescriptionException(descriptionFile + ": " + e);
        }
    }

    /** Sets the HTTP port (0 = any free one). */
    public void b(int port) {
        this.port = port;
    }

    /** The HTTP port, once started. */
    public synchronized int port() {
        return port;
    }

    /** Starts serving; false when the port cannot be bound. */
    public synchronized boolean A() {
        if (C()) return true;
        try {
            server = new ServerSocket();
            server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
            port = server.getLocalPort();
        } catch (Exception e) {
            server = null;
            return false;
        }
        final ServerSocket listening = server;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                while (!listening.isClosed()) {
                    try {
                        answer(listening.accept());
                    } catch (Exception e) {
                        // closed by B(), or one request failed
                    }
                }
            }
        }, "upnp-device");
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    /** Stops serving. */
    public synchronized boolean B() {
        try {
            if (server != null) server.close();
        } catch (Exception e) {
        }
        server = null;
        return true;
    }

    /** Whether it is serving. */
    public synchronized boolean C() {
        return server != null && !server.isClosed();
    }

    private void answer(Socket socket) throws Exception {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
            String request = reader.readLine();
            for (String line = request; line != null && !line.isEmpty(); ) line = reader.readLine();
            boolean found = request != null && request.startsWith("GET /description.xml ");
            byte[] body = found ? description : "Not found".getBytes("UTF-8");
            OutputStream out = socket.getOutputStream();
            out.write(((found ? "HTTP/1.1 200 OK\r\nContent-Type: text/xml; charset=utf-8"
                    : "HTTP/1.1 404 Not Found\r\nContent-Type: text/plain")
                    + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
            out.write(body);
            out.flush();
        } finally {
            socket.close();
        }
    }
}
