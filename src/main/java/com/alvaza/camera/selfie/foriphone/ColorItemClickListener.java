/*
 * Tints the selected shape view in ActivityShowPhoto with the color of the tapped list item.
 */
package com.alvaza.camera.selfie.foriphone;

import android.view.View;

import com.alvaza.camera.selfie.foriphone.model.ColorItem;

import it.sephiroth.android.library.widget.AdapterView;

class ColorItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityShowPhoto activity;

    ColorItemClickListener(ActivityShowPhoto activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        ColorItem item = (ColorItem) adapter.getItemAtPosition(position);
        // The item holds a color resource id, which is resolved through the activity's resources
        // before it is applied as a color filter.
        this.activity.selectedShapeView.setColorFilter(this.activity.getResources().getColor(item.getResourceId()));
    }
}
