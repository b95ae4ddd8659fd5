/*
 * When a remote is picked from the list, sends that remote's first code for the stored zid through
 * a DeviceCommandSender of type "AC", then closes the activity's dialog.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class AcRemoteClickListener implements android.widget.AdapterView.OnItemClickListener {
    final DeviceListActivity activity;
    private final String zid;
    private final ArrayList remotes;

    AcRemoteClickListener(DeviceListActivity activity, String zid, ArrayList remotes) {
        this.activity = activity;
        this.zid = zid;
        this.remotes = remotes;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // send the first code of the selected remote
        DeviceCommandSender c = new DeviceCommandSender(activity, "AC");
        // The list position is used directly as an index into remotes; only the first code is sent
        // and any others are not used here.
        AcRemoteInfo rm = (AcRemoteInfo)(remotes.get(position));
        String code = (String)rm.codes.get(0);
        c.setParameter(zid, code);
        activity.dialog.dismiss();
    }
}
