package com.alvaza.camera.selfie.foriphone.listener;

/**
 * Reports the emoji picked in the emoji panel.
 */
public interface EmojiSelectionCallback {
    void onEmojiSelected(String text, String assetPath);
}
