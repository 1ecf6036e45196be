package com.alvaza.camera.selfie.foriphone;

import android.view.View;

import com.motion.animation.AnimatorBase;

class CameraIndicatorHideListener implements AnimatorBase.Listener {
    final MainCameraActivity activity;

    CameraIndicatorHideListener(MainCameraActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(AnimatorBase paramAnimator) {
    }

    /**
     * Only the end callback acts, so coverBottom stays visible until this fires.
     */
    public void onAnimationEnd(AnimatorBase paramAnimator) {
        this.activity.coverBottom.setVisibility(View.GONE);
    }

    public void onAnimationCancel(AnimatorBase paramAnimator) {
    }

    public void onAnimationRepeat(AnimatorBase paramAnimator) {
    }
}
