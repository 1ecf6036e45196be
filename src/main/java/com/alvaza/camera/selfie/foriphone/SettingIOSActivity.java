/*
 * Loads three on/off preferences into check boxes, shows the chosen photo size, and opens either a
 * bottom dialog for choosing a new size or the store listing for rating. The check boxes are set
 * by loadSettings before their change listeners are attached. Back, by the button or the key,
 * reopens the camera screen with a slide animation and finishes this one.
 */
package com.alvaza.camera.selfie.foriphone;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvaza.camera.selfie.foriphone.adapter.SizeAdapter;
import com.alvaza.camera.selfie.foriphone.ultils.CameraUtils;
import com.alvaza.camera.selfie.foriphone.ultils.PrefUtils;

/**
 * Settings screen. Check boxes mirror PrefUtils flags, and changes go through the switch
 * listeners.
 */
public class SettingIOSActivity extends Activity implements OnClickListener {
	private ImageView backButton;
	CheckBox touchPhotoBox, soundBox, locationBox;
	TextView sizeValueText;
	private LinearLayout photoSizeLayout;
	private LinearLayout rateAppLayout, savePathLayout;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);

		backButton = (ImageView) findViewById(R.id.imgBack);
		backButton.setOnClickListener(this);
		touchPhotoBox = (CheckBox) findViewById(R.id.cbTouchTakePhoto);
		soundBox = (CheckBox) findViewById(R.id.cbSound);
		locationBox = (CheckBox) findViewById(R.id.cbLocation);
		photoSizeLayout = (LinearLayout) findViewById(R.id.llPhotoSize);
		rateAppLayout = (LinearLayout) findViewById(R.id.llRateApp);
		savePathLayout = (LinearLayout) findViewById(R.id.llSavepath);
		sizeValueText = (TextView) findViewById(R.id.tvSizeValue);
		// Runs before the listeners below are attached; otherwise setChecked would call them
		// whenever a state changes and write back the value just read.
		loadSettings();

		touchPhotoBox.setOnCheckedChangeListener(new TouchPhotoSwitchListener(
				this));
		soundBox.setOnCheckedChangeListener(new SoundSwitchListener(this));
		locationBox
				.setOnCheckedChangeListener(new LocationSwitchListener(this));

		photoSizeLayout.setOnClickListener(this);
		savePathLayout.setOnClickListener(this);
		rateAppLayout.setOnClickListener(this);
		// The saved index reads the array directly, so it must lie within PHOTO_SIZES; index 0
		// shows the first size label.
		sizeValueText.setText(CameraUtils.PHOTO_SIZES[PrefUtils.getPhotoSizeIndex(this)]);
	}

	@Override
	public void onClick(final View view) {

		switch (view.getId()) {
		case R.id.imgBack:
			startActivity(new Intent(this, MainCameraActivity.class));
			finish();
			// Called after startActivity and finish, so this switch uses these slide animations
			// instead of the default ones.
			overridePendingTransition(R.anim.move_left_in_activity,
					R.anim.move_right_out_activity);
			break;

		case R.id.llPhotoSize:
			showPhotoSizeDialog();
			break;
		case R.id.llRateApp:
			openMarket();
			break;

		default:
			break;
		}
	}

	private void loadSettings() {
		// Each box mirrors its PrefUtils getter: true checks it and false clears it.
		if (PrefUtils.isTouchTakePhoto(this))
			touchPhotoBox.setChecked(true);
		else
			touchPhotoBox.setChecked(false);

		if (PrefUtils.isSoundOn(this))
			soundBox.setChecked(true);
		else
			soundBox.setChecked(false);

		if (PrefUtils.isLocationOn(this))
			locationBox.setChecked(true);
		else
			locationBox.setChecked(false);

	}

	public void openMarket() {

		// The market scheme opens a store app on this package's listing. If no activity handles
		// it, ActivityNotFoundException falls back to the Google Play web page for the same
		// package.
		final Uri uri = Uri.parse("market://details?id="
				+ this.getPackageName());
		final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (final ActivityNotFoundException e) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ this.getPackageName())));
		}
	}

	public void showPhotoSizeDialog() {

		final Dialog dialog = new Dialog(SettingIOSActivity.this);
		// requestFeature must be called before content is set, so the title is removed before
		// setContentView.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ll_photo_size);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		final ListView photoSizeListView = (ListView) dialog
				.findViewById(R.id.lvPhotoSize);
		final Button cancelBtn = (Button) dialog.findViewById(R.id.btnHuy);

		// Row taps go to SettingOptionClickListener and the cancel button goes to
		// SettingDialogDismissListener, and each of them is given the dialog itself.
		photoSizeListView.setAdapter(new SizeAdapter(this, CameraUtils.PHOTO_SIZES));
		photoSizeListView.setOnItemClickListener(new SettingOptionClickListener(
				this, dialog));
		cancelBtn.setOnClickListener(new SettingDialogDismissListener(this,
				dialog));
		// Only the layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The animation style and bottom gravity are set before show, so the dialog slides in at
		// the bottom edge, full width from setLayout.
		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key starts the camera screen with the mirrored animation pair, then still
		// passes the event on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, MainCameraActivity.class));
			finish();
			overridePendingTransition(R.anim.move_right_in_activity,
					R.anim.move_left_out_activity);
		}
		return super.onKeyDown(keyCode, event);
	}
}
