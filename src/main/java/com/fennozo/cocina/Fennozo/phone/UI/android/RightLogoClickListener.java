/*
 * Each tap on the right logo records AppState.lastClickTime and adds one to clickCount;
 * RightLogoLongClickListener checks and resets both.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;

import java.util.Date;

class RightLogoClickListener implements View.OnClickListener {

	final AppState owner;
	
	RightLogoClickListener(AppState owner)
	{
		this.owner = owner;
	}
	
	public void onClick(View view) 
	{
		owner.lastClickTime = new Date().getTime();
		
		owner.clickCount ++;
	}
}
