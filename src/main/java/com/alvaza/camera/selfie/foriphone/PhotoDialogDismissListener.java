/*
 * Dialog button handler for ActivityShowPhoto that only dismisses the dialog. The stored activity
 * is not used in the click.
 */
package com.alvaza.camera.selfie.foriphone;

import android.content.DialogInterface;

class PhotoDialogDismissListener implements DialogInterface.OnClickListener {
    final ActivityShowPhoto activity;

    PhotoDialogDismissListener(ActivityShowPhoto activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
