package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Context;

import java.net.InetAddress;

/**
 * STAND-IN for the relay (NAT traversal) session to the gateway, which the maker's relay server
 * provides. No relay server can be had, so no session ever connects: tryConnect() reports that no
 * relay answers, and the app takes its LAN path. It holds only the members that the app calls.
 */
public class RemoteSession
{
    /** The gateway's address and ports as the relay reports them; never set here. */
    InetAddress hostAddress = null;
    int remotePort = 0;
    int sessionId = 0;
    /** The gateway's LAN address "ip:port" as the relay reports it; "" here. */
    String innerPort = "";

    /** key is "MAC|IMEI|SIM serial" of the gateway and phone; tag names the caller. */
    public RemoteSession(Context context, String key, String tag)
    {
    }

    /** No relay answers. */
    public boolean tryConnect()
    {
        return false;
    }

    public String getInnerPort()
    {
        return innerPort;
    }

    /** Queues a gateway request over the relay; -1: not queued. */
    public long queueRequest(String path, String auth, int timeoutSeconds)
    {
        return -1;
    }

    /** The reply body of a queued request; null: none. */
    public byte[] waitForReply(long id, int timeoutMillis)
    {
        return null;
    }

    /** Asks the relay to stream a camera's frames; false: not streaming. */
    public boolean requestStream(String path, String auth)
    {
        return false;
    }

    public void close()
    {
    }
}
