package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.util.TimerTask;

class SearchAnnounceTask extends TimerTask
{
    SearchAnnounceTask(CameraHub owner)
    {
        this.owner = owner;
    }

    final CameraHub owner;

    @Override
    public void run()
    {
        if(AppConfig.settings != null)
        {
            AppConfig.settings.log("[Self] Search Cocina");
        }
    }
}
