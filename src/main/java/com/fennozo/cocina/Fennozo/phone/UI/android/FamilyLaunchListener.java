package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener for the GPS menu; opens FamilyActivity in nowpoint or history mode
 */
class FamilyLaunchListener implements AdapterView.OnItemClickListener {
    final GPSSelActivity activity;

    FamilyLaunchListener(GPSSelActivity gpsSelActivity) {
        this.activity = gpsSelActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The activity's key and file are read at click time, so the latest values are passed on.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Pass the GPS device info (key, filename) along with the selected mode (nowpoint or history) to the FamilyActivity window
        bundle.putString("key", this.activity.key);
        bundle.putString("file", this.activity.file);
        // Only positions 0 and 1 set "kind"; any other position still starts FamilyActivity, with
        // no "kind" entry in the bundle.
        switch (position) {
            case 0:
                bundle.putString("kind", "nowpoint");
                break;
            case 1:
                bundle.putString("kind", "history");
                break;
        }
        intent.putExtras(bundle);
        intent.setClass(this.activity, FamilyActivity.class);
        this.activity.startActivity(intent);
    }
}
