/*
 * Routes the done button's click to the dialog's confirm(), which dismisses it and reports the
 * input.
 */
package com.alvaza.camera.selfie.foriphone.view;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final TextInputDialog dialog;

    ConfirmClickListener(TextInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.confirm();
    }
}
