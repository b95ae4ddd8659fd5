/*
 * Handles a scene button by running loadScene with the sceneId at a fixed position in the
 * activity's items list and the fixed action string, such as "on". The position is set when the
 * listener is built, so items must keep its order while the row exists.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;

class SceneOpClickListener implements View.OnClickListener
{
    final ScenesActivity activity;
    private final int position;
    private final String action;
    
    SceneOpClickListener(final ScenesActivity activity, final int position, final String action) {
        this.activity = activity;
        this.position = position;
        this.action = action;
    }
    
    @Override
    public void onClick(final View view) {
        this.activity.loadScene(((SceneItem) this.activity.items.get(this.position)).sceneId, this.action);
    }
}
