/*
 * Animator listener held by MainCameraActivity in which every callback is empty, so start, end,
 * cancel and repeat events are all ignored.
 */
package com.alvaza.camera.selfie.foriphone;

import android.animation.Animator;

class NoOpAnimListenerAlt implements Animator.AnimatorListener {
    final MainCameraActivity activity;

    NoOpAnimListenerAlt(MainCameraActivity activity) {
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
