/*
 * Tracks the gallery pager's selected page in the activity and updates currentImage and the
 * one-based counter text. Selecting position 2 of 7 items shows "3/7".
 */
package com.alvaza.camera.selfie.foriphone;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;

class ScreenPageChangeListener extends SimpleOnPageChangeListener {

	final ScreenSlideImageActivity activity;

	ScreenPageChangeListener(ScreenSlideImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPosition = position;
		activity.currentImage = activity.images.get(activity.currentPosition);
		activity.numberText.setText((activity.currentPosition + 1) + "/"
				+ activity.images.size());
	}
}
