/*
 * GPUImage filter whose fragment shader blends each pixel 40% toward a tinted copy of its luma,
 * then stretches contrast about mid-grey, keeping alpha.
 */
package com.alvaza.camera.selfie.foriphone.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Brannan: high contrast with a sepia-ish, metallic tint.
 */
public class BrannanFilter extends GPUImageFilter {
    /**
     * mix(vec3(0.5), col, 1.35) extrapolates past col: a channel at 0.7 becomes 0.5 + 1.35*0.2 =
     * 0.77 and one at 0.3 becomes 0.23, and clamp trims anything pushed outside 0..1.
     */
    private static final String SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 col = c.rgb;\n"
            + "    float l = dot(col, vec3(0.299, 0.587, 0.114));\n"
            + "    col = mix(col, l * vec3(1.07, 0.74, 0.43), 0.4);\n"
            + "    col = mix(vec3(0.5), col, 1.35);\n"
            + "    gl_FragColor = vec4(clamp(col, 0.0, 1.0), c.a);\n"
            + "}";

    public BrannanFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }
}
