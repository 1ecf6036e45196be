/*
 * Converts dp to pixels and reads the current display metrics from the given context on each call;
 * the constructor keeps no state.
 */
package com.alvaza.camera.selfie.foriphone.ultils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion.
 */
public class ScreenUtils {

    public ScreenUtils(Context context) {
    }

    public int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel: 16 dp at density 2.5 gives 40 px.
        return Math.round(dp * getDisplayMetrics(context).density);
    }

    public DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
