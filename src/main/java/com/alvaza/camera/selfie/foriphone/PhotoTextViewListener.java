/*
 * Per-text-sticker callbacks for ActivityShowPhoto. Delete removes the text from overlayViews and
 * canvasLayout, and edit moves the edit mark to the touched text. A tap on the text opens the
 * shared text input dialog for it, and top moves it to the end of overlayViews.
 */
package com.alvaza.camera.selfie.foriphone;

import com.alvaza.camera.selfie.foriphone.view.TextStickerView;
import com.alvaza.camera.selfie.foriphone.view.TextStickerView.TextStickerListener;

class PhotoTextViewListener implements TextStickerListener {
    final ActivityShowPhoto activity;
    final TextStickerView textView;

    PhotoTextViewListener(ActivityShowPhoto activity, TextStickerView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onDeleteClick() {
        this.activity.overlayViews.remove(this.textView);
        this.activity.canvasLayout.removeView(this.textView);
    }

    @Override
    public void onEdit(TextStickerView sticker) {
        // The active image sticker may be null and is cleared only if present, so that just one
        // overlay is marked for editing.
        if (this.activity.activeStickerView != null) {
            this.activity.activeStickerView.setInEdit(false);
        }
        // activeTextView is used here without a check, so it must be set before any text edit.
        this.activity.activeTextView.setInEdit(false);
        this.activity.activeTextView = sticker;
        this.activity.activeTextView.setInEdit(true);
    }

    @Override
    public void onTextClick(TextStickerView sticker) {
        // The sticker is handed to the dialog before it is shown, so the dialog opens for that
        // sticker.
        this.activity.textInputDialog.setItem(sticker);
        this.activity.textInputDialog.show();
    }

    @Override
    public void onTop(TextStickerView sticker) {
        int index = this.activity.overlayViews.indexOf(sticker);
        // The text sticker is moved to the end of the list only when it is not already last.
        if (index != this.activity.overlayViews.size() - 1) {
            TextStickerView removed = (TextStickerView) this.activity.overlayViews.remove(index);
            this.activity.overlayViews.add(this.activity.overlayViews.size(), removed);
        }
    }
}
