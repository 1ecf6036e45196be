package com.alvaza.camera.selfie.foriphone.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The row that holds IconPageIndicator's tabs.
 */
class IconContainer extends LinearLayout {
    IconContainer(Context context, int defStyleAttr) {
        super(context, null, defStyleAttr);
    }
}
