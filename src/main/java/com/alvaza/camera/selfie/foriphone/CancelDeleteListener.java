/*
 * Negative button of the delete dialog: it only dismisses the dialog, so the current image and the
 * pager stay as they were.
 */
package com.alvaza.camera.selfie.foriphone;

import android.content.DialogInterface;

class CancelDeleteListener implements android.content.DialogInterface.OnClickListener {
    final ScreenSlideImageActivity activity;

    CancelDeleteListener(ScreenSlideImageActivity screenSlideImageActivity) {
        this.activity = screenSlideImageActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
