/*
 * Hides the camera activity's bottom cover view once the animation this listener is attached to
 * ends. It sets the view GONE rather than INVISIBLE, so the view stops taking layout space.
 */
package com.alvaza.camera.selfie.foriphone;

import android.view.View;

import android.animation.Animator;

class BottomCoverHideListener implements Animator.AnimatorListener {
    /**
     * Read only when the animation ends, so coverBottom must be set by then.
     */
    final MainCameraActivity activity;

    BottomCoverHideListener(MainCameraActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animator animation) {
    }

    /**
     * Only the end callback acts, so coverBottom stays visible until this fires.
     */
    public void onAnimationEnd(Animator animation) {
        this.activity.coverBottom.setVisibility(View.GONE);
    }

    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }
}
