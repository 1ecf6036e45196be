/*
 * Draws a yellow outlined rectangle over the preview on request. setFocusArea stores the flag and
 * rectangle and asks for a redraw, and onDraw paints the stored rectangle only while the flag is
 * set.
 */
package com.alvaza.camera.selfie.foriphone.ultils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay that draws the focus square where the preview was touched.
 */
public class DrawingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showFocus;
    private Rect focusArea;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        // Two dp converted to pixels, so the outline has the same physical width on each screen;
        // at density 3 it is 6 px.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setFocusArea(boolean show, Rect area) {
        showFocus = show;
        focusArea = area;
        // Schedules onDraw, so the new rectangle or its removal shows on the next frame.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showFocus) {
            canvas.drawRect(focusArea, paint);
        }
    }
}
