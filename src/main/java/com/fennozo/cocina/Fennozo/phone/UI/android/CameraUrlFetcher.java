/*
 * Runs off the calling thread to ask the configured host's GetCamUrl.cgi for one camera's stream
 * details. It parses the key=value reply into the parent activity's ip, httpPort, rtspPort, auth
 * and streams fields. It then posts message 4, carrying the camera's zid, to the activity's
 * eventHandler. The streams map is replaced on every run before the reply is checked, so a failed
 * reply leaves it empty. Message 4 is sent only when the reply contains no "fail", so its receiver
 * can read the fields set here.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;

import java.util.HashMap;

class CameraUrlFetcher implements Runnable
{
    CameraUrlFetcher(RemoveClickListener parent, CameraRecord camera)
    {
        this.parent = parent;
        this.camera = camera;
    }

    /**
     * Used only to reach its activity, whose fields receive the parsed values.
     */
    final RemoveClickListener parent;
    private final CameraRecord camera;

    @Override
    public void run()
    {
        // The credentials are read from the shared AppConfig fields when the thread runs, so they
        // are whatever values hold at that moment.
        HttpRequester httpConnector = new HttpRequester();
        httpConnector.user = AppConfig.userName;
        httpConnector.pwd = AppConfig.password;
        String requestUrl = "http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/GetCamUrl.cgi?id=" + camera.zid + "&v=1";
        String result = httpConnector.get(requestUrl);
        // A fresh map replaces the old one before parsing, so stream entries from an earlier
        // camera never carry over.
        this.parent.activity.streams = new HashMap<String, String>();
        // The check ignores case, so any "fail" in the reply, such as "FAILED", skips all parsing
        // and the message post.
        if(result.toLowerCase().indexOf("fail") == -1)
        {
            String[] itemList = StringUtils.splitString(result, "\r\n");
            for(int i = 0; i < itemList.length; i++)
            {
                if(!itemList[i].trim().equals(""))
                {

                    // The split only tests the key. The value is taken as everything after the
                    // first '=', so values that contain '=' stay whole. For example, "auth=a=b"
                    // stores "a=b". Lines whose split gives fewer than two parts are ignored.
                    String[] itemPair = StringUtils.splitString(itemList[i], "=");
                    if(itemPair.length >= 2)
                    {
                        // Keys are trimmed and lowercased, so " IP" matches "ip". Values are not
                        // trimmed.
                        if(itemPair[0].toLowerCase().trim().equals("ip"))
                        {
                            this.parent.activity.ip = itemList[i].substring(itemList[i].indexOf("=") + 1, itemList[i].length());
                        }
                        else if(itemPair[0].toLowerCase().trim().equals("port"))
                        {
                            this.parent.activity.httpPort = itemList[i].substring(itemList[i].indexOf("=") + 1, itemList[i].length());
                        }
                        else if(itemPair[0].toLowerCase().trim().equals("rtspport"))
                        {
                            this.parent.activity.rtspPort = itemList[i].substring(itemList[i].indexOf("=") + 1, itemList[i].length());
                        }
                        else if(itemPair[0].toLowerCase().trim().equals("auth"))
                        {
                            this.parent.activity.auth = itemList[i].substring(itemList[i].indexOf("=") + 1, itemList[i].length());
                        }
                        else if(itemPair[0].toLowerCase().trim().equals("protocol"))
                        {
                            // The protocol line is split again on "\n". Each non-blank piece is
                            // read as a comma-separated list of key=value pairs.
                            String[] protocolList = StringUtils.splitString(itemList[i], "\n");
                            for(int j = 0; j < protocolList.length; j++)
                            {
                                if(!protocolList[j].trim().equals(""))
                                {
                                    String[] protocolItemList = StringUtils.splitString(protocolList[j], ",");
                                    // 比对item，并将值取出
                                    String protocolStr = "";
                                    String urlStr = "";
                                    for(int p = 0; p < protocolItemList.length; p++)
                                    {
                                        String[] protocolItemPair = StringUtils.splitString(protocolItemList[p], "=");
                                        if(protocolItemPair[0].toLowerCase().trim().equals("protocol"))
                                        {
                                            protocolStr = protocolItemList[p].substring(protocolItemList[p].indexOf("=") + 1, protocolItemList[p].length());
                                        }
                                        else if(protocolItemPair[0].toLowerCase().trim().equals("url"))
                                        {
                                            urlStr = protocolItemList[p].substring(protocolItemList[p].indexOf("=") + 1, protocolItemList[p].length());
                                        }
                                    }

                                    // Entries without a url are dropped. An entry with no protocol
                                    // key is stored under "". A later entry with the same protocol
                                    // replaces the earlier one.
                                    if(!urlStr.trim().equals(""))
                                    {
                                        this.parent.activity.streams.put(protocolStr, urlStr);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The message comes from eventHandler's own pool, so sendToTarget delivers it to that
            // handler.
            Message postMsg = this.parent.activity.eventHandler.obtainMessage();
            postMsg.obj = camera.zid;
            postMsg.what = 4;
            postMsg.sendToTarget();
        }
    }
}
