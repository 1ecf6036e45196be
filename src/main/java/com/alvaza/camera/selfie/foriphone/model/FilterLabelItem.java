/*
 * Holds the label, intensity, filter type and thumbnail resource of one entry in the camera's
 * filter panel, all fixed at construction and read through getters. The class does no checking, so
 * the intensity and a null name or type are kept exactly as passed.
 */
package com.alvaza.camera.selfie.foriphone.model;

import com.alvaza.camera.selfie.foriphone.ultils.FilterTools.FilterType;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * A filter of the camera's filter panel: label, filter, intensity, type and thumbnail.
 */
public class FilterLabelItem {
    private String name;
    private int intensity;
    private FilterType filterType;
    private int imageResId;

    public FilterLabelItem(String name, GPUImageFilter filter, int intensity, FilterType filterType, int imageResId) {
        this.name = name;
        this.intensity = intensity;
        this.filterType = filterType;
        this.imageResId = imageResId;
    }

    public String getName() {
        return name;
    }

    public FilterType getFilterType() {
        return filterType;
    }

    public int getIntensity() {
        return intensity;
    }

    public int getImageResId() {
        return imageResId;
    }
}
