package com.alvaza.camera.selfie.foriphone.view;

import android.view.View;

/**
 * Smooth-scrolls the indicator so the tab is centred, then clears the indicator's pending scroll.
 */
class ScrollToChildRunnable implements Runnable {
    private final IconPageIndicator indicator;
    private final View tab;

    ScrollToChildRunnable(IconPageIndicator indicator, View tab) {
        this.indicator = indicator;
        this.tab = tab;
    }

    @Override
    public void run() {
        indicator.smoothScrollTo(tab.getLeft() - (indicator.getWidth() - tab.getWidth()) / 2, 0);
        indicator.scrollRunnable = null;
    }
}
