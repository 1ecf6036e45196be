package com.alvaza.camera.selfie.foriphone.model;

import com.alvaza.camera.selfie.foriphone.ultils.FilterTools.FilterType;

/**
 * A filter of the photo editor: thumbnail, label, type and level (0..100 adjusts the filter).
 */
public class FilterEffect {
    private String name;
    private FilterType filterType;
    private int level;

    public FilterEffect(int thumbRes, String name, FilterType filterType, int level) {
        this.name = name;
        this.filterType = filterType;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public FilterType getFilterType() {
        return filterType;
    }

    public int getLevel() {
        return level;
    }
}
