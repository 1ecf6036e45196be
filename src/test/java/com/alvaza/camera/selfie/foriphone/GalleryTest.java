/*
 * Drives the gallery screen end to end: each test writes JPEG or video files with chosen
 * modification times into DCIM/Camera, opens the gallery through the camera screen's gallery
 * button, then taps footer buttons and checks the intents, dialogs, toasts, files and saved-path
 * preference that result. openGallery records the camera's gallery intent on its first call and
 * builds a fresh gallery activity from it on every call. idle drains the main looper after actions
 * whose effects are posted. answer pairs a footer tap with the confirm dialog it must raise and
 * the button chosen in it.
 */
package com.alvaza.camera.selfie.foriphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvaza.camera.selfie.foriphone.host.DeviceStandIn;
import com.alvaza.camera.selfie.foriphone.ultils.PrefUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * The confirm message every delete tap must show, shared by the delete tests.
     */
    private static final String DELETE = "Delete this picture?";
    private File dir;
    /**
     * Filled on the first openGallery call and reused afterwards. JUnit builds a new instance for
     * each test, so the cache never outlives one test.
     */
    private Intent galleryIntent;
    /**
     * Keeps the lifecycle of the latest gallery so a test can pause, stop and destroy it after the
     * gallery has finished.
     */
    private ActivityController<ScreenSlideImageActivity> controller;

    @Before
    public void setUp() {
        DeviceStandIn.install(RuntimeEnvironment.getApplication());
        dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // put writes into this folder, so it has to exist before any test runs.
        dir.mkdirs();
    }

    /** Writes a 40 x 30 JPEG (or a video) into DCIM/Camera, added at second t. */
    private File put(String name, long t) throws Exception {
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        // Only names ending in .jpg get a real image, a 40 x 30 red bitmap; every other name gets
        // the twelve fixed bytes below.
        if (name.endsWith(".jpg")) {
            Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.RED);
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } else {
            out.write(new byte[]{0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm'});
        }
        out.close();
        // setLastModified takes milliseconds, so t is in seconds: put("b.mp4", 3000) stamps
        // 3,000,000 ms. The tests expect the gallery to order files by this stamp, newest first.
        f.setLastModified(t * 1000);
        return f;
    }

    /** Starts the camera screen, taps its gallery button and opens the screen it starts. */
    private ScreenSlideImageActivity openGallery() {
        // Later calls reuse the recorded intent. This lets browseShowsMediaNewestFirst open the
        // gallery empty, write files, and open it again without building a second camera screen.
        if (galleryIntent == null) {
            MainCameraActivity camera = Robolectric.buildActivity(MainCameraActivity.class).setup().get();
            idle();
            camera.findViewById(R.id.imgGallery).performClick();
            galleryIntent = shadowOf(camera).getNextStartedActivity();
        }
        // setup() runs create, start and resume; the idle that follows lets posted loading work
        // finish before the caller looks at the pager.
        controller = Robolectric.buildActivity(ScreenSlideImageActivity.class, galleryIntent).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        // Runs every task queued on the main looper, including ones posted by clicks and by page
        // changes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String counter(ScreenSlideImageActivity g) {
        // The counter reads "position/total", with position counted from 1, for example "1/3" or
        // "0/0" when nothing is listed.
        return ((TextView) g.findViewById(R.id.tv_number_image)).getText().toString();
    }

    /** Taps a footer button, checks the question it asks and answers it. */
    private static void answer(ScreenSlideImageActivity g, int button, String question, int which) {
        g.findViewById(button).performClick();
        // Checking the message proves that the tap raised the expected question before the chosen
        // button is pressed; the idle afterwards lets the answer's effects land.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        dialog.getButton(which).performClick();
        idle();
    }

    private static String started(ScreenSlideImageActivity g) {
        // Takes the next started intent off the shadow's queue, so two calls in a row see two
        // different starts.
        return shadowOf(g).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void browseShowsMediaNewestFirst() throws Exception {
        ScreenSlideImageActivity empty = openGallery();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_noPicture).getVisibility());
        assertEquals(View.GONE, empty.pager.getVisibility());
        assertEquals("0/0", counter(empty));
        // With no files, every footer action has to do nothing: no intent, no dialog, and the
        // screen stays open.
        for (int id : new int[]{R.id.lnl_share, R.id.lnl_edit, R.id.lnl_screen, R.id.lnl_delete}) {
            empty.findViewById(id).performClick();   // nothing to act on
        }
        assertNull(shadowOf(empty).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(empty.isFinishing());

        // The files are written out of order, so only sorting by time can produce the order the
        // test expects: b.mp4 (3000), c.jpg (2000), a.jpg (1000).
        put("a.jpg", 1000);
        File video = put("b.mp4", 3000);
        File c = put("c.jpg", 2000);
        ScreenSlideImageActivity g = openGallery();
        assertEquals(View.GONE, g.findViewById(R.id.tv_noPicture).getVisibility());
        assertEquals(3, g.pager.getAdapter().getCount());
        assertEquals("1/3", counter(g));
        assertEquals(video.getPath(), g.currentImage.getPath());

        g.pager.setCurrentItem(1);
        // Polls up to 20 times with real 100 ms sleeps, about two seconds in all, until two pages
        // show a decoded image; this covers loading that does not finish within one looper drain.
        for (int i = 0; i < 20 && imagesShown(g) < 2; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals("2/3", counter(g));
        assertEquals(c.getPath(), g.currentImage.getPath());
        assertEquals(2, imagesShown(g));
        JCVideoPlayerStandard player = null;
        // The pager keeps neighbouring pages as children. The loop keeps the one whose player is
        // visible, which has to be the video page.
        for (int i = 0; i < g.pager.getChildCount(); i++) {
            View p = g.pager.getChildAt(i).findViewById(R.id.custom_videoplayer_standard);
            if (p.getVisibility() == View.VISIBLE) {
                player = (JCVideoPlayerStandard) p;
            }
        }
        assertEquals(video.getPath(), player.url);
        assertEquals("b.mp4", player.titleTextView.getText().toString());
        // Its start button was pressed: the player has left its normal state.
        assertTrue(player.currentState != JCVideoPlayer.CURRENT_STATE_NORMAL);
    }

    /**
     * Counts pager children whose image view is visible and holds a drawable. A video page, or a
     * page whose picture has not loaded yet, adds nothing.
     */
    private static int imagesShown(ScreenSlideImageActivity g) {
        int shown = 0;
        for (int i = 0; i < g.pager.getChildCount(); i++) {
            ImageView image = (ImageView) g.pager.getChildAt(i).findViewById(R.id.item_imgSlide);
            if (image.getVisibility() == View.VISIBLE && image.getDrawable() != null) {
                shown++;
            }
        }
        return shown;
    }

    @Test
    public void shareSendsCurrentFile() throws Exception {
        put("a.jpg", 1000);
        // b.jpg is newest, so it is the first page and the file the share must send.
        File b = put("b.jpg", 2000);
        ScreenSlideImageActivity g = openGallery();
        g.findViewById(R.id.lnl_share).performClick();
        Intent chooser = shadowOf(g).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share to...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(b), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksThenRemovesFileAndMovesSavedPath() throws Exception {
        put("a.jpg", 1000);
        File b = put("b.jpg", 2000);
        File c = put("c.jpg", 3000);
        // The saved path points at c, the newest file. After c is deleted, the test expects the
        // preference to move to b, which is the next newest.
        PrefUtils.setSavePath(RuntimeEnvironment.getApplication(), c.getPath());
        ScreenSlideImageActivity g = openGallery();

        // Answering no must leave both the file and the page count untouched.
        answer(g, R.id.lnl_delete, DELETE, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(c.exists());
        assertEquals(3, g.pager.getAdapter().getCount());

        answer(g, R.id.lnl_delete, DELETE, DialogInterface.BUTTON_POSITIVE);
        assertFalse(c.exists());
        // The deleted path must be handed to the media scanner; the counter then restarts at
        // "1/2".
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(c.getPath()));
        assertEquals("Delete completed", ShadowToast.getTextOfLatestToast());
        assertEquals(2, g.pager.getAdapter().getCount());
        assertEquals("1/2", counter(g));
        assertEquals(b.getPath(), PrefUtils.getSavePath(g));
    }

    @Test
    public void deletesFollowTheShownPageAndTheLastGoesBackToCamera() throws Exception {
        File a = put("a.jpg", 1000);
        File b = put("b.jpg", 2000);
        File c = put("c.jpg", 3000);
        File d = put("d.jpg", 4000);
        PrefUtils.setSavePath(RuntimeEnvironment.getApplication(), d.getPath());
        ScreenSlideImageActivity g = openGallery();

        // Order is d, c, b, a. Two deletes on page 0 remove d and then c, which leaves b and a.
        answer(g, R.id.lnl_delete, DELETE, DialogInterface.BUTTON_POSITIVE);
        answer(g, R.id.lnl_delete, DELETE, DialogInterface.BUTTON_POSITIVE);
        assertFalse(c.exists());
        assertEquals("1/2", counter(g));

        // Page 1 is now a. Deleting it leaves only b, so the counter shows "1/1" with b current.
        g.pager.setCurrentItem(1);
        idle();
        answer(g, R.id.lnl_delete, DELETE, DialogInterface.BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertEquals("1/1", counter(g));
        assertEquals(b.getPath(), g.currentImage.getPath());

        // Deleting the last picture empties the saved path, starts the camera and finishes the
        // gallery.
        answer(g, R.id.lnl_delete, DELETE, DialogInterface.BUTTON_POSITIVE);
        assertFalse(b.exists());
        Intent camera = shadowOf(g).getNextStartedActivity();
        assertEquals(MainCameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("", PrefUtils.getSavePath(g));
        assertTrue(g.isFinishing());
        // The steps run in the order of a real screen switch: the gallery is paused, the camera is
        // set up from the started intent, and then the gallery is stopped and destroyed.
        controller.pause();
        Robolectric.buildActivity(MainCameraActivity.class, camera).setup();
        controller.stop().destroy();
    }

    @Test
    public void wallpaperSetsCurrentPictureAndNotAVideo() throws Exception {
        // The order is b.mp4 (2000) then a.jpg (1000), so the first page is a video. Asking for a
        // wallpaper there leaves none set and shows the failure toast.
        put("a.jpg", 1000);
        put("b.mp4", 2000);
        ScreenSlideImageActivity g = openGallery();
        answer(g, R.id.lnl_screen, "Set this picture as wallpaper?", DialogInterface.BUTTON_POSITIVE);
        assertNull(DeviceStandIn.wallpaper());
        assertEquals("Setting WallPaper Failed!!", ShadowToast.getTextOfLatestToast());

        g.pager.setCurrentItem(1);
        idle();
        answer(g, R.id.lnl_screen, "Set this picture as wallpaper?", DialogInterface.BUTTON_POSITIVE);
        // On page 1 the JPEG becomes the wallpaper, and its width of 40 proves the picture itself
        // was used.
        assertEquals(40, DeviceStandIn.wallpaper().getWidth());
        assertEquals("Wallpaper Set Successfully!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editOpensEditorAndFinishes() throws Exception {
        File a = put("a.jpg", 1000);
        ScreenSlideImageActivity g = openGallery();
        g.findViewById(R.id.lnl_edit).performClick();
        Intent editor = shadowOf(g).getNextStartedActivity();
        assertEquals(ActivityShowPhoto.class.getName(), editor.getComponent().getClassName());
        // The editor is opened with the flag fromCameraOS9 set and the current file's path under
        // pathImageEdit, and the gallery then finishes.
        assertTrue(editor.getBooleanExtra("fromCameraOS9", false));
        assertEquals(a.getPath(), editor.getStringExtra("pathImageEdit"));
        assertTrue(g.isFinishing());
    }

    @Test
    public void backOpensCameraAndPauseReleasesVideo() throws Exception {
        put("b.mp4", 1000);
        ScreenSlideImageActivity g = openGallery();
        JCVideoPlayer player = (JCVideoPlayer) g.pager.getChildAt(0).findViewById(R.id.custom_videoplayer_standard);
        // The only page is the video, and its player has already left the normal state when the
        // gallery opens.
        assertTrue(player.currentState != JCVideoPlayer.CURRENT_STATE_NORMAL);
        g.onBackPressed();
        assertEquals(MainCameraActivity.class.getName(), started(g));
        assertTrue(g.isFinishing());
        controller.pause();
        // Pausing the finished gallery has to return the player to its normal state.
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
    }
}
