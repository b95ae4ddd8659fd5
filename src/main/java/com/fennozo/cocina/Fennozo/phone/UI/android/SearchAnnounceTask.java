/*
 * TimerTask that sends the fixed text "[Self] Search Cocina" through AppConfig.settings on each
 * run. It skips the send while settings is null.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import java.util.TimerTask;

class SearchAnnounceTask extends TimerTask
{
    SearchAnnounceTask(StringUtils owner)
    {
        this.owner = owner;
    }

    final StringUtils owner;

    @Override
    public void run()
    {
        if(AppConfig.settings != null)
        {
            AppConfig.settings.send("[Self] Search Cocina");
        }
    }
}
