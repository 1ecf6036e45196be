package com.alvaza.camera.selfie.foriphone;

import com.motion.animation.AnimatorBase;

/**
 * Every callback is empty, so the animation runs with no effect on the activity.
 */
class NoOpAnimListener implements AnimatorBase.Listener {
    final MainCameraActivity activity;

    NoOpAnimListener(MainCameraActivity activity) {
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
