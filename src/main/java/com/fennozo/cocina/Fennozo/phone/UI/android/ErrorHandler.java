/*
 * Adds one camera entry per message, msg.obj being the CameraRecord: configHelper builds the row
 * from activity.bitmap and the alias, the row is sized, a delete image is appended, and the camera
 * joins activity.items.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class ErrorHandler extends Handler{

	final SurveillanceActivity activity;

	ErrorHandler(SurveillanceActivity activity)
	{
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		CameraRecord camera = (CameraRecord)msg.obj;
		// A null icon is only logged; the button is still created.
		if(activity.bitmap == null)
			Log.w("icon", "null");
		ListItemData iak = new ListItemData(activity.bitmap, 
			camera.alias);
		camera.button = activity.configHelper.addItem(iak);
		
		// Both listeners take items.size() before the add at the end, which is the index this
		// camera will occupy, e.g. 0 for the first; adding earlier would shift them by one.
		camera.button.view.setOnClickListener(activity.
			createRemoveListener(activity.items.size()));
		
		// Margins and padding are 10 times the AppState scale, truncated, e.g. scale 1.5 gives 15.
		int margin = (int)(10 * AppState.getInstance().scale);
		int padding = (int)(10 * AppState.getInstance().scale);
	
		RelativeLayout.LayoutParams param = new 
			RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
		param.setMargins(margin, 0, margin, 0);
	
		camera.button.imageView.setLayoutParams(param);
		// Width and height are set on the params just assigned, overriding their WRAP_CONTENT with
		// AppConfig.iconSize.
		camera.button.imageView.getLayoutParams().width = AppConfig.iconSize;
		camera.button.imageView.getLayoutParams().height = AppConfig.iconSize;
		camera.button.textView.setTextSize(AppConfig.textSize);
		camera.button.imageView.setPadding(0, padding, 0, padding);
		
		
		ImageView imageView = new ImageView(activity);
		imageView.setImageResource(R.drawable.btn_del);
		imageView.setFocusable(false);
		imageView.setOnClickListener(activity.createSnapshotListener(
			activity.items.size()));
		camera.button.layout.addView(imageView);			
		
		activity.items.add(camera);
	}
}
