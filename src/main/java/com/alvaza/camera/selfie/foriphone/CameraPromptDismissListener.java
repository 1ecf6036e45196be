/*
 * Dialog button handler for MainCameraActivity that only dismisses the dialog. The activity
 * reference it stores is not read in the click.
 */
package com.alvaza.camera.selfie.foriphone;

import android.content.DialogInterface;

class CameraPromptDismissListener implements DialogInterface.OnClickListener {
    final MainCameraActivity activity;

    CameraPromptDismissListener(MainCameraActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
