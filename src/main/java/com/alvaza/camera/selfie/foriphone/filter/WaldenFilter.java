/*
 * GPUImage filter whose fragment shader applies one gain and offset per channel to each pixel,
 * keeping alpha.
 */
package com.alvaza.camera.selfie.foriphone.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Walden: washed out with a yellow cast.
 */
public class WaldenFilter extends GPUImageFilter {
    /**
     * Black maps to (0.14, 0.13, 0.05) and white to (0.99, 0.98, 0.75), so the range narrows and
     * blue falls behind red and green, giving the yellow cast.
     */
    private static final String SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 col = c.rgb;\n"
            + "    col = col * vec3(0.85, 0.85, 0.7) + vec3(0.14, 0.13, 0.05);\n"
            + "    gl_FragColor = vec4(clamp(col, 0.0, 1.0), c.a);\n"
            + "}";

    public WaldenFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }
}
