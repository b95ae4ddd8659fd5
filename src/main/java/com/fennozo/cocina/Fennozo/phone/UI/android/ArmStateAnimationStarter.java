/*
 * Starts a frame animation when run; ArmHandler posts it to the arm button so the start happens
 * after the background is set.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.drawable.AnimationDrawable;

class ArmStateAnimationStarter implements Runnable {

	final ArmHandler owner;
	
  private final AnimationDrawable animation;
  
ArmStateAnimationStarter(ArmHandler owner, AnimationDrawable animation){
	this.owner = owner;
	this.animation = animation;
}

	public void run() {    
	      animation.start();
	}
}
