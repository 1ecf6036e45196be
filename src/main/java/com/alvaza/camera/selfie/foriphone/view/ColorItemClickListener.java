/*
 * Applies a tapped color entry to the dialog by resolving its color resource, tinting the input
 * text with it and recording it for confirm().
 */
package com.alvaza.camera.selfie.foriphone.view;

import android.view.View;

import com.alvaza.camera.selfie.foriphone.model.ColorItem;

class ColorItemClickListener implements it.sephiroth.android.library.widget.AdapterView.OnItemClickListener {
    final TextInputDialog dialog;

    ColorItemClickListener(TextInputDialog textInputDialog) {
        dialog = textInputDialog;
    }

    @Override
    public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position, long id) {
        ColorItem item = (ColorItem) parent.getItemAtPosition(position);
        dialog.inputField.setTextColor(dialog.context.getResources().getColor(item.getResourceId()));
        // Stored separately because confirm() reports textColor rather than the field's color; it
        // stays 0 until some color is tapped.
        dialog.textColor = dialog.context.getResources().getColor(item.getResourceId());
    }
}
