/*
 * GPUImage filter whose fragment shader remaps each channel linearly, with the weakest gain on
 * blue, then raises contrast about mid-grey.
 */
package com.alvaza.camera.selfie.foriphone.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Lord Kelvin: a strong orange, sunburnt cast.
 */
public class LordKelvinFilter extends GPUImageFilter {
    /**
     * Black maps to (0.2, 0.1, 0.05) and then to (0.155, 0.04, -0.0175), and clamp takes that blue
     * to 0; white's red goes to 1.05, then 1.1325, and is clamped to 1.0.
     */
    private static final String SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 col = c.rgb;\n"
            + "    col = vec3(col.r * 0.85 + 0.2, col.g * 0.8 + 0.1, col.b * 0.55 + 0.05);\n"
            + "    col = mix(vec3(0.5), col, 1.15);\n"
            + "    gl_FragColor = vec4(clamp(col, 0.0, 1.0), c.a);\n"
            + "}";

    public LordKelvinFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }
}
