/*
 * Dialog button handler that opens MainCameraActivity and finishes ActivityShowPhoto, so going
 * back does not return to the photo screen.
 */
package com.alvaza.camera.selfie.foriphone;

import android.content.DialogInterface;
import android.content.Intent;

class PhotoReturnToCameraListener implements DialogInterface.OnClickListener {
    final ActivityShowPhoto activity;

    PhotoReturnToCameraListener(ActivityShowPhoto activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.startActivity(new Intent(this.activity, MainCameraActivity.class));
        this.activity.finish();
    }
}
