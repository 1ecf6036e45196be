/*
 * Turns a finger lift on the category strip into a mode and category change. Down and other events
 * return false, so the strip still handles them itself.
 */
package com.alvaza.camera.selfie.foriphone;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class TabTouchListener implements
OnTouchListener {

final MainCameraActivity activity;

TabTouchListener(MainCameraActivity activity) {
	this.activity = activity;
}

@Override
public boolean onTouch(View v, MotionEvent event) {
	if (event.getAction() == MotionEvent.ACTION_DOWN) {
		return false;
	} else if (event.getAction() == MotionEvent.ACTION_UP) {
		// snap to the category nearest to the scroll position
		int category = (int) ((activity.categoryScroll.getScrollX() + ((double)activity.categoryWidth/2)) / activity.categoryWidth);
		activity.switchMode(category);
		activity.selectCategory(category);

		return true;
	}
	return false;
}
}
