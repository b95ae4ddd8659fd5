/*
 * A long press that fires less than 1000 ms after the last of at least four taps sets
 * AppConfig.isScanning and shows a toast; every long press resets clickCount. For example, with
 * taps ending at 10 000 ms and the press firing at 10 700 ms, 700 < 1000 and 4 > 3 both hold.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.view.View;

import java.util.Date;

class RightLogoLongClickListener implements View.OnLongClickListener {
	final AppState owner;

	RightLogoLongClickListener(AppState owner)
	{
		this.owner = owner;
	}
	
	public boolean onLongClick(View view) {

		long time = new Date().getTime();
		
		boolean name = ((time - owner.lastClickTime) < 1000) & (owner.clickCount > 3);
		
		if(name)
		{
			AppConfig.isScanning = true;
			
			owner.showToast("啟動工程模式"); // 提示打开
			
			owner.clickCount = 0;
		}
		else
		{
			owner.clickCount = 0;
		}

		
    	return false;
	}
}
