/*
 * Runs when a sticker image is tapped in ActivityShowPhoto. It sets the mode to clickSticker,
 * makes that image the selected shape and resets both rotation counters. It then shows the color
 * layout, backed by a list of color options.
 */
package com.alvaza.camera.selfie.foriphone;

import android.view.View;
import android.widget.ImageView;

import com.alvaza.camera.selfie.foriphone.adapter.TypedItemAdapter;
import com.alvaza.camera.selfie.foriphone.touchscreen.MultiTouchListener.Callback;
import com.alvaza.camera.selfie.foriphone.ultils.AppUtils;

import java.util.ArrayList;

class StickerSelectionCallback implements Callback {
    final ActivityShowPhoto activity;
    final ImageView imageView;

    StickerSelectionCallback(ActivityShowPhoto activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onClick() {
        this.activity.currentMode = "clickSticker";
        this.activity.selectedShapeView = this.imageView;
        this.activity.rightRotation = 1;
        this.activity.leftRotation = 1;
        this.activity.colorLayout.setVisibility(View.VISIBLE);
        this.activity.colorPanel.setVisibility(View.GONE);
        // The empty list is replaced at once by the result of getColorOptions, so pendingItems
        // ends up holding that result.
        this.activity.pendingItems = new ArrayList<>();
        this.activity.pendingItems = AppUtils.getColorOptions();
        // Unlike the shape path, currentItems is left as it was, and this adapter reads
        // pendingItems.
        this.activity.stickerAdapter = new TypedItemAdapter(this.activity.pendingItems, this.activity, "type_color");
        this.activity.colorShapeList.setAdapter(this.activity.stickerAdapter);
    }
}
