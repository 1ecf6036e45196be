package com.alvaza.camera.selfie.foriphone;

class UpdateRunnable implements Runnable {

final MainCameraActivity activity;

UpdateRunnable(MainCameraActivity activity) {
	this.activity = activity;
}

@Override
public void run() {
	// Only delegates to focusCenter; any delay comes from whoever posts this.
	activity.focusCenter();
}
}
