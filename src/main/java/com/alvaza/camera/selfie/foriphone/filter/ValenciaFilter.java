/*
 * GPUImage filter whose fragment shader desaturates 10% toward luma, compresses the range with a
 * warm lift, then raises contrast by 1.08 about mid-grey.
 */
package com.alvaza.camera.selfie.foriphone.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Valencia: a faded, warm, slightly desaturated look.
 */
public class ValenciaFilter extends GPUImageFilter {
    /**
     * Black becomes (0.09, 0.06, 0.02) and then (0.0572, 0.0248, -0.0184), so its blue clamps to
     * 0; white becomes (0.99, 0.96, 0.92) and then (1.0292, 0.9968, 0.9536), with red clamped to
     * 1.0.
     */
    private static final String SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 col = c.rgb;\n"
            + "    float l = dot(col, vec3(0.299, 0.587, 0.114));\n"
            + "    col = mix(vec3(l), col, 0.9) * 0.9 + vec3(0.09, 0.06, 0.02);\n"
            + "    col = mix(vec3(0.5), col, 1.08);\n"
            + "    gl_FragColor = vec4(clamp(col, 0.0, 1.0), c.a);\n"
            + "}";

    public ValenciaFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }
}
