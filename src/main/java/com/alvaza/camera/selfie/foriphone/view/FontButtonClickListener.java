/*
 * Click handler for the font button: shows the font list, hides the color strip, re-enables the
 * keyboard button and hides the soft keyboard.
 */
package com.alvaza.camera.selfie.foriphone.view;

import android.view.View;

class FontButtonClickListener implements View.OnClickListener {
    final TextInputDialog dialog;

    FontButtonClickListener(TextInputDialog textInputDialog) {
        dialog = textInputDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.fontList.setVisibility(View.VISIBLE);
        dialog.colorList.setVisibility(View.GONE);
        dialog.keyboardButton.setEnabled(true);
        dialog.hideKeyboard();
    }
}
