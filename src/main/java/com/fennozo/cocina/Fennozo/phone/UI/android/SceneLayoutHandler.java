/*
 * Builds one list row per loaded scene when a message arrives. Each row has the scene name, a
 * sized icon, and a small bar holding an "on" button and a delete button. It stores each row's
 * view holder in its SceneItem, appends the item to the activity's items list and hides the
 * loading indicator at the end.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class SceneLayoutHandler extends Handler
{
    final ScenesActivity activity;
    
    SceneLayoutHandler(final ScenesActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(final Message message) {
        Log.w("len", String.valueOf(this.activity.scenes.size()) + "--");
        // Margin and padding scale with screen density. For example, scale 1.5 gives 15 pixels.
        final int n = (int)(AppState.getInstance().scale * 10.0f);
        final int n2 = (int)(AppState.getInstance().scale * 10.0f);
        for (int i = 0; i < this.activity.scenes.size(); ++i) {
            final SceneItem sceneItem = (SceneItem) this.activity.scenes.get(i);
            if (this.activity.image == null) {
                // A null shared image is only logged; rows are still built with it.
                Log.w("icon", "null");
            }
            final ListItemData itemIconKey = new ListItemData(this.activity.image, sceneItem.iconName);
            // addItem returns the row's view holder, which later handlers read through
            // sceneItem.views.
            sceneItem.views = this.activity.layoutManager.addItem(itemIconKey);
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.setMargins(n, 0, n, 0);
            sceneItem.views.imageView.setLayoutParams(layoutParams);
            // The fixed icon size from AppConfig replaces the wrap-content size set just above.
            sceneItem.views.imageView.getLayoutParams().width = AppConfig.iconSize;
            sceneItem.views.imageView.getLayoutParams().height = AppConfig.iconSize;
            sceneItem.views.textView.setTextSize(AppConfig.textSize);
            sceneItem.views.imageView.setPadding(0, n2, 0, n2);
            final LinearLayout linearLayout = new LinearLayout(this.activity);
            linearLayout.setGravity(17);
            linearLayout.setPadding(0, 0, 0, 0);
            final ImageView imageView = new ImageView(this.activity);
            imageView.setImageResource(R.drawable.icon_open);
            // The "on" button gets index i, which matches the item's index in activity.items only
            // because SceneLoader resets that list before this loop appends in the same order.
            imageView.setOnClickListener(this.activity.sceneClickListener(i, "on"));
            // Neither button takes focus, so taps on the row itself still reach the list.
            imageView.setFocusable(false);
            linearLayout.addView(imageView);
            final ImageView imageView2 = new ImageView(this.activity);
            imageView2.setImageResource(R.drawable.btn_del);
            imageView2.setOnClickListener(this.activity.itemListener(sceneItem));
            imageView2.setFocusable(false);
            linearLayout.addView(imageView2);
            sceneItem.views.layout.addView(linearLayout);
            this.activity.items.add(sceneItem);
        }
        // Runs after all rows are built, even when the scene list is empty.
        AppState.getInstance().hideLoading();
    }
}
