/*
 * Runs SurveillanceActivity's dialogs by msg.what: 1 reloads snapshots, 2 shows the ipcammax
 * message with activity.count, 3 asks to delete the CameraRecord in msg.obj, 4 opens a stream for
 * the zid in msg.obj, and 5 reports missing configuration and closes the screen. The button
 * listeners it creates carry this handler so they reach the activity; deletion and the cancel path
 * continue on background threads.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Iterator;
import java.util.Map;

class RefreshHandler2 extends Handler{

	final SurveillanceActivity activity;

	RefreshHandler2(SurveillanceActivity activity)
	{
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		
		// The checks are separate ifs, but as what holds one value only one branch runs per
		// message.
		if(msg.what == 1) {
			activity.loadSnapshots();
		} if(msg.what == 2) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
				activity);
			builder.setMessage(activity.getResources().getString(
				R.string.ipcammax, activity.count + ""));
			builder.setCancelable(false);	
			builder.setNegativeButton(R.string.confirm,
					new CancelDialogListener2(RefreshHandler2.this));	
			AlertDialog alert = builder.create();
			alert.show();
		} if(msg.what == 3) {
			
			final CameraRecord camera = (CameraRecord)msg.obj;
			AlertDialog.Builder builder = new AlertDialog.Builder(
				activity);
			builder.setCancelable(false);
			// AppConfig.isSecure selects the message variant; the dialog cannot be cancelled, so
			// the user must confirm or cancel, and cancel only hides loading via ReloadTask.
			if(AppConfig.isSecure)
			builder.setMessage(R.string.delcamerastrwithrecord);
			else
			builder.setMessage(R.string.delcamerastr);
			DialogInterface.OnClickListener positiveListener = 
				new DeleteConfirmListener(RefreshHandler2.this, camera);
			DialogInterface.OnClickListener negativeListener = 
				new ReloadDialogListener(RefreshHandler2.this);
			builder.setTitle(R.string.message);
			builder.setPositiveButton(R.string.confirm,
					positiveListener);
			builder.setNegativeButton(R.string.cancel,
					negativeListener);	
			// The dialog is kept in activity.dialog, replacing any earlier reference.
			activity.dialog = builder.create();
			activity.dialog.show();
		}
		if(msg.what == 4) {
			
			AppState.getInstance().hideLoading();

			final String zid = (String)msg.obj;
			// open the MJPEG view directly when possible, otherwise let the user pick a stream
			if(activity.streams.size() == 1 || !AppConfig.debugMode)
			{
				// With a single stream, or whenever debugMode is off, an MJPEG entry opens
				// IPCamActivity at once; if there is none, the picker below is shown, e.g. streams
				// MJPEG and H264 open IPCamActivity directly unless debugMode is on.
				Iterator<Map.Entry<String, String>> i = 
					activity.streams.entrySet().iterator();
				while(i.hasNext())
				{
					Map.Entry<String, String> entry = i.next();
					if(entry.getKey().equals("MJPEG"))
					{
						Intent viewIntent = new Intent();
						viewIntent.setClass(activity, 
								IPCamActivity.class);
						Bundle b = new Bundle();
						b.putString("zid", zid);
						b.putString("data", activity.cameraData);
						viewIntent.putExtras(b);
						activity.startActivity(viewIntent);
						return;
					}
				}	
			}
			
			int index = 0;
			Iterator<Map.Entry<String, String>> i = 
				activity.streams.entrySet().iterator();
			// Stream names are filled in map iteration order; StreamSelectListener maps the
			// clicked position back through this same array.
			String[] types = new String[activity.streams.size()];
			while(i.hasNext())
			{
				Map.Entry<String, String> entry = i.next();
				if(index < types.length)
				{
					types[index] = entry.getKey();
					index++;
				}
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			final ListView list = new ListView(activity);
			list.setCacheColorHint(0);
			list.setAdapter(new ArrayAdapter(activity,
				android.R.layout.simple_list_item_1, types));
			list.setOnItemClickListener(new StreamSelectListener(
				RefreshHandler2.this, types, zid));
			layout.addView(list);
			builder.setView(layout);
			activity.dialog = builder.create();
			activity.dialog.show();
		}
		if(msg.what == 5) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
				activity);
			builder.setMessage(R.string.noconfig);
			builder.setCancelable(false);
			DialogInterface.OnClickListener listener = 
				new ExitDialogListener3(RefreshHandler2.this);
			builder.setPositiveButton(R.string.confirm,
					listener);
			activity.dialog = builder.create();
			activity.dialog.show();
		}
	}
}
