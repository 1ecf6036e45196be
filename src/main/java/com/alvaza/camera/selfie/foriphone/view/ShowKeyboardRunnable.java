/*
 * Posted with a delay by the dialog's show() to toggle the soft keyboard for the input field once
 * the dialog window is up.
 */
package com.alvaza.camera.selfie.foriphone.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final TextInputDialog dialog;

    ShowKeyboardRunnable(final TextInputDialog textInputDialog) {
        dialog = textInputDialog;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) dialog.inputField.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state, so the keyboard opens only if it was
        // hidden at that moment.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
