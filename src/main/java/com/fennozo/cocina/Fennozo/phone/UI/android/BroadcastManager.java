package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * The app's LAN search for gateways over UDP: send() sends the search text to the search address
 * and port, and each reply datagram, "host\r\nport\r\nBase64(user:pass)\r\nMAC\r\nname", is handed
 * on as the "SearchFinish" broadcast with the extra "ServerInfo".
 */
public class BroadcastManager
{
    /** Where the search is sent (settings). */
    static String targetAddress = "127.0.0.1";
    static int targetPort = 1189;

    static BroadcastManager instance = null;
    Context context;
    DatagramSocket socket = null;

    BroadcastManager(Context context)
    {
        this.context = context;
    }

    public static BroadcastManager getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new BroadcastManager(context);
        }
        return instance;
    }

    /** Opens the socket and starts handing on the replies; once. */
    public synchronized void start()
    {
        if(socket != null)
        {
            return;
        }
        try
        {
            socket = new DatagramSocket();
        }
        catch(Exception e)
        {
            Log.w("BroadcastManager", e.toString());
            return;
        }
        Thread receiver = new Thread(new Runnable()
        {
            public void run()
            {
                byte[] buffer = new byte[2048];
                while(true)
                {
                    try
                    {
                        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                        socket.receive(packet);
                        String text = new String(packet.getData(), 0, packet.getLength(), "UTF-8");
                        context.sendBroadcast(new Intent("SearchFinish").setPackage(context.getPackageName()).putExtra("ServerInfo", text));
                    }
                    catch(Exception e)
                    {
                        Log.w("BroadcastManager", e.toString());
                        return;
                    }
                }
            }
        });
        receiver.setDaemon(true);
        receiver.start();
    }

    public void send(String text)
    {
        try
        {
            byte[] data = text.getBytes("UTF-8");
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(targetAddress), targetPort));
        }
        catch(Exception e)
        {
            Log.w("BroadcastManager", e.toString());
        }
    }
}
