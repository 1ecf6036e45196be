/*
 * Holds the preview's orientation values as public fields; createCopy takes a snapshot that later
 * changes to this object do not affect.
 */
package com.alvaza.camera.selfie.foriphone.ultils;

/**
 * Orientation state of the camera preview.
 */
public class ImageParameters {
    public boolean isPortrait;
    public int displayOrientation;
    public int layoutOrientation;

    /**
     * A field-by-field copy; all three fields are primitives.
     */
    public ImageParameters createCopy() {
        ImageParameters copy = new ImageParameters();
        copy.isPortrait = isPortrait;
        copy.displayOrientation = displayOrientation;
        copy.layoutOrientation = layoutOrientation;
        return copy;
    }
}
