/*
 * Tab click handler that turns the tapped tab's Integer tag into a mode and always passes it to
 * switchMode. The category is selected only when the mode is zero or more.
 */
package com.alvaza.camera.selfie.foriphone;

import android.view.View;
import android.view.View.OnClickListener;

class TabClickListener implements
OnClickListener {

final MainCameraActivity activity;
final View tabView;

TabClickListener(MainCameraActivity activity,View tabView) {
	this.activity = activity;
	this.tabView = tabView;
}

@Override
public void onClick(View view) {
	// tab tags are offset by two from the mode index
	int mode = (Integer) tabView.getTag() - 2;
	if (mode >= 0){
		activity.selectCategory(mode);
	}
	activity.switchMode(mode);
}
}
