package com.alvaza.camera.selfie.foriphone;

import android.view.View;

import com.motion.animation.AnimatorBase;

class CameraCaptureHideListener implements AnimatorBase.Listener {
    final MainCameraActivity activity;

    CameraCaptureHideListener(MainCameraActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(AnimatorBase paramAnimator) {
    }

    /**
     * Only the end callback acts, so coverTop stays visible until this fires.
     */
    public void onAnimationEnd(AnimatorBase paramAnimator) {
        this.activity.coverTop.setVisibility(View.GONE);
    }

    public void onAnimationCancel(AnimatorBase paramAnimator) {
    }

    public void onAnimationRepeat(AnimatorBase paramAnimator) {
    }
}
