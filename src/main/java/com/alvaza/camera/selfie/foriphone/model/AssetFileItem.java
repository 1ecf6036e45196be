package com.alvaza.camera.selfie.foriphone.model;

/**
 * An asset file; the path is relative to the assets folder, e.g. "emoji/people/a.png".
 */
public class AssetFileItem {
    private String path;

    public AssetFileItem(String name, String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
