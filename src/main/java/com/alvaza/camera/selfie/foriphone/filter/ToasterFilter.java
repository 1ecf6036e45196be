/*
 * GPUImage filter whose fragment shader warms each pixel with a gain and an offset that fades away
 * from the centre. It then blends toward an orange-brown version of the pixel near the edges.
 */
package com.alvaza.camera.selfie.foriphone.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Toaster: a warm, glowing centre burning to orange-brown corners.
 */
public class ToasterFilter extends GPUImageFilter {
    /**
     * At the centre (d = 0) black gets +(0.08, 0.04, 0); the second mix uses smoothstep(0.3, 0.8,
     * d) as its weight, so at a corner (d≈0.707) about 91% of the colour comes from the darker
     * copy scaled by (0.9, 0.5, 0.3).
     */
    private static final String SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 col = c.rgb;\n"
            + "    float d = distance(textureCoordinate, vec2(0.5));\n"
            + "    col = col * vec3(1.1, 0.95, 0.8) + vec3(0.08, 0.04, 0.0) * (1.0 - d);\n"
            + "    col = mix(col, col * vec3(0.9, 0.5, 0.3), smoothstep(0.3, 0.8, d));\n"
            + "    gl_FragColor = vec4(clamp(col, 0.0, 1.0), c.a);\n"
            + "}";

    public ToasterFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }
}
