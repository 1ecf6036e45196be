package com.alvaza.camera.selfie.foriphone.ultils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvaza.camera.selfie.foriphone.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Saves a taken photo into DCIM/Camera: turned upright, filtered when "save_with_filter" is on,
 * with the stickers laid over it where the preview showed them and, in square mode, cropped to
 * the square that the frame showed. Then it shows the photo on the gallery button and restarts
 * the preview.
 */
public class SavePictureCallback implements Camera.PictureCallback {
    private static final int THUMB_SIZE = 160;

    private final Context context;
    private final GPUImage gpuImage;
    private final int degree;
    private final ImageView galleryButton;
    private final SharedPreferences prefs;
    private final RelativeLayout pictureLayout;
    private final Matrix matrix;
    private final boolean squareMode;
    private final Bitmap stickers;

    public SavePictureCallback(Context context, GPUImage gpuImage, int degree, ImageView galleryButton,
                               SharedPreferences prefs, int mode, int topBarHeight, Matrix matrix,
                               boolean squareMode, Bitmap stickers, RelativeLayout pictureLayout,
                               ImageView pictureView) {
        this.context = context;
        this.gpuImage = gpuImage;
        this.degree = degree;
        this.galleryButton = galleryButton;
        this.prefs = prefs;
        this.matrix = matrix;
        this.squareMode = squareMode;
        this.stickers = stickers;
        this.pictureLayout = pictureLayout;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Photo size index 0 keeps the full size, each next one halves the sides.
        options.inSampleSize = 1 << PrefUtils.getPhotoSizeIndex(context);
        Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        matrix.setRotate(degree);
        photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
        if (prefs.getBoolean("save_with_filter", false)) {
            photo = gpuImage.getBitmapWithFilterApplied(photo);
        }
        int width = photo.getWidth();
        int height = photo.getHeight();
        photo = photo.copy(Bitmap.Config.ARGB_8888, true);
        // The preview shows the photo centre-cropped to the screen, which the sticker layer covers:
        // one screen pixel is `scale` photo pixels, and the screen starts at (left, top).
        int screenWidth = stickers.getWidth();
        int screenHeight = stickers.getHeight();
        float scale = Math.min(width / (float) screenWidth, height / (float) screenHeight);
        float left = (width - screenWidth * scale) / 2;
        float top = (height - screenHeight * scale) / 2;
        new Canvas(photo).drawBitmap(stickers, null,
                new RectF(left, top, left + screenWidth * scale, top + screenHeight * scale), null);
        if (squareMode) {
            // The frame is the screen-width square between the square overlay's two bands.
            View root = pictureLayout.getRootView();
            int bandTop = root.findViewById(R.id.lnl_spacetop).getLayoutParams().height;
            int bandBottom = root.findViewById(R.id.lnl_spacebottom).getLayoutParams().height;
            int squareTop = (bandTop + screenHeight - bandBottom - screenWidth) / 2;
            int side = Math.round(screenWidth * scale);
            photo = Bitmap.createBitmap(photo, Math.round(left), Math.min(Math.round(top + squareTop * scale), height - side), side, side);
        }

        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, context.getString(R.string.name_save) + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            CameraUtils.scanMediaFile(context, Uri.fromFile(file));
            galleryButton.setImageBitmap(ThumbnailUtils.extractThumbnail(photo, THUMB_SIZE, THUMB_SIZE));
            galleryButton.setVisibility(View.VISIBLE);
            PrefUtils.setSavePath(context, file.getAbsolutePath());
        } catch (IOException e) {
            Log.e("SavePictureCallback", "Cannot save " + file, e);
        }
        camera.startPreview();
    }
}
