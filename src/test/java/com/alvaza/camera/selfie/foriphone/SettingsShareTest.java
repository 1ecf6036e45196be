/*
 * Covers the settings screen, reached through the camera screen's more button, and the share
 * screen, opened with an "image" extra. The settings tests seed the "applecamera" shared
 * preferences before opening and check that checkboxes, the photo-size dialog and the rate button
 * agree with stored values and with what the camera reads. The share tests register packages and
 * send activities with the package manager shadow, so the Facebook and Instagram buttons either
 * find a target or report it as missing. openSettings keeps the camera it builds in a field so a
 * test can read that screen's preferences afterwards.
 */
package com.alvaza.camera.selfie.foriphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaza.camera.selfie.foriphone.host.DeviceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsShareTest {

    private Context app;
    private SharedPreferences prefs;
    /**
     * Set by each openSettings call, so camera.prefs belongs to the screen that opened the latest
     * settings.
     */
    private MainCameraActivity camera;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DeviceStandIn.install(app);
        // The tests seed this file and expect the settings screen to write its values back into
        // it.
        prefs = app.getSharedPreferences("applecamera", Context.MODE_PRIVATE);
    }

    private SettingIOSActivity openSettings() {
        camera = Robolectric.buildActivity(MainCameraActivity.class).setup().get();
        idle();
        camera.findViewById(R.id.lnl_MoreSet).performClick();
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(SettingIOSActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingIOSActivity.class, intent).setup().get();
    }

    private ActivityShareImage openShare(String path) {
        Intent intent = new Intent(app, ActivityShareImage.class);
        // A null path leaves the extra out, which checks that the share screen shows no image.
        if (path != null) intent.putExtra("image", path);
        return Robolectric.buildActivity(ActivityShareImage.class, intent).setup().get();
    }

    private String writePicture() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/p.jpg");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertStarted(Activity from, Class<?> target) {
        assertEquals(target.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchesShowAndStoreFlagsTheCameraReads() {
        // Touch and location start on; sound is never stored, so it shows unchecked.
        prefs.edit().putBoolean("touch_take_photo", true).putBoolean("location", true).commit();
        SettingIOSActivity settings = openSettings();
        CheckBox touch = settings.findViewById(R.id.cbTouchTakePhoto);
        CheckBox sound = settings.findViewById(R.id.cbSound);
        CheckBox location = settings.findViewById(R.id.cbLocation);
        assertTrue(touch.isChecked());
        assertFalse(sound.isChecked());
        assertTrue(location.isChecked());

        // Each click flips its box and stores the new value. Every getBoolean default is the
        // opposite of the expected value, so a missing key fails the check.
        touch.performClick();
        sound.performClick();
        location.performClick();
        assertFalse(prefs.getBoolean("touch_take_photo", true));
        assertFalse(prefs.getBoolean("location", true));
        // the shutter-sound flag as the camera screen reads it
        assertTrue(camera.prefs.getBoolean("sound_take_camera", false));
        sound.performClick();
        assertFalse(camera.prefs.getBoolean("sound_take_camera", true));
    }

    @Test
    public void photoSizeDialogPicksStoresAndCancels() {
        // Value 1 shows "Medium"; indices 0, 1 and 2 are Large, Medium and Small.
        prefs.edit().putInt("photo_size", 1).commit();
        SettingIOSActivity settings = openSettings();
        TextView value = settings.findViewById(R.id.tvSizeValue);
        assertEquals("Medium", value.getText().toString());

        settings.findViewById(R.id.llPhotoSize).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(R.id.lvPhotoSize);
        assertEquals(3, list.getChildCount());
        String[] labels = {"Large", "Medium", "Small"};
        for (int i = 0; i < 3; i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.item_tv_size);
            assertEquals(labels[i], label.getText().toString());
            // Only the current choice, index 1 here, is drawn in #dd4250; the others are #303030.
            assertEquals(Color.parseColor(i == 1 ? "#dd4250" : "#303030"), label.getCurrentTextColor());
        }
        // Clicking item 2 stores 2, updates the label to "Small" and closes the dialog.
        list.performItemClick(list.getChildAt(2), 2, 0);
        assertEquals(2, prefs.getInt("photo_size", -1));
        assertEquals("Small", value.getText().toString());
        assertFalse(dialog.isShowing());

        settings.findViewById(R.id.llPhotoSize).performClick();
        idle();
        Dialog again = ShadowDialog.getLatestDialog();
        // btnHuy closes the dialog and leaves the stored size unchanged.
        again.findViewById(R.id.btnHuy).performClick();
        assertFalse(again.isShowing());
        assertEquals(2, prefs.getInt("photo_size", -1));

        SettingIOSActivity reopened = openSettings();
        assertEquals("Small", ((TextView) reopened.findViewById(R.id.tvSizeValue)).getText().toString());
    }

    @Test
    public void rateOpensMarketOrFallsBackToWebPage() {
        String pkg = app.getPackageName();
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pkg));
        // With activity checking on, starting an intent that no activity resolves throws. At first
        // only the web page resolves, so rating has to fall back to it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        SettingIOSActivity settings = openSettings();

        settings.findViewById(R.id.llRateApp).performClick();
        assertEquals(web.getData(), shadowOf(settings).getNextStartedActivity().getData());

        // Once the market link also resolves, rating opens the market link instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, browser);
        settings.findViewById(R.id.llRateApp).performClick();
        assertEquals(market.getData(), shadowOf(settings).getNextStartedActivity().getData());
    }

    @Test
    public void backButtonAndBackKeyReturnToCamera() {
        SettingIOSActivity settings = openSettings();
        settings.findViewById(R.id.imgBack).performClick();
        assertStarted(settings, MainCameraActivity.class);
        assertTrue(settings.isFinishing());

        SettingIOSActivity other = openSettings();
        // The back key is sent as a down event followed by an up event, the same as a real key
        // press.
        other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        other.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertStarted(other, MainCameraActivity.class);
        assertTrue(other.isFinishing());
    }

    @Test
    public void shareShowsPictureAsScreenWideSquare() throws Exception {
        String path = writePicture();
        ActivityShareImage share = openShare(path);
        ImageView image = share.findViewById(R.id.img_show);
        assertEquals(40, image.getDrawable().getIntrinsicWidth());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
        int width = share.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(width, params.width);
        assertEquals(width, params.height);
        // The preview is a square as wide as the screen, laid out below rlt_tab, and holds the
        // 40-wide picture.
        assertEquals(R.id.rlt_tab, params.getRules()[RelativeLayout.BELOW]);

        ImageView blank = openShare(null).findViewById(R.id.img_show);
        assertNull(blank.getDrawable());
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName sender = new ComponentName(pkg, pkg + ".Share");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sender);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sender, filter);
    }

    @Test
    public void facebookAndInstagramShareOnlyWhenInstalled() throws Exception {
        String path = writePicture();
        ActivityShareImage share = openShare(path);
        String missing = share.getString(R.string.dont_install);
        share.findViewById(R.id.img_facebook).performClick();
        // Before install, each button shows the dont_install text followed by the app's name and
        // starts nothing.
        assertEquals(missing + " Facebook.", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.img_instagram).performClick();
        assertEquals(missing + " Instagram.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());

        String[] packages = {"com.facebook.katana", "com.instagram.android"};
        int[] buttons = {R.id.img_facebook, R.id.img_instagram};
        // After each install, the button opens a chooser whose send intent targets that package
        // and carries the picture's file Uri.
        for (int i = 0; i < 2; i++) {
            install(packages[i]);
            share.findViewById(buttons[i]).performClick();
            Intent chooser = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(packages[i], send.getPackage());
            assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void moreSharesSaveReturnsToCameraBackFinishes() throws Exception {
        String path = writePicture();
        ActivityShareImage share = openShare(path);
        share.findViewById(R.id.img_more).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The title is read as a CharSequence; only the text "Share to..." is compared.
        assertEquals("Share to...", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // The save button goes back to the camera and finishes the share screen.
        share.findViewById(R.id.img_save).performClick();
        assertStarted(share, MainCameraActivity.class);
        assertTrue(share.isFinishing());

        ActivityShareImage other = openShare(path);
        other.findViewById(R.id.img_back).performClick();
        assertTrue(other.isFinishing());
        // The back button finishes the screen without starting anything.
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
