/*
 * Autofocus callback for a direct shot: it takes the photo whatever the focus result and then
 * plays the shutter sound if the "sound_take_camera" preference is on.
 */
package com.alvaza.camera.selfie.foriphone;

import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.media.MediaPlayer;

class TakePhotoFocusCallback implements
AutoFocusCallback, MediaPlayer.OnCompletionListener {

final MainCameraActivity activity;

TakePhotoFocusCallback(MainCameraActivity activity) {
	this.activity = activity;
}

@Override
public void onAutoFocus(boolean success, Camera camera) {
	// Capture comes before the sound here, the reverse of CaptureFocusCallback's order, and there
	// is no vibration.
	activity.takePhoto();
	if (activity.prefs.getBoolean("sound_take_camera", false)) {
		MediaPlayer mediaPlayer = MediaPlayer.create(activity,
				R.raw.screen_sound);
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.start();
		}
	}
}

// Each sound's player is released once it has played.
@Override
public void onCompletion(MediaPlayer mediaPlayer) {
	mediaPlayer.release();
}
}
