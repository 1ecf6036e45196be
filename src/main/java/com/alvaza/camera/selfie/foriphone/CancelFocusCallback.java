/*
 * Autofocus callback that cancels autofocus after a successful focus. It checks the photo
 * session's camera first and the video camera second, and a failed focus does nothing.
 */
package com.alvaza.camera.selfie.foriphone;

import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;

class CancelFocusCallback implements
AutoFocusCallback {

final MainCameraActivity activity;

CancelFocusCallback(MainCameraActivity activity) {
	this.activity = activity;
}

@Override
public void onAutoFocus(boolean success, Camera camera) {
	if (success && activity.session.camera != null) {
		activity.session.camera.cancelAutoFocus();
	} else if (success && activity.videoCamera != null) {
		activity.videoCamera.cancelAutoFocus();
	}
}
}
