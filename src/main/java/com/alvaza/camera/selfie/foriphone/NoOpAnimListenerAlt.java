package com.alvaza.camera.selfie.foriphone;

import android.animation.Animator;

/**
 * All four callbacks are empty, so the animation changes nothing on the activity.
 */
class NoOpAnimListenerAlt implements Animator.AnimatorListener {
    final MainCameraActivity activity;

    NoOpAnimListenerAlt(MainCameraActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animator paramAnimator) {
    }

    public void onAnimationEnd(Animator paramAnimator) {
    }

    public void onAnimationCancel(Animator paramAnimator) {
    }

    public void onAnimationRepeat(Animator paramAnimator) {
    }
}
