/*
 * Saves the sound switch state to preferences and sets the activity's soundBox checkbox to match.
 */
package com.alvaza.camera.selfie.foriphone;

import android.widget.CompoundButton;

import com.alvaza.camera.selfie.foriphone.ultils.PrefUtils;

class SoundSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingIOSActivity activity;

    SoundSwitchListener(SettingIOSActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefUtils.setSoundEnabled( this.activity, isChecked);
        // Keeps soundBox in step with the value just saved.
        this.activity.soundBox.setChecked(isChecked);
    }
}
