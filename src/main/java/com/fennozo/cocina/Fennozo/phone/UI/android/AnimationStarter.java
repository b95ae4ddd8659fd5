/*
 * Starts a frame animation when run; LiveViewHandler posts it to the recording indicator view, so
 * start() runs after that view has taken the drawable.
 */
package com.fennozo.cocina.Fennozo.phone.UI.android;

import android.graphics.drawable.AnimationDrawable;

class AnimationStarter implements Runnable {
    private final AnimationDrawable frameAnimation;
    final LiveViewHandler handler;

    AnimationStarter(LiveViewHandler handler, AnimationDrawable animationDrawable) {
        this.handler = handler;
        this.frameAnimation = animationDrawable;
    }

    @Override
    public void run() {
        this.frameAnimation.start();
    }
}
