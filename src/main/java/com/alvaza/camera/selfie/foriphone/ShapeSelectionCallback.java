/*
 * Runs when the shape overlay is tapped in ActivityShowPhoto. It sets the mode to clickShape,
 * selects filterOverlay as the shape to edit and resets both rotation counters to 1. It then swaps
 * the color panel for the color layout, filled with color options.
 */
package com.alvaza.camera.selfie.foriphone;

import android.view.View;

import com.alvaza.camera.selfie.foriphone.adapter.TypedItemAdapter;
import com.alvaza.camera.selfie.foriphone.touchscreen.MultiTouchListener.Callback;
import com.alvaza.camera.selfie.foriphone.ultils.AppUtils;

class ShapeSelectionCallback implements Callback {
    final ActivityShowPhoto activity;

    ShapeSelectionCallback(ActivityShowPhoto activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        this.activity.currentMode = "clickShape";
        this.activity.selectedShapeView = this.activity.filterOverlay;
        this.activity.rightRotation = 1;
        this.activity.leftRotation = 1;
        this.activity.colorLayout.setVisibility(View.VISIBLE);
        this.activity.colorPanel.setVisibility(View.GONE);
        // currentItems is refilled in place, so any other holder of that list also sees the color
        // options.
        this.activity.currentItems.clear();
        this.activity.currentItems.addAll(AppUtils.getColorOptions());
        // The new adapter is built over currentItems, which the item click handler also reads by
        // position.
        this.activity.stickerAdapter = new TypedItemAdapter(this.activity.currentItems, this.activity, "type_color");
        this.activity.backBgButton.setVisibility(View.VISIBLE);
        this.activity.colorShapeList.setAdapter(this.activity.stickerAdapter);
    }
}
