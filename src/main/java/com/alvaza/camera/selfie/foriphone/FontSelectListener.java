/*
 * Applies a chosen font to the editor's current text. The tag is stored as the selected font and
 * used as a file name under the assets fonts folder.
 */
package com.alvaza.camera.selfie.foriphone;

import android.graphics.Typeface;

import com.alvaza.camera.selfie.foriphone.listener.FontChangeListener;

class FontSelectListener implements
FontChangeListener {

final ActivityShowPhoto activity;

FontSelectListener(ActivityShowPhoto activity) {
	this.activity = activity;
}

@Override
public void onFontSelected(String fontTag) {
	activity.selectedTag = fontTag;
	Typeface typeface = Typeface.createFromAsset(activity.getAssets(),
			"fonts/" + activity.selectedTag);
	activity.currentText.setTypeface(typeface);
}
}
