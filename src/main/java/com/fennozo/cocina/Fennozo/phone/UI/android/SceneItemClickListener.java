/*
 * Handles a tap on an available device in the scene editor. It clears the background of every
 * visible row, highlights the tapped one and asks the activity to post an update for that device.
 * Position n indexes sceneItems directly. ScenesUiHandler adds rows and sceneItems in the same
 * order and removes both at the same index, which keeps them aligned.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;
import android.widget.AdapterView;

class SceneItemClickListener implements AdapterView.OnItemClickListener
{
    final ScenesUiHandler handler;
    
    SceneItemClickListener(final ScenesUiHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void onItemClick(final AdapterView adapterView, final View view, final int n, final long n2) {
        for (int i = 0; i < adapterView.getChildCount(); ++i) {
            adapterView.getChildAt(i).setBackgroundColor(0);
        }
        view.setBackgroundColor(-16711936);
        this.handler.activity.postDeviceUpdate((DeviceInfo) this.handler.activity.sceneItems.get(n), n);
    }
}
