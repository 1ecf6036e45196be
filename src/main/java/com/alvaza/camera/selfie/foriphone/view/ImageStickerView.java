/*
 * Keeps one Matrix that maps the sticker's content into the area inside the view's padding.
 * onSizeChanged centres it once, onTouchEvent translates or scales the matrix, and onDraw and
 * bounds use it for drawing and hit tests. contentWidth, contentHeight and drawContent can be
 * overridden, so subclasses reuse the same placement and gestures. onDelete, onSelect and onTap
 * report to the listener, so it must be set before the first touch.
 */
package com.alvaza.camera.selfie.foriphone.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A sticker drawn with a Matrix inside a view that fills its layer. One finger moves it, two
 * fingers scale it. In edit mode it shows a border and a delete handle at its top-right corner.
 * Touches outside the sticker are left to the views below.
 */
public class ImageStickerView extends ImageView {
    /**
     * Maps content coordinates to coordinates relative to the padding; only translate and scale
     * are applied to it.
     */
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius of the delete handle, 12 dp; it also sets the border width and the drag distance that
     * counts as a move.
     */
    private final float radius;
    private ImageStickerListener listener;
    /**
     * placed keeps the first centring from repeating; moved decides whether ACTION_UP counts as a
     * tap.
     */
    private boolean inEdit, placed, moved, zooming, dragging;
    /**
     * lastX and lastY hold the previous event's position for drag deltas, and oldDist holds the
     * previous finger spacing for zoom.
     */
    private float lastX, lastY, downX, downY, oldDist;

    public ImageStickerView(Context context) {
        super(context);
        radius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    public void setOperationListener(ImageStickerListener listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /**
     * 0 with no drawable, which makes the sticker's bounds empty and unhittable.
     */
    float contentWidth() {
        Drawable d = getDrawable();
        return d == null ? 0 : d.getIntrinsicWidth();
    }

    float contentHeight() {
        Drawable d = getDrawable();
        return d == null ? 0 : d.getIntrinsicHeight();
    }

    void drawContent(Canvas canvas) {
        Drawable d = getDrawable();
        if (d != null) {
            d.setBounds(0, 0, (int) contentWidth(), (int) contentHeight());
            d.draw(canvas);
        }
    }

    /**
     * Reaching this without a listener set would dereference null.
     */
    void onDelete() {
        listener.onDeleteClick();
    }

    void onSelect() {
        listener.onTop(this);
        listener.onEdit(this);
    }

    void onTap() {
    }

    /** The sticker's rectangle in view coordinates. */
    private RectF bounds() {
        // Because the matrix only translates and scales, the mapped rectangle is the exact
        // outline, then it is shifted by the padding into view coordinates.
        RectF r = new RectF(0, 0, contentWidth(), contentHeight());
        matrix.mapRect(r);
        r.offset(getPaddingLeft(), getPaddingTop());
        return r;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The sticker starts centred in the area inside the padding.
        if (!placed) {
            // Set before centring, so later size changes keep wherever the user moved the sticker.
            placed = true;
            matrix.setTranslate((w - getPaddingLeft() - getPaddingRight() - contentWidth()) / 2,
                    (h - getPaddingTop() - getPaddingBottom() - contentHeight()) / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Same transform order as bounds: padding first, then the matrix, so the border drawn
        // below lines up with the content.
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
        if (inEdit) {
            RectF r = bounds();
            paint.setStyle(Paint.Style.STROKE);
            // At density 2 the radius is 24 px, so the border is 4 px wide and each cross arm
            // reaches 12 px from the corner.
            paint.setStrokeWidth(radius / 6);
            paint.setColor(Color.WHITE);
            canvas.drawRect(r, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.RED);
            canvas.drawCircle(r.right, r.top, radius, paint);
            paint.setColor(Color.WHITE);
            float k = radius / 2;
            canvas.drawLine(r.right - k, r.top - k, r.right + k, r.top + k, paint);
            canvas.drawLine(r.right - k, r.top + k, r.right + k, r.top - k, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF r = bounds();
                // Checked before the bounds test, so the half of the handle outside the rectangle
                // still deletes.
                if (inEdit && Math.hypot(x - r.right, y - r.top) <= radius) {
                    onDelete();
                    return true;
                }
                // Returning false on ACTION_DOWN makes Android send the rest of this gesture
                // elsewhere, so views below get it.
                if (!r.contains(x, y)) {
                    return false;
                }
                onSelect();
                downX = x;
                downY = y;
                moved = false;
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Fingers closer than 10 px do not start a zoom, which keeps the ratio below from
                // dividing by a near-zero spacing.
                oldDist = spacing(e);
                zooming = oldDist > 10;
                dragging = false;
                // After a second finger, dragging stays off until the next ACTION_DOWN, and
                // ACTION_UP will not report a tap.
                moved = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (zooming) {
                    float d = spacing(e), s = d / oldDist;
                    // Scales about the fingers' midpoint, moved into the matrix's padding-relative
                    // space. Example: spacing going from 100 to 120 scales by 1.2.
                    matrix.postScale(s, s, (e.getX(0) + e.getX(1)) / 2 - getPaddingLeft(),
                            (e.getY(0) + e.getY(1)) / 2 - getPaddingTop());
                    oldDist = d;
                } else if (dragging) {
                    // Uses the previous event's position saved at the end of this method; a tap
                    // needs less than the handle radius of travel from the down point.
                    matrix.postTranslate(x - lastX, y - lastY);
                    moved |= Math.hypot(x - downX, y - downY) > radius;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                zooming = false;
                break;
            case MotionEvent.ACTION_UP:
                // Only a touch that stayed within the radius and used one finger reaches onTap.
                if (!moved) {
                    onTap();
                }
                dragging = zooming = false;
                break;
        }
        // Saved for every action, including DOWN, so the first MOVE gets a correct delta.
        lastX = x;
        lastY = y;
        return true;
    }

    private static float spacing(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    public interface ImageStickerListener {
        void onDeleteClick();

        void onEdit(ImageStickerView sticker);

        void onTop(ImageStickerView sticker);
    }
}
