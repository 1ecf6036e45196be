/*
 * Holds a gallery file's path, display name and a flag telling a photo (true) from a video
 * (false), all fixed at construction.
 */
package com.alvaza.camera.selfie.foriphone.model;

/**
 * A photo or video file of the gallery.
 */
public class ImageItem {
    private String path;
    private String name;
    private boolean image;

    public ImageItem(String path, String name, boolean image) {
        this.path = path;
        this.name = name;
        this.image = image;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public boolean isImage() {
        return image;
    }
}
