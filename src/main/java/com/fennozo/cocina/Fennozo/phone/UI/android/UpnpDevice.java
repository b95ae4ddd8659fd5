package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * A device found by UpnpDiscovery: its description (at the LOCATION it answered with) is fetched
 * once, when first needed, for its friendlyName and presentationURL.
 */
public class UpnpDevice
{
    String location;
    String friendlyName = "";
    /** The presentationURL resolved against the description's address; null when there is none. */
    URL presentationUrl = null;
    boolean loaded = false;

    UpnpDevice(String location)
    {
        this.location = location;
    }

    private void load()
    {
        if(loaded)
        {
            return;
        }
        loaded = true;
        try
        {
            HttpURLConnection con = (HttpURLConnection) new URL(location).openConnection();
            con.setConnectTimeout(5000);
            con.setReadTimeout(5000);
            InputStream is = con.getInputStream();
            Document doc;
            try
            {
                doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
            }
            finally
            {
                is.close();
            }
            friendlyName = text(doc, "friendlyName");
            String presentation = text(doc, "presentationURL");
            if(!presentation.equals(""))
            {
                presentationUrl = new URL(new URL(location), presentation);
            }
        }
        catch(Exception e)
        {
            Log.w("UpnpDevice", location + " " + e);
        }
    }

    private static String text(Document doc, String tag)
    {
        NodeList nodes = doc.getElementsByTagName(tag);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : "";
    }

    public String fetchFriendlyName()
    {
        load();
        return friendlyName;
    }

    /** "" when the device has no presentationURL. */
    public String getPresentationHost()
    {
        load();
        return presentationUrl == null ? "" : presentationUrl.getHost();
    }

    public String getPresentationPort()
    {
        load();
        if(presentationUrl == null)
        {
            return "";
        }
        return "" + (presentationUrl.getPort() == -1 ? presentationUrl.getDefaultPort() : presentationUrl.getPort());
    }
}
