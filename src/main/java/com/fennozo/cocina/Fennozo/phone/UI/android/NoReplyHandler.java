/*
 * When a message has what 1 and its obj holds the row count, shows a centered notice on the
 * activity's mainlay layout if the count is zero and hides it otherwise. The TextView is built
 * once, kept in activity.statusText and reused by later messages, and nothing happens when the
 * layout is not found.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

class NoReplyHandler extends Handler
{

	final MeterViewActivity activity;
	
	NoReplyHandler(final MeterViewActivity activity){
		this.activity = activity;
	}
	
	public void handleMessage(final Message msg) {
		if (msg.what == 1){
        	if((msg.obj!=null)){
	        	RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.mainlay);
	        	if(layout!=null){
	    			// obj must be an Integer, since the poller sends the adapter count boxed.
	    			int lastIndex = (Integer) msg.obj;
	    			// The notice is a fixed text in black at size 30 scaled by textScale and
	    			// centered in the parent.
	    			if(activity.statusText==null){
	    				activity.statusText = new TextView(activity);
	    				activity.statusText.setText("目前沒有收到電錶的回傳");
	    				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	    				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
	    				activity.statusText.setLayoutParams(lp);
	    				activity.statusText.setTextColor(Color.BLACK);
	    				activity.statusText.setTextSize(30*AppState.getInstance().textScale);
	    				layout.addView(activity.statusText);
	    			}
	    			if(lastIndex==0)
	    				activity.statusText.setVisibility(View.VISIBLE);
	    			else
	    				activity.statusText.setVisibility(View.GONE);
	        	}
        	}
        }
	}

}
