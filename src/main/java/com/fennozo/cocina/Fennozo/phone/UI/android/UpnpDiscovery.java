package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's LAN search for cameras over SSDP: search() sends an M-SEARCH to the search address
 * and port and gives one UpnpDevice for each LOCATION that answers within the wait.
 */
public class UpnpDiscovery
{
    /** Where the M-SEARCH is sent (settings). */
    static String targetAddress = "127.0.0.1";
    static int targetPort = 1900;
    /** How long replies are collected, in ms. */
    static int waitTime = 3000;

    public static List search()
    {
        List devices = new ArrayList();
        List locations = new ArrayList();
        DatagramSocket socket = null;
        try
        {
            socket = new DatagramSocket();
            byte[] data = ("M-SEARCH * HTTP/1.1\r\nHOST: " + targetAddress + ":" + targetPort
                    + "\r\nMAN: \"ssdp:discover\"\r\nMX: 2\r\nST: upnp:rootdevice\r\n\r\n").getBytes("US-ASCII");
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(targetAddress), targetPort));
            long end = System.currentTimeMillis() + waitTime;
            byte[] buffer = new byte[2048];
            while(System.currentTimeMillis() < end)
            {
                socket.setSoTimeout((int)Math.max(1, end - System.currentTimeMillis()));
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try
                {
                    socket.receive(packet);
                }
                catch(SocketTimeoutException e)
                {
                    break;
                }
                // Reply headers are "NAME: value" lines; only LOCATION is used.
                String[] lines = StringUtils.splitString(new String(packet.getData(), 0, packet.getLength(), "US-ASCII"), "\r\n");
                for(int i = 0; i < lines.length; i++)
                {
                    if(lines[i].toUpperCase().startsWith("LOCATION:"))
                    {
                        String location = lines[i].substring(9).trim();
                        if(!locations.contains(location))
                        {
                            locations.add(location);
                            devices.add(new UpnpDevice(location));
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            Log.w("UpnpDiscovery", e.toString());
        }
        if(socket != null)
        {
            socket.close();
        }
        return devices;
    }
}
