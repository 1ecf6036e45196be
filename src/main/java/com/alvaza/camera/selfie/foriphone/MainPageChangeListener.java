/*
 * Keeps the emoji grid in step with the emoji category pager: when a page is selected, the shared
 * emojiAdapter receives the list for that category.
 */
package com.alvaza.camera.selfie.foriphone;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class MainPageChangeListener implements OnPageChangeListener {

final MainCameraActivity activity;

MainPageChangeListener(MainCameraActivity activity) {
	this.activity = activity;
}

@Override
public void onPageScrollStateChanged(int state) {
}

@Override
public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
}

@Override
public void onPageSelected(int position) {
	// Pages 0 to 5 map in order to people, pack, nature, body, couple and animal; any other
	// position leaves the adapter's current items in place.
	if (position == 0) {
		activity.emojiAdapter.setItems(activity.emojiPeople);
	} else if (position == 1) {
		activity.emojiAdapter.setItems(activity.emojiPack);
	} else if (position == 2) {
		activity.emojiAdapter.setItems(activity.emojiNature);
	} else if (position == 3) {
		activity.emojiAdapter.setItems(activity.emojiBody);
	} else if (position == 4) {
		activity.emojiAdapter.setItems(activity.emojiCouple);
	} else if (position == 5) {
		activity.emojiAdapter.setItems(activity.emojiAnimal);
	}
}
}
