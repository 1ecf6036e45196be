/*
 * Applies the tapped filter effect in ActivityShowPhoto. It builds a GPUImage filter from the
 * effect's type and sets it. If filterHelper is present it passes the effect's level on, then
 * re-renders, marks the bitmap as edited and starts a capture task.
 */
package com.alvaza.camera.selfie.foriphone;

import android.view.View;

import com.alvaza.camera.selfie.foriphone.model.FilterEffect;
import com.alvaza.camera.selfie.foriphone.ultils.FilterFactory;

import it.sephiroth.android.library.widget.AdapterView;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityShowPhoto activity;

    FilterItemClickListener(ActivityShowPhoto activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        view.setSelected(true);
        FilterEffect effect = (FilterEffect) adapter.getItemAtPosition(position);
        GPUImageFilter gpuFilter = FilterFactory.createFilter(this.activity, effect.getFilterType());
        this.activity.setFilter(gpuFilter);
        // A level above 100 is not passed on, so in that case the filter keeps the level it was
        // built with.
        if (effect.getLevel() <= 100) {
            // filterHelper may be null, and then no level is set.
            if (this.activity.filterHelper != null) {

                this.activity.filterHelper.setFilterLevel(effect.getLevel());
            }
        }
        // The render request comes after the level is set, so the frame shows the new level.
        this.activity.gpuImageView.requestRender();
        this.activity.hasEditedBitmap = true;
        // Each tap starts a new ViewCaptureTask, so quick taps can start several.
        this.activity.new ViewCaptureTask().execute(new Void[0]);
    }
}
