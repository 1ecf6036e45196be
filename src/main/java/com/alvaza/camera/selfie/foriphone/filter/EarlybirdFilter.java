/*
 * GPUImage filter whose fragment shader mixes 35% of a warm luma tint into each pixel, compresses
 * the range and lifts blacks, then darkens toward the edges.
 */
package com.alvaza.camera.selfie.foriphone.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Earlybird: a faded, warm sepia with dark corners.
 */
public class EarlybirdFilter extends GPUImageFilter {
    /**
     * col*0.85 plus the offset maps black to (0.1, 0.07, 0.03); the vignette leaves pixels within
     * 0.35 of the centre untouched, and at a corner (d≈0.707) smoothstep gives about 0.89, so the
     * factor is about 0.47.
     */
    private static final String SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 col = c.rgb;\n"
            + "    float l = dot(col, vec3(0.299, 0.587, 0.114));\n"
            + "    float d = distance(textureCoordinate, vec2(0.5));\n"
            + "    col = mix(col, l * vec3(1.1, 0.9, 0.7), 0.35);\n"
            + "    col = col * 0.85 + vec3(0.1, 0.07, 0.03);\n"
            + "    col *= 1.0 - 0.6 * smoothstep(0.35, 0.8, d);\n"
            + "    gl_FragColor = vec4(clamp(col, 0.0, 1.0), c.a);\n"
            + "}";

    public EarlybirdFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }
}
