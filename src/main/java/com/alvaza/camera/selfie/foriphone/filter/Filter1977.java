/*
 * GPUImage filter whose fragment shader raises contrast slightly about mid-grey, then scales and
 * offsets each channel, keeping alpha.
 */
package com.alvaza.camera.selfie.foriphone.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * 1977: a faded look with a pink, warm cast.
 */
public class Filter1977 extends GPUImageFilter {
    /**
     * Black goes to -0.05 after the contrast step and ends at (0.105, 0.03, 0.0575); white goes to
     * 1.05 and ends at (1.095, 0.91, 0.9925), and clamp takes that red to 1.0.
     */
    private static final String SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 col = c.rgb;\n"
            + "    col = mix(vec3(0.5), col, 1.1);\n"
            + "    col = col * vec3(0.9, 0.8, 0.85) + vec3(0.15, 0.07, 0.1);\n"
            + "    gl_FragColor = vec4(clamp(col, 0.0, 1.0), c.a);\n"
            + "}";

    public Filter1977(Context context) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }
}
