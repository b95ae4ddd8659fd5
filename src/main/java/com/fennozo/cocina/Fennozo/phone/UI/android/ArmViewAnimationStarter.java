/*
 * Starts a frame animation when run; TimeHandler posts it when its what-1 message redraws the arm
 * button in the armed state.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.drawable.AnimationDrawable;

class ArmViewAnimationStarter implements Runnable {
	final TimeHandler owner;
	
  private final AnimationDrawable animation;
  
ArmViewAnimationStarter(TimeHandler owner, AnimationDrawable animation){
	this.owner = owner;
	this.animation = animation;
}

	public void run() {    
	      animation.start();
	}
}
