package com.alvaza.camera.selfie.foriphone;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import java.io.IOException;

/**
 * Positive button of the wallpaper dialog; it reads currentImage at click time, not when the
 * dialog was built.
 */
class SetWallpaperListener implements
android.content.DialogInterface.OnClickListener {

	final ScreenSlideImageActivity activity;

	SetWallpaperListener(ScreenSlideImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// decodeFile returns null for a path that is not a decodable image.
		Bitmap bitmap = BitmapFactory.decodeFile(activity.currentImage.getPath());
		WallpaperManager myWallpaperManager = WallpaperManager
				.getInstance(activity);
		// A video or an undecodable file gives no bitmap, which fails as an IOException does; the
		// success toast shows once setBitmap returns.
		try {
			if (bitmap == null) {
				throw new IOException("Not a picture: " + activity.currentImage.getPath());
			}
			myWallpaperManager.setBitmap(bitmap);
			Toast.makeText(activity, "Wallpaper Set Successfully!!",
					Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(activity, "Setting WallPaper Failed!!",
					Toast.LENGTH_SHORT).show();
		}
	}
}
