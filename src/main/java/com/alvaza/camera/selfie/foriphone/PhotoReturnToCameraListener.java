package com.alvaza.camera.selfie.foriphone;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the camera screen and finishes the photo screen, so pressing back does not return to it.
 */
class PhotoReturnToCameraListener implements DialogInterface.OnClickListener {
    final ActivityShowPhoto activity;

    PhotoReturnToCameraListener(ActivityShowPhoto remindExitAddActivity) {
        this.activity = remindExitAddActivity;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.startActivity(new Intent(this.activity, MainCameraActivity.class));
        this.activity.finish();
    }
}
