/*
 * Gallery screen that pages through the media returned by AppUtils.queryGalleryMedia, showing
 * images with Glide and videos in an embedded player, with share, edit, wallpaper and delete
 * actions. The pager listener keeps currentPosition and currentImage in step with the visible
 * page. onClick and the dialog listeners read currentImage, so they act on whatever page is
 * selected. Videos are released when the activity pauses, and going back or opening the editor
 * leaves this screen for another activity.
 */
package com.alvaza.camera.selfie.foriphone;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvaza.camera.selfie.foriphone.model.ImageItem;
import com.alvaza.camera.selfie.foriphone.ultils.AppUtils;
import com.alvaza.camera.selfie.foriphone.ultils.PrefUtils;
import com.alvaza.camera.selfie.foriphone.view.PageTransformer;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class ScreenSlideImageActivity extends AppCompatActivity implements
		OnClickListener {

	private static final int ITEM_LIMIT = 5;
	ViewPager pager;
	PagerAdapter pagerAdapter;
	/**
	 * Filled once in onCreate; when it is null or empty, a message replaces the pager.
	 */
	List<ImageItem> images;
	/**
	 * The item behind the visible page; it is null when the gallery is empty, and while it is null
	 * the action buttons do nothing.
	 */
	ImageItem currentImage;
	/**
	 * Zero-based index of the visible page; ScreenPageChangeListener updates it, and openEditor
	 * stores it through PrefUtils.
	 */
	int currentPosition = 0;
	TextView numberText;
	private DecimalFormat numberFormat;
	private LinearLayout deleteLayout;
	private LinearLayout editLayout;
	private LinearLayout wallpaperLayout;
	private LinearLayout shareLayout;
	private Typeface typeface;
	private TextView shareLabel;
	private TextView editLabel;
	private TextView wallpaperLabel;
	private TextView deleteLabel;
	private TextView noPictureText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen_slide);
		// Read before the adapter is set, since getCount and instantiateItem index into this list.
		images = AppUtils.queryGalleryMedia(this);

		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new ImagePagerAdapter();
		pager.setAdapter(pagerAdapter);
		noPictureText = (TextView) findViewById(R.id.tv_noPicture);
		numberText = (TextView) findViewById(R.id.tv_number_image);
		numberFormat = new DecimalFormat("00");
		// With no media the counter shows "0/0". Otherwise the first item becomes current and the
		// counter starts at "1/" plus the count, for example "1/12".
		if (images == null || images.size() == 0) {
			noPictureText.setVisibility(View.VISIBLE);
			pager.setVisibility(View.GONE);
			numberText.setText("0/0");
		} else {
			noPictureText.setVisibility(View.GONE);
			pager.setVisibility(View.VISIBLE);
			currentImage = images.get(0);
			numberText.setText("1" + "/" + images.size());
		}
		// Installed after the initial state is set; from here on, page changes overwrite
		// currentPosition and currentImage.
		pager.setOnPageChangeListener(new ScreenPageChangeListener(this));
		initViews();
		pager.setPageTransformer(true, new PageTransformer());
	}

	private void initViews() {
		deleteLayout = (LinearLayout) findViewById(R.id.lnl_delete);
		editLayout = (LinearLayout) findViewById(R.id.lnl_edit);
		wallpaperLayout = (LinearLayout) findViewById(R.id.lnl_screen);
		shareLayout = (LinearLayout) findViewById(R.id.lnl_share);

		shareLabel = (TextView) findViewById(R.id.tv_share);
		editLabel = (TextView) findViewById(R.id.tv_edit);
		wallpaperLabel = (TextView) findViewById(R.id.tv_wallpager);
		deleteLabel = (TextView) findViewById(R.id.tv_delete);

		deleteLayout.setOnClickListener(this);
		editLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		wallpaperLayout.setOnClickListener(this);

		// One font asset is loaded once and shared by the counter and the four button labels.
		// numberText was already found in onCreate before this method runs.
		typeface = Typeface.createFromAsset(getAssets(),
				"fonts/fontsan.otf");
		numberText.setTypeface(typeface);
		shareLabel.setTypeface(typeface);
		editLabel.setTypeface(typeface);
		wallpaperLabel.setTypeface(typeface);
		deleteLabel.setTypeface(typeface);

	}

	@Override
	public void onClick(View v) {
		// With no media there is no current image for any of these actions.
		if (currentImage == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.lnl_share:
			AppUtils.shareImage(currentImage.getPath(), this);
			break;
		case R.id.lnl_edit:
			openEditor();
			break;
		case R.id.lnl_screen:
			showWallpaperDialog();
			break;
		case R.id.lnl_delete:
			showDeleteDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any video the pager's players started, since instantiateItem starts playback on
		// its own.
		JCVideoPlayer.releaseAllVideos();
	}

	/**
	 * Asks whether the current image should become the wallpaper.
	 */
	private void showWallpaperDialog() {
		// Confirming goes to SetWallpaperListener with this activity; cancelling only dismisses
		// the dialog.
		new AlertDialog.Builder(this)
				.setTitle("" + getResources().getString(R.string.app_name))
				.setMessage(getResources().getString(R.string.setWallpager))
				.setPositiveButton(
						getResources().getString(R.string.ok_delete),
						new SetWallpaperListener(this))
				.setNegativeButton(
						getResources().getString(R.string.no_delete),
						new CancelWallpaperListener(this)).create().show();
	}

	/**
	 * Asks whether the current image should be deleted.
	 */
	private void showDeleteDialog() {

		// Confirming goes to DeleteImageListener with this activity; cancelling only dismisses the
		// dialog.
		new AlertDialog.Builder(this)
				.setTitle("" + getResources().getString(R.string.app_name))
				.setMessage(getResources().getString(R.string.note_delete))
				.setPositiveButton(
						getResources().getString(R.string.ok_delete),
						new DeleteImageListener(this))
				.setNegativeButton(
						getResources().getString(R.string.no_delete),
						new CancelDeleteListener(this)).create().show();

	}

	/**
	 * Rescans the file of the same name in the camera folder.
	 */
	private void scanMediaFile(final Context context, final String path,
			final File file) {

		// Only the file name is kept, so "/a/b/IMG_1.jpg" becomes "IMG_1.jpg" and the scan targets
		// that name under DCIM/camera on external storage. A path without "/" gives -1 + 1 = 0 and
		// is kept whole.
		String fileName = path.substring(path.lastIndexOf("/") + 1);

		try {
			// The scan result goes to FileDeleteScanListener together with the file; if the scan
			// cannot start, the exception is printed and otherwise ignored.
			MediaScannerConnection.scanFile(context, new String[] { Environment
					.getExternalStorageDirectory().toString()
					+ "/DCIM/camera/" + fileName }, null,
					new FileDeleteScanListener(this, context, file));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one page for each entry in images and picks image or video views by the item's type.
	 * Each page's view serves as its own key object, added to and removed from the container
	 * directly.
	 */
	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so comparing identity is enough.
			return view == object;
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = LayoutInflater.from(ScreenSlideImageActivity.this)
					.inflate(R.layout.item_viewpager_slideimage, container,
							false);

			ImageView imageView = (ImageView) view
					.findViewById(R.id.item_imgSlide);
			JCVideoPlayerStandard videoPlayer = (JCVideoPlayerStandard) view
					.findViewById(R.id.custom_videoplayer_standard);
			// Each page layout holds both an ImageView and a video player; the item type decides
			// which one is hidden.
			boolean isImage = images.get(position).isImage();
			if (isImage) {
				videoPlayer.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				Glide.with(
						ScreenSlideImageActivity.this)
						.load(images.get(position).getPath()).into(imageView);
			} else {
				videoPlayer.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
				videoPlayer.setUp(
						images.get(position).getPath(), JCVideoPlayer.SCREEN_LAYOUT_LIST,
						images.get(position).getName());
				// The simulated tap starts playback as soon as the page is built, which includes a
				// neighbouring page the pager builds ahead of time; onPause releases these
				// players.
				videoPlayer.startButton.performClick();
			}
			container.addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@Override
	public void onBackPressed() {
		// Back reopens the camera screen instead of returning to whatever started this one.
		startActivity(new Intent(this, MainCameraActivity.class));
		finish();
	}

	/**
	 * edit image
	 */
	private void openEditor() {
		Intent intent = new Intent(ScreenSlideImageActivity.this,
				ActivityShowPhoto.class);

		// The flag and the path tell the editor where the image comes from, and the page index is
		// saved through PrefUtils before the editor starts.
		intent.putExtra("fromCameraOS9", true);
		intent.putExtra("pathImageEdit", currentImage.getPath());
		PrefUtils.setImagePosition(this, currentPosition);
		startActivity(intent);
		// This screen finishes, so a later visit runs onCreate again and queries the media anew.
		finish();
	}
}
