/*
 * Reacts to an emoji pick in MainCameraActivity by adding its asset image as a sticker. It then
 * hides the emoji layout and shows the zoom seek bar again.
 */
package com.alvaza.camera.selfie.foriphone;

import android.view.View;

import com.alvaza.camera.selfie.foriphone.listener.EmojiSelectionCallback;
import com.alvaza.camera.selfie.foriphone.ultils.AppUtils;

class CameraEmojiListener implements EmojiSelectionCallback {
    final MainCameraActivity activity;

    CameraEmojiListener(MainCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmojiSelected(String text, String assetPath) {
        // The asset path alone decides the bitmap, and the text argument is not used.
        this.activity.addSticker(AppUtils.loadAssetBitmap(this.activity, assetPath));
        this.activity.emojiLayout.setVisibility(View.GONE);
        this.activity.zoomSeekBar.setVisibility(View.VISIBLE);
    }
}
