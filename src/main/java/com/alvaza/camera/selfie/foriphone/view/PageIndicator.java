package com.alvaza.camera.selfie.foriphone.view;

import android.support.v4.view.ViewPager;

/**
 * A tab strip bound to a ViewPager. It listens to the pager's page changes itself.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view, boolean textMode, int itemSize);

    void setViewPagerAtPosition(ViewPager view, int initialPosition, boolean textMode, int itemSize);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void refresh();
}
