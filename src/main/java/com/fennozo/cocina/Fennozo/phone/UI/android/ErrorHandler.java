package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Adds a camera button for the CameraRecord in msg.obj and appends the record to activity.items.
 */
class ErrorHandler extends Handler{

	final SurveillanceActivity activity;

	ErrorHandler(SurveillanceActivity activity)
	{
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		CameraRecord camera = (CameraRecord)msg.obj;
		// A null context is only logged; the button is still created.
		if(activity.iconAdapterContext == null)
			Log.w("icon", "null");
		ItemIconKey iak = new ItemIconKey(activity.iconAdapterContext, 
			camera.iconId);
		camera.button = activity.iconAdapter.createItem(iak);
		
		// Click and delete indexes use items.size() before the add, so each equals the position
		// the record will take.
		camera.button.root.setOnClickListener(activity.
			createItemClick(activity.items.size()));
		
		// Example: scale 1.5 gives 15 px; the cast truncates.
		int margin = (int)(10 * AppState.getInstance().scale);
		int padding = (int)(10 * AppState.getInstance().scale);
	
		RelativeLayout.LayoutParams param = new 
			RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
		param.setMargins(margin, 0, margin, 0);
	
		camera.button.icon.setLayoutParams(param);
		camera.button.icon.getLayoutParams().width = AppConfig.iconSize;
		camera.button.icon.getLayoutParams().height = AppConfig.iconSize;
		camera.button.label.setTextSize(AppConfig.textSize);
		camera.button.icon.setPadding(0, padding, 0, padding);
		
		
		ImageView imageView = new ImageView(activity);
		imageView.setImageResource(R.drawable.btn_del);
		imageView.setFocusable(false);
		imageView.setOnClickListener(activity.createDeleteClick(
			activity.items.size()));
		camera.button.container.addView(imageView);			
		
		// Must stay last, or the indexes above shift by one.
		activity.items.add(camera);
	}
}
