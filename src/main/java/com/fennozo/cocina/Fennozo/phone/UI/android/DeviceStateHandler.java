/*
 * Runs on the UI thread for AutomationActivity and refreshes one device row named by the string
 * key in msg.obj. The key is looked up in owner.deviceMap. For a multilevel, non-binary switch,
 * the row's layout is replaced with a 0–9 SeekBar set to the device's status. The row icon is then
 * refreshed from owner.getIconResource.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

class DeviceStateHandler extends Handler {
	final AutomationActivity owner;

	DeviceStateHandler(AutomationActivity owner){
		
		this.owner = owner;
	}
	
    @Override
    public void handleMessage(Message msg){
            String deviceType = (String)msg.obj;
            AutomationItem itemInner = (AutomationItem) owner.deviceMap.get(deviceType);
            
            // fall back to the zid before "_" when the full key is unknown
            if (itemInner  == null && deviceType.indexOf("_") != -1){
            	String[] parts = StringUtils.splitString(deviceType, "_");
            	if (parts.length >= 2){
            		itemInner = (AutomationItem) owner.deviceMap.get(parts[0]);
            	}
            }
            
        	if (itemInner != null){
        		// Both conditions must hold: the device reports multilevel by kind or command
        		// class, and reports binary in neither.
        		if ((itemInner.kind.equals("switch_multilevel")
        				 || (itemInner.cmdClass.indexOf("command_class_switch_multilevel") != -1))
        			&& !itemInner.kind.equals("switch_binary")
        			&& itemInner.cmdClass.indexOf("command_class_switch_binary") == -1){
        	    	try{
        		    	
        		    	View seekBarLay = LayoutInflater.from(owner).inflate(R.layout.seekbar, null);
        		    	SeekBar seekBar = (SeekBar)seekBarLay.findViewById(R.id.seekbar);
        		    	// The range is 0 to 9, so status must be a whole number from 0 to 9. A
        		    	// non-numeric status throws inside parseInt and is only logged, so the old
        		    	// row contents stay.
        		    	seekBar.setMax(9);
        		    	
        		    	if (!itemInner.status.equals("")){
        		    		seekBar.setProgress(Integer.parseInt(itemInner.status));
        		    	}
        		    	seekBar.setOnSeekBarChangeListener(owner.createSeekBarListener(itemInner));
        		    	itemInner.view.layout.removeAllViews();
        		    	itemInner.view.layout.addView(seekBar);

        				// Sizes are set after addView, because getLayoutParams is only non-null
        				// once the view is attached. For example, scale 2.0 gives a height of 90
        				// px.
        				seekBar.getLayoutParams().width = 
        						AppState.getInstance().screenWidth/3;
        				int heightSeekBar = (int)((float)45*AppState.getInstance().scale);
        				seekBar.getLayoutParams().height =(int)heightSeekBar;
        


        	    	} catch (Exception ex){
        		    	Log.w("ui update",ex.toString());
        	    	}

        		}
        		int drawableId = owner.getIconResource(itemInner);
				// -1 means no icon applies, and the current image is kept.
				if (drawableId != -1){
        			itemInner.view.imageView.setImageResource(drawableId);
        		}
        	}
    }
}
