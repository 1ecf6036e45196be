/*
 * Shows one picture, passed as a URI string in the "image" extra, in a square view as wide as the
 * screen, and offers back, return-to-camera and three share actions. onCreate sets the layout and
 * then calls initViews, which binds every control and keeps the path in imagePath. onClick hands
 * that same path to AppUtils for each share target.
 */
package com.alvaza.camera.selfie.foriphone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaza.camera.selfie.foriphone.ultils.AppUtils;

public class ActivityShareImage extends Activity implements OnClickListener {

	private Intent intent;
	private ImageView imageView;
	private Typeface typeface;
	private TextView titleText;
	/**
	 * Starts empty and is replaced in initViews by the extra, which is null when the intent
	 * carries none; the share calls receive it as it is.
	 */
	private String imagePath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share_activity);
		initViews();
	}

	private void initViews() {
		intent = getIntent();
		imagePath = intent.getStringExtra("image");
		imageView = (ImageView) findViewById(R.id.img_show);

		// An empty or absent path leaves the view without an image instead of parsing it.
		if (!TextUtils.isEmpty(imagePath))
			imageView.setImageURI(Uri.parse(imagePath));

		// Width and height both take the display width, so on a screen 1080 pixels wide the
		// preview is 1080 by 1080, placed below the tab bar.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.width = width;
		params.height = width;
		params.addRule(RelativeLayout.BELOW, R.id.rlt_tab);
		params.topMargin = getResources().getInteger(R.integer.padding);
		imageView.setLayoutParams(params);
		imageView.invalidate();
		
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.img_save).setOnClickListener(this);
		findViewById(R.id.img_facebook).setOnClickListener(this);
		findViewById(R.id.img_instagram).setOnClickListener(this);
		findViewById(R.id.img_more).setOnClickListener(this);

		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/Pacifico.ttf");
		titleText = (TextView) findViewById(R.id.tv_title_fozo);
		titleText.setTypeface(typeface);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			onBackPressed();
			finish();
			break;

		// The save button writes nothing here; it reopens the camera screen and closes this one.
		case R.id.img_save:
			startActivity(new Intent(this, MainCameraActivity.class));
			finish();
			break;
			
		case R.id.img_facebook:
			AppUtils.shareToFacebook(this, imagePath);
			break;
			
		case R.id.img_instagram:
			AppUtils.shareToInstagram(this, imagePath);
			break;
			
		case R.id.img_more:
			AppUtils.shareImage(imagePath, this);
			break;

		default:
			break;
		}
	}

}
