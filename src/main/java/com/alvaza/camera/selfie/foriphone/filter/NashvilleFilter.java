/*
 * GPUImage filter whose fragment shader scales channels down, adds a pink-blue offset, then raises
 * contrast by 1.1 about mid-grey.
 */
package com.alvaza.camera.selfie.foriphone.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Nashville: a pink, creamy cast with lifted blue shadows.
 */
public class NashvilleFilter extends GPUImageFilter {
    /**
     * Blue has the smallest gain but the largest offset, so dark pixels gain blue: black becomes
     * (0.12, 0.07, 0.15), then (0.082, 0.027, 0.115) after contrast.
     */
    private static final String SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 col = c.rgb;\n"
            + "    col = col * vec3(0.95, 0.82, 0.72) + vec3(0.12, 0.07, 0.15);\n"
            + "    col = mix(vec3(0.5), col, 1.1);\n"
            + "    gl_FragColor = vec4(clamp(col, 0.0, 1.0), c.a);\n"
            + "}";

    public NashvilleFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }
}
