/*
 * GPUImage filter whose fragment shader scales and offsets channels toward blue, then raises
 * contrast about mid-grey, keeping alpha.
 */
package com.alvaza.camera.selfie.foriphone.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Hudson: a bright, cool, bluish look.
 */
public class HudsonFilter extends GPUImageFilter {
    /**
     * The offset comes before the contrast step, so black becomes (0.05, 0.08, 0.12) and then
     * (0.005, 0.038, 0.082), while white's blue reaches 1.22, then 1.292, and is clamped to 1.0.
     */
    private static final String SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 col = c.rgb;\n"
            + "    col = col * vec3(0.9, 0.98, 1.1) + vec3(0.05, 0.08, 0.12);\n"
            + "    col = mix(vec3(0.5), col, 1.1);\n"
            + "    gl_FragColor = vec4(clamp(col, 0.0, 1.0), c.a);\n"
            + "}";

    public HudsonFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }
}
