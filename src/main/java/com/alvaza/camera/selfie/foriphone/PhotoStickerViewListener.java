/*
 * Per-sticker callbacks for ActivityShowPhoto over its overlayViews list and canvasLayout. Delete
 * removes the sticker from both. Edit clears the edit mark on the active text and sticker and
 * makes the touched sticker both active and the selected shape. Top moves it to the end of the
 * list.
 */
package com.alvaza.camera.selfie.foriphone;

import android.graphics.Color;

import com.alvaza.camera.selfie.foriphone.view.ImageStickerView;
import com.alvaza.camera.selfie.foriphone.view.ImageStickerView.ImageStickerListener;

class PhotoStickerViewListener implements ImageStickerListener {
    final ActivityShowPhoto activity;
    final ImageStickerView sticker;

    PhotoStickerViewListener(ActivityShowPhoto activity, ImageStickerView sticker) {
        this.activity = activity;
        this.sticker = sticker;
    }

    @Override
    public void onDeleteClick() {
        this.activity.overlayViews.remove(this.sticker);
        this.activity.canvasLayout.removeView(this.sticker);
    }

    @Override
    public void onEdit(ImageStickerView sticker) {
        // Only one overlay is kept in edit mode, so the active text is cleared too. It may be
        // null, but activeStickerView is used without a check.
        if (this.activity.activeTextView != null) {
            this.activity.activeTextView.setInEdit(false);
        }
        this.activity.activeStickerView.setInEdit(false);
        this.activity.activeStickerView = sticker;
        this.activity.activeStickerView.setInEdit(true);
        this.activity.selectedShapeView = sticker;
        // The new selection is tinted blue, which replaces any color filter it had.
        this.activity.selectedShapeView.setColorFilter(Color.BLUE);
    }

    @Override
    public void onTop(ImageStickerView sticker) {
        int index = this.activity.overlayViews.indexOf(sticker);
        // With 3 entries and the sticker at index 0, it is removed and appended, so it ends at
        // index 2.
        if (index != this.activity.overlayViews.size() - 1) {
            ImageStickerView removed = (ImageStickerView) this.activity.overlayViews.remove(index);
            this.activity.overlayViews.add(this.activity.overlayViews.size(), removed);
        }
    }
}
