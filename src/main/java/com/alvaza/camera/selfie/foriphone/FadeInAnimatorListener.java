package com.alvaza.camera.selfie.foriphone;

import android.view.View;

class FadeInAnimatorListener implements com.c.a.a_2.a_3 {

final MainCameraActivity activity;

FadeInAnimatorListener(MainCameraActivity activity) {
	this.activity = activity;
}

@Override
public void a(com.c.a.a_2 animator) {
}

@Override
public void b(com.c.a.a_2 animator) {
	// The other three callbacks do nothing.
	activity.timeIcon.setVisibility(View.VISIBLE);
}

@Override
public void c(com.c.a.a_2 animator) {
}

@Override
public void d(com.c.a.a_2 animator) {
}
}
