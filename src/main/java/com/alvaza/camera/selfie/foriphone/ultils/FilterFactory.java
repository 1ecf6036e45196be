/*
 * Turns a FilterType into a newly built, preconfigured GPUImage filter, and lets a slider level
 * drive that filter's main parameter. Each createFilter call returns a fresh instance. Two-input
 * filters get their second texture from a decoded drawable resource through withTexture.
 * FilterHelper wraps one such filter and maps a level linearly onto its parameter. Several
 * starting values in createFilter match a particular FilterHelper level, which a slider can start
 * from.
 */
package com.alvaza.camera.selfie.foriphone.ultils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.alvaza.camera.selfie.foriphone.R;
import com.alvaza.camera.selfie.foriphone.filter.AmaroFilter;
import com.alvaza.camera.selfie.foriphone.filter.BrannanFilter;
import com.alvaza.camera.selfie.foriphone.filter.EarlybirdFilter;
import com.alvaza.camera.selfie.foriphone.filter.Filter1977;
import com.alvaza.camera.selfie.foriphone.filter.HefeFilter;
import com.alvaza.camera.selfie.foriphone.filter.HudsonFilter;
import com.alvaza.camera.selfie.foriphone.filter.LomoFilter;
import com.alvaza.camera.selfie.foriphone.filter.LordKelvinFilter;
import com.alvaza.camera.selfie.foriphone.filter.NashvilleFilter;
import com.alvaza.camera.selfie.foriphone.filter.SierraFilter;
import com.alvaza.camera.selfie.foriphone.filter.SutroFilter;
import com.alvaza.camera.selfie.foriphone.filter.ToasterFilter;
import com.alvaza.camera.selfie.foriphone.filter.ValenciaFilter;
import com.alvaza.camera.selfie.foriphone.filter.WaldenFilter;
import com.alvaza.camera.selfie.foriphone.filter.XproIIFilter;
import com.alvaza.camera.selfie.foriphone.ultils.FilterTools.FilterType;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMixBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Builds the GPUImage filter of each FilterType and adjusts its main parameter.
 */
public class FilterFactory {

    /**
     * Selects the filter by a switch on the type, so a type with no case falls to the exception
     * below; context is used only to load textures or to build the context-taking filters.
     */
    public static GPUImageFilter createFilter(Context context, FilterType type) {
        switch (type) {
            case CONTRAST:
                // Contrast 2.0 is the top of FilterHelper's 0..2 range, that is, level 100.
                return new GPUImageContrastFilter(2.0f);
            case GAMMA:
                return new GPUImageGammaFilter(2.0f);
            case INVERT:
                return new GPUImageColorInvertFilter();
            case GRAYSCALE:
            // Both types get the same plain grayscale filter.
            case I_INKWELL:
                return new GPUImageGrayscaleFilter();
            case SHARPEN:
                // Sharpness 2.0 in FilterHelper's -4..4 range corresponds to level 75: 8 * 75 /
                // 100 - 4 = 2.
                return new GPUImageSharpenFilter(2.0f);
            case EMBOSS:
                return new GPUImageEmbossFilter();
            case SKETCH:
                return new GPUImageSketchFilter();
            case TOON:
                return new GPUImageToonFilter();
            case DILATION:
                return new GPUImageDilationFilter();
            case BRIGHTNESS:
                // Brightness 0.3 in the -1..1 range corresponds to level 65: 2 * 65 / 100 - 1 =
                // 0.3.
                return new GPUImageBrightnessFilter(0.3f);
            case EXPOSURE:
                // Exposure 0 is the midpoint of the -10..10 range, level 50.
                return new GPUImageExposureFilter(0.0f);
            case SATURATION:
                // Saturation 1.0 is the midpoint of the 0..2 range, level 50.
                return new GPUImageSaturationFilter(1.0f);
            case HAZE:
                return new GPUImageHazeFilter();
            case MONOCHROME:
                // Intensity 1.0 is level 100 of the 0..1 range; the array is the RGBA tint colour.
                return new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
            case RGB:
                // All channels at 1.0; FilterHelper later changes only the red one.
                return new GPUImageRGBFilter(1.0f, 1.0f, 1.0f);
            case BULGE_DISTORTION:
                return new GPUImageBulgeDistortionFilter();
            case VIGNETTE:
                // Centre in the middle of the image, black colour, start 0.3 and end 0.75;
                // FilterHelper moves only the start, so 0.3 is level 30.
                return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
            case LEVELS_FILTER_MIN:
                GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
                // The middle argument starts at 3.0, but FilterHelper writes a value from 0..1
                // into the same slot, so any level lowers it from this start.
                levels.setMin(0.0f, 3.0f, 1.0f);
                return levels;
            case TONE_CURVE:
                // No curve file: a curve that lifts the midtones.
                GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
                // The input 0.5 maps to 0.62, while the ends stay fixed.
                curve.setRgbCompositeControlPoints(new PointF[]{new PointF(0.0f, 0.0f), new PointF(0.5f, 0.62f), new PointF(1.0f, 1.0f)});
                return curve;
            case LOOKUP_AMATORKA:
                // Lookup and blend filters take the decoded drawable as their second input image.
                return withTexture(context, new GPUImageLookupFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2);
            case BLEND_COLOR_DODGE:
                return withTexture(context, new GPUImageColorDodgeBlendFilter(), R.drawable.com_rcplatform_opengl_filter_shadow_new_92);
            case BLEND_DISSOLVE:
                return withTexture(context, new GPUImageDissolveBlendFilter(), R.drawable.com_rcplatform_opengl_filter_shadow_new_93);
            case BLEND_DIVIDE:
                return withTexture(context, new GPUImageDivideBlendFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_secai_heibai);
            case BLEND_EXCLUSION:
                return withTexture(context, new GPUImageExclusionBlendFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2);
            case BLEND_LIGHTEN:
                return withTexture(context, new GPUImageLightenBlendFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2);
            // These filters take the context to load their own resources.
            case I_1977:
                return new Filter1977(context);
            case I_AMARO:
                return new AmaroFilter(context);
            case I_BRANNAN:
                return new BrannanFilter(context);
            case I_EARLYBIRD:
                return new EarlybirdFilter(context);
            case I_HEFE:
                return new HefeFilter(context);
            case I_HUDSON:
                return new HudsonFilter(context);
            case I_LOMO:
                return new LomoFilter(context);
            case I_LORDKELVIN:
                return new LordKelvinFilter(context);
            case I_NASHVILLE:
                return new NashvilleFilter(context);
            case I_SIERRA:
                return new SierraFilter(context);
            case I_SUTRO:
                return new SutroFilter(context);
            case I_TOASTER:
                return new ToasterFilter(context);
            case I_VALENCIA:
                return new ValenciaFilter(context);
            case I_WALDEN:
                return new WaldenFilter(context);
            case I_XPROII:
                return new XproIIFilter(context);
            default:
                // Reached for any FilterType without a case above, so adding a type needs a case
                // here.
                throw new IllegalStateException("No filter of type " + type);
        }
    }

    /**
     * Decodes the resource at full size and sets it as the filter's second texture before
     * returning the same filter.
     */
    private static GPUImageFilter withTexture(Context context, GPUImageTwoInputFilter filter, int texture) {
        filter.setBitmap(BitmapFactory.decodeResource(context.getResources(), texture));
        return filter;
    }

    public interface FilterListener {
    }

    /**
     * Maps a level of 0..100 onto the main parameter of the filter; other filters are left as they are.
     */
    public static class FilterHelper {
        /**
         * The filter whose parameter is changed; FilterHelper never replaces it.
         */
        private final GPUImageFilter filter;

        public FilterHelper(GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * Picks the first instanceof branch that matches and sets that filter's parameter from the
         * level. A filter that matches no branch, such as invert, grayscale or the context-built
         * ones, is left unchanged.
         */
        public void setFilterLevel(int percentage) {
            // Order matters only where one class extends another; the mix branch also catches any
            // subclass of GPUImageMixBlendFilter. Haze feeds the same level to both distance and
            // slope.
            if (filter instanceof GPUImageSharpenFilter) {
                ((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4.0f, 4.0f));
            } else if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageGammaFilter) {
                ((GPUImageGammaFilter) filter).setGamma(range(percentage, 0.0f, 3.0f));
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageEmbossFilter) {
                ((GPUImageEmbossFilter) filter).setIntensity(range(percentage, 0.0f, 4.0f));
            } else if (filter instanceof GPUImageExposureFilter) {
                ((GPUImageExposureFilter) filter).setExposure(range(percentage, -10.0f, 10.0f));
            } else if (filter instanceof GPUImageMonochromeFilter) {
                ((GPUImageMonochromeFilter) filter).setIntensity(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageRGBFilter) {
                ((GPUImageRGBFilter) filter).setRed(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageVignetteFilter) {
                ((GPUImageVignetteFilter) filter).setVignetteStart(range(percentage, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0.0f, 2.0f));
            } else if (filter instanceof GPUImageHazeFilter) {
                ((GPUImageHazeFilter) filter).setDistance(range(percentage, -0.3f, 0.3f));
                ((GPUImageHazeFilter) filter).setSlope(range(percentage, -0.3f, 0.3f));
            } else if (filter instanceof GPUImageBulgeDistortionFilter) {
                ((GPUImageBulgeDistortionFilter) filter).setScale(range(percentage, -1.0f, 1.0f));
            } else if (filter instanceof GPUImageLevelsFilter) {
                ((GPUImageLevelsFilter) filter).setMin(0.0f, range(percentage, 0.0f, 1.0f), 1.0f);
            } else if (filter instanceof GPUImageMixBlendFilter) {
                ((GPUImageMixBlendFilter) filter).setMix(range(percentage, 0.0f, 1.0f));
            }
        }

        /**
         * Linear map where 0 gives start and 100 gives end; levels outside 0..100 extrapolate past
         * the range.
         */
        private static float range(int percentage, float start, float end) {
            // Example: 25 in -1..1 gives 2 * 25 / 100 - 1 = -0.5.
            return (end - start) * percentage / 100.0f + start;
        }
    }
}
