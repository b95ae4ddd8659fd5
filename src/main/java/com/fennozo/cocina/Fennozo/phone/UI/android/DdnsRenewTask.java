/*
 * Sends one GET, authenticated with AppConfig's user and password, to renewDDNS.cgi on the
 * configured host and port, and ignores the reply. It runs as a Runnable so the blocking request
 * stays off the caller's thread.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

class DdnsRenewTask implements Runnable
{
    DdnsRenewTask(StringUtils owner)
    {
        this.owner = owner;
    }

    final StringUtils owner;

    @Override
    public void run()
    {
        HttpRequester connection = new HttpRequester();
        connection.user = AppConfig.userName;
        connection.pwd = AppConfig.password;
        connection.get("http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/renewDDNS.cgi");
    }
}
