package com.alvaza.camera.selfie.foriphone;

import android.animation.Animator;

/**
 * Every callback is empty, so the animation runs with no effect on the activity.
 */
class NoOpAnimListener implements Animator.AnimatorListener {
    final MainCameraActivity activity;

    NoOpAnimListener(MainCameraActivity activity) {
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
