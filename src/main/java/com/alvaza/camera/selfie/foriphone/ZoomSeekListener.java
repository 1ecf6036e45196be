/*
 * Applies the zoom seek bar's value to the open camera, preferring the photo session's camera and
 * otherwise using the video camera. Touch start and stop do nothing.
 */
package com.alvaza.camera.selfie.foriphone;

import android.hardware.Camera;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar.OnProgressChangeListener;

class ZoomSeekListener implements
OnProgressChangeListener {

final MainCameraActivity activity;

ZoomSeekListener(MainCameraActivity activity) {
	this.activity = activity;
}

@Override
public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
}

@Override
public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
}

@Override
public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
	if (activity.session.camera != null) {
		// The edited Parameters are written back with setParameters, since changing a Parameters
		// object alone does not reach the camera.
		if (activity.session.camera.getParameters().isZoomSupported()) {
			Camera.Parameters params = activity.session.camera
					.getParameters();
			// The value is passed on unchanged as the zoom step, so the bar's range must stay
			// between 0 and the camera's maximum zoom.
			params.setZoom(value);
			activity.session.camera.setParameters(params);
		}
	} else if (activity.videoCamera != null) {
		Camera.Parameters params = activity.videoCamera.getParameters();
		if (params.isZoomSupported()) {
			params.setZoom(value);
			activity.videoCamera.setParameters(params);
		}
	}
}
}
