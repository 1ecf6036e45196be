/*
 * Robolectric tests of the camera screen's capture paths. They cover which camera opens and how it
 * is set up, the saved photo's rotation, crop, stickers and sound, the filter, square mode and
 * self-timer shots, and flash, camera switching, tap to focus and zoom. setUp prepares the device
 * and records every MediaPlayer that gets created. start() is kept separate so a test can place
 * files in DCIM/Camera or set the camera picture before the activity exists. Saved photos are
 * decoded and checked by colour region: the pixel helpers snap colours to pure values with near()
 * and then measure those regions.
 */
package com.alvaza.camera.selfie.foriphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvaza.camera.selfie.foriphone.host.DeviceStandIn;
import com.alvaza.camera.selfie.foriphone.ultils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraPhotoTest {

    ActivityController<MainCameraActivity> controller;
    MainCameraActivity activity;
    /**
     * The folder where shots are saved and where tests place earlier pictures: DCIM/Camera under
     * external storage.
     */
    File dir;
    /**
     * Every MediaPlayer created during a test, collected by the create listener, so tests can
     * check whether the shutter sound played.
     */
    final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

    @Before
    public void setUp() {
        DeviceStandIn.install(RuntimeEnvironment.getApplication());
        dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    void start() {
        // Kept out of setUp so each test can first prepare files, the picture and preferences that
        // onCreate reads.
        controller = Robolectric.buildActivity(MainCameraActivity.class).setup();
        activity = controller.get();
        idle(100);
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    Camera camera() {
        return activity.session.camera;
    }

    int icon(int id) {
        // Reports the drawable resource id an ImageView was last given, which is how tests follow
        // icon state.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A 1280x960 camera picture, left half red, right half blue. */
    static byte[] picture() {
        // The picture starts all blue, and a clip to x 0..640 paints the left half red, so
        // rotation and cropping can be read from where the red ends up.
        Bitmap b = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        Canvas c = new Canvas(b);
        c.clipRect(0, 0, 640, 960);
        c.drawColor(Color.RED);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    File onlyPicture() {
        File[] files = dir.listFiles();
        // Requires exactly one file named SelfieCamera followed by 13 digits and .jpg. The
        // assertion message is the file name, so a mismatch shows what was saved.
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().matches("SelfieCamera\\d{13}\\.jpg"));
        return files[0];
    }

    File putPicture(String name, long time) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The last-modified time is set explicitly so the tests control which file counts as
        // newest, whatever order the files were written in.
        f.setLastModified(time);
        return f;
    }

    @Test
    public void startOpensPhotoModeWithNewestPictureOnGalleryButton() throws Exception {
        putPicture("a.jpg", 1000000000L);
        File newest = putPicture("b.jpg", 2000000000L);
        putPicture("c.jpg", 1500000000L);
        start();

        Camera.Parameters p = camera().getParameters();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera()).isPreviewing());
        // The back camera runs a 1280x960 preview and picture with auto focus.
        assertEquals("1280x960 1280x960 auto", p.getPreviewSize().width + "x" + p.getPreviewSize().height + " "
                + p.getPictureSize().width + "x" + p.getPictureSize().height + " " + p.getFocusMode());
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, MainCameraActivity.cameraPreview.getRenderMode());
        assertEquals(30, ((SeekBar) activity.findViewById(R.id.seekbarZoom)).getMax());
        ViewGroup tabs = activity.findViewById(R.id.scrollViewContrainCategory);
        int orange = activity.getResources().getColor(R.color.orange_light);
        for (int i = 2; i <= 4; i++) {
            TextView tab = tabs.getChildAt(i).findViewById(R.id.textViewName);
            assertEquals(new String[]{"VIDEO", "PHOTO", "SQUARE"}[i - 2], tab.getText());
            // Only the PHOTO tab, at index 3, is drawn in orange at start.
            assertEquals(i == 3, tab.getCurrentTextColor() == orange);
        }
        // Glide's request on the gallery button loads the newest picture of the media store.
        ImageView gallery = activity.findViewById(R.id.imgGallery);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        assertEquals(newest.getPath(), ReflectionHelpers.getField(gallery.getTag(), "model"));
        assertEquals(4, activity.emojiPeople.size());
        assertFalse(activity.emojiAnimal.isEmpty());
        assertSame(activity.emojiAdapter, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.vpEmoji)).getAdapter());
    }

    @Test
    public void shutterSavesTurnedPictureWithStickersAndPlaysSound() throws Exception {
        PrefUtils.setSoundEnabled(RuntimeEnvironment.getApplication(), true);
        DeviceStandIn.setPicture(picture());
        start();
        ImageView gallery = activity.findViewById(R.id.imgGallery);
        // With no saved pictures the gallery button still shows the placeholder resource.
        assertEquals(R.drawable.ph_gallery, shadowOf(gallery.getDrawable()).getCreatedFromResId());
        Bitmap sticker = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        sticker.eraseColor(Color.GREEN);
        activity.addSticker(sticker);
        idle(100);
        View layer = activity.stickerLayout;
        Bitmap shown = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(shown));
        // The sticker's rectangle on screen, taken from the rendered layer, is later compared with
        // its rectangle in the saved photo.
        Rect onScreen = bounds(shown, Color.GREEN);

        activity.findViewById(R.id.img_Camera).performClick();
        idle(500);

        File file = onlyPicture();
        Bitmap photo = decode(file);
        // The 1280x960 picture turned by 90 degrees: its left (red) half is now on top.
        assertEquals(960, photo.getWidth());
        assertEquals(1280, photo.getHeight());
        assertEquals(Color.RED, near(photo.getPixel(100, 100)));
        assertEquals(Color.BLUE, near(photo.getPixel(100, 1200)));
        // The 320x470 screen shows the photo centre-cropped: 2.72 photo pixels a screen pixel, from
        // x 44. The sticker keeps its shape and its place.
        float scale = 1280f / 470;
        Rect onPhoto = bounds(photo, Color.GREEN);
        // A tolerance of 3 photo pixels absorbs rounding and JPEG edge blur.
        assertEquals(onScreen.width() * scale, onPhoto.width(), 3);
        assertEquals(onScreen.height() * scale, onPhoto.height(), 3);
        assertEquals(44 + onScreen.exactCenterX() * scale, onPhoto.exactCenterX(), 3);
        assertEquals(onScreen.exactCenterY() * scale, onPhoto.exactCenterY(), 3);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
        assertTrue(gallery.getDrawable() instanceof BitmapDrawable);
        assertTrue(shadowOf(camera()).isPreviewing());
        assertEquals(file.getPath(), PrefUtils.getSavePath(activity));
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void filteredShotSavesWithAndWithoutTimer() throws Exception {
        DeviceStandIn.setPicture(picture());
        start();
        activity.findViewById(R.id.imgFilter).performClick();
        idle(1000);
        GridView grid = activity.findViewById(R.id.pagerFilter).findViewById(R.id.grv_filter);
        grid.performItemClick(grid.getChildAt(1), 1, 1);   // Amaro
        idle(100);
        ImageView gallery = activity.findViewById(R.id.imgGallery);

        activity.findViewById(R.id.img_Camera).performClick();
        idle(500);
        File file = onlyPicture();
        assertEquals(960, decode(file).getWidth());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
        assertTrue(gallery.getDrawable() instanceof BitmapDrawable);
        assertTrue(shadowOf(camera()).isPreviewing());

        // A single click moves the timer from off to 3 s, which PrefUtils stores as 4, so idling
        // 4000 ms covers the countdown and the capture.
        activity.findViewById(R.id.imgTimeCam).performClick();   // 3 s
        activity.findViewById(R.id.img_Camera).performClick();
        idle(4000);
        assertEquals(2, dir.list().length);
        assertTrue(shadowOf(camera()).isPreviewing());
    }

    @Test
    public void squareModeShotIsSquareAndSilentWithSoundOff() throws Exception {
        DeviceStandIn.setPicture(picture());
        start();
        ((ViewGroup) activity.findViewById(R.id.scrollViewContrainCategory)).getChildAt(4).performClick();
        idle(1500);
        activity.findViewById(R.id.img_Camera).performClick();
        idle(500);

        Bitmap photo = decode(onlyPicture());
        // The frame shows the 320 px square at screen y 40..360 between the overlay's bands: at
        // 2.72 photo pixels a screen pixel, 871 px from photo row 109, red to row 640, blue below.
        assertEquals(871, photo.getWidth());
        assertEquals(871, photo.getHeight());
        assertEquals(Color.RED, near(photo.getPixel(435, 525)));
        assertEquals(Color.BLUE, near(photo.getPixel(435, 537)));
        // Sound is off by default here, so the shot must create no MediaPlayer at all.
        assertTrue(players.isEmpty());
    }

    @Test
    public void selfTimerCyclesIsStoredAndCapturesOnTickOne() throws Exception {
        start();
        int[] icons = {R.drawable.carema_index_btn_time_3s_normal, R.drawable.carema_index_btn_time_5s_normal,
                R.drawable.carema_index_btn_time_none_normal, R.drawable.carema_index_btn_time_3s_normal};
        // The stored value is one more than the number on each icon (3 s stores 4, 5 s stores 6),
        // and off stores 0. Four clicks cycle 3 s, 5 s, off, then 3 s again.
        int[] seconds = {4, 6, 0, 4};
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.imgTimeCam).performClick();
            assertEquals(icons[i], icon(R.id.imgTimeCam));
            assertEquals(seconds[i], PrefUtils.getTimerSeconds(activity));
        }
        // Destroying the activity and starting a new one checks that the timer choice survives in
        // preferences.
        controller.pause().stop().destroy();
        start();
        assertEquals(R.drawable.carema_index_btn_time_3s_normal, icon(R.id.imgTimeCam));

        activity.findViewById(R.id.img_Camera).performClick();
        int[] digits = {R.drawable.carema_index_icon_time_4, R.drawable.carema_index_icon_time_3,
                R.drawable.carema_index_icon_time_2};
        // Each digit is checked 10 ms into its one-second tick, and no file may exist yet. The
        // countdown runs 4, 3, 2.
        for (int digit : digits) {
            idle(10);
            assertEquals(digit, icon(R.id.imgTime));
            assertFalse(dir.exists() && dir.list().length > 0);
            idle(990);
        }
        // The capture happens on tick 1: after a further 300 ms the icon shows 1 and exactly one
        // picture has been saved.
        idle(300);
        assertEquals(R.drawable.carema_index_icon_time_1, icon(R.id.imgTime));
        onlyPicture();
        assertTrue(shadowOf(camera()).isPreviewing());
    }

    @Test
    public void flashTogglesTorchOrToastsWithoutFlash() {
        start();
        activity.findViewById(R.id.lnl_Flash).performClick();
        assertEquals("Flash is not supported on this device", ShadowToast.getTextOfLatestToast());
        assertEquals("off", camera().getParameters().getFlashMode());

        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        activity.findViewById(R.id.lnl_Flash).performClick();
        assertEquals("torch", camera().getParameters().getFlashMode());
        assertEquals(R.drawable.carema_index_btn_flashlight_on_normal, icon(R.id.imgFlash));
        activity.findViewById(R.id.lnl_Flash).performClick();
        assertEquals("off", camera().getParameters().getFlashMode());
        assertEquals(R.drawable.carema_index_btn_flashlight_off_normal, icon(R.id.imgFlash));
    }

    @Test
    public void switchCameraReopensFrontThenBack() {
        start();
        Camera back = camera();
        activity.findViewById(R.id.lnl_ChangeCam).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(back).isReleased());
        assertTrue(shadowOf(camera()).isPreviewing());
        assertEquals(640, camera().getParameters().getPreviewSize().width);
        activity.findViewById(R.id.lnl_ChangeCam).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera()).isPreviewing());
        assertEquals(1280, camera().getParameters().getPreviewSize().width);
    }

    @Test
    public void touchFocusesThereAndResumeFocusesCentre() {
        start();
        idle(2000);
        // The centre square (60,135)-(260,335) of the 320x470 screen, mapped to -1000..1000.
        assertEquals(new Rect(-625, -426, 625, 425), camera().getParameters().getFocusAreas().get(0).rect);

        long t = SystemClock.uptimeMillis();
        // A touch at (100,200) focuses on the 200 px square (0,100)-(200,300). Its x values give
        // −1000 and 250, and its y values give −574.5 and 276.6, stored as −575 and 276.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        Camera.Parameters p = camera().getParameters();
        assertEquals(new Rect(-1000, -575, 250, 276), p.getFocusAreas().get(0).rect);
        assertEquals(1, p.getFocusAreas().size());
        assertEquals(p.getFocusAreas().get(0).rect, p.getMeteringAreas().get(0).rect);
        // Tapping starts autofocus with the activity's own callback, uses the same area for
        // metering, and draws a yellow marker that is gone 1000 ms later.
        assertSame(activity.autoFocusCallback, ReflectionHelpers.getField(shadowOf(camera()), "focusCallback"));
        assertTrue(yellow(activity.drawingView) > 0);
        idle(1000);
        assertEquals(0, yellow(activity.drawingView));
    }

    @Test
    public void startsOnADeviceWithOneCamera() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(ShadowCamera.class, "cameras")).remove(1);
        start();
        assertTrue(shadowOf(camera()).isPreviewing());
        assertEquals(90, shadowOf(camera()).getDisplayOrientation());
    }

    @Test
    public void zoomBarSetsCameraZoom() {
        start();
        ((SeekBar) activity.findViewById(R.id.seekbarZoom)).setProgress(17);
        assertEquals(17, camera().getParameters().getZoom());
    }

    static int yellow(View v) {
        // Renders the view into a bitmap of its own size and counts the pixels that snap to pure
        // yellow.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (near(b.getPixel(x, y)) == Color.YELLOW) {
                    n++;
                }
            }
        }
        return n;
    }

    /** The smallest rectangle holding every pixel of about the given colour. */
    static Rect bounds(Bitmap b, int color) {
        // Rect.union with a rectangle takes that rectangle when the receiver is empty, so the
        // first matching pixel starts the box. With no match the result stays empty, at (0,0,0,0).
        Rect r = new Rect();
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (near(b.getPixel(x, y)) == color) {
                    r.union(x, y, x + 1, y + 1);
                }
            }
        }
        return r;
    }

    static Bitmap decode(File file) throws Exception {
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The pure colour a pixel is close to, else the pixel itself. */
    static int near(int c) {
        // Each channel snaps to 255 above 200 and to 0 below 60. Anything in between marks the
        // pixel as not near a pure colour. For example (240,16,16) gives RED, while (128,0,0)
        // comes back unchanged.
        int r = Color.red(c) > 200 ? 255 : Color.red(c) < 60 ? 0 : -1;
        int g = Color.green(c) > 200 ? 255 : Color.green(c) < 60 ? 0 : -1;
        int b = Color.blue(c) > 200 ? 255 : Color.blue(c) < 60 ? 0 : -1;
        return r < 0 || g < 0 || b < 0 ? c : Color.rgb(r, g, b);
    }
}
