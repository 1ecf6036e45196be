/*
 * Click handler for the dialog's color button: shows the color strip, hides the font list,
 * re-enables the keyboard button and hides the soft keyboard.
 */
package com.alvaza.camera.selfie.foriphone.view;

import android.view.View;

class ColorButtonClickListener implements View.OnClickListener {
    final TextInputDialog dialog;

    ColorButtonClickListener(TextInputDialog textInputDialog) {
        dialog = textInputDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.colorList.setVisibility(View.VISIBLE);
        dialog.fontList.setVisibility(View.GONE);
        dialog.keyboardButton.setEnabled(true);
        dialog.hideKeyboard();

    }
}
