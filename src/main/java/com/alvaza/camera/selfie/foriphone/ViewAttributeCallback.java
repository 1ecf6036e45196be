/*
 * Receives confirmed input from the text input dialog and applies the text, font name and color to
 * the view it was given. That view must be a TextStickerView, or the cast throws
 * ClassCastException.
 */
package com.alvaza.camera.selfie.foriphone;

import android.view.View;

import com.alvaza.camera.selfie.foriphone.view.TextInputDialog;
import com.alvaza.camera.selfie.foriphone.view.TextStickerView;

class ViewAttributeCallback implements TextInputDialog.Callback {
    final ActivityShowPhoto activity;

    ViewAttributeCallback(ActivityShowPhoto activity) {
        this.activity = activity;
    }

    @Override
    public void onInputConfirmed(View view, String text, String fontName, int textColor) {
        ((TextStickerView) view).applyInput(text, fontName, textColor);
    }
}
