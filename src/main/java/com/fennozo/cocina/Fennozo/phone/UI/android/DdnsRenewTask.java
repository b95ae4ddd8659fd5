package com.fennozo.cocina.Fennozo.phone.UI.android;

class DdnsRenewTask implements Runnable
{
    DdnsRenewTask(CameraHub owner)
    {
        this.owner = owner;
    }

    final CameraHub owner;

    @Override
    public void run()
    {
        HttpClient2 connection = new HttpClient2();
        connection.user = AppConfig.userName;
        connection.password = AppConfig.password;
        connection.get("http://" + AppConfig.hostAddress + ":" + AppConfig.portNumber + "/cgi-bin/renewDDNS.cgi");
    }
}
