/*
 * Opens the screen that matches the activity's current function for the device at the stored list
 * position. The device's zid, the activity's key and some function-specific values are passed as
 * extras.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class DeviceClickListener implements View.OnClickListener {
    final DeviceListActivity activity;
    private final int position;

    DeviceClickListener(DeviceListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // user clicked device, go to next page
        DeviceInfo d = (DeviceInfo)(activity.items.get(this.position));

        // A null entry at this position does nothing.
        if (d != null) {
            Intent intent = new Intent();
            Bundle extras = new Bundle();
            // The zid and key extras are set for every function.
            extras.putString("zid", d.id);

            extras.putString("key", activity.key);

            // The function checks are separate ifs, so a later matching branch overrides the class
            // set by an earlier one.
            if (activity.function.equals("energy")) {
                // show meter viewer

                intent.setClass(activity, MeterViewActivity.class);
            }
            if (activity.function.equals("ac")) {
                // show AC

                if (d.category.equals("software")) {
                    // Software AC devices also get software=true and their operation string.
                    extras.putString("software", "true");
                    extras.putString("op", d.operation);
                }
                intent.setClass(activity, ACActivity.class);
            }
            if (activity.function.equals("condition")) {
                extras.putString("file", activity.file);
                intent.setClass(activity, ConditionActivity.class);
            }
            if (activity.function.equals("av")) {
                extras.putString("function", activity.function);
                extras.putString("file", activity.file);
                if (!d.category.equals("software"))
                    intent.setClass(activity, RemoteGridActivity.class);
                else {
                    extras.putString("software", "true");
                    extras.putString("op", d.operation);
                    intent.setClass(activity, RemoteActivity.class);
                }
            }
            // With function "av" and type "remoteSet", this runs after the av branch, so
            // RemoteSetActivity replaces RemoteGridActivity or RemoteActivity as the target, while
            // any software and op extras set there stay in the bundle.
            if ((activity.function.equals("av") && activity.type.equals("remoteSet"))) {
                extras.putString("function", activity.function);
                extras.putString("file", activity.file);
                intent.setClass(activity, RemoteSetActivity.class);
            }
            // Camera recorder devices also pass their alias to the playback list.
            if (activity.function.equals("camrecorder")) {
                extras.putString("function", activity.function);
                extras.putString("alias", d.alias);
                extras.putString("file", activity.file);
                intent.setClass(activity, PlayBackListActivity.class);
            }
            intent.putExtras(extras);
            // start only when a target activity was chosen
            if (intent.getComponent() != null)
                activity.startActivity(intent);
        }
    }
}
