package com.alvaza.camera.selfie.foriphone.ultils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * Camera and panel helpers of the camera screen.
 */
public class CameraUtils {

    /**
     * Photo size choices of the settings; index 0 saves at the camera's full size, each next one
     * at half the side of the one before.
     */
    public static final String[] PHOTO_SIZES = {"Large", "Medium", "Small"};

    /**
     * Leaves the camera screen once its cameras are released.
     */
    public static void resetCameraState(Activity activity) {
        activity.finish();
    }

    /**
     * Plays technique number {@code technique} on the view, then hides it (GONE).
     */
    public static void animateHide(final View view, int technique) {
        YoYo.with(Techniques.values()[technique])
                .duration(500)
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                    }
                })
                .playOn(view);
    }

    /**
     * Shows the view and plays technique number {@code technique} on it.
     */
    public static void animateShow(View view, int technique) {
        view.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.values()[technique]).duration(500).playOn(view);
    }

    public static void setFlashMode(boolean on, Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    public static void startAnimation(Context context, View view, int animRes) {
        view.startAnimation(AnimationUtils.loadAnimation(context, animRes));
    }

    /**
     * Adds the file to the media store, so the gallery finds it.
     */
    public static void scanMediaFile(Context context, Uri uri) {
        MediaScannerConnection.scanFile(context, new String[]{uri.getPath()}, null, new MediaScanListener());
    }
}
