/*
 * GPUImage filter whose fragment shader lifts each pixel with a gamma curve, tints it and scales
 * it by its distance from the centre, keeping alpha.
 */
package com.alvaza.camera.selfie.foriphone.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Amaro: brighter midtones and a light warm cast, lit from the centre.
 */
public class AmaroFilter extends GPUImageFilter {
    /**
     * pow with 0.8 raises midtones, so 0.5 becomes about 0.574; the factor 1.1 - 0.3*d is 1.1 at
     * the centre and about 0.89 at a corner (d≈0.707), and clamp keeps results in 0..1.
     */
    private static final String SHADER = "precision mediump float;\n"
            + "varying highp vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 col = c.rgb;\n"
            + "    float d = distance(textureCoordinate, vec2(0.5));\n"
            + "    col = pow(col, vec3(0.8)) * vec3(1.06, 1.02, 0.94);\n"
            + "    col *= 1.1 - 0.3 * d;\n"
            + "    gl_FragColor = vec4(clamp(col, 0.0, 1.0), c.a);\n"
            + "}";

    public AmaroFilter(Context context) {
        super(NO_FILTER_VERTEX_SHADER, SHADER);
    }
}
