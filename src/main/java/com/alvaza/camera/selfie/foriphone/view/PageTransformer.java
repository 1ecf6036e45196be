package com.alvaza.camera.selfie.foriphone.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Depth transform: the page leaving to the left slides normally; the page on the right stays in
 * place, fading and shrinking to 75% as it moves away.
 */
public class PageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        if (position <= -1 || position >= 1) {
            page.setAlpha(0);
        } else if (position <= 0) {
            page.setAlpha(1);
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else {
            page.setAlpha(1 - position);
            page.setTranslationX(-position * page.getWidth());
            float scale = 1 - position / 4;
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
