/*
 * Animator listener that makes the activity's time icon visible when the animation ends. Its
 * start, cancel and repeat methods do nothing themselves.
 */
package com.alvaza.camera.selfie.foriphone;

import android.view.View;

class FadeInAnimatorListener implements android.animation.Animator.AnimatorListener {

final MainCameraActivity activity;

FadeInAnimatorListener(MainCameraActivity activity) {
	this.activity = activity;
}

@Override
public void onAnimationStart(android.animation.Animator animator) {
}

@Override
public void onAnimationEnd(android.animation.Animator animator) {
	activity.timeIcon.setVisibility(View.VISIBLE);
}

@Override
public void onAnimationCancel(android.animation.Animator animator) {
}

@Override
public void onAnimationRepeat(android.animation.Animator animator) {
}
}
