/*
 * GPUImage filter whose fragment shader keeps 60% of the saturation, tints toward purple by
 * scaling green down, raises contrast by 1.15, then applies a heavy vignette.
 */
package com.alvaza.camera.selfie.foriphone.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Sutro: muted, dark, purple-brown tones with a heavy vignette.
 */
public class SutroFilter extends GPUImageFilter {
    /**
     * The vignette starts at d = 0.3 and would reach its full 70% at 0.8; at a corner (d≈0.707)
     * smoothstep gives about 0.91, so the pixel keeps about 36% of its value.
     */
    private static final String SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 col = c.rgb;\n"
            + "    float l = dot(col, vec3(0.299, 0.587, 0.114));\n"
            + "    float d = distance(textureCoordinate, vec2(0.5));\n"
            + "    col = mix(vec3(l), col, 0.6) * vec3(0.95, 0.85, 0.9);\n"
            + "    col = mix(vec3(0.5), col, 1.15);\n"
            + "    col *= 1.0 - 0.7 * smoothstep(0.3, 0.8, d);\n"
            + "    gl_FragColor = vec4(clamp(col, 0.0, 1.0), c.a);\n"
            + "}";

    public SutroFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }
}
