/*
 * Saves the touch-photo switch state to preferences and mirrors it on the activity's touchPhotoBox
 * checkbox.
 */
package com.alvaza.camera.selfie.foriphone;

import android.widget.CompoundButton;

import com.alvaza.camera.selfie.foriphone.ultils.PrefUtils;

class TouchPhotoSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingIOSActivity activity;

    TouchPhotoSwitchListener(SettingIOSActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefUtils.setTouchPhotoEnabled( this.activity, isChecked);
        // The checkbox gets the same value, so it shows the setting just saved.
        this.activity.touchPhotoBox.setChecked(isChecked);
    }
}
