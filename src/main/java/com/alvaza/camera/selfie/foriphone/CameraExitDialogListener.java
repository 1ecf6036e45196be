/*
 * Dialog button handler that releases the camera in use by MainCameraActivity and then resets
 * camera state through CameraUtils. A recording video camera is stopped and released first.
 */
package com.alvaza.camera.selfie.foriphone;

import android.content.DialogInterface;

import com.alvaza.camera.selfie.foriphone.ultils.CameraUtils;

class CameraExitDialogListener implements DialogInterface.OnClickListener {
    final MainCameraActivity activity;

    CameraExitDialogListener(MainCameraActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (this.activity.videoCamera != null) {
            this.activity.recording = false;
            this.activity.releaseVideoCamera();
        } else if (this.activity.session.camera != null) {
            // The session camera is handled only when there is no video camera. Its preview
            // callback is removed before release, and the field is nulled so it is not used again.
            this.activity.session.camera.setPreviewCallback(null);
            this.activity.session.camera.release();
            this.activity.session.camera = null;
        } else {
            CameraUtils.resetCameraState(this.activity);
        }
        CameraUtils.resetCameraState(this.activity);
    }
}
