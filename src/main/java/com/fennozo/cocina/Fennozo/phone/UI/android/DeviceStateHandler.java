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
            
            // fall back to the part after "_" when the full key is unknown
            if (itemInner  == null && deviceType.indexOf("_") != -1){
            	String[] parts = StringUtils.splitString(deviceType, "_");
            	if (parts.length >= 2){
            		itemInner = (AutomationItem) owner.deviceMap.get(parts[1]);
            	}
            }
            
        	if (itemInner != null){
        		if ((itemInner.type.equals("switch_multilevel")
        				 || (itemInner.commandClasses.indexOf("command_class_switch_multilevel") != -1))
        			&& !itemInner.type.equals("switch_binary")
        			&& itemInner.commandClasses.indexOf("command_class_switch_binary") == -1){
        	    	try{
        		    	
        		    	View seekBarLay = LayoutInflater.from(owner).inflate(R.layout.seekbar, null);
        		    	SeekBar seekBar = (SeekBar)seekBarLay.findViewById(R.id.seekbar);
        		    	seekBar.setMax(9);
        		    	
        		    	if (!itemInner.value.equals("")){
        		    		seekBar.setProgress(Integer.parseInt(itemInner.value));
        		    	}
        		    	seekBar.setOnSeekBarChangeListener(owner.createSeekBarListener(itemInner));
        		    	itemInner.holder.container.removeAllViews();
        		    	itemInner.holder.container.addView(seekBar);

        				seekBar.getLayoutParams().width = 
        						PhoneArmController.getInstance().screenWidth/3;
        				int heightSeekBar = (int)((float)45*PhoneArmController.getInstance().scale);
        				seekBar.getLayoutParams().height =(int)heightSeekBar;
        


        	    	} catch (Exception ex){
        		    	Log.w("ui update",ex.toString());
        	    	}

        		}
        		int drawableId = owner.getIconResource(itemInner);
				if (drawableId != -1){
        			itemInner.holder.icon.setImageResource(drawableId);
        		}
        	}
    }
}
