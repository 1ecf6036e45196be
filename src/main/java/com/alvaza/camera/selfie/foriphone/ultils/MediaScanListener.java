/*
 * Logs the scanned path and the URI the media scanner assigned, once per completed scan.
 */
package com.alvaza.camera.selfie.foriphone.ultils;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("MediaScan", "Scanned " + path + " -> " + uri);
    }
}
