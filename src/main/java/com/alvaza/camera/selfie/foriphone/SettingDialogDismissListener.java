/*
 * View click handler that closes the given settings dialog. The stored SettingIOSActivity
 * reference is not used by the click.
 */
package com.alvaza.camera.selfie.foriphone;

import android.app.Dialog;
import android.view.View;

class SettingDialogDismissListener implements View.OnClickListener {
    final SettingIOSActivity settingsActivity;
    final Dialog dialog;

    SettingDialogDismissListener(SettingIOSActivity settingIOSActivity, Dialog dialog) {
        this.settingsActivity = settingIOSActivity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
