/*
 * Handles a scene's delete button by starting SceneDeleteRunnable for its SceneItem on a new
 * thread. The network request therefore does not run on the UI thread that delivers the click.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;

class SceneDeleteClickListener implements View.OnClickListener
{
    final ScenesActivity activity;
    private final SceneItem item;
    
    SceneDeleteClickListener(final ScenesActivity activity, final SceneItem item) {
        this.activity = activity;
        this.item = item;
    }
    
    @Override
    public void onClick(final View view) {
        new Thread(new SceneDeleteRunnable(this, this.item)).start();
    }
}
