/*
 * Reads and writes app settings. Most keys live in the "applecamera" file, and the save path lives
 * in the "frontflash" file. Each setter opens a new editor and calls apply, so the in-memory value
 * changes at once while the disk write happens in the background. A getter for a key that was
 * never written returns false or 0.
 */
package com.alvaza.camera.selfie.foriphone.ultils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the app. The camera reads "sound_take_camera" of "applecamera" itself, and the
 * editor writes the save path as "imgGallery" of "frontflash".
 */
public class PrefUtils {
    private static final String KEY_SOUND = "sound_take_camera";
    private static final String KEY_TOUCH = "touch_take_photo";
    private static final String KEY_LOCATION = "location";
    private static final String KEY_PHOTO_SIZE = "photo_size";
    private static final String KEY_TIMER = "timer_seconds";
    private static final String KEY_INITIAL = "initial_value";
    private static final String KEY_IMAGE_POSITION = "image_position";

    /**
     * Looked up on each call rather than cached, so any Context of the app works.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("applecamera", Context.MODE_PRIVATE);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        // apply does not report failure; the value is visible to the next read straight away.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void setTouchPhotoEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_TOUCH, enabled);
    }

    public static boolean isTouchTakePhoto(Context context) {
        // Touch-to-shoot is off until set.
        return prefs(context).getBoolean(KEY_TOUCH, false);
    }

    public static void setSoundEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_SOUND, enabled);
    }

    public static boolean isSoundOn(Context context) {
        // Sound is off until set, and the camera reads the same key directly.
        return prefs(context).getBoolean(KEY_SOUND, false);
    }

    public static void setLocationEnabled(Context context, boolean enabled) {
        putBoolean(context, KEY_LOCATION, enabled);
    }

    public static boolean isLocationOn(Context context) {
        return prefs(context).getBoolean(KEY_LOCATION, false);
    }

    /**
     * Index into CameraUtils.PHOTO_SIZES.
     */
    public static void setPhotoSizeIndex(Context context, int index) {
        putInt(context, KEY_PHOTO_SIZE, index);
    }

    public static int getPhotoSizeIndex(Context context) {
        // SavePictureCallback decodes with inSampleSize 1 << index, so index 0 keeps full size and
        // index 2 gives a quarter of each side.
        return prefs(context).getInt(KEY_PHOTO_SIZE, 0);
    }

    public static void setTimerSeconds(Context context, int seconds) {
        putInt(context, KEY_TIMER, seconds);
    }

    public static int getTimerSeconds(Context context) {
        // 0 seconds when never set.
        return prefs(context).getInt(KEY_TIMER, 0);
    }

    public static void setInitialValue(Context context, int value) {
        putInt(context, KEY_INITIAL, value);
    }

    public static void setImagePosition(Context context, int position) {
        putInt(context, KEY_IMAGE_POSITION, position);
    }

    /**
     * Absolute path of the last saved picture.
     */
    public static void setSavePath(Context context, String path) {
        // Uses a separate preference file from every other setting here.
        context.getSharedPreferences("frontflash", Context.MODE_PRIVATE).edit().putString("imgGallery", path).apply();
    }

    public static String getSavePath(Context context) {
        // Returns an empty string until a picture has been saved.
        return context.getSharedPreferences("frontflash", Context.MODE_PRIVATE).getString("imgGallery", "");
    }
}
