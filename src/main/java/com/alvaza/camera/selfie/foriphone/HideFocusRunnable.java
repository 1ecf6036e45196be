/*
 * Hides the focus marker the same way ClearFocusRunnable does: it sets an empty, inactive area and
 * redraws the drawing view.
 */
package com.alvaza.camera.selfie.foriphone;

import android.graphics.Rect;

class HideFocusRunnable implements Runnable {

final MainCameraActivity activity;

HideFocusRunnable(MainCameraActivity activity) {
	this.activity = activity;
}

@Override
public void run() {
	activity.drawingView.setFocusArea(false, new Rect(0, 0, 0, 0));
	activity.drawingView.invalidate();
}
}
