/*
 * Animator listener for MainCameraActivity whose four callbacks are all empty, so attaching it has
 * no effect on the animation or on the activity.
 */
package com.alvaza.camera.selfie.foriphone;

import android.animation.Animator;

class NoOpAnimListener implements Animator.AnimatorListener {
    final MainCameraActivity activity;

    NoOpAnimListener(MainCameraActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationEnd(Animator animation) {
    }

    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }
}
