package com.alvaza.camera.selfie.foriphone.touchscreen;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Moves the touched view with one finger, scales and rotates it with two, and reports a tap
 * (a touch that did not move) to the callback.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private final Callback callback;
    private float lastX, lastY, downX, downY, oldDist, oldAngle;
    private boolean moved;

    /** The int argument is not used. callback may be null. */
    public MultiTouchListener(int id, Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Work in the parent's coordinates, which do not change as the view moves.
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(view.getMatrix());
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                moved = true;
                oldDist = spacing(e);
                oldAngle = angle(e);
                break;
            case MotionEvent.ACTION_MOVE:
                if (e.getPointerCount() > 1) {
                    float d = spacing(e), a = angle(e);
                    if (oldDist > 0) {
                        view.setScaleX(view.getScaleX() * d / oldDist);
                        view.setScaleY(view.getScaleY() * d / oldDist);
                    }
                    view.setRotation(view.getRotation() + a - oldAngle);
                    oldDist = d;
                    oldAngle = a;
                } else {
                    view.setTranslationX(view.getTranslationX() + x - lastX);
                    view.setTranslationY(view.getTranslationY() + y - lastY);
                    moved |= Math.hypot(x - downX, y - downY)
                            > ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on screen becomes the one that drags.
                int i = e.getActionIndex() == 0 ? 1 : 0;
                x = e.getX(i);
                y = e.getY(i);
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && callback != null) {
                    callback.onClick();
                }
                break;
        }
        lastX = x;
        lastY = y;
        e.recycle();
        return true;
    }

    private static float spacing(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }

    public interface Callback {
        void onClick();
    }
}
