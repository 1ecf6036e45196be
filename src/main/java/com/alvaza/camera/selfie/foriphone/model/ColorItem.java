/*
 * Holds an asset path and two resource ids, fixed in the constructor and read back unchanged
 * through getters. The class does no loading or checking, so a null path or an id of 0 is stored
 * as given.
 */
package com.alvaza.camera.selfie.foriphone.model;

/**
 * An asset path, a thumbnail resource and a colour or drawable resource.
 */
public class ColorItem {
    private String assetPath;
    private int backgroundResId;
    private int resourceId;

    public ColorItem(String assetPath, int backgroundResId, int resourceId) {
        this.assetPath = assetPath;
        this.backgroundResId = backgroundResId;
        this.resourceId = resourceId;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
