/*
 * Starts the face frame animation when run; FaceHandler posts it to the face view instead of
 * starting it inside handleMessage.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.drawable.AnimationDrawable;

class FaceAnimationStarter implements Runnable {
	final FaceHandler owner;
	
  private final AnimationDrawable animation;
  
FaceAnimationStarter(FaceHandler owner, AnimationDrawable animation){
	this.owner = owner;
  
	this.animation = animation;
}

	public void run() {
	      animation.start();
	}
}
