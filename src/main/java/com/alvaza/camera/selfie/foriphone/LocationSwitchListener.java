/*
 * Saves the location switch state to preferences and mirrors it on the activity's locationBox
 * checkbox.
 */
package com.alvaza.camera.selfie.foriphone;

import android.widget.CompoundButton;

import com.alvaza.camera.selfie.foriphone.ultils.PrefUtils;

class LocationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingIOSActivity activity;

    LocationSwitchListener(SettingIOSActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefUtils.setLocationEnabled( this.activity, isChecked);
        // The checkbox is set to the same value, so both controls show the saved setting.
        this.activity.locationBox.setChecked(isChecked);
    }
}
