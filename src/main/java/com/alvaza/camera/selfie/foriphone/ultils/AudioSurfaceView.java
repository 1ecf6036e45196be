package com.alvaza.camera.selfie.foriphone.ultils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface the video camera previews and records on.
 */
public class AudioSurfaceView extends SurfaceView {

    public AudioSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
