/*
 * Answers the app's camera, recorder, scanner, wallpaper, renderer and media-store calls with
 * fixed data kept in static fields, which install() resets for each run.
 */
package com.alvaza.camera.selfie.foriphone.host;

import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone hardware the app needs under Robolectric: two cameras (back id 0, front
 * id 1) with preview, picture and video sizes, focus modes, flash (back only) and zoom; an
 * accelerometer; a GLES 2
 * device configuration; camcorder profiles; a MediaStore "external" files provider over the
 * pictures and videos on external storage, and a media scanner answering with their rows;
 * Camera.takePicture answering with JPEG bytes of the picture the run gives; a recorder that
 * writes its output file when stopped; a wifi connection, videos that play, a wallpaper
 * service, and a renderer stand-in for GPUImage's two calls that wait for a draw. Callbacks a device delivers later are posted to the main looper. Call install(context)
 * before launching an activity; src/test/resources/robolectric.properties registers the shadows.
 */
public final class DeviceStandIn {

    private static final int[] SENSOR_ORIENTATION = {90, 270};
    private static final String[][] MIME_TYPES = {{"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"},
            {"png", "image/png"}, {"gif", "image/gif"}, {"webp", "image/webp"},
            {"mp4", "video/mp4"}, {"3gp", "video/3gpp"}};
    // An MPEG-4 "ftyp" box: the placeholder content of a recorded video.
    private static final byte[] VIDEO = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm',
            0, 0, 2, 0, 'm', 'p', '4', '1'};

    private static byte[] picture;
    private static boolean refuseStop;
    private static Bitmap wallpaper;
    private static final Map<String, Long> ids = new HashMap<String, Long>();

    private DeviceStandIn() {
    }

    /** Sets up the device for one run; call it before launching an activity. */
    public static void install(Context context) {
        picture = null;
        refuseStop = false;
        ids.clear();
        ShadowCamera.clearCameraInfo();
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK,
                "1920x1080,1280x960,1280x720,640x480,320x240",
                "1280x960,1280x720,640x480,320x240",
                "1920x1080,1280x720,640x480,320x240", "off,on,torch", 30);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT,
                "1280x720,640x480,640x360,320x240",
                "1280x960,640x480,640x360,320x240",
                "1280x720,640x480,320x240", null, 10);
        addProfiles(0, 1920, 1080);
        addProfiles(1, 1280, 720);

        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ConfigurationInfo gles = new ConfigurationInfo();
        gles.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        wallpaper = null;
        // Every video plays for ten seconds.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(10000, 0);
            }
        });
    }

    /** The picture last set as wallpaper, or null. */
    public static Bitmap wallpaper() {
        return wallpaper;
    }

    /** JPEG bytes every later takePicture answers with; null gives a generated picture. */
    public static void setPicture(byte[] jpeg) {
        picture = jpeg;
    }

    /** When true, MediaRecorder.stop() writes its file and then throws RuntimeException. */
    public static void setRefuseStop(boolean refuse) {
        refuseStop = refuse;
    }

    private static void addCamera(int id, int facing, String previewSizes, String pictureSizes,
                                  String videoSizes, String flashModes, int maxZoom) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = SENSOR_ORIENTATION[id];
        ShadowCamera.addCameraInfo(id, info);
        // The first open makes the camera's parameters; later opens of this id share them.
        Camera camera = Camera.open(id);
        Camera.Parameters p = camera.getParameters();
        p.set("preview-size-values", previewSizes);
        p.set("picture-size-values", pictureSizes);
        p.set("video-size-values", videoSizes);
        p.set("focus-mode-values", "auto,continuous-picture");
        p.set("focus-mode", "auto");
        p.set("max-num-focus-areas", 1);
        p.set("max-num-metering-areas", 1);
        if (flashModes != null) {
            p.set("flash-mode-values", flashModes);
            p.set("flash-mode", "off");
        } else {
            p.remove("flash-mode-values");
            p.remove("flash-mode");
        }
        p.set("zoom-supported", "true");
        p.set("max-zoom", maxZoom);
        p.set("zoom", 0);
        camera.release();
    }

    private static void addProfiles(int cameraId, int width, int height) {
        ShadowCamcorderProfile.addProfile(cameraId, CamcorderProfile.QUALITY_HIGH,
                ShadowCamcorderProfile.createProfile(60, CamcorderProfile.QUALITY_HIGH,
                        MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                        12000000, 30, width, height, MediaRecorder.AudioEncoder.AAC, 96000, 48000, 2));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static String mimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = name.substring(dot + 1).toLowerCase(Locale.US);
        for (String[] m : MIME_TYPES) {
            if (dot > 0 && m[0].equals(ext)) {
                return m[1];
            }
        }
        return null;
    }

    private static long id(File file) {
        Long id = ids.get(file.getPath());
        if (id == null) {
            id = (long) ids.size() + 1;
            ids.put(file.getPath(), id);
        }
        return id;
    }

    /** The camera: pictures, auto focus answers, lock, and a fixed sensor orientation. */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        @RealObject
        private Camera camera;
        private Camera.AutoFocusCallback focusCallback;

        @Implementation
        protected static void getCameraInfo(int id, Camera.CameraInfo info) {
            ShadowCamera.getCameraInfo(id, info);
            // ShadowCamera copies display orientations into the info; a sensor's does not change.
            info.orientation = SENSOR_ORIENTATION[id];
        }

        @Implementation
        protected void lock() {
            reconnect();
        }

        /**
         * Focus always reports success on the next turn of the main looper, unlike a device, where
         * onAutoFocus can report false. A second call made before that turn replaces the pending
         * callback.
         */
        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            focusCallback = callback;
            post(new Runnable() {
                public void run() {
                    Camera.AutoFocusCallback callback = focusCallback;
                    focusCallback = null;
                    if (callback != null) {
                        callback.onAutoFocus(true, camera);
                    }
                }
            });
        }

        @Implementation
        protected void cancelAutoFocus() {
            focusCallback = null;
        }

        @Implementation
        protected void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw,
                                   final Camera.PictureCallback postview, final Camera.PictureCallback jpeg) {
            final byte[] data = picture != null ? picture : generatePicture(getParameters().getPictureSize());
            // A device stops the preview for the capture; the app starts it again.
            stopPreview();
            post(new Runnable() {
                public void run() {
                    if (shutter != null) {
                        shutter.onShutter();
                    }
                    if (raw != null) {
                        raw.onPictureTaken(null, camera);
                    }
                    if (postview != null) {
                        postview.onPictureTaken(null, camera);
                    }
                    if (jpeg != null) {
                        jpeg.onPictureTaken(data, camera);
                    }
                }
            });
        }

        private static byte[] generatePicture(Camera.Size size) {
            Bitmap bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.rgb(70, 130, 180));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.YELLOW);
            canvas.drawCircle(size.width / 2f, size.height / 2f, Math.min(size.width, size.height) / 4f, paint);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return out.toByteArray();
        }
    }

    /**
     * The wallpaper service: Robolectric 4.18.1's own ShadowWallpaperManager cannot load on SDK 35
     * (it names android.app.wallpaper.WallpaperDescription, an SDK 36 class).
     */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper {
        /**
         * Only keeps the bitmap for wallpaper(). Nothing reaches the system wallpaper, unlike
         * WallpaperManager.setBitmap.
         */
        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            wallpaper = bitmap;
        }
    }

    /**
     * The renderer stand-in: there is no GPU here, so GPUImage draws nothing, and a filtered
     * picture answers at once with the picture itself, unfiltered.
     */
    @Implements(GPUImage.class)
    public static class DeviceRenderer {
        @Implementation
        protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    /** The renderer stand-in's capture: the picture last set on the view, at the size asked. */
    @Implements(GPUImageView.class)
    public static class DeviceRendererView extends ShadowViewGroup {
        @RealObject
        private GPUImageView view;

        @Implementation
        protected Bitmap capture(int width, int height) {
            Bitmap image = ReflectionHelpers.getField(view.getGPUImage(), "mCurrentBitmap");
            return Bitmap.createScaledBitmap(image, width, height, true);
        }
    }

    /**
     * The recorder: as a device's, prepare() without an output file and stop() before start()
     * fail; stop() writes the output file, then throws if setRefuseStop(true). It keeps the
     * orientation hint.
     */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        private int orientationHint;

        @Implementation
        protected void prepare() {
            if (getOutputPath() == null && getOutputFileDescriptor() == null) {
                DeviceRecorder.<RuntimeException>raise(new IOException("No valid output file"));
            }
            super.prepare();
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> void raise(Throwable checked) throws T {
            throw (T) checked;
        }

        @Implementation
        protected void setOrientationHint(int degrees) {
            orientationHint = degrees;
        }

        public int getOrientationHint() {
            return orientationHint;
        }

        /**
         * The file gets only the fixed placeholder bytes, whatever the recorder was given. With
         * refuseStop set, the exception comes after that file has been written, so the caller is
         * left with a file as well as the failure.
         */
        @Implementation
        protected void stop() {
            if (getState() != STATE_RECORDING) {
                throw new IllegalStateException("stop called before start");
            }
            super.stop();
            if (getOutputPath() != null) {
                try {
                    FileOutputStream out = new FileOutputStream(getOutputPath());
                    out.write(VIDEO);
                    out.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            if (refuseStop) {
                throw new RuntimeException("stop failed.");
            }
        }
    }

    /** The media scanner: answers each path with its provider row, or null for no media file. */
    @Implements(MediaScannerConnection.class)
    public static class DeviceScanner extends ShadowMediaScannerConnection {
        @Implementation
        protected static void scanFile(Context context, final String[] paths, String[] mimeTypes,
                                       final MediaScannerConnection.OnScanCompletedListener callback) {
            ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
            if (callback == null) {
                return;
            }
            post(new Runnable() {
                public void run() {
                    for (String path : paths) {
                        File file = new File(path);
                        boolean media = file.isFile() && mimeType(file) != null;
                        callback.onScanCompleted(path,
                                media ? MediaStore.Files.getContentUri("external", id(file)) : null);
                    }
                }
            });
        }
    }

    /**
     * The "media" provider: every picture and video under external storage is a row, read from
     * the disk on each call. Uris: .../file, with an optional id. Selections: terms "col=value"
     * joined by OR.
     */
    public static class MediaProvider extends ContentProvider {
        private static final List<String> COLUMNS = Arrays.asList("_id", "_data", "_display_name",
                "title", "mime_type", "media_type", "_size", "date_added", "date_modified");

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The selection arguments are never bound into the selection. A '?' in the selection is
         * compared literally, unlike a SQL-backed provider, which substitutes args.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String[] columns = projection != null ? projection : COLUMNS.toArray(new String[0]);
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Object[] row : rows(uri, selection, sort)) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = row[column(columns[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int count = 0;
            for (Object[] row : rows(uri, selection, null)) {
                if (new File((String) row[1]).delete()) {
                    count++;
                }
            }
            return count;
        }

        /**
         * insert stores nothing and returns null, and update changes nothing and returns 0.
         * MediaStore's own provider instead adds or changes rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        private static int column(String name) {
            int i = COLUMNS.indexOf(name);
            if (i < 0) {
                throw new IllegalArgumentException("no such column: " + name);
            }
            return i;
        }

        private static List<Object[]> rows(Uri uri, String selection, String sort) {
            List<Object[]> all = new ArrayList<Object[]>();
            collect(Environment.getExternalStorageDirectory(), all);
            String id = uri.getLastPathSegment();
            List<Object[]> rows = new ArrayList<Object[]>();
            for (Object[] row : all) {
                if ((!TextUtils.isDigitsOnly(id) || id.equals(row[0].toString()))
                        && matches(selection, row)) {
                    rows.add(row);
                }
            }
            String[] order = (sort != null ? sort : "_id").trim().split("\\s+");
            final int col = column(order[0]);
            final int sign = order.length > 1 && order[1].equalsIgnoreCase("DESC") ? -1 : 1;
            Collections.sort(rows, new Comparator<Object[]>() {
                @SuppressWarnings("unchecked")
                public int compare(Object[] a, Object[] b) {
                    return sign * ((Comparable<Object>) a[col]).compareTo(b[col]);
                }
            });
            return rows;
        }

        private static void collect(File dir, List<Object[]> rows) {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            for (File f : files) {
                String mime = mimeType(f);
                if (f.isDirectory()) {
                    collect(f, rows);
                } else if (mime != null) {
                    String name = f.getName();
                    long seconds = f.lastModified() / 1000;
                    rows.add(new Object[]{id(f), f.getPath(), name, name.substring(0, name.lastIndexOf('.')),
                            mime, mime.startsWith("image/") ? 1 : 3, f.length(), seconds, seconds});
                }
            }
        }

        /**
         * Only terms of the form "col=value" joined by OR are understood. A term such as "a=1 AND
         * b=2" is compared as the literal value "1 AND b=2", and an unknown column throws
         * IllegalArgumentException.
         */
        private static boolean matches(String selection, Object[] row) {
            if (selection == null) {
                return true;
            }
            boolean any = false;
            for (String term : selection.split("(?i)\\s+OR\\s+")) {
                String[] parts = term.split("=", 2);
                any |= row[column(parts[0].trim())].toString().equals(parts[1].trim());
            }
            return any;
        }
    }
}
