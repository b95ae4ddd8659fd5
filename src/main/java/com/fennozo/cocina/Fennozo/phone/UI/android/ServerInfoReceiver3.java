/*
 * Collects server descriptions from broadcasts into owner.searchResults, a single string in which
 * each entry is followed by "***".
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ServerInfoReceiver3 extends BroadcastReceiver
{
    ServerInfoReceiver3(StringUtils owner)
    {
        this.owner = owner;
    }

    final StringUtils owner;

    @Override
    public void onReceive(Context arg0, Intent arg1)
    {
        String serverInfo = arg1.getStringExtra("ServerInfo");

        if(!serverInfo.equals(""))
        {
            // indexOf is a substring test, so text already contained in a longer stored entry also
            // counts as a duplicate and is skipped.
            if(owner.searchResults.indexOf(serverInfo) == -1)
            {
                owner.searchResults += serverInfo + "***";
            }
        }
    }
}
