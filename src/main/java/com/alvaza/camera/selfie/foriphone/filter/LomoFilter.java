/*
 * GPUImage filter whose fragment shader boosts saturation by 1.5 away from luma, raises contrast
 * by 1.2 about mid-grey, then darkens the edges with a strong vignette.
 */
package com.alvaza.camera.selfie.foriphone.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Lomo: strong saturation and contrast with a dark vignette.
 */
public class LomoFilter extends GPUImageFilter {
    /**
     * Saturation extrapolates past the pixel: with luma 0.5 a red of 0.6 becomes 0.65, and
     * contrast then makes it 0.68; the vignette begins at d = 0.3, and at a corner (d≈0.707) the
     * factor is about 0.22.
     */
    private static final String SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 col = c.rgb;\n"
            + "    float l = dot(col, vec3(0.299, 0.587, 0.114));\n"
            + "    float d = distance(textureCoordinate, vec2(0.5));\n"
            + "    col = mix(vec3(l), col, 1.5);\n"
            + "    col = mix(vec3(0.5), col, 1.2);\n"
            + "    col *= 1.0 - 0.8 * smoothstep(0.3, 0.75, d);\n"
            + "    gl_FragColor = vec4(clamp(col, 0.0, 1.0), c.a);\n"
            + "}";

    public LomoFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }
}
