/*
 * Clears the focus marker by giving the drawing view an empty, inactive area and redrawing it.
 */
package com.alvaza.camera.selfie.foriphone;

import android.graphics.Rect;

class ClearFocusRunnable implements Runnable {

final MainCameraActivity activity;

ClearFocusRunnable(MainCameraActivity activity) {
	this.activity = activity;
}

@Override
public void run() {
	activity.drawingView.setFocusArea(false, new Rect(0, 0, 0, 0));
	activity.drawingView.invalidate();
}
}
