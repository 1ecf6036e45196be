/*
 * Per-sticker callbacks for MainCameraActivity that keep its stickerViews list and stickerLayout
 * in step. Delete removes the sticker from both, edit moves the edit mark to the touched sticker,
 * and top moves it to the end of the list.
 */
package com.alvaza.camera.selfie.foriphone;

import com.alvaza.camera.selfie.foriphone.view.ImageStickerView;
import com.alvaza.camera.selfie.foriphone.view.ImageStickerView.ImageStickerListener;

class CameraStickerViewListener implements ImageStickerListener {
    final MainCameraActivity activity;
    final ImageStickerView sticker;

    CameraStickerViewListener(MainCameraActivity activity, ImageStickerView sticker) {
        this.activity = activity;
        this.sticker = sticker;
    }

    @Override
    public void onDeleteClick() {
        this.activity.stickerViews.remove(this.sticker);
        this.activity.stickerLayout.removeView(this.sticker);
    }

    @Override
    public void onEdit(ImageStickerView current) {
        // editingSticker must already be set, because its edit mode is cleared before it is
        // replaced.
        this.activity.editingSticker.setInEdit(false);
        this.activity.editingSticker = current;
        this.activity.editingSticker.setInEdit(true);
    }

    @Override
    public void onTop(ImageStickerView current) {
        int index = this.activity.stickerViews.indexOf(current);
        // With 4 entries and the sticker at index 1, it is removed and appended, so it ends at
        // index 3. An entry that is already last is left where it is.
        if (index != this.activity.stickerViews.size() - 1) {
            ImageStickerView removed = (ImageStickerView) this.activity.stickerViews.remove(index);
            this.activity.stickerViews.add(this.activity.stickerViews.size(), removed);
        }
    }
}
