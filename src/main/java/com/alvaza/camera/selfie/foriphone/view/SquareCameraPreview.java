/*
 * GLSurfaceView that takes the size its parent offers and turns touches on the camera preview into
 * zoom and focus requests. Every touch goes to a ScaleGestureDetector whose listener steps the
 * camera zoom by one level per scale event. With focus enabled, a finger down builds a 200-pixel
 * square around the touch, maps it into the camera's -1000..1000 area space and hands it to the
 * activity's focusAt, optionally drawing the square on the drawing view. setCamera must receive
 * the opened camera before touches arrive, since the zoom and focus paths read its parameters.
 */
package com.alvaza.camera.selfie.foriphone.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.alvaza.camera.selfie.foriphone.MainCameraActivity;
import com.alvaza.camera.selfie.foriphone.ultils.DrawingView;

import java.util.ArrayList;
import java.util.List;

public class SquareCameraPreview extends GLSurfaceView {

    public static final String TAG = SquareCameraPreview.class.getSimpleName();

    /**
     * Viewfinder aspect ratio.
     */
    private static final double ASPECT_RATIO = 3.0 / 4.0;

    /**
     * Half the side of the on-screen focus square in pixels, so the square is 200 pixels wide.
     */
    private static final int FOCUS_HALF_SIZE = 100;
    /**
     * Bounds of the camera's focus-area coordinate space; setFocusRect rejects rectangles with any
     * side outside them.
     */
    private static final int FOCUS_RANGE_MIN = -1000;
    private static final int FOCUS_RANGE_MAX = 1000;
    private static final int INVALID_POINTER = -1;
    private Camera camera;
    private MainCameraActivity hostActivity;
    /**
     * Values of zoomDirection: applyZoom steps up for ZOOM_IN, down for ZOOM_OUT and does nothing
     * for any other value.
     */
    private static final int ZOOM_IN = 1;
    private static final int ZOOM_OUT = 0;
    private static final int DEFAULT_ZOOM_DIRECTION = ZOOM_IN;
    private int zoomDirection = DEFAULT_ZOOM_DIRECTION;

    private ScaleGestureDetector scaleDetector;
    private boolean zoomSupported;
    private int maxZoom;

    private boolean focusReady;
    private boolean focusRequested;
    private float touchX;
    private float touchY;
    private Camera.Area focusArea;
    private ArrayList<Camera.Area> focusAreas;
    DrawingView drawingView;
    MainCameraActivity activity;
    private boolean showFocusRect = false;
    private boolean focusEnabled = false;

    public SquareCameraPreview(Context context) {
        super(context);
        initialize(context);
    }

    public SquareCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context){
        scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener());
        // A single focus area with weight 1000 that setFocusRect edits in place; focusAreas is the
        // list actually handed to the camera.
        focusArea = new Camera.Area(new Rect(), 1000);
        focusAreas = new ArrayList<>();
        focusAreas.add(focusArea);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size offered by the parent
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
        // Takes the parent's offered width and height as they are, in either orientation.
        setMeasuredDimension(width,height);

    }

    public int getViewWidth() {
        return getWidth();
    }

    public int getViewHeight() {
        return getHeight();
    }

    /**
     * Caches zoom support and the highest zoom level for applyZoom; a null camera leaves the
     * earlier cached values in place.
     */
    public void setCamera(Camera camera){
        this.camera = camera;
        if(camera != null) {
            Camera.Parameters params = camera.getParameters();
            zoomSupported = params.isZoomSupported();
            if(zoomSupported) {
                maxZoom = params.getMaxZoom();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scale detector sees every event, even with tap focus off, so pinch zoom works either
        // way.
        scaleDetector.onTouchEvent(ev);
        if(focusEnabled){
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Touch position
                final float x = ev.getX();
                final float y = ev.getY();

                // Example: a touch at (300, 400) gives the square (200, 300, 400, 500).
                Rect focusRect = new Rect((int) (x - FOCUS_HALF_SIZE), (int) (y - FOCUS_HALF_SIZE), (int) (x + FOCUS_HALF_SIZE), (int) (y + FOCUS_HALF_SIZE));
                // Map the touch rectangle to the camera's -1000..1000 coordinate space
                Rect meteringRect = new Rect(focusRect.left * 2000 / getWidth() - 1000, focusRect.top * 2000 / getHeight() - 1000
                        , focusRect.right * 2000 / getWidth() - 1000, focusRect.bottom * 2000 / getHeight() - 1000);
                // On a 1000 by 2000 view that square maps to (-600, -700, -200, -500), e.g. left
                // is 200*2000/1000-1000; a touch within 100 pixels of an edge yields values past
                // -1000..1000, which are passed on unchanged.
                activity.focusAt(meteringRect);
                if (showFocusRect) {
                    drawingView.setFocusArea(true, focusRect);
                    drawingView.invalidate();
                    // Redraws the drawing view once more one second later, on the handler of the
                    // thread delivering the touch.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            drawingView.invalidate();
                        }
                    }, 1000);
                }

            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                // Auto-focus on finger up needs both a pending request and setIsFocusReady(true).
                if (focusRequested) {
                    if (focusReady) {
                        Camera.Parameters params = camera.getParameters();
                        startAutoFocus(params);
                    }
                }
                activePointerId = INVALID_POINTER;
            } else if (ev.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
                // cancel auto focus
                camera.cancelAutoFocus();
                // Clears the request so the next finger up does not start a focus.
                focusRequested = false;
            } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                activePointerId = INVALID_POINTER;
            }
        }
        return false;
    }

    private class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The scale factor is truncated: a factor from 1.0 up to below 2 gives ZOOM_IN, below
            // 1 gives ZOOM_OUT, and 2 or more matches neither, leaving the zoom as is.
            zoomDirection = (int)detector.getScaleFactor();
            applyZoom(camera.getParameters());
            return true;
        }
    }

    /**
     * Moves the zoom one level within 0..maxZoom and writes the parameters back even when the
     * level did not change.
     */
    private void applyZoom(Camera.Parameters params){
        int currentZoom = params.getZoom();
        if (zoomDirection == ZOOM_IN) {
            if (currentZoom < maxZoom) {
                params.setZoom(currentZoom + 1);
            }
        } else if (zoomDirection == ZOOM_OUT) {
            if (currentZoom > 0) {
                params.setZoom(currentZoom - 1);
            }
        }
        camera.setParameters(params);
    }
    /**
     * Starts a focus only when the stored touch square fits the camera's area space and
     * FOCUS_MODE_AUTO is supported; once focusing reports back, it zooms in one more level if the
     * last direction was in and zoom is supported.
     */
    private void startAutoFocus(Camera.Parameters params){
        if (setFocusRect(touchX, touchY)) {
            List<String> supportedFocusModes = params.getSupportedFocusModes();
            if (supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                Log.d(TAG, "" + focusAreas.size());
                params.setFocusAreas(focusAreas);
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(params);
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean b, Camera camera) {
                        if ((zoomDirection == ZOOM_IN) && zoomSupported) {
                            applyZoom(camera.getParameters());
                        }
                    }
                });

            }
        }
    }

    private int activePointerId = INVALID_POINTER;
    public void setIsFocusReady(boolean isReady){
        this.focusReady = isReady;
    }
    private boolean setFocusRect(float x, float y) {
        boolean focused = false;
        // Builds a 100-unit square around a point taken as already in camera area coordinates,
        // e.g. (0, 0) gives (-50, -50, 50, 50); any side beyond -1000..1000 rejects it and leaves
        // the previous rect untouched.
        int left = (int) (x - 50.0F);
        int right = (int) (x + 50.0F);
        int top = (int) (y - 50.0F);
        int bottom = (int) (50.0F + y);

        if ((FOCUS_RANGE_MIN <= left && left <= FOCUS_RANGE_MAX) &&
                (FOCUS_RANGE_MIN <= right && right <= FOCUS_RANGE_MAX) &&
                (FOCUS_RANGE_MIN <= top && top <= FOCUS_RANGE_MAX) &&
                (FOCUS_RANGE_MIN <= bottom && bottom <= FOCUS_RANGE_MAX)) {
            focusArea.rect.set(left, top, right, bottom);
            focused = true;
        }
        return focused;
    }
}
