/*
 * Negative button of the wallpaper dialog; it only dismisses the dialog and leaves the wallpaper
 * unchanged.
 */
package com.alvaza.camera.selfie.foriphone;

import android.content.DialogInterface;

class CancelWallpaperListener implements
android.content.DialogInterface.OnClickListener {

	final ScreenSlideImageActivity activity;

	CancelWallpaperListener(ScreenSlideImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
