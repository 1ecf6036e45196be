package com.alvaza.camera.selfie.foriphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvaza.camera.selfie.foriphone.host.DeviceStandIn;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoModeTest {
    /**
     * Kept so that tests can drive the activity's lifecycle, for example pause/resume or a full
     * stop and restart.
     */
    private ActivityController<MainCameraActivity> controller;
    private MainCameraActivity activity;
    // AsyncTasks (VideoModeTask) run their doInBackground on a real thread when runAll() is called.
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        // This must run before buildActivity, because setup() already opens cameras and reads
        // sensors that only exist once they are installed.
        DeviceStandIn.install(RuntimeEnvironment.getApplication());
        // The override has to come before the activity starts any task, or that task would run on
        // the default executor that idle() cannot drain.
        ShadowPausedAsyncTask.overrideExecutor(background);
        controller = Robolectric.buildActivity(MainCameraActivity.class).setup();
        activity = controller.get();
        // Flushes whatever the launch queued, so each test starts from a settled photo mode.
        idle();
    }

    private void idle() {
        // Background work runs first, because its results are posted to the main looper. The idle
        // that follows then delivers them, together with any UI work they trigger.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses at (300, 900) and lifts at (300 + dx, 900). So swipe(100) is a rightward move from
     * 300 to 400, which enters video mode, and swipe(-100) moves left, which returns to photo
     * mode.
     */
    private void swipe(float dx) {
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 900, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300 + dx, 900, 0));
        idle();
    }

    private void tab(int tag) {
        // Tabs are found by their Integer tag inside the category strip: tag 2 is video and tag 3
        // is photo in these tests.
        activity.findViewById(R.id.scrollViewContrainCategory).findViewWithTag(tag).performClick();
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private String timeText() {
        return ((TextView) activity.findViewById(R.id.tvTime)).getText().toString();
    }

    private ShadowMediaRecorder recorder() {
        // The field is private, so it is read reflectively. It is null whenever the activity holds
        // no recorder, for example after a failed start.
        return shadowOf((MediaRecorder) ReflectionHelpers.getField(activity, "recorder"));
    }

    /** The accelerometer reads the device turned clockwise by the given degrees. */
    private void tilt(int degrees) {
        // The gravity vector is (-9.81·sin r, 9.81·cos r, 0). At 0° that gives (0, 9.81), upright.
        // At 90° it gives about (-9.81, 0), and at 180° about (0, -9.81).
        double r = Math.toRadians(degrees);
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setTimestamp(1)
                .setValues(new float[]{(float) (-9.81 * Math.sin(r)), (float) (9.81 * Math.cos(r)), 0}).build());
    }

    /** Records and stops; the orientation hint the recording had. */
    private int recordedHint() {
        // The first click starts a recording and the second stops it. The hint is read in between,
        // from the DeviceRecorder shadow that keeps whatever value the app set.
        click(R.id.imgVideo);
        int hint = ((DeviceStandIn.DeviceRecorder) recorder()).getOrientationHint();
        click(R.id.imgVideo);
        return hint;
    }

    private int filterPages() {
        // Photo mode shows 3 filter pages and video mode shows 1, so this count tells the two
        // modes apart.
        return ((ViewPager) activity.findViewById(R.id.pagerFilter)).getAdapter().getCount();
    }

    @Test
    public void swipeRightEntersVideoOnCameraZero() {
        // The photo camera is captured before the swipe so that its release can be checked
        // afterwards.
        Camera photo = activity.session.camera;
        // The events are sent by hand rather than through swipe(), so the loading dialog can be
        // seen while the switch is still pending, before idle() ends it.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 900, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 400, 900, 0));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        idle();
        assertFalse(loading.isShowing());

        assertTrue(shadowOf(photo).isReleased());
        assertNull(activity.session.camera);
        Camera video = activity.videoCamera;
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(video).isPreviewing());
        assertSame(((SurfaceView) activity.findViewById(R.id.surfaceView_camera)).getHolder(),
                shadowOf(video).getPreviewDisplay());
        assertEquals(Camera.Parameters.EFFECT_NONE, video.getParameters().getColorEffect());
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, video.getParameters().getFocusMode());

        assertEquals(View.VISIBLE, visibility(R.id.imgVideo));
        assertEquals(View.VISIBLE, visibility(R.id.tvTime));
        assertEquals("00:00", timeText());
        assertEquals(View.INVISIBLE, visibility(R.id.imgGallery));
        for (int id : new int[]{R.id.img_Camera, R.id.imgTimeCam, R.id.imgFlash, R.id.imgChangeCam, R.id.imgAddSticker}) {
            assertEquals(View.GONE, visibility(id));
        }
        // In video mode the pager collapses to one page. The filter grid lists the 9 colour
        // effects that filterPanelSetsTheVideoColourEffects walks through.
        assertEquals(1, filterPages());
        click(R.id.imgFilter);
        assertEquals(9, ((GridView) activity.findViewById(R.id.grv_filter)).getAdapter().getCount());
    }

    @Test
    public void videoTabThenRecordAndStop() {
        tab(2);
        Camera video = activity.videoCamera;
        // Starts recording. The recorder must take the unlocked video camera, and its size and bit
        // rate come from camera 0's HIGH profile.
        click(R.id.imgVideo);

        ShadowMediaRecorder recorder = recorder();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertSame(video, recorder.getCamera());
        assertFalse(shadowOf(video).isLocked());
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, recorder.getAudioSource());
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, recorder.getOutputFormat());
        assertEquals(12000000, recorder.getVideoEncodingBitRate()); // the HIGH profile's
        assertEquals(1280, recorder.getVideoWidth()); // second of camera 0's video sizes
        assertEquals(720, recorder.getVideoHeight());
        String path = recorder.getOutputPath();
        String dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").getAbsolutePath();
        assertTrue(path, path.matches(dir + "/SelfieCamera\\d+\\.mp4"));
        assertEquals("Recording…", ShadowToast.getTextOfLatestToast());

        // The counter reads the wall clock from the start time: move the start 65 s back.
        activity.mStartTimeInMillis -= 65000;
        // The timer refreshes from the main looper. Moving 200 ms forward lets it tick: with the
        // start 65 s back it reads 01:05, and up to 01:09 is accepted for the real time the test
        // itself spends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(timeText(), timeText().matches("01:0[5-9]"));

        click(R.id.imgVideo);
        assertEquals("Video saved", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(path).isFile());
        assertEquals(Collections.singleton(path), ShadowMediaScannerConnection.getSavedPaths());
        assertEquals("00:00", timeText());
        // After stopping, the app must lock the camera again.
        assertTrue(shadowOf(video).isLocked());

        // The flash button stays INVISIBLE after recording: nothing of it, nor its word, is drawn.
        View flash = activity.findViewById(R.id.lnl_Flash);
        assertEquals(View.INVISIBLE, visibility(R.id.imgFlash));
        // The flash container is drawn into a fresh ARGB bitmap. A pixel value of 0 is fully
        // transparent, so every pixel being 0 means that neither the icon nor its label painted
        // anything.
        Bitmap shot = Bitmap.createBitmap(flash.getWidth(), flash.getHeight(), Bitmap.Config.ARGB_8888);
        flash.draw(new Canvas(shot));
        for (int x = 0; x < shot.getWidth(); x++) {
            for (int y = 0; y < shot.getHeight(); y++) {
                assertEquals(0, shot.getPixel(x, y));
            }
        }
    }

    @Test
    public void recordsAfterLeavingAndResumingInVideo() {
        swipe(100);
        // Pausing and resuming while in video mode must reopen camera 0 for video and leave the
        // photo session without a camera.
        controller.pause().resume();
        idle();
        assertNull(activity.session.camera);
        assertTrue(shadowOf(activity.videoCamera).isPreviewing());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        // After the resume, a full record/stop cycle must still produce a saved and scanned file.
        click(R.id.imgVideo);
        String path = recorder().getOutputPath();
        click(R.id.imgVideo);
        assertEquals("Video saved", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(path).isFile());
        assertEquals(Collections.singleton(path), ShadowMediaScannerConnection.getSavedPaths());
    }

    @Test
    public void videoOrientationFollowsTheDeviceAndCameraZero() {
        tilt(90);
        swipe(100);
        assertEquals(180, recordedHint());   // back sensor 90 plus the device's 90

        swipe(-100);
        // A full stop and restart in photo mode runs before the camera switch, so the switch acts
        // on a freshly started activity.
        controller.pause().stop().restart().start().resume();
        idle();
        click(R.id.lnl_ChangeCam);           // the photo camera is now the front one
        tilt(180);
        swipe(100);
        // The hint is 90 for the back sensor plus 180 for the device, which gives 270, even though
        // photo mode was left on the front camera.
        assertEquals(270, recordedHint());   // video still records on camera 0, the back one
    }

    @Test
    public void recordingWithoutACameraFolderIsUndone() throws Exception {
        swipe(100);
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        assertTrue(dcim.createNewFile());    // a file where the folder goes
        click(R.id.imgVideo);
        // A failed start must be undone completely: no recorder is kept, the camera is locked
        // again, the recording flag is false and the timer shows 00:00.
        assertEquals(activity.getString(R.string.cannot_record), ShadowToast.getTextOfLatestToast());
        assertNull(ReflectionHelpers.getField(activity, "recorder"));
        assertTrue(shadowOf(activity.videoCamera).isLocked());
        assertFalse(activity.recording);
        assertEquals("00:00", timeText());

        // Once the blocking file is gone, recording starts normally, which shows that the failure
        // left no stale state behind.
        assertTrue(dcim.delete());
        click(R.id.imgVideo);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder().getState());
    }

    @Test
    public void zoomBarLeavesAVideoCameraWithoutZoomAlone() {
        swipe(100);
        Camera.Parameters p = activity.videoCamera.getParameters();
        // The camera is made to report no zoom support, so moving the zoom bar to 5 must not
        // change its zoom from 0.
        p.set("zoom-supported", "false");
        activity.videoCamera.setParameters(p);
        ((SeekBar) activity.findViewById(R.id.seekbarZoom)).setProgress(5);
        assertEquals(0, activity.videoCamera.getParameters().getZoom());
    }

    @Test
    public void refusedStopDeletesThePartialFileAndScansNothing() {
        swipe(100);
        DeviceStandIn.setRefuseStop(true);
        click(R.id.imgVideo);
        String path = recorder().getOutputPath();
        click(R.id.imgVideo);

        assertFalse(new File(path).exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        assertEquals("Recording…", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity.videoCamera).isLocked());
    }

    @Test
    public void filterPanelSetsTheVideoColourEffects() {
        swipe(100);
        String[] effects = {"mono", "blackboard", "whiteboard", "negative", "none", "aqua", "sepia",
                "solarize", "posterize"};
        // Grid position i must map to effects[i]. The panel is opened again on each pass because
        // choosing an effect hides it, which the check on llPagerFilter confirms.
        for (int i = 0; i < effects.length; i++) {
            click(R.id.imgFilter);
            GridView grid = (GridView) activity.findViewById(R.id.grv_filter);
            grid.performItemClick(grid.getChildAt(i), i, i);
            idle();
            assertEquals(effects[i], activity.videoCamera.getParameters().getColorEffect());
            assertEquals(View.GONE, visibility(R.id.llPagerFilter));
        }
    }

    @Test
    public void backWhileRecordingAsksBeforeLeaving() {
        swipe(100);
        Camera video = activity.videoCamera;
        click(R.id.imgVideo);

        // The first back press is answered with the negative button, so the recording keeps going
        // and the activity stays. The second is answered with the positive button, which must
        // release the video camera and finish the activity.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Video not saved, Are you sure want to exit?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder().getState());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shadowOf(video).isReleased());
        assertNull(activity.videoCamera);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipeLeftOrPhotoTabReturnsToPhoto() {
        swipe(100);
        Camera video = activity.videoCamera;
        swipe(-100);
        assertPhotoMode(video);

        // Outside video mode the record button's container records nothing.
        click(R.id.lnl_TimeCame);
        assertNull(ReflectionHelpers.getField(activity, "recorder"));

        // The photo preview's surface is made again after the video one.
        activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.camera_preview_view)).getHolder());
        // Re-entering video mode after the photo surface was recreated must still bind the video
        // camera's preview to the video surface, not to the photo surface that arrived last.
        tab(2);
        SurfaceHolder videoSurface = ((SurfaceView) activity.findViewById(R.id.surfaceView_camera)).getHolder();
        assertSame(videoSurface, shadowOf(activity.videoCamera).getPreviewDisplay());
        video = activity.videoCamera;
        // The photo tab must leave video mode in the same way that a leftward swipe does.
        tab(3);
        assertPhotoMode(video);
    }

    /**
     * Checks that video mode has been left completely: the old video camera is released and
     * cleared, the photo camera is previewing, the photo filter pages and buttons are back, and
     * the record button and timer are gone.
     */
    private void assertPhotoMode(Camera video) {
        assertTrue(shadowOf(video).isReleased());
        assertNull(activity.videoCamera);
        assertTrue(shadowOf(activity.session.camera).isPreviewing());
        assertEquals(3, filterPages());
        for (int id : new int[]{R.id.img_Camera, R.id.imgGallery, R.id.imgTimeCam, R.id.imgFlash,
                R.id.imgChangeCam, R.id.imgAddSticker}) {
            assertEquals(View.VISIBLE, visibility(id));
        }
        assertEquals(View.GONE, visibility(R.id.imgVideo));
        assertEquals(View.GONE, visibility(R.id.tvTime));
    }
}
