/*
 * GPUImage filter whose fragment shader puts red and green through an S-curve, compresses blue
 * with a lift, then applies a vignette.
 */
package com.alvaza.camera.selfie.foriphone.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * X-Pro II: cross-processed: hard red-green contrast, flat yellowed blues, vignette.
 */
public class XproIIFilter extends GPUImageFilter {
    /**
     * smoothstep(0.0, 1.0, x) is 3x² - 2x³, so 0.25 becomes about 0.156 and 0.75 about 0.844 while
     * 0.5 stays; blue maps 0..1 to 0.12..0.82, and at a corner the vignette factor is about 0.62.
     */
    private static final String SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 col = c.rgb;\n"
            + "    float d = distance(textureCoordinate, vec2(0.5));\n"
            + "    col = vec3(smoothstep(0.0, 1.0, col.rg), col.b * 0.7 + 0.12);\n"
            + "    col *= 1.0 - 0.5 * smoothstep(0.4, 0.85, d);\n"
            + "    gl_FragColor = vec4(clamp(col, 0.0, 1.0), c.a);\n"
            + "}";

    public XproIIFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }
}
