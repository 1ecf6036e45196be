package com.alvaza.camera.selfie.foriphone;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Mirrors the editor's text input into the current text view as the user types.
 */
class PhotoTextWatcher implements TextWatcher {
    final ActivityShowPhoto activity;

    PhotoTextWatcher(ActivityShowPhoto activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.currentText != null) {
            activity.currentText.setText(s.toString());
        }
    }
}
