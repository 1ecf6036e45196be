/*
 * Wraps the activity's focusCenter call so that it can run as a Runnable.
 */
package com.alvaza.camera.selfie.foriphone;

class FocusCenterRunnable implements Runnable {

final MainCameraActivity activity;

FocusCenterRunnable(MainCameraActivity activity) {
	this.activity = activity;
}

@Override
public void run() {
	activity.focusCenter();
}
}
