package com.alvaza.camera.selfie.foriphone.listener;

/**
 * Reports the font picked in a font list, as a file name under assets/fonts.
 */
public interface FontChangeListener {
    void onFontSelected(String fontFile);
}
