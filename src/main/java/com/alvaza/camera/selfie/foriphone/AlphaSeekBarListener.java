/*
 * Maps seek bar movement to the opacity of the shape view selected in ActivityShowPhoto. Only
 * progress changes act; the start and stop of a touch do nothing.
 */
package com.alvaza.camera.selfie.foriphone;

import android.widget.SeekBar;

class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ActivityShowPhoto activity;

    AlphaSeekBarListener(ActivityShowPhoto activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is divided by ten, so a bar position of 5 gives alpha 0.5 and a position of 10
        // gives full opacity 1.0.
        this.activity.selectedShapeView.setAlpha(progress / 10.0f);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
