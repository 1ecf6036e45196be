/*
 * Runs after a media scan of a file. It removes the scanned entry from the media content provider,
 * deletes the file on disk and logs the path and URI.
 */
package com.alvaza.camera.selfie.foriphone;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import java.io.File;

class FileDeleteScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final ScreenSlideImageActivity activity;
    final Context context;
    final File file;

    FileDeleteScanListener(ScreenSlideImageActivity activity, Context context, File file) {
        this.activity = activity;
        this.context = context;
        this.file = file;
    }

    public void onScanCompleted(String path, Uri uri) {
        // The URI is null when the scan gives none, and then only the file on disk is deleted.
        if (uri != null) {
            context.getContentResolver().delete(uri, null, null);
        }
        // The file is deleted whether or not a URI was given.
        this.file.delete();
        System.out.println("file Deleted :" + this.file.getPath());
        Log.i("ExternalStorage", "Scanned " + path + ":");
        Log.i("ExternalStorage", "-> uri=" + uri);
    }
}
