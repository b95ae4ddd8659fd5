/*
 * Handles messages for the scenes screen. Message 0 shows a notice that cannot be cancelled and
 * that finishes the activity on confirm. Message 1 toggles a scene's enabled flag, swaps its icon
 * and sends the new state. Message 3 reloads the list.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

class SceneMessageHandler extends Handler
{
    final ScenesActivity activity;
    
    SceneMessageHandler(final ScenesActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(final Message message) {
        if (message.what == 0) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setMessage(R.string.noconfig);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.confirm, new FinishOnConfirmListener(this));
            builder.create().show();
        }
        if (message.what == 1) {
            final SceneItem sceneItem = (SceneItem)message.obj;
            // Message 1 expects the row layout's first child to be a LinearLayout whose first
            // child is the state ImageView.
            final ImageView imageView = (ImageView)((LinearLayout)sceneItem.views.layout.getChildAt(0)).getChildAt(0);
            // The flag flips between the strings "true" and "false". Any other value becomes
            // "true".
            sceneItem.enabled = (sceneItem.enabled.equals("true") ? "false" : "true");
            if (sceneItem.enabled.equals("true")) {
                imageView.setImageResource(R.drawable.item_on);
            }
            else {
                imageView.setImageResource(R.drawable.item_off);
            }
            // The new flag string itself is sent as the scene operation.
            this.activity.loadScene(sceneItem.sceneId, sceneItem.enabled);
        }
        if (message.what == 3) {
            this.activity.refreshList();
        }
    }
}
