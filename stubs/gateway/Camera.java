/*
 * A plain stand-in for an IP camera (a device), not the real thing. It serves an MJPEG stream
 * (multipart/x-mixed-replace of JPEG frames made here with javax.imageio: a coloured field with
 * a moving square) over HTTP on 127.0.0.1, and answers an SSDP M-SEARCH sent to 127.0.0.1 with
 * the LOCATION of its device description (friendlyName, presentationURL), so that the app's live
 * view and camera search can run on one machine. /ptz.cgi?move=left|right|up|down moves the square.
 *
 * Run alone: java -cp target/classes gateway.Camera [httpPort] [ssdpPort]
 */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Camera {
    public static final int DEFAULT_PORT = 8081;
    public static final int DEFAULT_SSDP_PORT = 1900;

    /** Shown as friendlyName; user/pass: wrong Basic credentials get 401, none are let in. */
    public String name = "Camera stand-in";
    public String user = "admin";
    public String pass = "admin";

    private int port;
    private int ssdpPort;
    private final int[] pan = new int[2];
    private HttpServer server;
    private DatagramSocket ssdp;
    private ExecutorService pool;
    private volatile boolean running;

    static {
        ImageIO.setUseCache(false);
    }

    /** A camera on the given HTTP and SSDP ports (0 = any free one). */
    public Camera(int port, int ssdpPort) {
        this.port = port;
        this.ssdpPort = ssdpPort;
    }

    public synchronized void start() throws IOException {
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "camera");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(Gateway.HOST, port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(pool);
        server.start();
        port = server.getAddress().getPort();
        ssdp = new DatagramSocket(new InetSocketAddress(Gateway.HOST, ssdpPort));
        ssdpPort = ssdp.getLocalPort();
        running = true;
        Thread t = new Thread(this::answerSearches, "camera-ssdp");
        t.setDaemon(true);
        t.start();
    }

    public synchronized void stop() {
        running = false;
        if (server != null) server.stop(0);
        if (ssdp != null) ssdp.close();
        if (pool != null) pool.shutdownNow();
    }

    public synchronized int port() { return port; }

    public synchronized int ssdpPort() { return ssdpPort; }

    public static void main(String[] args) throws Exception {
        Camera c = new Camera(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT,
                args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_SSDP_PORT);
        c.start();
        System.out.println("Camera stand-in: MJPEG on http://" + Gateway.HOST + ":" + c.port()
                + "/video.mjpg, SSDP on UDP " + Gateway.HOST + ":" + c.ssdpPort());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (path.equals("/desc.xml")) {
                send(ex, 200, description(), "text/xml; charset=utf-8");
            } else if (auth != null && !auth.equals("Basic " + Base64.getEncoder()
                    .encodeToString((user + ":" + pass).getBytes(UTF_8)))) {
                ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"camera\"");
                send(ex, 401, "Unauthorized", "text/plain");
            } else if (path.equals("/video.mjpg")) {
                mjpeg(ex, 0x305878, 0, pan, () -> running);
            } else if (path.equals("/ptz.cgi")) {
                String move = String.valueOf(ex.getRequestURI().getQuery()).replace("move=", "");
                int i = move.equals("left") || move.equals("right") ? 0 : 1;
                pan[i] += move.equals("left") || move.equals("up") ? -10 : 10;
                send(ex, 200, "ok", "text/plain");
            } else if (path.equals("/")) {
                send(ex, 200, "<html><body><img src=\"/video.mjpg\"></body></html>", "text/html");
            } else {
                send(ex, 404, "Not found", "text/plain");
            }
        } finally {
            ex.close();
        }
    }

    private String description() {
        return "<?xml version=\"1.0\"?>\n<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n"
                + "<specVersion><major>1</major><minor>0</minor></specVersion>\n<device>\n"
                + "<deviceType>urn:schemas-upnp-org:device:Basic:1</deviceType>\n"
                + "<friendlyName>" + name + "</friendlyName>\n<manufacturer>Stand-in</manufacturer>\n"
                + "<modelName>MJPEG camera</modelName>\n<UDN>uuid:camera-stand-in-" + port + "</UDN>\n"
                + "<presentationURL>http://" + Gateway.HOST + ":" + port + "/</presentationURL>\n</device>\n</root>\n";
    }

    private static void send(HttpExchange ex, int code, String body, String type) throws IOException {
        byte[] b = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    /** Answers M-SEARCH with LOCATION of the description; ST echoed, ssdp:all as upnp:rootdevice. */
    private void answerSearches() {
        byte[] buf = new byte[1024];
        while (running) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                ssdp.receive(p);
                String text = new String(p.getData(), 0, p.getLength(), US_ASCII);
                if (!text.startsWith("M-SEARCH")) continue;
                String st = "upnp:rootdevice";
                for (String line : text.split("\r\n")) {
                    if (line.toUpperCase().startsWith("ST:") && !line.contains("ssdp:all")) st = line.substring(3).trim();
                }
                byte[] reply = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: http://"
                        + Gateway.HOST + ":" + port() + "/desc.xml\r\nSERVER: Stand-in UPnP/1.0 Camera/1.0\r\nST: " + st
                        + "\r\nUSN: uuid:camera-stand-in-" + port() + "::" + st + "\r\n\r\n").getBytes(US_ASCII);
                ssdp.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    /**
     * Writes an MJPEG response: frames (0 = until the viewer leaves or on is false) of 5 per
     * second, each part followed at once by CRLF so that a reader sees the end of each JPEG.
     */
    static void mjpeg(HttpExchange ex, int rgb, int frames, int[] pan, BooleanSupplier on) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace; boundary=frame");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream out = ex.getResponseBody()) {
            for (int i = 0; on.getAsBoolean() && (frames == 0 || i < frames); i++) {
                byte[] jpg = frame(i, rgb, pan);
                out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpg.length + "\r\n\r\n")
                        .getBytes(US_ASCII));
                out.write(jpg);
                out.write("\r\n".getBytes(US_ASCII));
                out.flush();
                Thread.sleep(200);
            }
            out.write("--frame--\r\n".getBytes(US_ASCII));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // the viewer went away
        }
    }

    /** A 160x120 JPEG: the colour rgb with a white square that moves with n and pan. */
    static byte[] frame(int n, int rgb, int[] pan) throws IOException {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 160, 120);
        g.setColor(Color.WHITE);
        g.fillRect(Math.floorMod(n * 8 + pan[0], 140), Math.floorMod(50 + pan[1], 100), 20, 20);
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", b);
        return b.toByteArray();
    }
}
