/*
 * Exercises the photo editor with native graphics. setUp writes a 40 x 30 JPEG whose left half is
 * blue and right half red, so pixel checks can show how the picture was turned, fitted or
 * captured. Tests enter the editor in one of three ways: through camera, gallery and edit
 * (openFromStart); through the gallery's edit extras (openPicture); or through a bare intent that
 * makes the editor read the saved-path preference. The tab ids change meaning: before editing,
 * lnl_close_text and lnl_shape rotate, lnl_filter returns to the camera and lnl_done_sticker
 * starts editing. Once editing has begun, the same ids open the text, sticker, filter and shape
 * tools. click, pick and touch drain the main looper after acting.
 */
package com.alvaza.camera.selfie.foriphone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvaza.camera.selfie.foriphone.filter.XproIIFilter;
import com.alvaza.camera.selfie.foriphone.host.DeviceStandIn;
import com.alvaza.camera.selfie.foriphone.ultils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import it.sephiroth.android.library.widget.HListView;

import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditorTest {
    /**
     * The JPEG written by setUp; the editor either shows it or overwrites it when saving.
     */
    File picture;
    /**
     * The current editor; every call to open replaces it.
     */
    ActivityShowPhoto a;

    @Before
    public void setUp() throws Exception {
        DeviceStandIn.install(RuntimeEnvironment.getApplication());
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        picture = new File(dir, "p.jpg");
        // 40 x 30: the left half blue, the right half red.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        // Columns 0 to 19 are blue and columns 20 to 39 stay red.
        for (int y = 0; y < 30; y++) for (int x = 0; x < 20; x++) b.setPixel(x, y, Color.BLUE);
        FileOutputStream out = new FileOutputStream(picture);
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Follows the full path through the app, so the editor receives exactly the intent the
     * gallery's edit button builds.
     */
    void openFromStart() {
        MainCameraActivity camera = Robolectric.buildActivity(MainCameraActivity.class).setup().get();
        idle();
        camera.findViewById(R.id.imgGallery).performClick();
        ScreenSlideImageActivity g = Robolectric.buildActivity(ScreenSlideImageActivity.class,
                shadowOf(camera).getNextStartedActivity()).setup().get();
        idle();
        g.findViewById(R.id.lnl_edit).performClick();
        open(shadowOf(g).getNextStartedActivity());
    }

    void open(Intent intent) {
        a = Robolectric.buildActivity(ActivityShowPhoto.class, intent).setup().get();
        idle();
    }

    /** The gallery's edit intent. */
    void openPicture() {
        open(new Intent(RuntimeEnvironment.getApplication(), ActivityShowPhoto.class)
                .putExtra("fromCameraOS9", true).putExtra("pathImageEdit", picture.getPath()));
    }

    void openEditing() {
        openPicture();
        // In the first stage this button starts editing; every editing test begins from here.
        click(R.id.lnl_done_sticker);
    }

    void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    ViewGroup row(int listId) {
        // Treats the list's first child as the row that holds every item, so item counts and picks
        // both go through that child.
        return (ViewGroup) ((ViewGroup) a.findViewById(listId)).getChildAt(0);
    }

    void pick(int listId, int position) {
        row(listId).getChildAt(position).performClick();
        idle();
    }

    /**
     * xy holds x,y pairs relative to v. The first pair is DOWN, the last is UP and any pairs
     * between are MOVE, with event times t, t+2, t+4 and so on. Two pairs make a tap; three make a
     * drag. A single pair sends only DOWN, because the i == 0 test is checked first.
     */
    void touch(View v, float... xy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
        }
        idle();
    }

    static Bitmap bmp(View v) {
        // Returns the source bitmap, and expects an ImageView holding a BitmapDrawable; anything
        // else fails with a ClassCastException.
        return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
    }

    Bitmap shown() {
        return bmp(a.findViewById(R.id.iv_photo));
    }

    /** The photo view as drawn on the screen. */
    Bitmap drawn() {
        View v = a.findViewById(R.id.iv_photo);
        // Renders the view at its laid-out size, so the result includes the scaling and centring
        // the view applies. shown, by contrast, returns only the unscaled source bitmap.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    void assertBackToCamera() {
        assertEquals(MainCameraActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    static boolean blue(int c) {
        // Loose thresholds absorb the colour shifts that JPEG compression causes in the test
        // picture.
        return Color.blue(c) > 200 && Color.red(c) < 60;
    }

    @Test
    public void openShowsPictureOnSquareCanvasAndBackgrounds() {
        openFromStart();
        assertEquals(40, shown().getWidth());
        View canvas = a.findViewById(R.id.rlt_img);
        int w = a.getWindowManager().getDefaultDisplay().getWidth();
        assertEquals(w, canvas.getWidth());
        assertEquals(w, canvas.getHeight());
        assertTrue(canvas.getTop() >= a.findViewById(R.id.rlt_tab).getBottom());
        // The title has to use a typeface different from a plain TextView's default.
        assertNotSame(new TextView(a).getTypeface(), ((TextView) a.findViewById(R.id.tv_title_fozo)).getTypeface());
        // The canvas background list holds 26 items. Item 2 paints a plain colour and item 15 a
        // drawable made from repeat_shape01.
        assertEquals(26, row(R.id.hlist_crop_bg).getChildCount());
        pick(R.id.hlist_crop_bg, 2);
        assertEquals(a.getColor(R.color.colorf073ab), ((ColorDrawable) canvas.getBackground()).getColor());
        pick(R.id.hlist_crop_bg, 15);
        assertEquals(R.drawable.repeat_shape01, shadowOf(canvas.getBackground()).getCreatedFromResId());
    }

    @Test
    public void beforeEditingRotatesAndReturnsToCamera() {
        openPicture();
        // One click gives a 30 x 40 picture with the blue half turned to the bottom.
        click(R.id.lnl_close_text);
        Bitmap left = shown();
        assertEquals(30, left.getWidth());
        assertTrue(blue(left.getPixel(15, 35)));   // the left half turned to the bottom
        // Fitted and centred on the 320 x 320 canvas: x 40..280, the whole height.
        Bitmap drawn = drawn();
        assertEquals(0, drawn.getPixel(20, 160));
        assertTrue(blue(drawn.getPixel(160, 300)));
        assertFalse(blue(drawn.getPixel(160, 20)));
        // Pixels to the left and right of the fitted picture are fully transparent (0).
        assertEquals(0, drawn.getPixel(300, 160));
        click(R.id.lnl_close_text);
        assertTrue(blue(shown().getPixel(35, 15)));   // -180: now on the right
        click(R.id.lnl_shape);
        assertTrue(blue(shown().getPixel(15, 35)));   // a right turn back to -90: bottom
        click(R.id.lnl_shape);
        assertEquals(40, shown().getWidth());         // and one more back to the original
        assertTrue(blue(shown().getPixel(5, 15)));
        // Before editing, this button leaves for the camera.
        click(R.id.lnl_filter);
        assertBackToCamera();

        // Reopening with the same intent shows that back, before any editing has begun, also
        // returns straight to the camera without asking.
        open(a.getIntent());
        a.onBackPressed();
        assertBackToCamera();
    }

    @Test
    public void editingShowsFilterListAndAppliesEffect() {
        openEditing();
        int[][] tabs = {{R.id.lnl_close_text, R.drawable.custom_menutext}, {R.id.lnl_done_sticker, R.drawable.custom_menusticker},
                {R.id.lnl_filter, R.drawable.custom_menufilter}, {R.id.lnl_shape, R.drawable.custom_menushape}};
        // Each tab's first child shows an editing-stage icon once editing has begun.
        for (int[] t : tabs) {
            ImageView icon = (ImageView) ((ViewGroup) a.findViewById(t[0])).getChildAt(0);
            assertEquals(t[1], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_save).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.hlist_filter).getVisibility());
        assertEquals(36, row(R.id.hlist_filter).getChildCount());

        List<Runnable> tasks = new ArrayList<>();
        // AsyncTask work is collected here instead of running, so the capture task runs only when
        // the test calls it.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        Object glThread = ReflectionHelpers.getField(
                ReflectionHelpers.getField(a.gpuImageView, "mGLSurfaceView"), "mGLThread");
        // Clearing the GL thread's render flag lets the later check prove that picking a filter
        // asked for a new frame.
        ReflectionHelpers.setField(glThread, "mRequestRender", false);
        // A row bound again, as a list does when it scrolls back, still gets its own filter.
        HListView list = a.findViewById(R.id.hlist_filter);
        // Binding position 35 with no recycled view must still give that row its own filter, here
        // XproIIFilter.
        View again = list.getAdapter().getView(35, null, list);
        assertEquals(XproIIFilter.class, ((GPUImageView) again.findViewById(R.id.img_filter)).getFilter().getClass());
        row(R.id.hlist_filter).getChildAt(12).performClick();   // "Sunset": saturation, level 86
        GPUImageSaturationFilter f = (GPUImageSaturationFilter) a.gpuImageView.getFilter();
        // The expected saturation of 1.72 equals the level 86 divided by 50.
        assertEquals(1.72f, (float) ReflectionHelpers.getField(f, "mSaturation"), 0.001f);
        assertTrue((boolean) ReflectionHelpers.getField(glThread, "mRequestRender"));
        // Exactly one background task, the capture, is queued by the pick.
        assertEquals(1, tasks.size());

        // The capture (the canvas: the picture at y 40..280, blue on the left) comes back fitted.
        tasks.get(0).run();
        idle();
        assertEquals(320, shown().getWidth());
        assertSame(shown(), ReflectionHelpers.getField(a, "savedBitmap"));
        // Both the on-screen render and the file written by img_save must keep the blue left half
        // at (80,160). Points (240,160) and (80,20), which lies above the picture's top edge at y
        // 40, must not be blue.
        for (Bitmap b : new Bitmap[]{drawn(), savedAfter(R.id.img_save)}) {
            assertTrue(blue(b.getPixel(80, 160)));
            assertFalse(blue(b.getPixel(240, 160)));
            assertFalse(blue(b.getPixel(80, 20)));
        }
        // Saving also opens the share screen, which the test checks last.
        assertEquals(ActivityShareImage.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    Bitmap savedAfter(int button) {
        click(button);
        // Clicks the given button and then decodes the file at the original picture's path; a save
        // from the gallery entry writes over that file.
        return BitmapFactory.decodeFile(picture.getPath());
    }

    @Test
    public void textIsAddedEditedColouredFontedDraggedAndDeleted() {
        openEditing();
        ViewGroup canvas = (ViewGroup) a.findViewById(R.id.rlt_img);
        int before = canvas.getChildCount();
        click(R.id.lnl_close_text);
        // New texts are appended after the canvas's existing children, so the first one sits at
        // index before.
        TextView first = (TextView) canvas.getChildAt(before);
        assertEquals(a.getString(R.string.double_click_input_text), first.getText().toString());
        // The size is 30 scaled pixels, converted with the display's scaledDensity.
        assertEquals(30 * a.getResources().getDisplayMetrics().scaledDensity, first.getTextSize(), 0.01f);
        assertEquals(Color.WHITE, first.getCurrentTextColor());
        // The new text is centred horizontally; integer division matches the layout's rounding.
        assertEquals((canvas.getWidth() - first.getWidth()) / 2, first.getLeft());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_fonttext_include).getVisibility());

        click(R.id.row_lnl_add_text);
        TextView second = (TextView) canvas.getChildAt(before + 1);
        click(R.id.row_lnl_edt_text);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_edtiText).getVisibility());
        InputMethodManager imm = (InputMethodManager) a.getSystemService(a.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        ((EditText) a.findViewById(R.id.edt_text)).setText("Hi");
        // Typing into the edit box updates the selected text at once, before the done button is
        // pressed.
        assertEquals("Hi", second.getText().toString());
        click(R.id.img_done_editext);
        assertFalse(shadowOf(imm).isSoftInputVisible());

        click(R.id.row_lnl_text_color);
        // For text colour the shared list holds 31 items, and item 1 is black.
        assertEquals(31, row(R.id.hlist_crop_bg).getChildCount());
        pick(R.id.hlist_crop_bg, 1);
        assertEquals(Color.BLACK, second.getCurrentTextColor());
        click(R.id.row_lnl_fonttext);
        assertEquals(4, row(R.id.lv_font).getChildCount());
        Typeface old = second.getTypeface();
        pick(R.id.lv_font, 0);
        assertNotSame(old, second.getTypeface());

        // DOWN at (10,10), MOVE to (40,50) and UP at (40,50) move the text by (30, 40).
        touch(first, 10, 10, 40, 50, 40, 50);   // drag by (30, 40)
        assertEquals(30f, first.getTranslationX(), 0.01f);
        assertEquals(40f, first.getTranslationY(), 0.01f);
        // After the drag, a tap without movement selects first again, so the delete that follows
        // removes it and leaves second alone.
        touch(first, 10, 10, 10, 10);           // a tap makes it the current text
        click(R.id.row_lnl_delete_text);
        assertNull(first.getParent());
        assertSame(canvas, second.getParent());
    }

    @Test
    public void textActionsWithoutTextAskForText() {
        openEditing();
        click(R.id.lnl_close_text);
        // Deleting the only text leaves none, so every text action below must ask for text
        // instead.
        click(R.id.row_lnl_delete_text);
        for (int id : new int[]{R.id.row_lnl_edt_text, R.id.row_lnl_text_color, R.id.row_lnl_fonttext,
                R.id.row_lnl_delete_text}) {
            // The reset makes each check see only the toast produced by its own click.
            ShadowToast.reset();
            click(id);
            assertEquals("Enter text, please!", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void shapeIsLaidOverReplacedTintedAndRemoved() {
        openEditing();
        ViewGroup canvas = (ViewGroup) a.findViewById(R.id.rlt_img);
        int before = canvas.getChildCount();
        click(R.id.lnl_shape);
        // With shapes open, the shared list holds 29 items. Item 0 removes the current shape and
        // any other item lays a shape over the canvas.
        assertEquals(29, row(R.id.hlist_crop_bg).getChildCount());
        pick(R.id.hlist_crop_bg, 1);
        ImageView shape = (ImageView) canvas.getChildAt(before);
        assertEquals(0.6f, shape.getAlpha(), 0.001f);
        Bitmap src = BitmapFactory.decodeResource(a.getResources(), R.drawable.shape_01);
        Bitmap over = bmp(shape);
        for (int x = 0; x < src.getWidth(); x++) for (int y = 0; y < src.getHeight(); y++) {
            int c = src.getPixel(x, y);
            // Each pixel follows one rule. Transparent source pixels become coloracacac, pure
            // black ones become transparent, and every other colour stays the same.
            assertEquals(c == 0 ? a.getColor(R.color.coloracacac) : c == Color.BLACK ? 0 : c, over.getPixel(x, y));
        }
        // Picking another shape replaces the current one, so the child count stays at before + 1
        // and the view is a new one.
        pick(R.id.hlist_crop_bg, 2);
        assertEquals(before + 1, canvas.getChildCount());
        assertNotSame(shape, canvas.getChildAt(before));
        pick(R.id.hlist_crop_bg, 0);
        assertEquals(before, canvas.getChildCount());

        pick(R.id.hlist_crop_bg, 3);
        shape = (ImageView) canvas.getChildAt(before);
        // Tapping the shape opens the panel of colour and rotation tools for it.
        touch(shape, 50, 50, 50, 50);
        assertEquals(View.VISIBLE, a.findViewById(R.id.include_color_layout).getVisibility());
        // Each turn is a quarter: two right turns take a blue top left corner to the bottom right.
        Bitmap marked = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        marked.eraseColor(Color.RED);
        for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++) marked.setPixel(x, y, Color.BLUE);
        // A 64 x 64 marker with its top left quadrant blue makes the effect of turning easy to
        // read.
        shape.setImageBitmap(marked);
        click(R.id.lnl_rotateRightShape);
        click(R.id.lnl_rotateRightShape);
        Bitmap half = bmp(shape);
        assertTrue(blue(half.getPixel(half.getWidth() * 3 / 4, half.getHeight() * 3 / 4)));
        assertEquals(31, row(R.id.hlistColorShape).getChildCount());
        pick(R.id.hlistColorShape, 4);
        assertNotNull(shape.getColorFilter());
        ((SeekBar) a.findViewById(R.id.sbBlur)).setProgress(3);
        // Seek bar progress 3 gives an alpha of 0.3, which is 3 / 10.
        assertEquals(0.3f, shape.getAlpha(), 0.001f);
        click(R.id.lnl_rotateLeftShape);
        Bitmap turned = bmp(shape);
        click(R.id.lnl_rotateRightShape);
        // Every turn produces a new bitmap instead of changing the previous one in place.
        assertNotSame(turned, bmp(shape));
        assertNotSame(over, turned);
        click(R.id.lnl_removeShape);
        assertNull(shape.getParent());
        // Removing the shape also hides the tool panel and brings back the 29-item shape list.
        assertEquals(View.GONE, a.findViewById(R.id.include_color_layout).getVisibility());
        assertEquals(29, row(R.id.hlist_crop_bg).getChildCount());
    }

    @Test
    public void stickerCategoriesStickersAndTools() {
        openEditing();
        ViewGroup canvas = (ViewGroup) a.findViewById(R.id.rlt_img);
        int before = canvas.getChildCount();
        click(R.id.lnl_done_sticker);
        // The sticker list starts with 6 categories, and category 1 opens a list of 3 stickers;
        // img_back_bg returns to the categories.
        assertEquals(6, row(R.id.hlist_crop_bg).getChildCount());
        pick(R.id.hlist_crop_bg, 1);
        assertEquals(3, row(R.id.hlist_crop_bg).getChildCount());
        click(R.id.img_back_bg);
        assertEquals(6, row(R.id.hlist_crop_bg).getChildCount());
        pick(R.id.hlist_crop_bg, 0);
        // Picking category 0 and then sticker 2 adds a sticker, centred horizontally on the
        // canvas.
        pick(R.id.hlist_crop_bg, 2);
        ImageView sticker = (ImageView) canvas.getChildAt(before);
        assertEquals((canvas.getWidth() - sticker.getWidth()) / 2, sticker.getLeft());
        touch(sticker, 5, 5, 5, 5);
        assertEquals(View.VISIBLE, a.findViewById(R.id.include_color_layout).getVisibility());
        assertEquals(31, row(R.id.hlistColorShape).getChildCount());
        pick(R.id.hlistColorShape, 5);
        assertNotNull(sticker.getColorFilter());
        // Done hides the tool panel and brings back the category list; the sticker stays on the
        // canvas.
        click(R.id.lnl_doneShape);
        assertEquals(View.GONE, a.findViewById(R.id.include_color_layout).getVisibility());
        assertEquals(6, row(R.id.hlist_crop_bg).getChildCount());
        assertSame(canvas, sticker.getParent());
    }

    void assertSaved(File saved) {
        assertEquals("Picture was saved in albums.", ShadowToast.getTextOfLatestToast());
        Bitmap b = BitmapFactory.decodeFile(saved.getPath());
        // The saved image is as wide as the canvas, which means the whole canvas was captured and
        // not just the source picture.
        assertEquals(a.findViewById(R.id.rlt_img).getWidth(), b.getWidth());
        assertEquals(saved.getAbsolutePath(), PrefUtils.getSavePath(a));
        List<Intent> scans = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent must carry the saved file's Uri.
        assertEquals(Uri.fromFile(saved), scans.get(scans.size() - 1).getData());
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityShareImage.class.getName(), share.getComponent().getClassName());
        // The share screen receives the absolute path under the extra "image".
        assertEquals(saved.getAbsolutePath(), share.getStringExtra("image"));
    }

    @Test
    public void saveOverwritesPictureFromGallery() {
        openEditing();
        // When the editor was opened from the gallery, saving writes over the same file.
        click(R.id.img_save);
        assertSaved(picture);
    }

    @Test
    public void newCaptureShowsTheLastShotAndSavesToPictures() {
        PrefUtils.setSavePath(RuntimeEnvironment.getApplication(), picture.getPath());   // as the camera does
        // With no extras, the editor shows the file named by the saved-path preference, here the
        // 40-wide picture.
        open(new Intent(RuntimeEnvironment.getApplication(), ActivityShowPhoto.class));
        assertEquals(40, shown().getWidth());
        click(R.id.lnl_done_sticker);
        click(R.id.img_save);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SelfieCamera");
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        // A save without a source path creates exactly one new file in Pictures/SelfieCamera,
        // named SelfieCamera plus 13 digits and .jpg.
        assertTrue(files[0].getName().matches("SelfieCamera\\d{13}\\.jpg"));
        assertSaved(files[0]);
    }

    @Test
    public void failedSaveSaysSoAndSharesNothing() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A plain file where the SelfieCamera folder should be makes the save fail.
        assertTrue(new File(pictures, "SelfieCamera").createNewFile());   // a file where the folder goes
        open(new Intent(RuntimeEnvironment.getApplication(), ActivityShowPhoto.class));
        click(R.id.lnl_done_sticker);
        click(R.id.img_save);
        assertEquals("Picture was not saved.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // A failed save shows the failure toast, starts no share screen, and leaves the saved-path
        // preference empty.
        assertEquals("", PrefUtils.getSavePath(a));
    }

    @Test
    public void backWhileEditingAsksBeforeLeaving() {
        openEditing();
        a.onBackPressed();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Picture not saved, Are you sure you want to exit?", shadowOf(d).getMessage().toString());
        // Answering no closes the dialog and keeps the editor open; only answering yes leaves for
        // the camera.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertBackToCamera();
    }
}
