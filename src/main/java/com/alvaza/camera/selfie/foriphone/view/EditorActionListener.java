/*
 * Lets the keyboard's Done action confirm the dialog the same way the done button does.
 */
package com.alvaza.camera.selfie.foriphone.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final TextInputDialog dialog;

    EditorActionListener(TextInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            dialog.confirm();
            // Returning true consumes Done; any other action returns false so the editor's default
            // handling still runs.
            return true;
        }
        return false;
    }

}
