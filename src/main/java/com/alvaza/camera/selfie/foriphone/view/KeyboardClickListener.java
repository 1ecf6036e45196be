/*
 * Switches the dialog back to typing: hides both pickers, disables the keyboard button while
 * typing and asks for the soft keyboard.
 */
package com.alvaza.camera.selfie.foriphone.view;

import android.view.View;

class KeyboardClickListener implements View.OnClickListener {
    final TextInputDialog dialog;

    KeyboardClickListener(TextInputDialog inputDialog) {
        dialog = inputDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.fontList.setVisibility(View.GONE);
        dialog.colorList.setVisibility(View.GONE);
        dialog.keyboardButton.setEnabled(false);
        dialog.showKeyboard();
    }
}
