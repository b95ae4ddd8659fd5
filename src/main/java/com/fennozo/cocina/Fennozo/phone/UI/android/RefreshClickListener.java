/*
 * On a click, posts a message with what 1 to the handler of the owner's activity and leaves the
 * refresh work to that handler.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.os.Message;
import android.view.View;

class RefreshClickListener implements View.OnClickListener{

    final RefreshHandler owner;
    
    RefreshClickListener(RefreshHandler owner){
    	this.owner = owner;
    }
	
	@Override
	public void onClick(View view) {
		Message msg = new Message();
		msg.what = 1;
		owner.activity.handler.sendMessage(msg);
		
	}

}
