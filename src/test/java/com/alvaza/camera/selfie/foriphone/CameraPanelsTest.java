/*
 * Robolectric tests that drive the camera screen's panels through real clicks, touch events and
 * pager swipes, then check visibility, pager contents, chosen filter, stickers, dialogs and
 * started activities. Each test starts from a fresh activity built in start(). The helpers advance
 * the main looper with idle() so animations and posted work finish before an assertion. touch()
 * builds multi-pointer events for either the activity or a given view, and page(), swipe() and
 * shown() locate the grid that a pager is currently displaying.
 */
package com.alvaza.camera.selfie.foriphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alvaza.camera.selfie.foriphone.filter.AmaroFilter;
import com.alvaza.camera.selfie.foriphone.host.DeviceStandIn;
import com.alvaza.camera.selfie.foriphone.model.AssetFileItem;
import com.alvaza.camera.selfie.foriphone.ultils.AppUtils;
import com.alvaza.camera.selfie.foriphone.view.ImageStickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraPanelsTest {

    /**
     * The screen under test, rebuilt for every test by start() and read by every helper.
     */
    MainCameraActivity activity;

    @Before
    public void start() {
        // Runs before the activity is built so that its onCreate sees the prepared device
        // environment.
        DeviceStandIn.install(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume; the idle lets the posted
        // layout and loading work settle.
        activity = Robolectric.buildActivity(MainCameraActivity.class).setup().get();
        idle(1000);
    }

    void idle(long ms) {
        // The main looper only runs posted tasks and delayed animations when a test advances its
        // clock, so each interaction is followed by a call here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    /** The grid of the page the pager shows, after moving to the given page. */
    GridView page(int pagerId, int gridId, int index) {
        // The jump uses smoothScroll false, so the pager lands on the page at once and needs no
        // settling scroll.
        ViewPager pager = (ViewPager) view(pagerId);
        pager.setCurrentItem(index, false);
        idle(1000);
        return shown(pager, gridId);
    }

    /** Drags the pager a page forwards or backwards with a finger, lets it settle, returns its grid. */
    GridView swipe(int pagerId, int gridId, boolean forwards) {
        ViewPager pager = (ViewPager) view(pagerId);
        // The drag runs along the vertical middle, between 90% and 10% of the width, so it covers
        // most of the page. With a 320 px wide pager a forward swipe goes from x 288 to x 32.
        float y = pager.getHeight() / 2f;
        float from = pager.getWidth() * (forwards ? 0.9f : 0.1f);
        float to = pager.getWidth() * (forwards ? 0.1f : 0.9f);
        touch(pager, MotionEvent.ACTION_DOWN, from, y);
        // Eight evenly spaced move steps let the pager pass its touch slop and register a drag
        // before the finger lifts.
        for (int i = 1; i <= 8; i++) {
            touch(pager, MotionEvent.ACTION_MOVE, from + (to - from) * i / 8, y);
        }
        touch(pager, MotionEvent.ACTION_UP, to, y);
        // Nothing draws frames here, so the settling scroll is stepped as a draw would: to its
        // end, then completed.
        idle(1000);
        // Two calls are needed: the first moves the scroller to its end position, and the second
        // sees the scroll finished and lets the pager complete the page change.
        pager.computeScroll();
        pager.computeScroll();
        idle(10);
        return shown(pager, gridId);
    }

    GridView shown(ViewPager pager, int gridId) {
        // A page counts as shown when its left edge equals the pager's scroll offset, so this only
        // works once the scroll has settled on a page boundary. It returns null while the pager is
        // between pages.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return (GridView) page.findViewById(gridId);
            }
        }
        return null;
    }

    void touch(View target, int action, float... xy) {
        // The varargs hold x,y pairs, one pair per pointer. Passing four values gives two pointers
        // with ids 0 and 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Event time and down time are both 0, and the metaState, button state, precision, device,
        // edge and source arguments are fixed values. Only the action and the pointers vary.
        MotionEvent e = MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        // A null target sends the event to the activity's own onTouchEvent, which the
        // mode-switching swipes use. Otherwise the event goes through the view's normal dispatch.
        if (target == null) {
            activity.onTouchEvent(e);
        } else {
            target.dispatchTouchEvent(e);
        }
        idle(10);
    }

    int textColor(int tab) {
        // Reads the label colour of a mode tab by its child index in the category strip. Index 3
        // is PHOTO and index 4 is SQUARE, and the chosen tab is drawn in orange_light.
        return ((TextView) ((ViewGroup) view(R.id.scrollViewContrainCategory)).getChildAt(tab)).getCurrentTextColor();
    }

    @Test
    public void filterPanelSetsChosenFilter() {
        view(R.id.imgFilter).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, view(R.id.llPagerFilter).getVisibility());
        assertEquals(View.GONE, view(R.id.img_Camera).getVisibility());
        assertEquals(3, ((ViewPager) view(R.id.pagerFilter)).getAdapter().getCount());
        assertEquals(9, page(R.id.pagerFilter, R.id.grv_filter, 1).getAdapter().getCount());
        assertEquals(7, page(R.id.pagerFilter, R.id.grv_filter, 2).getAdapter().getCount());
        GridView grid = page(R.id.pagerFilter, R.id.grv_filter, 0);
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals("Amaro", ((TextView) grid.getChildAt(1).findViewById(R.id.name_itemFilter)).getText());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        idle(1000);
        // The filter is read through reflection because the test checks the GPUImage instance's
        // own mFilter field rather than anything on screen.
        Object gpuImage = ReflectionHelpers.getField(activity, "gpuImage");
        assertTrue(ReflectionHelpers.getField(gpuImage, "mFilter") instanceof AmaroFilter);
        assertEquals(View.GONE, view(R.id.llPagerFilter).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.img_Camera).getVisibility());
        assertTrue(activity.getSharedPreferences("applecamera", 0).getBoolean("save_with_filter", false));

        // The two clicks check that the filter button toggles: the first reopens the panel and the
        // second closes it again.
        view(R.id.imgFilter).performClick();
        idle(1000);
        view(R.id.imgFilter).performClick();
        idle(1000);
        assertEquals(View.GONE, view(R.id.llPagerFilter).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.img_Camera).getVisibility());
    }

    @Test
    public void swipeAndTabsMovePhotoToSquareAndBack() {
        int orange = activity.getResources().getColor(R.color.orange_light);
        ViewGroup square = (ViewGroup) view(R.id.layout_square);
        touch(null, MotionEvent.ACTION_DOWN, 250, 200);
        touch(null, MotionEvent.ACTION_UP, 100, 200);
        idle(1500);
        assertEquals(View.VISIBLE, square.getVisibility());
        assertEquals(View.VISIBLE, view(R.id.cover_top_view).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.cover_bottom_view).getVisibility());
        int top = view(R.id.rlTop).getHeight(), bottom = view(R.id.relBottom).getHeight();
        // The square spacer is expected to cover half of what remains of the display height after
        // the top bar, the bottom bar and one display width are taken away, less 5 px. The top and
        // bottom bar heights are then added to this.
        int cut = (activity.getWindowManager().getDefaultDisplay().getHeight() - top - bottom
                - activity.getWindowManager().getDefaultDisplay().getWidth()) / 2 - 5;
        assertEquals(cut + top, square.getChildAt(0).findViewById(R.id.lnl_spacetop).getLayoutParams().height);
        assertEquals(cut + bottom, square.getChildAt(0).findViewById(R.id.lnl_spacebottom).getLayoutParams().height);
        assertEquals(orange, textColor(4));
        assertFalse(orange == textColor(3));

        touch(null, MotionEvent.ACTION_DOWN, 100, 200);
        touch(null, MotionEvent.ACTION_UP, 250, 200);
        // Leaving square mode hides the square layout at once, before any idle, while the cover
        // views only hide after the looper runs.
        assertEquals(View.GONE, square.getVisibility());
        idle(1000);
        assertEquals(View.GONE, view(R.id.cover_top_view).getVisibility());
        assertEquals(View.GONE, view(R.id.cover_bottom_view).getVisibility());
        assertEquals(orange, textColor(3));

        ((ViewGroup) view(R.id.scrollViewContrainCategory)).getChildAt(4).performClick();
        idle(1500);
        assertEquals(View.VISIBLE, square.getVisibility());
        assertEquals(View.VISIBLE, view(R.id.cover_top_view).getVisibility());
        assertEquals(orange, textColor(4));
        ((ViewGroup) view(R.id.scrollViewContrainCategory)).getChildAt(3).performClick();
        idle(1000);
        assertEquals(View.GONE, square.getVisibility());
        assertEquals(View.GONE, view(R.id.cover_bottom_view).getVisibility());
        assertEquals(orange, textColor(3));
    }

    RectF bounds(ImageStickerView sticker) {
        // The sticker's bounds method and inEdit field are reached through reflection because the
        // assertions depend on its internal geometry and selection state.
        return ReflectionHelpers.callInstanceMethod(sticker, "bounds");
    }

    boolean inEdit(ImageStickerView sticker) {
        return ReflectionHelpers.getField(sticker, "inEdit");
    }

    ImageStickerView addSticker(int tab, int item) {
        // Each call opens the emoji panel again and takes the sticker added last, which is the
        // topmost child of the sticker layer.
        view(R.id.imgAddSticker).performClick();
        idle(1000);
        GridView grid = page(R.id.vpEmoji, R.id.grvEmoji, tab);
        grid.performItemClick(grid.getChildAt(item), item, item);
        idle(100);
        ViewGroup layer = (ViewGroup) view(R.id.rltSticker);
        return (ImageStickerView) layer.getChildAt(layer.getChildCount() - 1);
    }

    @Test
    public void stickersAreAddedMovedScaledSelectedAndDeleted() {
        view(R.id.imgAddSticker).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, view(R.id.rltEmoji).getVisibility());
        assertEquals(6, ((ViewGroup) ((ViewGroup) view(R.id.sliding_tabs)).getChildAt(0)).getChildCount());
        // Categories change by swipe, in MainPageChangeListener's order, forwards and back.
        String[] order = {"people", "pack", "nature", "body", "couple", "animal"};
        ViewPager emojiPager = (ViewPager) view(R.id.vpEmoji);
        GridView pack = shown(emojiPager, R.id.grvEmoji);
        assertEquals("emoji/people/people_1.png", ((AssetFileItem) pack.getItemAtPosition(0)).getPath());
        // The page sequence runs forward to 5 and back to 1, so each swipe direction is taken from
        // whether the target is past the current page. The loop ends on page 1, the pack category.
        for (int p : new int[]{1, 2, 3, 4, 5, 4, 3, 2, 1}) {
            pack = swipe(R.id.vpEmoji, R.id.grvEmoji, p > emojiPager.getCurrentItem());
            assertEquals(p, emojiPager.getCurrentItem());
            assertEquals("emoji/" + order[p] + "/" + order[p] + "_1.png", ((AssetFileItem) pack.getItemAtPosition(0)).getPath());
        }
        assertEquals(4, pack.getAdapter().getCount());
        String path = ((AssetFileItem) pack.getItemAtPosition(2)).getPath();
        assertEquals("emoji/pack/pack_3.png", path);
        pack.performItemClick(pack.getChildAt(2), 2, 2);
        idle(100);

        ViewGroup layer = (ViewGroup) view(R.id.rltSticker);
        ImageStickerView first = (ImageStickerView) layer.getChildAt(0);
        assertTrue(((BitmapDrawable) first.getDrawable()).getBitmap().sameAs(AppUtils.loadAssetBitmap(activity, path)));
        // A newly added sticker starts in edit mode, and the emoji panel gives way to the zoom
        // bar.
        assertTrue(inEdit(first));
        assertEquals(View.GONE, view(R.id.rltEmoji).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.seekbarZoom).getVisibility());

        RectF r = bounds(first);
        // A drag of (+40, +30) from the sticker's centre must shift its bounds by exactly that
        // offset.
        touch(layer, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        touch(layer, MotionEvent.ACTION_MOVE, r.centerX() + 40, r.centerY() + 30);
        touch(layer, MotionEvent.ACTION_UP, r.centerX() + 40, r.centerY() + 30);
        assertEquals(r.left + 40, bounds(first).left, 0.01);
        assertEquals(r.top + 30, bounds(first).top, 0.01);
        r = bounds(first);
        touch(layer, MotionEvent.ACTION_DOWN, r.centerX() - 10, r.centerY());
        // The second pointer goes down at index 1, encoded into the action with
        // ACTION_POINTER_INDEX_SHIFT. The two fingers start 20 px apart and spread to 40 px, so
        // the sticker's width must double.
        touch(layer, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                r.centerX() - 10, r.centerY(), r.centerX() + 10, r.centerY());
        touch(layer, MotionEvent.ACTION_MOVE, r.centerX() - 20, r.centerY(), r.centerX() + 20, r.centerY());
        touch(layer, MotionEvent.ACTION_UP, r.centerX() - 20, r.centerY());
        assertEquals(r.width() * 2, bounds(first).width(), 0.01);

        ImageStickerView second = addSticker(2, 0);
        assertEquals(2, layer.getChildCount());
        assertTrue(inEdit(second));
        // Adding a sticker moves edit mode to it, so only one sticker is in edit at a time.
        assertFalse(inEdit(first));
        r = bounds(first);
        touch(layer, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        touch(layer, MotionEvent.ACTION_UP, r.centerX(), r.centerY());
        assertTrue(inEdit(first));
        assertFalse(inEdit(second));
        assertSame(first, activity.editingSticker);

        // r still holds the first sticker's bounds. A tap on its top-right corner removes it,
        // leaving only the second sticker in the layer.
        touch(layer, MotionEvent.ACTION_DOWN, r.right, r.top);
        touch(layer, MotionEvent.ACTION_UP, r.right, r.top);
        assertEquals(1, layer.getChildCount());
        assertSame(second, layer.getChildAt(0));
    }

    @Test
    public void backClosesFilterPanelAsksToExitAndPromptsRating() {
        view(R.id.imgFilter).performClick();
        idle(1000);
        activity.onBackPressed();
        idle(1000);
        assertEquals(View.GONE, view(R.id.llPagerFilter).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.img_Camera).getVisibility());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);

        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to exit?", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate this app", shadowOf(rate).getTitle().toString());

        // The camera is captured before the final back press so that its release can be checked
        // after the activity lets go of it.
        Camera camera = activity.session.camera;
        activity.onBackPressed();
        exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to exit?", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(shadowOf(camera).isReleased());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreSetOpensSettingsAndGalleryOpensGallery() {
        view(R.id.lnl_MoreSet).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingIOSActivity.class.getName(), settings.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(SettingIOSActivity.class, settings).setup().get());
        view(R.id.imgGallery).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenSlideImageActivity.class.getName(), gallery.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(ScreenSlideImageActivity.class, gallery).setup().get());
    }
}
