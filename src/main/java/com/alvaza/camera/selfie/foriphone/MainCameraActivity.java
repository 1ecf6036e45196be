/*
 * Runs a full-screen camera with three modes, video (0), photo (1) and square (2), which the user
 * changes by horizontal swipes or the category strip. It also offers a GPU filter panel, emoji
 * stickers and a self-timer. Photo and square modes use CameraSession, whose camera feeds a
 * GPUImage preview drawn on cameraPreview. Video mode releases that camera and opens camera 0 on
 * videoSurfaceView for MediaRecorder, and each mode switch releases one camera before opening the
 * other. A capture first renders the sticker layer into capturedBitmap, then hands it with the
 * current rotation to SavePictureCallback, while shared fields such as mode, squareMode, filters
 * and recordingLocked carry state between the click, touch, lifecycle and task code.
 */
package com.alvaza.camera.selfie.foriphone;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.SensorManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaza.camera.selfie.foriphone.adapter.BackgroundAdapter;
import com.alvaza.camera.selfie.foriphone.adapter.EmojiPagerAdapter;
import com.alvaza.camera.selfie.foriphone.adapter.FilterAdapter;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.bumptech.glide.Glide;
import com.alvaza.camera.selfie.foriphone.listener.EmojiSelectionCallback;
import com.alvaza.camera.selfie.foriphone.model.AssetFileItem;
import com.alvaza.camera.selfie.foriphone.model.ColorItem;
import com.alvaza.camera.selfie.foriphone.model.FilterGroup;
import com.alvaza.camera.selfie.foriphone.model.FilterLabelItem;
import com.alvaza.camera.selfie.foriphone.model.ImageItem;
import com.alvaza.camera.selfie.foriphone.ultils.AppUtils;
import com.alvaza.camera.selfie.foriphone.ultils.AudioSurfaceView;
import com.alvaza.camera.selfie.foriphone.ultils.CameraManager;
import com.alvaza.camera.selfie.foriphone.ultils.CameraUtils;
import com.alvaza.camera.selfie.foriphone.ultils.DrawingView;
import com.alvaza.camera.selfie.foriphone.ultils.FilterFactory;
import com.alvaza.camera.selfie.foriphone.ultils.ImageParameters;
import com.alvaza.camera.selfie.foriphone.ultils.PrefUtils;
import com.alvaza.camera.selfie.foriphone.ultils.SavePictureCallback;
import com.alvaza.camera.selfie.foriphone.view.ImageStickerView;
import com.alvaza.camera.selfie.foriphone.view.IconPageIndicator;
import com.alvaza.camera.selfie.foriphone.view.SquareCameraPreview;
import com.madrid.lona.abc.AFC;
import com.madrid.lona.abc.RateDialog;
import com.viewpagerindicator.CirclePageIndicator;

import it.sephiroth.android.library.widget.AdapterView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Serves as the surface callback for both preview surfaces, the click listener for every control
 * registered in initViews, and the item click listener for the sticker grid.
 */
public class MainCameraActivity extends FragmentActivity implements SurfaceHolder.Callback,View.OnClickListener,AdapterView.OnItemClickListener{

    private static final String TAG = "AAAA";
    private static final int PREVIEW_TARGET_SIZE = 640;
    /**
     * Square mode takes the first preview size whose width and height both reach this value, and
     * the value is also passed to chooseSize when picking picture sizes.
     */
    private static final int PREVIEW_MIN_SIZE = 1280;
    private static final int SWIPE_THRESHOLD_PX = 300;

    /**
     * Static, so the preview view can be reached without an activity reference; it shows the
     * GPUImage output of the photo and square camera.
     */
    public static SquareCameraPreview cameraPreview; //square surface view
    /**
     * previewHolder belongs to cameraPreview and videoHolder to videoSurfaceView; the video camera
     * and MediaRecorder both draw onto videoHolder.
     */
    private SurfaceHolder previewHolder = null, videoHolder = null;
    private ImageParameters imageParameters;
    /**
     * cameraParameters is filled by CameraSession.openCamera for the photo camera; videoParameters
     * is filled by startCameraPreview and applyFilter for the video camera.
     */
    private Camera.Parameters cameraParameters = null, videoParameters;

    private ImageView cameraButton, filterButton, galleryButton;

    private GPUImage gpuImage;
    private CameraManager cameraManager;
    /**
     * Owns the photo and square camera; session.camera is null once that camera is released, and
     * focusAt and the lifecycle methods use that to tell which camera is active.
     */
    CameraSession session;
    private RelativeLayout currentContainer, topBar, bottomLayout;
    private LayoutInflater inflater;
    private boolean flashOn = false;
    private ImageView flashButton, timerButton, moreSetButton, changeCamButton;
    private LinearLayout photoLayout;

    private AudioSurfaceView videoSurfaceView;
    /**
     * Camera 0 while video mode holds it, null otherwise; the record toggle in onClick does
     * nothing while it is null.
     */
    Camera videoCamera = null;
    /**
     * True from prepareRecording until stopRecording; while set, onTouchEvent ignores taps and
     * swipes, so neither focus nor mode changes during a recording.
     */
    private boolean recordingLocked = false;

    private ProgressDialog loadingDialog;
    private Matrix matrix;
    SharedPreferences prefs;

    private ViewPager filterPager;
    private CirclePageIndicator pageIndicator;
    DrawingView drawingView;
    DiscreteSeekBar zoomSeekBar;

    private int videoWidth, videoHeight;

    //sticker editing layout
    private RelativeLayout pictureLayout;
    RelativeLayout stickerLayout, emojiLayout;
    private ImageView pictureView;
    /**
     * Snapshot of the sticker layer, drawn just before a capture and passed to SavePictureCallback
     * with the picture data.
     */
    private Bitmap capturedBitmap;
    private List<ColorItem> stickerItems;
    private FilterAdapter gridAdapter;
    private FilterPagerAdapter filterPagerAdapter;
    private BackgroundAdapter itemAdapter;
    private RelativeLayout filterLayout;
    private GPUImageFilter gpuFilter;
    private FilterFactory.FilterHelper filterAdjuster;

    //camera timer
    ImageView timeIcon;
    private ImageView videoButton;
    private CaptureCountdown countdownTimer;

    //top and bottom cover
    View coverTop, coverBottom;

    //record video
    private TextView mTvTimeView;
    private MediaRecorder recorder;
    long mStartTimeInMillis, mDuration;
    private long seconds, minutes, hours;
    private String sec, min, hour;


    private OrientationTracker orientationTracker;
    private RelativeLayout squareLayout;
    private boolean squareMode = false;
    private int targetWidth, targetHeight;
    private ImageView addStickerButton;

    ImageStickerView editingSticker;
    ArrayList<View> stickerViews;

    private ViewPager emojiPager;

    //modes: VIDEO(0), PHOTO(1), SQUARE(2)
    List<AssetFileItem> emojiPeople, emojiNature, emojiBody, emojiCouple, emojiPack, emojiAnimal;
    EmojiPagerAdapter emojiAdapter;
    private IconPageIndicator emojiIndicator;
    HorizontalScrollView categoryScroll;
    public List<FilterGroup> filters;
    private boolean previewPaused = false;
    /**
     * Starts at 1, so the activity opens in photo mode; handleSwipe and switchMode change it and
     * it drives which label selectCategory highlights.
     */
    private int mode = 1;

    boolean recording = false;
    Handler handler = new Handler();

    private File outputFile = null;
    private boolean drawingReady, focusEnabled;
    /**
     * topBarHeight is recorded by addSquareOverlay and passed to SavePictureCallback; timerSeconds
     * holds 0, 4 or 6 and sets the countdown length in seconds.
     */
    private int topBarHeight = 0, timerSeconds = 0;

    /**
     * Tab icons for the emoji pager indicator in tab order; their count becomes the indicator's
     * tab count in EmojiLoadTask.
     */
    private Object[] emojiIcons = {
            R.drawable.emoji_1f00d,
            com.alvaza.camera.selfie.foriphone.R.drawable.adore,
            com.alvaza.camera.selfie.foriphone.R.drawable.emoji_1f33c,
            com.alvaza.camera.selfie.foriphone.R.drawable.emoji_1f4aa,
            com.alvaza.camera.selfie.foriphone.R.drawable.emoji_1f46a,
            com.alvaza.camera.selfie.foriphone.R.drawable.emoji_u1f42f,
    };


    /**
     * Width of one category cell in pixels, one fifth of the screen width minus 5; selectCategory
     * scrolls in multiples of it.
     */
    int categoryWidth = 0;
    private ArrayList<TextView> categoryLabels = new ArrayList<TextView>();

    EmojiSelectionCallback emojiCallback = new CameraEmojiListener(this);
    Camera.AutoFocusCallback autoFocusCallback = new CancelFocusCallback(this);
    /**
     * X of the last ACTION_DOWN that reached the focus code; ACTION_UP subtracts it to get the
     * swipe distance.
     */
    int touchStartX = 0;
    /**
     * Posted at once by prepareRecording and removed by stopRecording.
     */
    private Runnable timerTick = new ElapsedTimeUpdater(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main_camera);

        initViews();
        AFC.add(this);
    }

    private void initViews() {
        cameraButton = (ImageView) findViewById(R.id.img_Camera);
        galleryButton = (ImageView) findViewById(R.id.imgGallery);
        filterButton = (ImageView) findViewById(R.id.imgFilter);

        topBar = (RelativeLayout) findViewById(R.id.rlTop);
        currentContainer = (RelativeLayout) findViewById(R.id.relCurrent);

        bottomLayout = (RelativeLayout) findViewById(R.id.relBottom);
        flashButton = (ImageView) findViewById(R.id.imgFlash);
        timerButton = (ImageView) findViewById(R.id.imgTimeCam);
        moreSetButton = (ImageView) findViewById(R.id.imgMoreSet);
        changeCamButton = (ImageView) findViewById(R.id.imgChangeCam);
        timeIcon = (ImageView) findViewById(R.id.imgTime);

        pictureLayout = (RelativeLayout) findViewById(R.id.rltPicture);
        pictureView = (ImageView) findViewById(R.id.imgPicture);
        stickerLayout = (RelativeLayout) findViewById(R.id.rltSticker);
        filterLayout = (RelativeLayout) findViewById(R.id.llPagerFilter);
        addStickerButton = (ImageView) findViewById(R.id.imgAddSticker);

        stickerViews = new ArrayList<View>();
        // Restores the saved countdown length from preferences, so the timer choice survives a
        // restart.
        timerSeconds = PrefUtils.getTimerSeconds(this);
        filterPager = (ViewPager) findViewById(R.id.pagerFilter);

        zoomSeekBar = (DiscreteSeekBar) findViewById(R.id.seekbarZoom);

        pageIndicator = (CirclePageIndicator) findViewById(R.id.circle_indicator);
        emojiLayout = (RelativeLayout) findViewById(R.id.rltEmoji);
        emojiPager = (ViewPager) findViewById(R.id.vpEmoji);

        coverTop = findViewById(R.id.cover_top_view);
        coverBottom = findViewById(R.id.cover_bottom_view);

        //count timer controls
        mTvTimeView = (TextView) findViewById(R.id.tvTime);
        videoButton = (ImageView) findViewById(R.id.imgVideo);

        //init orientation
        orientationTracker = new OrientationTracker(this);
        // Enabled here and again in onResume, disabled in onStop; getCameraRotation reads its
        // latest snapped angle.
        orientationTracker.enable();
        loadingDialog = new ProgressDialog(this);
        squareLayout = (RelativeLayout) findViewById(R.id.layout_square);

        // The same preference file that onResume and setSaveWithFilter write the save_with_filter
        // flag into; it is also handed to SavePictureCallback.
        prefs = getSharedPreferences("applecamera", MODE_PRIVATE);

        findViewById(R.id.lnl_ChangeCam).setOnClickListener(this);
        findViewById(R.id.lnl_Flash).setOnClickListener(this);
        findViewById(R.id.lnl_MoreSet).setOnClickListener(this);
        findViewById(R.id.lnl_TimeCame).setOnClickListener(this);

        cameraManager = new CameraManager(this);
        session = new CameraSession();
        imageParameters = new ImageParameters();

        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        timerButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        addStickerButton.setOnClickListener(this);

        // The gallery thumbnail and emoji lists load asynchronously, so the emoji pager has no
        // adapter until this task posts its result.
        new EmojiLoadTask().execute();

        imageParameters.isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        gpuImage = new GPUImage(this);
        cameraPreview = (SquareCameraPreview) findViewById(R.id.camera_preview_view);
        // GPUImage draws the filtered camera frames into cameraPreview, so a filter set later
        // through setGpuFilter shows in the live preview.
        gpuImage.setGLSurfaceView(cameraPreview);
        previewHolder = cameraPreview.getHolder();
        previewHolder.addCallback(this);
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        videoSurfaceView = (AudioSurfaceView) this.findViewById(R.id.surfaceView_camera);
        videoHolder = videoSurfaceView.getHolder();
        videoHolder.addCallback(this);
        videoHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        inflater = LayoutInflater.from(this);
        View inflatePhoto = inflater.inflate(R.layout.view_photo, null);
        RelativeLayout.LayoutParams mainParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The photo control strip starts in currentContainer; each mode change clears it and
        // inflates the video, photo or square strip instead.
        currentContainer.addView(inflatePhoto, mainParams);

        photoLayout = (LinearLayout) inflatePhoto.findViewById(R.id.ll3);
        photoLayout.setOnClickListener(this);

        //init setting filter
        filters = new ArrayList<FilterGroup>();
        // Three groups, one per filter page, in page order for FilterPagerAdapter; entering video
        // mode replaces this list with a single board group.
        filters.add(0, new FilterGroup(AppUtils.getPrimaryGpuFilters(this)));
        filters.add(1, new FilterGroup(AppUtils.getSecondaryGpuFilters(this)));
        filters.add(2, new FilterGroup(AppUtils.getEffectGpuFilters(this)));

        filterPagerAdapter = new FilterPagerAdapter();
        filterPager.setAdapter(filterPagerAdapter);
        pageIndicator.setViewPager(filterPager);

        pageIndicator.setFillColor(getResources().getColor(R.color.black));
        pageIndicator.setStrokeColor(getResources().getColor(R.color.black));
        matrix = new Matrix();
        // onTouchEvent focuses only when focusEnabled is set, and both focus paths draw the focus
        // box only when drawingReady is set; both flags become true here and nothing clears them.
        enableFocus();
        drawingView = (DrawingView) findViewById(R.id.drawing_surface);
        setDrawingView(drawingView);


        // Chooses the timer button icon for the saved length: 0 shows none, 4 the 3-second icon,
        // any other value the 5-second icon.
        if (PrefUtils.getTimerSeconds(this) == 0) {
            timerButton.setImageDrawable(getResources().getDrawable(R.drawable.carema_index_btn_time_none_normal));
        } else if (PrefUtils.getTimerSeconds(this) == 4) {
            timerButton.setImageDrawable(getResources().getDrawable(R.drawable.carema_index_btn_time_3s_normal));
        } else {
            timerButton.setImageDrawable(getResources().getDrawable(R.drawable.carema_index_btn_time_5s_normal));
        }
        // Screen size is read once here; addSquareOverlay uses it to size the square window.
        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        PrefUtils.setInitialValue(this, 0);
        emojiPager.addOnPageChangeListener(new MainPageChangeListener(this));
        setupCategories();
    }

    /**
     * Called with a tapped filter item. A visible cameraPreview means photo or square mode, so the
     * GPU filter is replaced; otherwise video mode is active and the item's name selects a
     * built-in color effect on the video camera, with names not listed leaving the current effect
     * in place. Either way the filter panel closes and the capture controls return.
     */
    public void applyFilter(FilterLabelItem item) {

        if (cameraPreview.getVisibility() == View.VISIBLE) {
            setGpuFilter(FilterFactory.createFilter(this, item.getFilterType()), item.getIntensity());
            filterLayout.setVisibility(View.GONE);
            cameraButton.setVisibility(View.VISIBLE);
            galleryButton.setVisibility(View.VISIBLE);
            currentContainer.setVisibility(View.VISIBLE);
            zoomSeekBar.setVisibility(View.VISIBLE);
            CameraUtils.animateHide(filterLayout, 5);

            if (squareMode) {
                squareLayout.setVisibility(View.VISIBLE);
            }

        } else {

            // Reads the current parameters so only the color effect changes when they are written
            // back.
            videoParameters = videoCamera.getParameters();
            if (item.getName().equalsIgnoreCase("filter_1977")) {
                videoParameters.setColorEffect(Camera.Parameters.EFFECT_MONO);
            } else if (item.getName().equalsIgnoreCase("balackboard")) {
                videoParameters.setColorEffect(Camera.Parameters.EFFECT_BLACKBOARD);
            } else if (item.getName().equalsIgnoreCase("White_board")) {
                videoParameters.setColorEffect(Camera.Parameters.EFFECT_WHITEBOARD);
            } else if (item.getName().equalsIgnoreCase("Negative")) {
                videoParameters.setColorEffect(Camera.Parameters.EFFECT_NEGATIVE);
            } else if (item.getName().equalsIgnoreCase("None")) {
                videoParameters.setColorEffect(Camera.Parameters.EFFECT_NONE);
            } else if (item.getName().equalsIgnoreCase("Chrome")) {
                videoParameters.setColorEffect(Camera.Parameters.EFFECT_AQUA);
            } else if (item.getName().equalsIgnoreCase("Blue")) {
                videoParameters.setColorEffect(Camera.Parameters.EFFECT_SEPIA);
            } else if (item.getName().equalsIgnoreCase("Transfer")) {
                videoParameters.setColorEffect(Camera.Parameters.EFFECT_SOLARIZE);
            } else if (item.getName().equalsIgnoreCase("Posterize")) {
                videoParameters.setColorEffect(Camera.Parameters.EFFECT_POSTERIZE);
            }
            videoCamera.setParameters(videoParameters);
            filterLayout.setVisibility(View.GONE);
            videoButton.setVisibility(View.VISIBLE);
            currentContainer.setVisibility(View.VISIBLE);
            zoomSeekBar.setVisibility(View.VISIBLE);
            CameraUtils.animateHide(filterLayout, 5);
        }
    }



    /**
     * Focuses on a 200-pixel box around the screen centre. Camera focus areas span -1000 to 1000
     * on each axis, so each edge is scaled by 2000 over the preview size and shifted by 1000. For
     * a 1080-wide preview, the centre 540 gives edges 440 and 640, which become 440*2000/1080-1000
     * = -186 and 640*2000/1080-1000 = 185 after integer division.
     */
    final void focusCenter() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        int centerX = width / 2;
        int centerY = height / 2;

        Rect screenRect = new Rect(centerX - 100, centerY - 100, centerX + 100, centerY + 100);
        int left = screenRect.left * 2000 / cameraPreview.getWidth() - 1000;
        int top = screenRect.top * 2000 / cameraPreview.getHeight() - 1000;
        int right = screenRect.right * 2000 / cameraPreview.getWidth() - 1000;
        int bottom = screenRect.bottom * 2000 / cameraPreview.getHeight() - 1000;
        Rect meteringRect = new Rect(left, top, right, bottom);
        focusAt(meteringRect);
        if (drawingReady) {
            drawingView.setFocusArea(true, screenRect);
            drawingView.invalidate();
            new Handler().postDelayed(new HideFocusRunnable(this), 1000);

        }
    }



    /**
     * Prefers the first supported preview size with both sides at least 1280 and falls back to the
     * first listed size. The picture size must match that preview size exactly, or else the first
     * supported picture size is used. Both sizes are written only into cameraParameters.
     */
    private void configureSquareSizes() {

        Camera.Size size = cameraParameters.getSupportedPreviewSizes().get(0);

        for (Camera.Size record : cameraParameters.getSupportedPreviewSizes()) {
            if (record.width >= PREVIEW_MIN_SIZE && record.height >= PREVIEW_MIN_SIZE) {
                size = record;
                break;
            }
        }
        cameraParameters.setPreviewSize(size.width, size.height);

        Camera.Size pictureSize = cameraParameters.getSupportedPictureSizes().get(0);
        for (Camera.Size record : cameraParameters.getSupportedPictureSizes()) {
            if (record.width == size.width && record.height == size.height) {
                pictureSize = record;
                break;
            }
        }
        cameraParameters.setPictureSize(pictureSize.width, pictureSize.height);
    }

    /**
     * Reopens the session camera, resets save_with_filter to false, schedules a centre focus two
     * seconds later, and sizes the zoom bar to the camera's zoom range.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // onStop disables the orientation tracker, so it listens again each time the screen returns.
        orientationTracker.enable();
        if (session != null) {
            session.resume();
        }

        SharedPreferences.Editor editor = getSharedPreferences("applecamera", Context.MODE_PRIVATE).edit();
        editor.putBoolean("save_with_filter", false);
        editor.apply();

        new Handler().postDelayed(new FocusCenterRunnable(this), 2000);
        // Reads session.camera right after resume opened it; getMaxZoom gives the highest zoom
        // index, so the seek bar's range matches the camera's zoom steps.
        int maxZoom = session.camera.getParameters().getMaxZoom();

        zoomSeekBar.setMax(maxZoom);
        zoomSeekBar.setOnProgressChangeListener(new ZoomSeekListener(this));
        // In VIDEO mode camera 0 then reopens on the video surface, as entering the mode does.
        if (mode == 0) {
            new VideoModeTask().execute();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.img_Camera:
                if (editingSticker != null)
                    editingSticker.setInEdit(false);
                // The sticker edit frame is switched off first, then the sticker layer is drawn
                // into a bitmap of its own size before the capture starts.
                capturedBitmap = Bitmap.createBitmap(stickerLayout.getWidth(), stickerLayout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(capturedBitmap);
                stickerLayout.draw(c);

                // A zero timer starts autofocus with TakePhotoFocusCallback straight away;
                // otherwise a countdown of timerSeconds*1000 ms ticks once a second, so a value of
                // 4 gives a 4000 ms countdown.
                if (timerSeconds == 0) {
                    session.camera.autoFocus(new TakePhotoFocusCallback(this));
                } else {
                    countdownTimer = new CaptureCountdown(timerSeconds * 1000, 1000);
                    countdownTimer.start();
                    session.camera.startPreview();
                }
                break;

            case R.id.lnl_TimeCame:
            // Both ids toggle recording. The flag is flipped before the call, so it already holds
            // the new state inside start or stop. Only video mode opens the video camera that
            // recording takes, so elsewhere a tap does nothing.
            case R.id.imgVideo:
                if (videoCamera == null)
                    break;
                if (recording) {
                    recording = false;
                    stopRecording();
                } else {
                    recording = true;
                    startRecording();
                }
                break;

            // Flash toggles only when the device reports a flash; flashOn holds the state and
            // CameraUtils applies it to the session camera.
            case R.id.lnl_Flash:
                if (!this.getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_CAMERA_FLASH)) {
                    Toast.makeText(MainCameraActivity.this, getResources().getString(R.string.not_flash_suport),
                            Toast.LENGTH_LONG).show();

                } else {
                    if (flashOn) {
                        flashOn = false;
                        CameraUtils.setFlashMode(flashOn, session.camera);
                        flashButton.setImageDrawable(getResources()
                                .getDrawable(R.drawable.carema_index_btn_flashlight_off_normal));
                    } else {
                        flashOn = true;
                        CameraUtils.setFlashMode(flashOn, session.camera);
                        flashButton.setImageDrawable(getResources()
                                .getDrawable(R.drawable.carema_index_btn_flashlight_on_normal));
                    }
                }
                break;

            // Cycles the saved countdown 0 → 4 → 6 → 0, showing the 3-second icon for 4 and the
            // 5-second icon for 6; any stored value other than 0 or 4 resets to 0.
            case R.id.imgTimeCam:
                if (PrefUtils.getTimerSeconds(this) == 0) {
                    PrefUtils.setTimerSeconds(MainCameraActivity.this, 4);
                    timerSeconds = 4;
                    timerButton.setImageBitmap(null);
                    timerButton.setImageResource(R.drawable.carema_index_btn_time_3s_normal);
                    timeIcon.setImageResource(R.drawable.carema_index_icon_time_3);
                    animateView(timeIcon, 6);
                } else if (PrefUtils.getTimerSeconds(this) == 4) {
                    PrefUtils.setTimerSeconds(MainCameraActivity.this, 6);
                    timerSeconds = 6;
                    timerButton.setImageBitmap(null);
                    timerButton.setImageResource(R.drawable.carema_index_btn_time_5s_normal);
                    timeIcon.setImageResource(R.drawable.carema_index_icon_time_5);
                    animateView(timeIcon, 6);
                } else {
                    timerSeconds = 0;
                    PrefUtils.setTimerSeconds(MainCameraActivity.this, 0);
                    timerButton.setImageDrawable(getResources().getDrawable(R.drawable.carema_index_btn_time_none_normal));
                }
                break;

            case R.id.lnl_MoreSet:
                startActivity(new Intent(MainCameraActivity.this, SettingIOSActivity.class));
                overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
                break;

            case R.id.lnl_ChangeCam:
                session.switchCamera();
                break;

            case R.id.imgGallery:
                startActivity(new Intent(this, ScreenSlideImageActivity.class));
                break;

            // Toggles the filter panel. galleryButton is made INVISIBLE when video mode starts, so
            // its visibility decides whether the photo shutter or the video button is hidden or
            // restored.
            case R.id.imgFilter:

                if (filterLayout.getVisibility() == View.VISIBLE) {
                    if (galleryButton.getVisibility() == View.VISIBLE) {
                        cameraButton.setVisibility(View.VISIBLE);
                    } else {
                        videoButton.setVisibility(View.VISIBLE);
                    }

                    currentContainer.setVisibility(View.VISIBLE);
                    zoomSeekBar.setVisibility(View.VISIBLE);
                    CameraUtils.animateHide(filterLayout, 5);
                    if (squareMode) {
                        squareLayout.setVisibility(View.VISIBLE);
                        addSquareOverlay();
                    }

                } else {

                    emojiLayout.setVisibility(View.GONE);

                    if (galleryButton.getVisibility() == View.VISIBLE) {
                        cameraButton.setVisibility(View.GONE);
                    } else {
                        videoButton.setVisibility(View.GONE);
                    }

                    filterLayout.setVisibility(View.VISIBLE);
                    CameraUtils.animateShow(filterLayout, 3);
                    currentContainer.setVisibility(View.INVISIBLE);
                    squareLayout.setVisibility(View.GONE);
                    zoomSeekBar.setVisibility(View.GONE);
                }
                break;


            // Toggles the emoji panel; opening it also hides the zoom bar and takes the current
            // sticker out of edit state.
            case R.id.imgAddSticker:
                if (emojiLayout.getVisibility() == View.VISIBLE) {
                    emojiLayout.setVisibility(View.GONE);
                    CameraUtils.animateHide(emojiLayout, 5);
                } else {
                    emojiLayout.setVisibility(View.VISIBLE);
                    zoomSeekBar.setVisibility(View.GONE);
                    CameraUtils.animateShow(emojiLayout, 3);
                    if (editingSticker != null)
                        editingSticker.setInEdit(false);
                }
                break;
        }
    }

    /**
     * Applies the area to whichever camera is open: session.camera in photo and square modes,
     * otherwise the video camera. Any exception in the try, including one from a null video
     * camera, is caught and logged.
     */
    public void focusAt(Rect meteringRect) {
        try {
            if (session.camera != null) {
                applyFocusArea(meteringRect, session.camera, Camera.Parameters.FOCUS_MODE_MACRO);

                session.camera.autoFocus(autoFocusCallback);
            } else {
                applyFocusArea(meteringRect, videoCamera, Camera.Parameters.FOCUS_MODE_MACRO);
                videoCamera.autoFocus(autoFocusCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "Unable to autofocus");
        }
    }

    /**
     * First switches to a supported mode other than the requested one, tried in the order fixed,
     * infinity, macro, auto, and commits it. Then it sets the focus and metering areas at full
     * weight 1000 where the camera allows any, and sets the requested mode in the same final
     * commit. Example: requesting macro on a camera listing auto and macro sets auto first, then
     * macro with the areas.
     */
    private void applyFocusArea(Rect meteringRect, Camera camera, String focusMode) {
        Camera.Parameters parameter = camera.getParameters();
        List<String> availableFocusModes = parameter.getSupportedFocusModes();

        if (availableFocusModes.contains(Camera.Parameters.FOCUS_MODE_FIXED) && !focusMode.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_FIXED)) {
            parameter.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
        } else if (availableFocusModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY) && !focusMode.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_INFINITY)) {
            parameter.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
        } else if (availableFocusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO) && !focusMode.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_MACRO)) {
            parameter.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
        } else if (availableFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO) && !focusMode.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameter.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        camera.setParameters(parameter);
        // Re-reads the parameters after the commit so the area limits come from the camera's
        // current state.
        parameter = camera.getParameters();
        List<Camera.Area> areas = new ArrayList<Camera.Area>();
        areas.add(new Camera.Area(meteringRect, 1000));

        if (parameter.getMaxNumFocusAreas() > 0) {
            parameter.setFocusAreas(areas);
        }

        if (parameter.getMaxNumMeteringAreas() > 0) {
            parameter.setMeteringAreas(areas);
        }
        parameter.setFocusMode(focusMode);
        camera.setParameters(parameter);
    }

    /**
     * Releases whichever camera is held: the session camera in photo and square modes, the video
     * camera otherwise.
     */
    @Override
    protected void onPause() {
        if (session.camera != null) {
            session.pause();
        } else if (videoCamera != null) {
            releaseVideoCamera();
        }
        super.onPause();
    }

    /**
     * Stops orientation updates, which onResume turns back on, and releases any camera still held.
     */
    @Override
    public void onStop() {
        orientationTracker.disable();
        if (session.camera != null) {
            pausePreview();
            session.camera.setPreviewCallback(null);
            session.camera.release();
            session.camera = null;
        } else if (videoCamera != null) {
            videoCamera.stopPreview();
            videoCamera.setPreviewCallback(null);
            videoCamera.release();
            videoCamera = null;
        }

        super.onStop();
    }

    private void pausePreview() {
        setPreviewPaused(false);
        setFocusReady(false);
        session.camera.stopPreview();
    }

    /**
     * When the rate dialog shows, the back press does nothing else. Otherwise an open filter panel
     * closes first, with galleryButton VISIBLE meaning photo and INVISIBLE meaning video. With no
     * panel open, an exit dialog appears, carrying an unsaved-video warning while recording.
     */
    @Override
    public void onBackPressed() {

        boolean showRate = RateDialog.build(this)
                .setNumberShow(3)
                .showRate();

        if (showRate) {

        } else {

            if (filterLayout.getVisibility() == View.VISIBLE && galleryButton.getVisibility() == View.VISIBLE) {
                cameraButton.setVisibility(View.VISIBLE);
                currentContainer.setVisibility(View.VISIBLE);
                zoomSeekBar.setVisibility(View.VISIBLE);
                CameraUtils.animateHide(filterLayout, 5);
                if (squareMode) {
                    addSquareOverlay();
                }

            } else if (filterLayout.getVisibility() == View.VISIBLE && galleryButton.getVisibility() == View.INVISIBLE) {
                videoSurfaceView.setVisibility(View.VISIBLE);
                videoButton.setVisibility(View.VISIBLE);
                currentContainer.setVisibility(View.VISIBLE);
                zoomSeekBar.setVisibility(View.VISIBLE);
                CameraUtils.animateHide(filterLayout, 5);

            } else {
                if (recording)
                    confirmExitUnsaved();
                else
                    confirmExit();
            }

        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Both surface views share this callback, so each holder is stored only under its own name.
        if (holder == videoSurfaceView.getHolder()) {
            videoHolder = holder;
        } else {
            previewHolder = holder;
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        previewHolder = holder;
    }

    /**
     * Any surface loss, photo or video, resets and releases a live recorder.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Returns the largest-area supported video size that fits within width by height, or null if
     * none fits. With bounds 1920x1080 and sizes 640x480, 1280x720 and 3840x2160, the result is
     * 1280x720; on equal areas the first one seen is kept.
     */
    private Camera.Size chooseVideoSize(int width, int height, Camera.Parameters parameters) {
        Camera.Size size = null;
        for (Camera.Size s : parameters.getSupportedVideoSizes()) {
            if (s.width <= width && s.height <= height) {
                if (size != null) {
                    int area = size.width * size.height;
                    int newArea = s.width * s.height;
                    if (newArea <= area) continue;
                }
                size = s;
            }
        }
        return size;
    }

    /**
     * The rotation for the saved image comes from the device orientation and the current camera's
     * sensor angle. The parameter copy gets the current portrait flag, and if createCopy returns
     * null nothing is taken. Only the last takePicture callback, the JPEG one, is set, and it
     * receives the sticker snapshot, mode, square flag and top bar height.
     */
    final void takePhoto() {
        int degree = getCameraRotation(session.cameraId);
        ImageParameters imageParametersCopy = imageParameters.createCopy();
        if (imageParametersCopy != null) {
            imageParametersCopy.isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            session.camera.takePicture(null, null, null, new SavePictureCallback(getApplicationContext(), gpuImage, degree, galleryButton, prefs, mode, topBarHeight, matrix, squareMode, capturedBitmap, pictureLayout, pictureView));
        }

    }

    /**
     * Replaces the filter only when none is set or the new one is of another class, so choosing
     * the same filter type again keeps the old instance and its level. An intensity below 50 is
     * passed to the helper; 50 and above leave the level as the filter was created.
     */
    private void setGpuFilter(GPUImageFilter filter, int intensity) {
        if (gpuFilter == null || (filter != null && !gpuFilter.getClass().equals(filter.getClass()))) {

            gpuFilter = filter;
            gpuImage.setFilter(gpuFilter);
            filterAdjuster = new FilterFactory.FilterHelper(gpuFilter);

            if (intensity < 50 && filterAdjuster != null) {
                filterAdjuster.setFilterLevel(intensity);
            }

        }

    }

    /**
     * A down event focuses on a 200-pixel box at the touch point, mapped into -1000..1000 camera
     * coordinates as in focusCenter, and records the start X. An up event treats the horizontal
     * travel as a swipe and highlights the resulting mode. While recordingLocked is set, the down
     * case skips its break and falls into the up case, which also checks the lock, so nothing
     * happens. The method returns false in every case.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                if (!recordingLocked) {
                    if (focusEnabled) {

                        float touchX = event.getX();

                        float touchY = event.getY();
                        int x0 = (int) (touchX - 100.0f);

                        int y0 = (int) (touchY - 100.0f);

                        int x1 = (int) (touchX + 100.0f);
                        int y1 = (int) (touchY + 100.0f);

                        Rect screenRect = new Rect(x0, y0, x1, y1);

                        int l = screenRect.left * 2000 / cameraPreview.getWidth() - 1000;
                        int t = screenRect.top * 2000 / cameraPreview.getHeight() - 1000;
                        int r = screenRect.right * 2000 / cameraPreview.getWidth() - 1000;
                        int b = screenRect.bottom * 2000 / cameraPreview.getHeight() - 1000;
                        Rect meteringRect = new Rect(l, t, r, b);

                        focusAt(meteringRect);
                        if (drawingReady) {
                            drawingView.setFocusArea(true, screenRect);
                            drawingView.invalidate();
                            new Handler().postDelayed(new ClearFocusRunnable(this), 1000);
                        }

                        // Recorded only on the focus path, so with focusEnabled false ACTION_UP
                        // measures from the previous start value.
                        touchStartX = (int) event.getX();

                    }
                    break;
                }

            case MotionEvent.ACTION_UP:

                if (!recordingLocked) {
                    handleSwipe(event.getX() - touchStartX);
                    selectCategory(mode);
                }
                break;

        }
        return false;
    }

    /**
     * Travel beyond 80 pixels either way moves one step along video, photo, square. A negative
     * offset (finger moving left) goes photo→square or video→photo; a positive one goes
     * photo→video or square→photo. Example: down at 600 and up at 450 gives -150, so photo becomes
     * square, while a move of 50 changes nothing.
     */
    private void handleSwipe(double swipeOffset) {
        if (swipeOffset < -80) {
            if (mode == 1) { //camera mode
                mode = 2; //square mode
                squareMode = true;
                filterButton.setVisibility(View.VISIBLE);
                showCovers();
                addSquareOverlay();
                currentContainer.removeAllViews();
                View v = inflater.inflate(R.layout.view_square, null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                currentContainer.addView(v, params);
                CameraUtils.startAnimation(this, v, R.anim.right_in);
                configureSquareSizes();
            } else if (mode == 0) {
                mode = 1;
                squareMode = false;

                // Leaving video restores the three photo filter groups and installs a fresh pager
                // adapter, because video mode had replaced the list with one group.
                filters = new ArrayList<FilterGroup>();
                filters.add(0, new FilterGroup(AppUtils.getPrimaryGpuFilters(this)));
                filters.add(1, new FilterGroup(AppUtils.getSecondaryGpuFilters(this)));
                filters.add(2, new FilterGroup(AppUtils.getEffectGpuFilters(this)));

                filterPagerAdapter = new FilterPagerAdapter();
                filterPager.setAdapter(filterPagerAdapter);

                squareLayout.setVisibility(View.GONE);
                moreSetButton.setVisibility(View.VISIBLE);
                timerButton.setVisibility(View.VISIBLE);
                mTvTimeView.setVisibility(View.GONE);
                cameraButton.setVisibility(View.VISIBLE);
                cameraButton.setEnabled(true);
                videoButton.setVisibility(View.GONE);
                changeCamButton.setVisibility(View.VISIBLE);
                flashButton.setVisibility(View.VISIBLE);
                galleryButton.setVisibility(View.VISIBLE);
                currentContainer.removeAllViewsInLayout();
                cameraPreview.setVisibility(View.VISIBLE);
                addStickerButton.setVisibility(View.VISIBLE);
                videoSurfaceView.setVisibility(View.GONE);
                // The video camera is released before session.resume opens the photo camera, so
                // the two are not held at the same moment here.
                releaseVideoCamera();
                session.resume();

                View vCamera = inflater.inflate(R.layout.view_photo, null);
                RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                currentContainer.addView(vCamera, mainParams);

                Camera.Size previewSize = choosePreviewSize(cameraParameters);
                Camera.Size pictureSize = choosePictureSize(cameraParameters);
                //apply preview and picture size
                cameraParameters.setPreviewSize(previewSize.width, previewSize.height);
                cameraParameters.setPictureSize(pictureSize.width, pictureSize.height);

            }

        } else if (swipeOffset > 80) {
            if (mode == 1) {
                mode = 0;
                // VideoModeTask releases the photo camera and opens the video one off the UI
                // thread; video mode gets a single page of board filters.
                new VideoModeTask().execute();
                filters = new ArrayList<FilterGroup>();
                filters.add(new FilterGroup(AppUtils.getBoardGpuFilters(this)));

                filterPagerAdapter = new FilterPagerAdapter();
                filterPager.setAdapter(filterPagerAdapter);

            } else if (mode == 2) {
                mode = 1;
                squareMode = false;
                squareLayout.setVisibility(View.GONE);
                filterButton.setVisibility(View.VISIBLE);
                animateCovers();
                currentContainer.removeAllViews();
                View v = inflater.inflate(R.layout.view_photo, null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                currentContainer.addView(v, params);
            }


        }
    }

    /**
     * The int selects a Techniques constant by ordinal. timeIcon is made visible whichever view is
     * animated.
     */
    private void animateView(View view, int i) {
        timeIcon.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.values()[i])
                .duration(800)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new FadeInAnimatorListener(this))
                .playOn(view);
    }

    /**
     * Runs when leaving square mode: it plays Techniques entries 0 and 2 on the top and bottom
     * covers for 600 ms, each with its own listener.
     */
    private void animateCovers() {
        YoYo.with(Techniques.values()[0])
                .duration(600)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new TopCoverHideListener(this))
                .playOn(coverTop);

        YoYo.with(Techniques.values()[2])
                .duration(600)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new BottomCoverHideListener(this))
                .playOn(coverBottom);
    }

    /**
     * Returns true without inflating anything, so the options menu has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    /**
     * Combines the display rotation with the sensor angle. Front cameras add the two and then
     * negate to undo the mirror: sensor 270 at rotation 0 gives 270, then (360-270)%360 = 90. Back
     * cameras subtract: sensor 90 at rotation 90 gives (90-90+360)%360 = 0. Both angles are stored
     * in imageParameters before the display orientation is set.
     */
    private void setCameraOrientation(Camera camera, int cameraId) {

        int degrees = 0;
        CameraInfo info = new CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }

        int result;
        if (info.facing == CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        imageParameters.displayOrientation = result;
        imageParameters.layoutOrientation = degrees;
        camera.setDisplayOrientation(imageParameters.displayOrientation);
    }


    private void setPreviewPaused(boolean paused) {
        previewPaused = paused;
    }


    private void setFocusReady(boolean ready) {
        if (cameraPreview != null) {
            cameraPreview.setIsFocusReady(ready);
        }
    }

    /*
   * photo mode: preview size
   */
    private Camera.Size choosePreviewSize(Camera.Parameters parameters) {
        return chooseSize(parameters.getSupportedPreviewSizes(), PREVIEW_TARGET_SIZE);
    }

    /*
     * photo mode: picture size
     */
    private Camera.Size choosePictureSize(Camera.Parameters parameters) {
        return chooseSize(parameters.getSupportedPictureSizes(), PREVIEW_MIN_SIZE);
    }

    // picks the widest 4:3 size, or the last size if none is 4:3
    private Camera.Size chooseSize(List<Camera.Size> sizes, int minSize) {
        Camera.Size currentSize = null;
        for (Camera.Size size : sizes) {
            // Integer division makes the ratio test loose: 640x480 gives 160 == 160 and 1280x960
            // gives 320 == 320, while 1280x720 gives 320 against 240 and is passed over.
            boolean isDesiredRatio = (size.width / 4) == (size.height / 3);
            boolean isBetterSize = (currentSize == null || size.width > currentSize.width);
            if (isDesiredRatio && isBetterSize) {
                currentSize = size;
            }
        }
        if (currentSize == null) {
            currentSize = sizes.get(sizes.size() - 1);
        }
        return currentSize;
    }

    /**
     * Opens camera 0 for video mode and is called from VideoModeTask's background step. It applies
     * the photo preview-size rule, continuous-picture focus when listed and no color effect, then
     * shows the preview on videoHolder at a fixed 90-degree rotation and starts it. The recording
     * size is taken from the second entry of the supported video sizes, and any exception is
     * printed.
     */
    private void startCameraPreview() {

        try {
            videoCamera = Camera.open(0);
            setCameraOrientation(videoCamera, 0);
            videoParameters = videoCamera.getParameters();
            Camera.Size previewSize = choosePreviewSize(videoParameters);
            videoParameters.setPreviewSize(previewSize.width, previewSize.height);

            if (videoParameters.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                videoParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            videoParameters.setColorEffect(Camera.Parameters.EFFECT_NONE);

            videoCamera.setParameters(videoParameters);
            try {

                videoCamera.setPreviewDisplay(videoHolder);

            } catch (IOException e) {
                e.printStackTrace();
            }
            videoCamera.setDisplayOrientation(90);
            videoCamera.startPreview();
            videoCamera.autoFocus(null);

            List<Camera.Size> supportedVideoSizes = videoCamera.getParameters().getSupportedVideoSizes();
            videoHeight = supportedVideoSizes.get(1).height;
            videoWidth = supportedVideoSizes.get(1).width;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets up a MediaRecorder on the unlocked video camera. The camera must be unlocked before
     * setCamera, and both sources must be set before setProfile. setProfile fills in the format,
     * encoders and a size, which setVideoSize then replaces with the stored video size. The method
     * also starts the elapsed-time ticker and sets recordingLocked, so touches are ignored.
     */
    public void prepareRecording() {
        videoButton.setBackgroundResource(R.drawable.carema_video_btn_shot_normal);
        mStartTimeInMillis = System.currentTimeMillis();
        handler.removeCallbacks(timerTick);
        handler.postDelayed(timerTick, 0);
        flashButton.setVisibility(View.INVISIBLE);
        filterButton.setVisibility(View.GONE);
        videoCamera.unlock();
        recordingLocked = true;


        recorder = new MediaRecorder();
        recorder.setCamera(videoCamera);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setProfile(CamcorderProfile
                .get(CamcorderProfile.QUALITY_HIGH));

        // The camera rotation already holds the device rotation. Video mode records on camera 0.
        int outputOrientation = getCameraRotation(0);

        recorder.setOrientationHint(outputOrientation);
        recorder.setVideoSize(videoWidth, videoHeight);
        File video = createVideoFile();
        // Without a camera folder there is no file: prepare then fails and the recording is undone.
        if (video != null) {
            recorder.setOutputFile(video.getAbsolutePath());
        }
        recorder.setPreviewDisplay(videoHolder.getSurface());
    }

    /**
     * Called with recording already true by the toggle; prepare must come before start, and on
     * either exception the flag is reset before stopRecording so the next tap starts a new
     * attempt.
     */
    public void startRecording() {
        prepareRecording();
        try {
            recorder.prepare();
            recorder.start();
            Toast.makeText(this, R.string.recording, Toast.LENGTH_SHORT).show();
        } catch (IllegalStateException e) {
            Log.e("error",
                    "IllegalStateException preparing MediaRecorder: "
                            + e.getMessage());
            // A recorder that never started refuses to stop, so stopping undoes the start as a
            // failed stop does.
            recording = false;
            stopRecording();
        } catch (IOException e) {
            e.printStackTrace();
            recording = false;
            stopRecording();
        }

    }

    /**
     * Restores the idle controls first, then stops the recorder. The finally block always releases
     * the recorder and relocks the camera. Only a successful stop reaches the media scan, which
     * makes the new file visible to gallery apps.
     */
    public void stopRecording() {
        recordingLocked = false;
        videoButton.setBackgroundResource(R.drawable.carema_video_btn_save_normal);
        handler.removeCallbacks(timerTick);
        filterButton.setVisibility(View.VISIBLE);
        mTvTimeView.setText("00:00");
        assert (recorder != null);

        try {
            // stop throws a RuntimeException when no valid frames were recorded, for example when
            // stopped right after starting or when the start failed. In that case the partial file
            // is deleted and the media scan is skipped.
            recorder.stop();
            Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
        } catch (RuntimeException e) {
            e.printStackTrace();
            if ((outputFile != null) && (outputFile.exists())) {
                outputFile.delete();
            }
            return;
        } finally {
            releaseRecorder();
        }
        if ((outputFile != null) && (outputFile.exists())) {
            CameraUtils.scanMediaFile(this, Uri.fromFile(outputFile));
        }
    }

    /**
     * Builds the output path under DCIM/Camera on external storage, creating the folder when it is
     * missing. The name is the name_save string plus the current time in milliseconds and .mp4, so
     * each recording gets a new file. The result is also stored in outputFile, which stopRecording
     * scans or deletes.
     */
    private File createVideoFile() {

        String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
        File sampleDir = new File(folderPath);
        if (!sampleDir.exists() && !sampleDir.mkdirs()) {
            Toast.makeText(MainCameraActivity.this, R.string.cannot_record, Toast.LENGTH_SHORT).show();
            outputFile = null;
        } else {
            String filename = getResources().getString(R.string.name_save) + System.currentTimeMillis() + ".mp4";
            outputFile = new File(sampleDir.getAbsolutePath(), filename);
        }

        return outputFile;
    }

    /**
     * Reset and then release frees the recorder, and lock returns the camera to this process after
     * MediaRecorder used it. With no recorder it does nothing, so the camera lock is left as it
     * is.
     */
    void releaseRecorder() {

        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
            videoCamera.lock();
        }

    }

    /**
     * Splits elapsed milliseconds into hours, minutes and seconds and pads each to two digits, but
     * the label shows minutes and seconds only. Example: 3,725,000 ms gives 3725 s; seconds
     * 3725%60 = 5 becomes 05, minutes 62%60 = 2 becomes 02, hours 1 becomes 01, and the label
     * reads 02:05.
     */
    void formatTime(float milli) {

        seconds = (long) (milli / 1000);
        minutes = (long) ((milli / 1000) / 60);
        hours = (long) (milli / 1000 / 60 / 60);
        seconds = seconds % 60;
        sec = String.valueOf(seconds);
        if (seconds == 0) {
            sec = "00";
        }
        if (seconds < 10 && seconds > 0) {
            sec = "0" + sec;
        }
        minutes = minutes % 60;
        min = String.valueOf(minutes);
        if (minutes == 0) {
            min = "00";
        }
        if (minutes < 10 && minutes > 0) {
            min = "0" + min;
        }

        hour = String.valueOf(hours);
        if (hours == 0) {
            hour = "00";
        }
        if (hours < 10 && hours > 0) {
            hour = "0" + hour;
        }

        mTvTimeView.setText(min + ":" + sec);

    }


    /**
     * Turns the latest device angle from OrientationTracker and the sensor angle into the rotation
     * for saved media. For a back camera, sensor 90 with device 270 gives (270+90)%360 = 0. A
     * front camera subtracts instead: sensor 270 with device 90 gives (270-90+360)%360 = 180.
     */
    private int getCameraRotation(int cameraId) {
        int orientation = orientationTracker.getStableRotation();
        int rotation = 0;
        CameraInfo cameraInfo = new CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (cameraInfo.orientation - orientation + 360) % 360;
        } else {  // back-facing camera
            rotation = (orientation + cameraInfo.orientation) % 360;
        }
        return rotation;
    }

    /**
     * Keeps the sensor angle snapped to 0, 90, 180 or 270 in rotation. stableRotation is updated
     * only when read through getStableRotation, so each caller gets the newest snapped value.
     */
    static private class OrientationTracker extends OrientationEventListener {


        public OrientationTracker(Context context) {
            super(context, SensorManager.SENSOR_DELAY_NORMAL);
        }

        @Override
        public void onOrientationChanged(int rotation) {
            // ORIENTATION_UNKNOWN, reported when the device lies flat, leaves the last snapped
            // value in place.
            if (rotation != ORIENTATION_UNKNOWN) {
                this.rotation = quantizeRotation(rotation);
            }

        }

        /**
         * Rounds to the nearest quarter turn, with boundaries at 45, 135, 225 and 315: 46 → 90,
         * 315 → 270, 316 → 0. Every value from 0 to 359 matches a branch, so the throw is reached
         * only for values outside that range.
         */
        private int quantizeRotation(int rotation) {
            if (rotation > 315 || rotation <= 45) {
                return 0;
            }

            if (rotation > 45 && rotation <= 135) {
                return 90;
            }

            if (rotation > 135 && rotation <= 225) {
                return 180;
            }

            if (rotation > 225 && rotation <= 315) {
                return 270;
            }

            throw new RuntimeException("The physics as we know them are no more. Watch out for anomalies.");
        }


        public void commitRotation() {
            stableRotation = rotation;
        }

        public int getStableRotation() {
            commitRotation();
            return stableRotation;
        }

        private int rotation;
        private int stableRotation;

    }



    /**
     * Used when entering square mode: it makes both covers visible, then plays Techniques entries
     * 1 and 4 on them for one second.
     */
    private void showCovers() {
        coverTop.setVisibility(View.VISIBLE);
        coverBottom.setVisibility(View.VISIBLE);

        YoYo.with(Techniques.values()[1])
                .duration(1000)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new NoOpAnimListener(this))
                .playOn(coverTop);

        YoYo.with(Techniques.values()[4])
                .duration(1000)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new NoOpAnimListenerAlt(this))
                .playOn(coverBottom);
    }

    /**
     * Sizes two bands so that the gap between them is a square as wide as the screen; each band
     * takes half the leftover height minus 5, plus its bar. Example: height 1920, top bar 150,
     * bottom bar 300 and width 1080 give (1920-150-300-1080)/2-5 = 190, bands of 340 and 490, and
     * a 1090-pixel gap. Each call inflates and adds a new overlay view and stores the top bar
     * height for SavePictureCallback.
     */
    private void addSquareOverlay() {

        squareLayout.setVisibility(View.VISIBLE);
        View v = inflater.inflate(R.layout.view_square_camera, null);
        RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

        TextView spaceTop = (TextView) v.findViewById(R.id.lnl_spacetop);
        TextView spaceBottom = (TextView) v.findViewById(R.id.lnl_spacebottom);

        int cutTopBottomSpace = (screenHeight - topBar.getHeight() - bottomLayout.getHeight() - screenWidth) / 2 - 5;

        topBarHeight = topBar.getHeight();
        RelativeLayout.LayoutParams topParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, cutTopBottomSpace + topBar.getHeight());
        RelativeLayout.LayoutParams bottomParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, cutTopBottomSpace + bottomLayout.getHeight());
        topParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bottomParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        spaceTop.setLayoutParams(topParam);
        spaceBottom.setLayoutParams(bottomParam);
        squareLayout.addView(v, mainParams);
    }

    private int screenWidth, screenHeight;


    private void confirmExit() {

        new AlertDialog.Builder(this)
                .setTitle("" + getResources().getString(R.string.app_name))
                .setMessage("Are you sure want to exit?")
                .setPositiveButton("Yes", new CameraExitDialogListener(this))
                .setNegativeButton("Cancel", new CameraDialogDismissListener(this))
                .create()
                .show();
    }

    private void confirmExitUnsaved() {

        new AlertDialog.Builder(this)
                .setTitle("" + getResources().getString(R.string.app_name))
                .setMessage("Video not saved, Are you sure want to exit?")
                .setPositiveButton("Yes", new CameraExitConfirmListener(this))
                .setNegativeButton("Cancel", new CameraPromptDismissListener(this))
                .create()
                .show();
    }

    /**
     * Stops and releases the video camera and clears the field, so the null checks in onClick,
     * focusAt and the lifecycle methods then treat video mode as closed; a null camera is left
     * alone.
     */
    final void releaseVideoCamera() {
        if (videoCamera != null) {
            videoCamera.stopPreview();
            videoCamera.setPreviewCallback(null);
            videoCamera.release();
            videoCamera = null;
        }
    }

    public void enableFocus() {
        focusEnabled = true;
    }

    public void setDrawingView(DrawingView drawingView) {
        this.drawingView = drawingView;
        drawingReady = true;
    }

    /**
     * Sets the flag that onResume resets to false, in the same preference file that is handed to
     * SavePictureCallback.
     */
    final void setSaveWithFilter() {

        SharedPreferences.Editor editor = getSharedPreferences("applecamera", Context.MODE_PRIVATE).edit();
        editor.putBoolean("save_with_filter", true);
        editor.apply();
    }


    /**
     * Adds a full-size sticker view over the preview with 100-pixel top and left padding, keeps it
     * in stickerViews, and makes it the one being edited; its listener receives both the activity
     * and the view.
     */
    public void addSticker(Bitmap bitmap) {
        final ImageStickerView stickerView = new ImageStickerView(this);
        stickerView.setBitmap(bitmap);

        stickerView.setOperationListener(new CameraStickerViewListener(this, stickerView));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        stickerView.setPadding(100, 100, 0, 0);
        stickerLayout.addView(stickerView, params);
        stickerViews.add(stickerView);
        setEditingSticker(stickerView);

    }

    /**
     * Keeps at most one sticker in edit state: the previous one is switched off before the new one
     * is switched on.
     */
    private void setEditingSticker(ImageStickerView stickerView) {
        if (editingSticker != null) {
            editingSticker.setInEdit(false);
        }
        editingSticker = stickerView;
        editingSticker.setInEdit(true);
    }

    @Override

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Grid items are ColorItem objects; the asset path of the tapped one is loaded as a bitmap
        // and becomes a new sticker.
        ColorItem stickerItem = (ColorItem) parent.getItemAtPosition(position);
        String link = stickerItem.getAssetPath();
        Bitmap bitmap = AppUtils.loadAssetBitmap(MainCameraActivity.this, link);
        addSticker(bitmap);
    }

    /**
     * Builds seven equal cells, five of which fit across the screen, and the two blank cells at
     * each end let the first and last labels reach the centre. Labels from cells 2 to 4 are kept
     * in order, so a label's index in categoryLabels equals its mode: VIDEO 0, PHOTO 1, SQUARE 2.
     */
    void setupCategories() {
        categoryScroll = (HorizontalScrollView) findViewById(R.id.scrollViewCategory);
        LinearLayout categoryContainer = (LinearLayout) findViewById(R.id.scrollViewContrainCategory);

        int width = getResources().getDisplayMetrics().widthPixels / 5;
        categoryWidth = width - 5;
        LayoutInflater vi = LayoutInflater.from(this);
        String[] categoryNames = new String[]{
                "",
                "",
                "VIDEO",  // video
                "PHOTO", // camera
                "SQUARE", // square
                "",
                "",
        };
        for (int i = 0; i < categoryNames.length; i++) {
            View v = vi.inflate(R.layout.item_category_camera, categoryContainer, false);
            v.getLayoutParams().width = categoryWidth;
            v.setTag(i);
            TextView textViewCategoryName = (TextView) v.findViewById(R.id.textViewName);
            textViewCategoryName.setText(categoryNames[i]);

            if (i >= 2 && i < 5)
                categoryLabels.add(textViewCategoryName);

            categoryContainer.addView(v);
            v.setOnClickListener(new TabClickListener(this, v));
        }

        categoryScroll.setHorizontalScrollBarEnabled(false);
        categoryScroll.setOnTouchListener(new TabTouchListener(this));
        categoryScroll.post(new ScrollTabRunnable(this));
    }


    /**
     * Scrolling by i cells shows cells i to i+4, whose middle cell i+2 holds the label for mode i.
     * Example: a 1080-pixel screen gives 211-pixel cells, so photo (1) scrolls to 211 and centres
     * PHOTO. The label for i turns orange and the others white.
     */
    void selectCategory(int i) {
        categoryScroll.smoothScrollTo(i * categoryWidth, 0);
        for (int x = 0; x < categoryLabels.size(); x++) {
            categoryLabels.get(x).setTextColor(getResources().getColor(x == i ? R.color.orange_light : R.color.white));
        }
    }

    /**
     * Moves straight to any mode, unlike handleSwipe's single steps. Leaving video restores the
     * photo filters, controls and session camera, then adds the square overlay and covers when the
     * target is square. Entering video runs VideoModeTask with the board filter group. Moving
     * between photo and square changes only the covers, overlay, control strip and square sizes.
     */
    void switchMode(int whichMode) {

        if (mode == whichMode) {
            // already in this mode, so no need to switch!
        } else {

            if (mode == 0) {
                //close camera start preview, videoSurface hide
                // mode(int m), mode(0) video / mode(1) photo / mode(2)
                // square
                mode = whichMode;
                squareMode = false;
                filters = new ArrayList<FilterGroup>();
                filters.add(0, new FilterGroup(AppUtils.getPrimaryGpuFilters(this)));
                filters.add(1, new FilterGroup(AppUtils.getSecondaryGpuFilters(this)));
                filters.add(2, new FilterGroup(AppUtils.getEffectGpuFilters(this)));

                filterPagerAdapter = new FilterPagerAdapter();
                filterPager.setAdapter(filterPagerAdapter);

                squareLayout.setVisibility(View.GONE);
                moreSetButton.setVisibility(View.VISIBLE);
                timerButton.setVisibility(View.VISIBLE);
                mTvTimeView.setVisibility(View.GONE);
                cameraButton.setVisibility(View.VISIBLE);
                cameraButton.setEnabled(true);
                videoButton.setVisibility(View.GONE);
                changeCamButton.setVisibility(View.VISIBLE);
                flashButton.setVisibility(View.VISIBLE);
                galleryButton.setVisibility(View.VISIBLE);
                currentContainer.removeAllViewsInLayout();
                cameraPreview.setVisibility(View.VISIBLE);
                addStickerButton.setVisibility(View.VISIBLE);
                videoSurfaceView.setVisibility(View.GONE);
                releaseVideoCamera();
                session.resume();
                View vCamera = inflater.inflate(R.layout.view_photo, null);
                RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                currentContainer.addView(vCamera, mainParams);

                Camera.Size previewSize = choosePreviewSize(cameraParameters);
                Camera.Size pictureSize = choosePictureSize(cameraParameters);

                cameraParameters.setPreviewSize(previewSize.width, previewSize.height);
                cameraParameters.setPictureSize(pictureSize.width, pictureSize.height);

                if (mode == 1) {
                    // photomode
                    squareMode = false;
                } else {
                    // squaremode
                    addSquareOverlay();
                    showCovers();
                    squareMode = true;
                }

            } else if (whichMode == 0) {
                // video mode
                mode = 0;
                new VideoModeTask().execute();
                filters = new ArrayList<FilterGroup>();
                filters.add(new FilterGroup(AppUtils.getBoardGpuFilters(this)));
                filterPagerAdapter = new FilterPagerAdapter();
                filterPager.setAdapter(filterPagerAdapter);
            } else {
                mode = whichMode;
                if (mode == 1) {
                    // photomode
                    squareMode = false;
                    squareLayout.setVisibility(View.GONE);
                    filterButton.setVisibility(View.VISIBLE);
                    animateCovers();
                    currentContainer.removeAllViews();

                    View v = inflater.inflate(R.layout.view_photo, null);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    currentContainer.addView(v, params);
                } else {
                    // squaremode
                    squareMode = true;
                    filterButton.setVisibility(View.VISIBLE);
                    showCovers();
                    addSquareOverlay();
                    currentContainer.removeAllViews();

                    View v = inflater.inflate(R.layout.view_square, null);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    currentContainer.addView(v, params);
                    CameraUtils.startAnimation(this, v, R.anim.right_in);
                    configureSquareSizes();
                }

            }

        }
    }

    /**
     * Shows one page per entry in filters, each a grid of that group's items; the page count
     * follows the list in place when the adapter is set, and each mode change that replaces
     * filters also installs a new adapter.
     */
    class FilterPagerAdapter extends PagerAdapter {
        final MainCameraActivity activity = MainCameraActivity.this;

        @Override
        public int getCount() {
            return filters.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            return v == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final View view = LayoutInflater.from(MainCameraActivity.this).inflate(R.layout.item_viewpager_slidegrid, container, false);
            GridView gridView = (GridView) view.findViewById(R.id.grv_filter);
            // gridAdapter ends up holding the adapter of the most recently created page.
            gridAdapter = new FilterAdapter(filters.get(position).getFilters(), MainCameraActivity.this);
            gridView.setAdapter(gridAdapter);
            gridView.setOnItemClickListener(new FilterGridItemClickListener(this, position));

            container.addView(view, 0);

            return view;
        }
    }




    /**
     * Each tick maps the whole seconds left to a countdown icon and replays the animation. The
     * tick with between 1000 and 1999 ms left snapshots the sticker layer and starts autofocus
     * with CaptureFocusCallback; ticks at other counts, such as 0, only animate.
     */
    class CaptureCountdown extends CountDownTimer {
        final MainCameraActivity activity = MainCameraActivity.this;

        CaptureCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            switch ((int) (millisUntilFinished / 1000)) {

                case 5:

                    timeIcon.setImageResource(R.drawable.carema_index_icon_time_5);
                    break;

                case 4:
                    timeIcon.setImageResource(R.drawable.carema_index_icon_time_4);
                    break;

                case 3:
                    timeIcon.setImageResource(R.drawable.carema_index_icon_time_3);
                    break;

                case 2:
                    timeIcon.setImageResource(R.drawable.carema_index_icon_time_2);
                    break;

                case 1:

                    if (editingSticker != null)
                        editingSticker.setInEdit(false);
                    capturedBitmap = Bitmap.createBitmap(stickerLayout.getWidth(), stickerLayout.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(capturedBitmap);
                    stickerLayout.draw(c);
                    session.camera.autoFocus(new CaptureFocusCallback(this));
                    timeIcon.setImageResource(R.drawable.carema_index_icon_time_1);
                    break;
            }

            animateView(timeIcon, 6);
        }

        @Override
        public void onFinish() {
            // Cancels through the activity's field, which holds this same timer.
            countdownTimer.cancel();
        }
    }


    /**
     * Holds the photo and square camera and its index. resume opens and orients the camera, while
     * pause and switchCamera release it. switchCamera cycles the index modulo the camera count, so
     * with two cameras it goes 0 → 1 → 0.
     */
    class CameraSession {

        Camera camera;
        private int cameraId = 0;

        private CameraSession() {
        }

        public void resume() {
            openCamera(cameraId);
            setCameraOrientation(camera, cameraId);
        }

        public void pause() {
            releaseCamera();
        }

        public void switchCamera() {
            releaseCamera();
            gpuImage.deleteImage();
            cameraId = (cameraId + 1) % cameraManager.getNumberOfCameras();
            openCamera(cameraId);
        }

        /**
         * Opens the camera and applies the 4:3 preview and picture sizes, plus auto focus when
         * listed. It then hands the camera to GPUImage with the display orientation and a
         * horizontal flip for front cameras, and restarts the preview.
         */
        private void openCamera(int id) {
            camera = getCamera(id);
            cameraParameters = camera.getParameters();
            Camera.Size previewSize = choosePreviewSize(cameraParameters);
            Camera.Size pictureSize = choosePictureSize(cameraParameters);
            //apply preview and picture size
            cameraParameters.setPreviewSize(previewSize.width, previewSize.height);
            cameraParameters.setPictureSize(pictureSize.width, pictureSize.height);

            if (cameraParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }

            camera.setParameters(cameraParameters);
            int orientation = cameraManager.getCameraDisplayOrientation(MainCameraActivity.this, id);
            CameraManager.FacingInfo info = new CameraManager.FacingInfo();
            cameraManager.getCameraInfo(id, info);
            boolean flipHorizontal = info.facing == CameraInfo.CAMERA_FACING_FRONT;

            gpuImage.setUpCamera(camera, orientation, flipHorizontal, false);
            if (camera != null) {
                camera.stopPreview();
            }
            camera.startPreview();
            cameraPreview.setCamera(camera);
        }

        /**
         * An open failure is printed and the method returns null.
         */
        private Camera getCamera(int id) {
            Camera camera = null;
            try {
                camera = cameraManager.openCamera(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return camera;
        }

        /**
         * Clearing camera marks the session as closed for focusAt, onPause and onStop.
         */
        private void releaseCamera() {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }

    }

    /**
     * Queries gallery media in the background, then on the UI thread shows the first item's image
     * in the gallery button, loads the six emoji asset folders and builds the emoji pager. Only
     * the people list goes to the adapter, and the indicator gets one tab per emojiIcons entry.
     */
    private class EmojiLoadTask extends AsyncTask<Void, Void, List<ImageItem>> {
        @Override
        protected List<ImageItem> doInBackground(Void... params) {
            List<ImageItem> gridItems = AppUtils.queryGalleryMedia(MainCameraActivity.this);
            emojiPeople = new ArrayList<AssetFileItem>();
            emojiNature = new ArrayList<AssetFileItem>();
            emojiBody = new ArrayList<AssetFileItem>();
            emojiCouple = new ArrayList<AssetFileItem>();
            emojiPack = new ArrayList<AssetFileItem>();
            emojiAnimal = new ArrayList<AssetFileItem>();
            return gridItems;
        }

        @Override
        protected void onPostExecute(List<ImageItem> gridItems) {
            // With no gallery media the button keeps the image it already had, but it is still
            // made visible.
            if (gridItems.size() > 0)
                Glide.with(MainCameraActivity.this)
                        .load(gridItems.get(0).getPath())
                        .centerCrop()
                        .crossFade()
                        .into(galleryButton);

            galleryButton.setVisibility(View.VISIBLE);
            emojiPeople = AppUtils.listAssetFileItems(MainCameraActivity.this, "emoji/people");
            emojiNature = AppUtils.listAssetFileItems(MainCameraActivity.this, "emoji/nature");
            emojiBody = AppUtils.listAssetFileItems(MainCameraActivity.this, "emoji/body");
            emojiCouple = AppUtils.listAssetFileItems(MainCameraActivity.this, "emoji/couple");
            emojiPack = AppUtils.listAssetFileItems(MainCameraActivity.this, "emoji/pack");
            emojiAnimal = AppUtils.listAssetFileItems(MainCameraActivity.this, "emoji/animal");

            emojiAdapter = new EmojiPagerAdapter(
                    MainCameraActivity.this,
                    MainCameraActivity.this.emojiIcons,
                    MainCameraActivity.this.emojiPeople,
                    MainCameraActivity.this.emojiCallback, false);

            emojiPager.setAdapter(emojiAdapter);

            emojiIndicator = (IconPageIndicator) findViewById(R.id.sliding_tabs);
            emojiIndicator.setViewPager(emojiPager, false, emojiIcons.length);

            super.onPostExecute(gridItems);
        }
    }


    /**
     * onPreExecute runs on the UI thread: it shows the loading dialog, switches every control to
     * the video set, hides cameraPreview and shows videoSurfaceView. doInBackground then releases
     * the session camera and opens camera 0 through startCameraPreview before dismissing the
     * dialog.
     */
    private class VideoModeTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // The photo camera is released before camera 0 is opened for video.
            session.releaseCamera();
            startCameraPreview();
            loadingDialog.dismiss();
            return null;
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.setMessage("Camera loading...");
            loadingDialog.show();
            squareMode = false;
            moreSetButton.setVisibility(View.GONE);
            timerButton.setVisibility(View.GONE);
            mTvTimeView.setVisibility(View.VISIBLE);
            cameraButton.setVisibility(View.GONE);
            videoButton.setVisibility(View.VISIBLE);
            changeCamButton.setVisibility(View.GONE);
            addStickerButton.setVisibility(View.GONE);
            flashButton.setVisibility(View.GONE);
            currentContainer.removeAllViews();
            squareLayout.setVisibility(View.GONE);
            // INVISIBLE rather than GONE marks video mode for onClick and onBackPressed, which
            // both test for it.
            galleryButton.setVisibility(View.INVISIBLE);

            View v = inflater.inflate(R.layout.view_video, null);
            cameraPreview.setVisibility(View.GONE);
            videoSurfaceView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            currentContainer.addView(v, params);
            CameraUtils.startAnimation(MainCameraActivity.this, v, R.anim.left_in);
            super.onPreExecute();
        }
    }

}
