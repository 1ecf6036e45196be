package com.alvaza.camera.selfie.foriphone.model;

import java.util.List;

/**
 * One page of the camera's filter panel.
 */
public class FilterGroup {
    private List<FilterLabelItem> filters;

    public FilterGroup(List<FilterLabelItem> filters) {
        this.filters = filters;
    }

    public List<FilterLabelItem> getFilters() {
        return filters;
    }
}
