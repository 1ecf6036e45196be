/*
 * Autofocus callback for the countdown capture: it takes the photo whether or not focus succeeded.
 * When the "sound_take_camera" preference is on, it first plays the shutter sound and a long
 * vibration.
 */
package com.alvaza.camera.selfie.foriphone;

import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.media.MediaPlayer;

import com.alvaza.camera.selfie.foriphone.ultils.AppUtils;

class CaptureFocusCallback implements
AutoFocusCallback, MediaPlayer.OnCompletionListener {

final MainCameraActivity.CaptureCountdown parent;

CaptureFocusCallback(MainCameraActivity.CaptureCountdown task) {
	parent = task;
}

@Override
public void onAutoFocus(boolean success, Camera camera) {

	if(parent.activity.prefs.getBoolean("sound_take_camera", false)){
		MediaPlayer mediaPlayer = MediaPlayer.create(parent.activity,
				R.raw.screen_sound);
		// MediaPlayer.create returns null when the sound cannot be prepared; the vibration and the
		// photo still go ahead.
		if(mediaPlayer!=null) {
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.start();
		}
		AppUtils.vibrateLong(parent.activity);
	}
	parent.activity.takePhoto();

}

// Each sound's player is released once it has played.
@Override
public void onCompletion(MediaPlayer mediaPlayer) {
	mediaPlayer.release();
}
}
