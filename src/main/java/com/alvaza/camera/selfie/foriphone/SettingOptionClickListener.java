package com.alvaza.camera.selfie.foriphone;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.alvaza.camera.selfie.foriphone.ultils.CameraUtils;
import com.alvaza.camera.selfie.foriphone.ultils.PrefUtils;

/**
 * Handles a pick in the photo-size list dialog, then closes that dialog.
 */
class SettingOptionClickListener implements AdapterView.OnItemClickListener {
    final SettingIOSActivity settingsActivity;
    final Dialog dialog;

    SettingOptionClickListener(SettingIOSActivity settingIOSActivity, Dialog dialog) {
        this.settingsActivity = settingIOSActivity;
        this.dialog = dialog;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // The list position is stored as the size index. The list order must match
        // CameraUtils.PHOTO_SIZES, or the label and the saved index disagree.
        PrefUtils.setPhotoSizeIndex(this.settingsActivity, position);
        this.settingsActivity.sizeValueText.setText(CameraUtils.PHOTO_SIZES[position]);
        this.dialog.dismiss();
    }
}
