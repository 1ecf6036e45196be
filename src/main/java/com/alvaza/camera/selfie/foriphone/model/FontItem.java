package com.alvaza.camera.selfie.foriphone.model;

/**
 * A font file name under assets/fonts.
 */
public class FontItem {
    private String fileName;

    public FontItem(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
