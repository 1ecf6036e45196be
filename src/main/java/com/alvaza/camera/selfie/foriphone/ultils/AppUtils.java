/*
 * Static helpers that screens call for toasts, asset and media listing, sharing, vibration,
 * keyboard toggling, and building the colour, shape and filter menus. The class keeps no fields,
 * so no state carries over between calls. Every list builder returns a new list, and the GPU
 * filter builders construct new filter objects on each call, so callers own what they receive.
 * Asset helpers read through the Context's AssetManager, the camera and gallery helpers read
 * external storage and the MediaStore, and deleteFileAndScan tells the media scanner about a
 * removed file.
 */
package com.alvaza.camera.selfie.foriphone.ultils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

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
import com.alvaza.camera.selfie.foriphone.model.AssetFileItem;
import com.alvaza.camera.selfie.foriphone.model.ColorItem;
import com.alvaza.camera.selfie.foriphone.model.FilterEffect;
import com.alvaza.camera.selfie.foriphone.model.FilterLabelItem;
import com.alvaza.camera.selfie.foriphone.model.FontItem;
import com.alvaza.camera.selfie.foriphone.model.ImageItem;
import com.alvaza.camera.selfie.foriphone.ultils.FilterTools.FilterType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

/**
 * Holds only static methods and no instance fields, so every helper works just from its arguments
 * and the Context passed in.
 */
public class AppUtils {

    /**
     * Shows a short toast on the given context; it must be called where a Toast can be shown,
     * which in practice means a thread with a Looper such as the main thread.
     */
    public static void showShortToast(String str, Context c) {
        // Concatenating with "" turns a null argument into the text "null" instead of throwing, so
        // showShortToast(null, c) displays the word null.
        Toast toast = Toast.makeText(c, "" + str, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Same as showShortToast but with the long duration; a null str is likewise shown as the text
     * "null".
     */
    public static void showLongToast(String str, Context c) {
        Toast toast = Toast.makeText(c, "" + str, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Lists the entries directly under an asset folder and wraps each as an AssetFileItem whose
     * second argument is the folder-relative path.
     */
    public static ArrayList<AssetFileItem> listAssetFileItems(Context context, String path) {
        ArrayList<AssetFileItem> paths = new ArrayList<AssetFileItem>();
        AssetManager am = context.getAssets();
        // Starts as an empty array so that an IOException from list() leaves the loop with zero
        // passes and the method returns an empty list rather than null.
        String[] files = {};
        try {
            files = am.list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Arrays.asList only wraps the array, so the bound and each get read straight from files;
        // the loop keeps the order that AssetManager.list returned.
        for (int i = 0; i < Arrays.asList(files).size(); i++) {
            // Joins folder and entry with a slash, so path "fonts" and entry "a.ttf" give
            // "fonts/a.ttf", a form AssetManager.open accepts; the first argument is always empty
            // here.
            paths.add(new AssetFileItem("", path + "/" + Arrays.asList(files).get(i)));
        }
        return paths;
    }
    /**
     * Builds the primary colour palette: 31 ColorItems in a fixed order, each with an empty first
     * argument, 0 as the second, and a colour resource id as the third. Callers that index into
     * this list depend on that order, with white first and black second.
     */
    public static List<ColorItem> getColorOptions() {
        List<ColorItem> colors = new ArrayList<ColorItem>();
        colors.add(new ColorItem("", 0, R.color.white));
        colors.add(new ColorItem("", 0, R.color.black));
        colors.add(new ColorItem("", 0, R.color.colorf3705c));
        colors.add(new ColorItem("", 0, R.color.colorf4ee64));
        colors.add(new ColorItem("", 0, R.color.colorff2121));
        colors.add(new ColorItem("", 0, R.color.color2b5ca9));
        colors.add(new ColorItem("", 0, R.color.colorf073ab));
        colors.add(new ColorItem("", 0, R.color.colorfdb934));
        colors.add(new ColorItem("", 0, R.color.color75a454));
        colors.add(new ColorItem("", 0, R.color.color6f589c));
        colors.add(new ColorItem("", 0, R.color.color90d7eb));
        colors.add(new ColorItem("", 0, R.color.coloree5c71));
        colors.add(new ColorItem("", 0, R.color.colorf48221));
        colors.add(new ColorItem("", 0, R.color.color9c95c9));
        colors.add(new ColorItem("", 0, R.color.colorffc20f));
        colors.add(new ColorItem("", 0, R.color.colorbfd743));
        colors.add(new ColorItem("", 0, R.color.color65c295));
        colors.add(new ColorItem("", 0, R.color.colorf8aaa6));
        colors.add(new ColorItem("", 0, R.color.colorfff1f1));
        colors.add(new ColorItem("", 0, R.color.colorf6e5c2));
        colors.add(new ColorItem("", 0, R.color.colorf7f4c2));
        colors.add(new ColorItem("", 0, R.color.colordbc4f6));
        colors.add(new ColorItem("", 0, R.color.coloreec3f6));
        colors.add(new ColorItem("", 0, R.color.colorf589b5));
        colors.add(new ColorItem("", 0, R.color.colore46a7c));
        colors.add(new ColorItem("", 0, R.color.color4b4a4a));
        colors.add(new ColorItem("", 0, R.color.color777777));
        colors.add(new ColorItem("", 0, R.color.coloracacac));
        colors.add(new ColorItem("", 0, R.color.color6d3938));
        colors.add(new ColorItem("", 0, R.color.color53402d));
        colors.add(new ColorItem("", 0, R.color.color6e5844));
        return colors;
    }
    /**
     * Builds a 36-entry colour list that holds the same 18 colour resources twice, in the same
     * order; white and black from getColorOptions are not included.
     */
    public static List<ColorItem> getSecondaryColorOptions() {
        List<ColorItem> colors = new ArrayList<ColorItem>();

        colors.add(new ColorItem("", 0, R.color.colorf3705c));
        colors.add(new ColorItem("", 0, R.color.colorf4ee64));
        colors.add(new ColorItem("", 0, R.color.colorff2121));
        colors.add(new ColorItem("", 0, R.color.color2b5ca9));
        colors.add(new ColorItem("", 0, R.color.colorf073ab));
        colors.add(new ColorItem("", 0, R.color.colorfdb934));
        colors.add(new ColorItem("", 0, R.color.color75a454));
        colors.add(new ColorItem("", 0, R.color.color6f589c));
        colors.add(new ColorItem("", 0, R.color.color90d7eb));
        colors.add(new ColorItem("", 0, R.color.coloree5c71));
        colors.add(new ColorItem("", 0, R.color.colorf48221));
        colors.add(new ColorItem("", 0, R.color.color9c95c9));
        colors.add(new ColorItem("", 0, R.color.colorffc20f));
        colors.add(new ColorItem("", 0, R.color.colorbfd743));
        colors.add(new ColorItem("", 0, R.color.color65c295));
        colors.add(new ColorItem("", 0, R.color.colorf8aaa6));
        colors.add(new ColorItem("", 0, R.color.colorfff1f1));
        colors.add(new ColorItem("", 0, R.color.colorf6e5c2));
        // From here the first 18 entries repeat, so index i and index i + 18 carry the same colour
        // resource.
        colors.add(new ColorItem("", 0, R.color.colorf3705c));
        colors.add(new ColorItem("", 0, R.color.colorf4ee64));
        colors.add(new ColorItem("", 0, R.color.colorff2121));
        colors.add(new ColorItem("", 0, R.color.color2b5ca9));
        colors.add(new ColorItem("", 0, R.color.colorf073ab));
        colors.add(new ColorItem("", 0, R.color.colorfdb934));
        colors.add(new ColorItem("", 0, R.color.color75a454));
        colors.add(new ColorItem("", 0, R.color.color6f589c));
        colors.add(new ColorItem("", 0, R.color.color90d7eb));
        colors.add(new ColorItem("", 0, R.color.coloree5c71));
        colors.add(new ColorItem("", 0, R.color.colorf48221));
        colors.add(new ColorItem("", 0, R.color.color9c95c9));
        colors.add(new ColorItem("", 0, R.color.colorffc20f));
        colors.add(new ColorItem("", 0, R.color.colorbfd743));
        colors.add(new ColorItem("", 0, R.color.color65c295));
        colors.add(new ColorItem("", 0, R.color.colorf8aaa6));
        colors.add(new ColorItem("", 0, R.color.colorfff1f1));
        colors.add(new ColorItem("", 0, R.color.colorf6e5c2));
        return colors;
    }

    /**
     * Builds the menu of FilterEffect entries; every entry uses the same drawable as its first
     * argument, and the fourth argument is either 0, a drawable resource id, or a small integer
     * depending on the entry. The list order is the menu order, so inserting an entry shifts the
     * index of every later one.
     */
    public static List<FilterEffect> getFilterItems() {
        List<FilterEffect> items = new ArrayList<FilterEffect>();

        items.add(new FilterEffect(R.drawable.filter_hudson, "Light", FilterType.TONE_CURVE, 0));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Fasion", FilterType.LOOKUP_AMATORKA, 0));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Start", FilterType.BLEND_COLOR_DODGE, R.drawable.com_rcplatform_opengl_filter_shadow_new_92));
        items.add(new FilterEffect(R.drawable.filter_hudson, "1977", FilterType.I_1977, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Amaro", FilterType.I_AMARO, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Brannan", FilterType.I_BRANNAN, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Earlybird", FilterType.I_EARLYBIRD, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Hefe", FilterType.I_HEFE, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        items.add(new FilterEffect(R.drawable.filter_hudson, "ToneCurve", FilterType.I_HUDSON, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Miss", FilterType.I_INKWELL, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Dream", FilterType.BLEND_LIGHTEN, 0));
        items.add(new FilterEffect(R.drawable.filter_hudson, "History", FilterType.GRAYSCALE, 0));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Sunset", FilterType.SATURATION, 86));
        items.add(new FilterEffect(R.drawable.filter_hudson, "1992", FilterType.MONOCHROME, 57));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Fresh", FilterType.SHARPEN, 49));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Light 2", FilterType.BRIGHTNESS, 56));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Crystal", FilterType.BLEND_DISSOLVE, R.drawable.com_rcplatform_opengl_filter_shadow_new_93));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Classic", FilterType.HAZE, 75));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Colors", FilterType.LEVELS_FILTER_MIN, 56));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Film", FilterType.VIGNETTE, 14));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Hope", FilterType.RGB, 80));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Tomorow", FilterType.MONOCHROME, 42));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Dark", FilterType.EXPOSURE, 46));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Light 3", FilterType.BLEND_DIVIDE, R.drawable.com_rcplatform_opengl_filter_mengceng_secai_heibai));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Warm", FilterType.GAMMA, 79));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Sweet", FilterType.EMBOSS, 2));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Cute", FilterType.BLEND_EXCLUSION, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Walden", FilterType.I_LORDKELVIN, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Xproll", FilterType.I_NASHVILLE, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Hudson", FilterType.I_INKWELL, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        items.add(new FilterEffect(R.drawable.filter_hudson, "LordKelvin", FilterType.I_LORDKELVIN, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Nashville", FilterType.I_NASHVILLE, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Sutro", FilterType.I_SUTRO, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Valencia", FilterType.I_VALENCIA, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Inkwell", FilterType.I_WALDEN, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));
        items.add(new FilterEffect(R.drawable.filter_hudson, "Sepia", FilterType.I_XPROII, R.drawable.com_rcplatform_opengl_filter_mengceng_8_2));

        return items;
    }

    /**
     * Decodes an image from the assets by its asset-relative path and returns null when the file
     * cannot be opened or when BitmapFactory cannot decode the stream.
     */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        AssetManager am = context.getAssets();
        InputStream is;

        // Kept null until decoding succeeds, so the IOException path falls through to return null.
        Bitmap bitmap = null;
        try {
            is = am.open(path);
            bitmap = BitmapFactory.decodeStream(is);
            // The stream is closed only after decodeStream has read it fully; an exception thrown
            // before this line skips the close.
            is.close();
        } catch (IOException e) {

        }

        return bitmap;
    }
    /**
     * Same listing as listAssetFileItems, but each joined path goes into a ColorItem's first
     * argument with both numeric arguments set to 0, and an IOException again yields an empty
     * list.
     */
    public static ArrayList<ColorItem> listAssetThumbItems(Context context, String path) {
        ArrayList<ColorItem> paths = new ArrayList<ColorItem>();
        AssetManager am = context.getAssets();
        String[] files = {};
        try {
            files = am.list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < Arrays.asList(files).size(); i++) {
            // Example: path "thumbs" with entries "a.png" and "b.png" gives ColorItems with first
            // arguments "thumbs/a.png" and "thumbs/b.png", in that order.
            paths.add(new ColorItem(path + "/" + Arrays.asList(files).get(i), 0, 0));
        }
        return paths;
    }
    /**
     * Builds the shape picker: 29 ColorItems whose second argument is a small preview drawable and
     * whose third is the matching full drawable, in picker order.
     */
    public static List<ColorItem> getShapeItems() {
        List<ColorItem> items = new ArrayList<ColorItem>();

        // The first entry passes shape_done for both drawables, so it sits at index 0 ahead of
        // every real shape.
        items.add(new ColorItem("", R.drawable.shape_done, R.drawable.shape_done));
        items.add(new ColorItem("", R.drawable.shape01_thum, R.drawable.shape_01));
        items.add(new ColorItem("", R.drawable.shape03_thum, R.drawable.shape_03));
        items.add(new ColorItem("", R.drawable.shape04_thum, R.drawable.shape_04));
        items.add(new ColorItem("", R.drawable.shape06_thum, R.drawable.shape_06));
        items.add(new ColorItem("", R.drawable.shape07_thum, R.drawable.shape_07));
        items.add(new ColorItem("", R.drawable.shape08_thum, R.drawable.shape_08));
        items.add(new ColorItem("", R.drawable.shape09_thum, R.drawable.shape_09));
        items.add(new ColorItem("", R.drawable.shape10_thum, R.drawable.shape_10));
        items.add(new ColorItem("", R.drawable.shape11_thum, R.drawable.shape_11));
        items.add(new ColorItem("", R.drawable.shape12_thum, R.drawable.shape_12));

        items.add(new ColorItem("", R.drawable.shape14_thum, R.drawable.shape_14));
        items.add(new ColorItem("", R.drawable.shape15_thum, R.drawable.shape_15));
        items.add(new ColorItem("", R.drawable.shape16_thum, R.drawable.shape_16));

        items.add(new ColorItem("", R.drawable.shape17_thum, R.drawable.shape_17));
        items.add(new ColorItem("", R.drawable.shape18_thum, R.drawable.shape_18));
        items.add(new ColorItem("", R.drawable.shape19_thum, R.drawable.shape_19));
        items.add(new ColorItem("", R.drawable.shape20_thum, R.drawable.shape_20));
        items.add(new ColorItem("", R.drawable.shape21_thum, R.drawable.shape_21));

        items.add(new ColorItem("", R.drawable.shape22_thum, R.drawable.shape_22));

        items.add(new ColorItem("", R.drawable.shape23_thum, R.drawable.shape_23));
        items.add(new ColorItem("", R.drawable.shape24_thum, R.drawable.shape_24));
        items.add(new ColorItem("", R.drawable.shape25_thum, R.drawable.shape_25));
        items.add(new ColorItem("", R.drawable.shape26_thum, R.drawable.shape_26));
        items.add(new ColorItem("", R.drawable.shape27_thum, R.drawable.shape_27));

        items.add(new ColorItem("", R.drawable.shape29_thum, R.drawable.shape_29));
        items.add(new ColorItem("", R.drawable.shape30_thum, R.drawable.shape_30));
        items.add(new ColorItem("", R.drawable.shape31_thum, R.drawable.shape_31));

        items.add(new ColorItem("", R.drawable.shape32_thum, R.drawable.shape32));

        return items;
    }

    /**
     * Lists the bare entry names under an asset folder as FontItems; unlike listAssetFileItems,
     * the folder is not prefixed and an IOException returns null, so callers must handle both null
     * and an empty list.
     */
    public static List<FontItem> listAssetNames(Context context, String path) {
        List<FontItem> paths = null;
        String[] files;
        try {
            files = context.getAssets().list(path);
            // Created only after list() succeeds, so a folder with no entries yields an empty list
            // and only the failure path yields null.
            paths = new ArrayList<FontItem>();
            if (files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    paths.add(new FontItem("" + files[i]));
                }

            }
        } catch (IOException e) {
            // A failed listing is reported as null instead of an empty list.
            paths = null;
        }
        return paths;
    }

    /**
     * Opens the system chooser for plain-text sharing with a fixed subject; no
     * FLAG_ACTIVITY_NEW_TASK is added, so c needs to be an Activity context for startActivity to
     * work.
     */
    public static void shareText(String text, Context c) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, "Great app!");
        i.putExtra(Intent.EXTRA_TEXT, text);
        c.startActivity(Intent.createChooser(i, "Share to..."));
    }

    public static void shareImage(String path, Context c) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("image/*");
        i.putExtra(Intent.EXTRA_SUBJECT, "My picture");
        // Uri.fromFile takes the path as given and does not check that the file exists, so a
        // missing file is only noticed by the receiving app.
        i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        c.startActivity(Intent.createChooser(i, "Share to..."));
    }

    /**
     * Opens an email composer through ACTION_SENDTO with a fixed recipient and subject, and with
     * no chooser wrapped around it.
     */
    public static void sendFeedbackEmail(Context c) {
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setType("text/html");
        i.putExtra(Intent.EXTRA_EMAIL, "feedback@app.example");
        i.putExtra(Intent.EXTRA_SUBJECT, "My feedback about your Font Studio app!");
        // Intent.setData clears the type set above, so the intent resolves only through its mailto
        // scheme, which is what ACTION_SENDTO apps match on.
        i.setData(Uri.parse("mailto:feedback@app.example"));
        c.startActivity(i);
    }

    /**
     * Identical to shareImage except for the subject text; both start the chooser directly from c,
     * with no NEW_TASK flag.
     */
    public static void shareImageWithSubject(String path, Context c) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("image/*");
        i.putExtra(Intent.EXTRA_SUBJECT, "Great app!");
        i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        c.startActivity(Intent.createChooser(i, "Share to..."));
    }

    /**
     * Shares the image at path to one specific app, chosen by package name, and shows a toast
     * instead of a chooser when no activity in that package accepts the intent.
     */
    public static void shareToInstagram(Context context, String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // NEW_TASK lets this run from a non-Activity context; note that the flag is set on the
        // inner intent, not on the chooser intent built from it.
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        share.putExtra(Intent.EXTRA_TEXT, "YOUR TEXT TO SHARE IN INSTAGRAM");
        share.setPackage("com.instagram.android");
        // resolveActivity returns null when nothing matches, which selects the toast branch; this
        // keeps startActivity from throwing ActivityNotFoundException.
        if (share.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(share, "Share to INSTAGRAM"));
        } else {
            // The toast text is the dont_install string resource followed by the app name and a
            // period.
            Toast.makeText(context, context.getResources().getString(R.string.dont_install) + " Instagram.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as shareToInstagram with a different target package, extra text and toast suffix;
     * the package check and the toast fallback work the same way.
     */
    public static void shareToFacebook(Context context, String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        share.putExtra(Intent.EXTRA_TEXT, "YOUR TEXT TO SHARE IN FACEBOOK");
        share.setPackage("com.facebook.katana");
        if (share.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(share, "Share to Facebook"));
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.dont_install) + " Facebook.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the soft keyboard through toggleSoftInput, which flips the current state, so calling
     * this while the keyboard is already up hides it instead.
     */
    public static void showSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is explicitly hidden, even if the user leaves
        // the field that asked for it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Also goes through toggleSoftInput, so it flips the keyboard's state rather than only hiding
     * it; calling it while the keyboard is hidden can show it.
     */
    public static void hideSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // These are the same flags the library's toggle call receives; the effect depends on the
        // keyboard's current visibility, not on which helper was called.
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }

    /**
     * Lists the files in the DCIM/Camera folder of primary external storage as ImageItems; the
     * third argument is true for .jpg names and false for .mp4 names.
     */
    public static List<ImageItem> listCameraFiles(Context context) {

        List<ImageItem> paths = new ArrayList<ImageItem>();
        String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String cameraPath = storagePath + "/" + "DCIM/Camera/";

        File f = new File(cameraPath);
        // listFiles returns null when the folder is missing, is not a directory, or cannot be
        // read, and this method passes that on as a null result.
        File[] files = f.listFiles();
        // A null result here means "folder unavailable", while an empty list means the folder
        // exists but holds no matching files; callers need to handle both.
        if (files == null) {
            paths = null;
        } else {
            for (File inFile : files) {
                if (!inFile.isDirectory()) {
                    // Matching is a case-insensitive substring test, so "IMG_1.JPG" matches and so
                    // does any name that merely contains ".jpg"; other extensions, such as .jpeg
                    // or .png, are skipped.
                    if (inFile.getName().toLowerCase().contains(".jpg")) {
                        // Inserting at index 0 reverses the order that listFiles returned; that
                        // order is not sorted by date or name, so the result has no guaranteed
                        // order.
                        paths.add(0, new ImageItem(inFile.getPath(), inFile.getName(), true));
                    } else if (inFile.getName().toLowerCase().contains(".mp4")) {
                        paths.add(0, new ImageItem(inFile.getPath(), inFile.getName(), false));
                    }
                }

            }
        }

        return paths;
    }

    /**
     * Returns images and videos from the MediaStore, newest first, that live under known camera
     * folders; the third ImageItem argument is false only for video rows.
     */
    public static List<ImageItem> queryGalleryMedia(Context c) {
        String path;
        ArrayList<ImageItem> arrMedia = new ArrayList<>();
        String[] projection = {MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.TITLE};
        // Keeps rows whose media type is image or video, so audio and other file rows from the
        // Files table are excluded before any path filtering.
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                + " OR "
                + MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;

        // The query runs on the Files table of the external volume, so image rows and video rows
        // both match, newest date_added first.
        Uri queryUri = MediaStore.Files.getContentUri("external");

        // The query runs on the calling thread and blocks until it finishes, so this method does
        // disk I/O wherever it is called; it needs no Looper, so a worker thread can call it.
        Cursor cursor = c.getContentResolver().query(
                queryUri,
                projection,
                selection,
                null,
                "date_added DESC");
        // getColumnIndexOrThrow throws IllegalArgumentException if the DATA column is missing, so
        // a provider that leaves it out makes the whole method fail.
        int column_index_data = cursor.
                getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        while (cursor.moveToNext()) {
            path = cursor.getString(column_index_data);
            // The path is upper-cased before a substring test, so
            // "/storage/emulated/0/DCIM/Camera/IMG_1.jpg" matches "DCIM/CAMERA" whatever its case;
            // any folder whose path starts with one of these three fragments also matches.
            if (path.toUpperCase().contains("DCIM/CAMERA") || path.toUpperCase().contains("DCIM/100ANDRO") || path.toUpperCase().contains("DCIM/100MEDIA")) {
                // Video rows are marked as such, as listCameraFiles does for .mp4 files.
                arrMedia.add(new ImageItem(path, new File(path).getName(),
                        cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)) != MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));

            }
        }
        // The cursor is closed only after the loop finishes normally; an exception inside the loop
        // leaves it open.
        cursor.close();
        return arrMedia;
    }

    /**
     * Vibrates for 500 ms; the vibrator service needs the VIBRATE permission, without which the
     * call throws a SecurityException.
     */
    public static void vibrateLong(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(500);
    }

    /**
     * Vibrates for 50 ms, a short tap; it has the same permission requirement as vibrateLong.
     */
    public static void vibrateShort(Context context) {
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(50);
    }

    /**
     * Deletes the file at path and then makes the media index forget it, so galleries built from
     * the MediaStore, like queryGalleryMedia, stop listing it.
     */
    public static void deleteFileAndScan(Context context, String path) {
        File file = new File(path);
        // The boolean result of delete is ignored, so the scan below runs even when the file was
        // not removed.
        file.delete();
        // Below API 19 the code broadcasts a media-mounted event for the whole external storage,
        // which prompts a full rescan; from API 19 on, only the one path is scanned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } else {
            // Scanning a path that no longer exists lets the scanner remove its row; the MIME
            // types argument is null, so the scanner infers the type itself.
            MediaScannerConnection.scanFile(context, new String[]{path}, null, new MediaScanListener());
        }
    }

    /**
     * Builds the first filter menu page: nine entries, each with a label, a newly constructed
     * filter that takes the context, a drawable id, its FilterType and a second drawable. Because
     * the filters are created on every call, callers should not call this per frame or per item
     * bind.
     */
    public static List<FilterLabelItem> getPrimaryGpuFilters(Context context) {
        List<FilterLabelItem> items = new ArrayList<>();
        items.add(new FilterLabelItem("1977", new Filter1977(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_1977, R.drawable.filter_1977));
        items.add(new FilterLabelItem("Amaro", new AmaroFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_AMARO, R.drawable.filter_amoro));
        items.add(new FilterLabelItem("Brannan", new BrannanFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_BRANNAN, R.drawable.filter_brannan));
        items.add(new FilterLabelItem("Earlybird", new EarlybirdFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_EARLYBIRD, R.drawable.filter_easybird));
        items.add(new FilterLabelItem("Hefe", new HefeFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_HEFE, R.drawable.filter_hefe));
        items.add(new FilterLabelItem("Hubson", new HudsonFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_HUDSON, R.drawable.filter_hudson));
        items.add(new FilterLabelItem("Lomo", new LomoFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_LOMO, R.drawable.filter_lomo));
        items.add(new FilterLabelItem("LordKelvin", new LordKelvinFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_LORDKELVIN, R.drawable.filter_lordkelvin));
        items.add(new FilterLabelItem("Nashville", new NashvilleFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_NASHVILLE, R.drawable.filter_nashville));
        return items;
    }

    /**
     * Builds the second filter page, with nine entries; besides the context-built filters, it adds
     * three library filters created with fixed settings.
     */
    public static List<FilterLabelItem> getSecondaryGpuFilters(Context context) {
        List<FilterLabelItem> items = new ArrayList<>();
        items.add(new FilterLabelItem("Sierra", new SierraFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_SIERRA, R.drawable.filter_sierra));
        items.add(new FilterLabelItem("sutro", new SutroFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_SUTRO, R.drawable.filter_sutro));
        items.add(new FilterLabelItem("Toaster", new ToasterFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_TOASTER, R.drawable.filter_toast));
        items.add(new FilterLabelItem("Valencia", new ValenciaFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_VALENCIA, R.drawable.filter_valencia));
        items.add(new FilterLabelItem("Walden", new WaldenFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_WALDEN, R.drawable.filter_rise));
        items.add(new FilterLabelItem("Xproll", new XproIIFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_XPROII, R.drawable.filter_xproll));
        // Creates the contrast filter with a fixed contrast of 2.0; in this library, 1.0 leaves
        // the image unchanged.
        items.add(new FilterLabelItem("Contrast", new GPUImageContrastFilter(2.0f), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.CONTRAST, R.drawable.filter_contrast));
        // The third argument is 0 here, unlike most entries, and the lookup filter is created
        // without a lookup bitmap.
        items.add(new FilterLabelItem("Fasion", new GPUImageLookupFilter(), 0, FilterType.LOOKUP_AMATORKA, R.drawable.filter_fashion));
        items.add(new FilterLabelItem("Start", new GPUImageColorInvertFilter(), R.drawable.com_rcplatform_opengl_filter_shadow_new_92, FilterType.BLEND_COLOR_DODGE, R.drawable.filter_star));
        return items;
    }
    /**
     * Builds the effect page from library filters plus a dissolve blend; each call creates new
     * filter instances, including a freshly decoded overlay bitmap for the blend entry.
     */
    public static List<FilterLabelItem> getEffectGpuFilters(Context context) {
        List<FilterLabelItem> items = new ArrayList<>();
        items.add(new FilterLabelItem("Bulge Distortion", new GPUImageBulgeDistortionFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.BULGE_DISTORTION, R.drawable.filter_bulge_distortion));
        items.add(new FilterLabelItem("Toon", new GPUImageToonFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.TOON, R.drawable.filter_toon));
        items.add(new FilterLabelItem("Sketch", new GPUImageSketchFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.SKETCH, R.drawable.filter_sketch));
        items.add(new FilterLabelItem("Dilation", new GPUImageDilationFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.DILATION, R.drawable.filter_dilation));
        items.add(new FilterLabelItem("Invert", new GPUImageColorInvertFilter(), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.INVERT, R.drawable.filter_invert));
        // The vignette center is given in the library's normalized texture coordinates, so (0.5,
        // 0.5) is the middle of the image.
        PointF centerPoint = new PointF();
        centerPoint.x = 0.5f;
        centerPoint.y = 0.5f;
        // Black vignette colour, with darkening that starts at a normalized distance of 0.3 from
        // the center and is full by 0.75; the third argument is 0 here.
        items.add(new FilterLabelItem("Vignette", new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f), 0, FilterType.VIGNETTE, R.drawable.filter_vignette));
        // createGpuFilter returns null when the blend cannot be built, and in that case this entry
        // still gets added, holding a null filter.
        items.add(new FilterLabelItem("Blend (Dissolve)", createGpuFilter(context, GPUImageDissolveBlendFilter.class), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.BLEND_DISSOLVE, R.drawable.filter_dissolve));
        return items;
    }
    /**
     * Builds a nine-entry page that reuses the same filter classes and FilterTypes as
     * getSecondaryGpuFilters, but with other labels and second drawables, so a label here does not
     * determine which filter runs.
     */
    public static List<FilterLabelItem> getBoardGpuFilters(Context context) {
        List<FilterLabelItem> items = new ArrayList<>();
        items.add(new FilterLabelItem("filter_1977", new SierraFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_SIERRA, R.drawable.filter_1977));
        items.add(new FilterLabelItem("balackboard", new SutroFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_SUTRO, R.drawable.filter_sutro));
        items.add(new FilterLabelItem("White_board", new ToasterFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_TOASTER, R.drawable.filter_fashion));
        items.add(new FilterLabelItem("Negative", new ValenciaFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_VALENCIA, R.drawable.filter_invert));
        items.add(new FilterLabelItem("None", new WaldenFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_WALDEN, R.drawable.filter_nashville));
        items.add(new FilterLabelItem("Chrome", new XproIIFilter(context), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.I_XPROII, R.drawable.filter_easybird));
        items.add(new FilterLabelItem("Blue", new GPUImageContrastFilter(2.0f), R.drawable.com_rcplatform_opengl_filter_mengceng_8_2, FilterType.CONTRAST, R.drawable.filter_dilation));
        items.add(new FilterLabelItem("Transfer", new GPUImageLookupFilter(), 0, FilterType.LOOKUP_AMATORKA, R.drawable.filter_toon));
        items.add(new FilterLabelItem("Posterize", new GPUImageColorInvertFilter(), R.drawable.com_rcplatform_opengl_filter_shadow_new_92, FilterType.BLEND_COLOR_DODGE, R.drawable.filter_toon));
        return items;
    }

    // Creates a two-input filter with the overlay texture set; null if it cannot be created.
    private static GPUImageFilter createGpuFilter(Context context,
                                          Class<? extends GPUImageTwoInputFilter> clazz) {
        // Holds the result and is reset to null in the catch block, so a failure in either the
        // construction step or the setBitmap step returns null.
        GPUImageFilter gpuFilter = null;
        try {
            // Reflection needs an accessible no-argument constructor; if the class lacks one, the
            // call throws, and the exception is caught below.
            GPUImageTwoInputFilter blendFilter = clazz.newInstance();
            gpuFilter = blendFilter;
            // Decodes the overlay drawable at full size on every call and hands it to the filter
            // as its second input texture.
            blendFilter.setBitmap(BitmapFactory.decodeResource(context
                    .getResources(),
                    R.drawable.com_rcplatform_opengl_filter_shadow_new_93));
        } catch (Exception e) {
            e.printStackTrace();
            // Resetting to null here discards the instance created before setBitmap failed, so
            // callers never receive a blend filter without its overlay.
            gpuFilter = null;
        }
        return gpuFilter;
    }
}
