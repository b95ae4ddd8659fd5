package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.app.Activity;

/**
 * Pairs an IFrameActivity with a parent Activity reference.
 */
public class FrameActivityHolder  {
 		
 		final IFrameActivity activity;
		private Activity parentActivity;
	
		
	    public FrameActivityHolder(IFrameActivity activity,Activity parent) {
	        this.activity=activity;  
	        this.parentActivity=parent;  
	    }
	  
}
