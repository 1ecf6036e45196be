/*
 * Receives a font choice from the font list, records its name in the dialog for confirm() and
 * applies the typeface to the input field.
 */
package com.alvaza.camera.selfie.foriphone.view;

import android.graphics.Typeface;

import com.alvaza.camera.selfie.foriphone.listener.FontChangeListener;

class FontCallback implements FontChangeListener {
    final TextInputDialog dialog;

    FontCallback(TextInputDialog textInputDialog) {
        dialog = textInputDialog;
    }

    @Override
    public void onFontSelected(String fontName) {
        dialog.fontName=fontName;
        // The name is resolved as a file inside the assets fonts folder, the same folder the
        // dialog lists fonts from.
        Typeface fontTypeface = Typeface.createFromAsset(dialog.getContext().getAssets(),
                "fonts/" + dialog.fontName);
        dialog.inputField.setTypeface(fontTypeface);
    }
}
