/*
 * Dispatches a tap in the ActivityShowPhoto item list by the activity's currentMode string. Shape
 * mode adds or removes a texture overlay, background mode sets the canvas background, sticker mode
 * adds a bitmap sticker and setColorText recolors the current text. Any other mode opens a sticker
 * category. The first four modes read the item from currentItems by tapped position, so that list
 * must match what the list shows.
 */
package com.alvaza.camera.selfie.foriphone;

import android.view.View;

import com.alvaza.camera.selfie.foriphone.model.ColorItem;
import com.alvaza.camera.selfie.foriphone.ultils.AppUtils;

import it.sephiroth.android.library.widget.AdapterView;

class PhotoEffectItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityShowPhoto activity;

    PhotoEffectItemClickListener(ActivityShowPhoto activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // The mode checks ignore case, and currentMode must not be null or the first comparison
        // throws.
        if (this.activity.currentMode.equalsIgnoreCase("shape")) {
            ColorItem item = (ColorItem) this.activity.currentItems.get(position);
            // Position 0 only removes filterOverlay, and only once shapeOverlayCount has moved off 0.
            if (position == 0) {
                if (this.activity.shapeOverlayCount != 0) {
                    this.activity.canvasLayout.removeView(this.activity.filterOverlay);
                }
            } else {
                // From 0, a first pick moves shapeOverlayCount to 1. Each later pick removes the old
                // overlay and adds 2, for example 1 to 3.
                if (this.activity.shapeOverlayCount != 0) {
                    this.activity.shapeOverlayCount++;
                    this.activity.canvasLayout.removeView(this.activity.filterOverlay);
                }
                this.activity.shapeOverlayCount++;
                this.activity.addTextureOverlay(item);
            }
        } else if (this.activity.currentMode.equalsIgnoreCase("background")) {
            ColorItem item = (ColorItem) this.activity.currentItems.get(position);
            // The background is the drawable resource named by the item's resource id.
            this.activity.canvasLayout.setBackgroundResource(item.getResourceId());
        } else if (this.activity.currentMode.equalsIgnoreCase("sticker")) {
            this.activity.backBgButton.setVisibility(View.VISIBLE);
            ColorItem sticker = (ColorItem) this.activity.currentItems.get(position);
            // The sticker bitmap is loaded from the item's asset path, not from its resource id.
            this.activity.addBitmapSticker(AppUtils.loadAssetBitmap(this.activity, sticker.getAssetPath()));
        } else if (this.activity.currentMode.equalsIgnoreCase("setColorText")) {
            ColorItem item = (ColorItem) this.activity.currentItems.get(position);
            // The color resource is resolved to a color value before it is set on currentText,
            // which must already be set.
            this.activity.currentText.setTextColor(this.activity.getResources().getColor(item.getResourceId()));
        } else {
            this.activity.backBgButton.setVisibility(View.VISIBLE);
            // Here the position is used as a category index rather than as an item, and the back
            // button is shown first.
            this.activity.loadStickerCategory(position);
        }
    }
}
