package com.alvaza.camera.selfie.foriphone;

import com.motion.animation.AnimatorBase;

/**
 * All four callbacks are empty, so the animation changes nothing on the activity.
 */
class NoOpAnimListenerAlt implements AnimatorBase.Listener {
    final MainCameraActivity activity;

    NoOpAnimListenerAlt(MainCameraActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(AnimatorBase paramAnimator) {
    }

    public void onAnimationEnd(AnimatorBase paramAnimator) {
    }

    public void onAnimationCancel(AnimatorBase paramAnimator) {
    }

    public void onAnimationRepeat(AnimatorBase paramAnimator) {
    }
}
