package com.alvaza.camera.selfie.foriphone;

class ScrollTabRunnable implements Runnable {

final MainCameraActivity activity;

ScrollTabRunnable(MainCameraActivity activity) {
	this.activity = activity;
}

@Override
public void run() {
	// Always selects category index 1, whatever the current scroll position.
	activity.selectCategory(1);
}
}
