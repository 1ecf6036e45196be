/*
 * Horizontally scrolling tab strip bound to a ViewPager whose adapter is an ItemSource.
 * setViewPager registers the strip as the pager's page-change listener, and populate builds one
 * tab per adapter item, either an image from a resource id or a single-line label, each a fixed
 * fraction of the screen width. Selecting a page from either side goes through setCurrentItem,
 * which moves the pager and repaints tab backgrounds so only the current tab is highlighted. Page
 * events are then forwarded to an optional outside listener, and setViewPager must run before
 * setCurrentItem or populate.
 */
package com.alvaza.camera.selfie.foriphone.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaza.camera.selfie.foriphone.R;
import com.alvaza.camera.selfie.foriphone.adapter.ItemSource;
import com.alvaza.camera.selfie.foriphone.ultils.ScreenUtils;

public class IconPageIndicator extends HorizontalScrollView implements PageIndicator {
    /**
     * Holds the tab views; the tab at index i stands for adapter position i.
     */
    private final IconContainer container;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * Pending scroll to a tab, kept so it can be cancelled when a newer one is posted or the view
     * detaches, and posted again on reattach.
     */
    Runnable scrollRunnable;
    private Context context;
    private ScreenUtils displayHelper;
    private boolean textMode;
    /**
     * Last selected position; populate clamps it when the adapter has fewer items.
     */
    private int currentItem;
    public IconPageIndicator(Context context) {
        this(context, null);
        this.context = context;
        displayHelper = new ScreenUtils(context);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        displayHelper = new ScreenUtils(context);
        setHorizontalScrollBarEnabled(false);
        container = new IconContainer(context, R.attr.vpiIconPageIndicatorStyle);
        // The container fills the width, is 30dp tall and is centered in the scroll view.
        addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, displayHelper.dpToPx(context, 30.0F)
                , Gravity.CENTER));
        container.setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Scrolls to a tab after the next layout pass by posting a runnable; an earlier pending scroll
     * is removed first so only the latest position takes effect.
     */
    private void scrollToChild(int position) {
        View tabView = container.getChildAt(position);
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new ScrollToChildRunnable(this, tabView);
        post(scrollRunnable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reposts a scroll that was removed from the queue when the view detached.
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Highlights the tab and syncs the pager before the outside listener hears of the change.
        setCurrentItem(position);
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    @Override
    public void setViewPager(ViewPager view, boolean textMode, int itemSize) {
        this.textMode = textMode;
        if (viewPager != null) {
            // Unhooks a previously bound pager so it stops reporting to this strip.
            viewPager.setOnPageChangeListener(null);
        }
        // Fails early because populate reads the adapter's items right away.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        view.setOnPageChangeListener(this);
        populate(itemSize);
    }

    /**
     * Rebuilds all tabs from scratch; itemSize is how many tabs span the screen, so on a
     * 1080-pixel-wide display an itemSize of 4 gives 270-pixel tabs, and itemSize must be
     * positive. The adapter must be an ItemSource or the cast throws.
     */
    public void populate(int itemSize) {
        container.removeAllViews();
        ItemSource adapter = (ItemSource) viewPager.getAdapter();
        int count = adapter.getCount();
        int itemWidth = displayHelper.getDisplayMetrics(context).widthPixels / itemSize;
        for (int i = 0; i < count; i++) {
            if (!textMode) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, displayHelper.dpToPx(context, 30.0F));
                ImageView view = new ImageView(getContext(), null
                        , R.attr.vpiIconPageIndicatorStyle);
                view.setLayoutParams(layoutParams);
                view.setPadding(displayHelper.dpToPx(context, 5.0F), displayHelper.dpToPx(context, 5.0F), displayHelper.dpToPx(context, 5.0F), displayHelper.dpToPx(context, 5.0F));
                // In icon mode each item's string form must parse as an integer drawable resource
                // id, otherwise parseInt throws NumberFormatException.
                view.setImageResource(Integer.parseInt(adapter.getItem(i).toString()));
                container.addView(view);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, displayHelper.dpToPx(context, 30.0F));
                TextView view = new TextView(getContext(), null
                        , R.attr.vpiIconPageIndicatorStyle);
                view.setSingleLine();
                view.setEllipsize(TextUtils.TruncateAt.END);
                view.setTextColor(Color.WHITE);
                view.setGravity(Gravity.CENTER);
                view.setLayoutParams(layoutParams);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
                // In text mode the item's string form is the label, cut with an ellipsis when
                // wider than the tab.
                view.setText(adapter.getItem(i).toString());
                container.addView(view);
            }

        }
        // Keeps the previous selection if it still exists, otherwise moves to the last tab; with
        // an empty adapter it becomes -1 and no tab is highlighted.
        if (currentItem >= count) {
            currentItem = count - 1;
        }
        setCurrentItem(currentItem);
        requestLayout();
    }

    @Override
    public void setViewPagerAtPosition(ViewPager view, int initialPosition, boolean textMode, int itemSize) {
        setViewPager(view, textMode, itemSize);
        // Runs after setViewPager, which restored the old selection, so the requested start
        // position replaces it.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // Requires setViewPager first, since the pager is moved here.
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        currentItem = item;
        // If the pager's page changes, it reports back through onPageSelected, which calls this
        // method again with the same position and only repaints.
        viewPager.setCurrentItem(item);
        int tabCount = container.getChildCount();
        // The current tab gets the lighter gray and every other tab the darker one.
        for (int i = 0; i < tabCount; i++) {
            if (i == currentItem) {
                container.getChildAt(currentItem).setBackgroundColor((Color.parseColor("#2a2a2a")));
            } else {
                container.getChildAt(i).setBackgroundColor((Color.parseColor("#121212")));
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    @Override
    public void refresh() {

    }
}
