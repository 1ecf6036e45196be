/*
 * Shows a photo from the camera or one passed in for editing, lets the user turn it, then edit it
 * on a square canvas and save the result as a JPEG. The four bottom buttons work in two phases
 * keyed by isEditing. Before editing they rotate the photo, return to the camera or start editing.
 * After the sticker button's first tap they become the text, shape, filter and sticker tabs. The
 * tabs share one item list, currentItems, behind the strip bgCropList, and the string currentMode
 * tells the back and done buttons which list to restore. A saved picture's path is stored under
 * the imgGallery preference, the key a fresh capture is loaded from, and is then passed to the
 * share screen.
 */
package com.alvaza.camera.selfie.foriphone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvaza.camera.selfie.foriphone.adapter.GpuFilterAdapter;
import com.alvaza.camera.selfie.foriphone.adapter.FontAdapter;
import com.alvaza.camera.selfie.foriphone.adapter.ShapeAdapter;
import com.alvaza.camera.selfie.foriphone.adapter.TypedItemAdapter;
import com.alvaza.camera.selfie.foriphone.listener.FontChangeListener;
import com.alvaza.camera.selfie.foriphone.model.FilterEffect;
import com.alvaza.camera.selfie.foriphone.model.FontItem;
import com.alvaza.camera.selfie.foriphone.model.ColorItem;
import com.alvaza.camera.selfie.foriphone.touchscreen.MultiTouchListener;
import com.alvaza.camera.selfie.foriphone.ultils.AppUtils;
import com.alvaza.camera.selfie.foriphone.ultils.FilterFactory.FilterHelper;
import com.alvaza.camera.selfie.foriphone.view.ImageStickerView;
import com.alvaza.camera.selfie.foriphone.view.TextInputDialog;
import com.alvaza.camera.selfie.foriphone.view.TextStickerView;

import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class ActivityShowPhoto extends Activity implements OnClickListener {
	private ImageView photoView;
	private LinearLayout filterButton, shapeButton, closeTextButton, doneStickerButton;
	private HListView bgCropList;
	HListView filterList;

	/**
	 * True unless the intent marks the photo as opened for editing. When false, saveBitmapToFile
	 * overwrites photoPath instead of writing a new timestamped file.
	 */
	private boolean isCameraCapture;
	RelativeLayout canvasLayout;
	private HListView fontList;
	LinearLayout fontTextLayout;
	/**
	 * Stays false until the first tap on the sticker button. It decides what each of the four
	 * bottom buttons does in onClick, and whether back asks before leaving.
	 */
	private boolean isEditing = false;
	RelativeLayout textEditLayout;
	private MultiTouchListener touchHandler;
	RelativeLayout colorPanel;
	/**
	 * Tap counters for the photo rotation. Both start at 1, so their difference is 0 before any
	 * tap. rotateBitmap bumps one of them on every call, shape rotations included.
	 */
	int rightRotation = 1;
	int leftRotation = 1;
	/**
	 * The one list behind both bgCropList's adapter and itemAdapter. Tabs clear and refill it in
	 * place and then notify the adapter, so it must not be replaced by a new list object.
	 */
	List<ColorItem> currentItems;
	List<ColorItem> pendingItems;

	private TypedItemAdapter itemsAdapter;
	TypedItemAdapter stickerAdapter;

	private ImageView saveButton;

	LinearLayout bgPanel, fontPanel;

	ImageView backBgButton;
	private ImageView backFontButton;
	LinearLayout colorLayout;

	private Typeface titleTypeface;

	private LinearLayout folderPanel;
	private TextView titleView;

	TextView currentText;
	ArrayList<View> overlayViews;

	private static final int STARTING_INDEX = 1;

	/**
	 * Which sub-panel is open. onClick compares it case-insensitively with values such as shape,
	 * sticker, setColorText, colorShape, clickShape and clickSticker. An empty string stands for
	 * the sticker category list.
	 */
	String currentMode = "background";
	/**
	 * When true, saveImage first shows savedBitmap, the filtered capture, so the canvas snapshot
	 * includes it.
	 */
	boolean hasEditedBitmap;

	private SeekBar alphaSeekBar;
	/**
	 * The shape that the rotate and remove buttons act on. onClick uses it directly, so it must be
	 * set before those buttons can be tapped.
	 */
	ImageView selectedShapeView;
	HListView colorShapeList;

	private LinearLayout removeShapeButton;
	private LinearLayout rotateLeftButton;
	private LinearLayout rotateRightButton;
	private LinearLayout doneShapeButton;

	/**
	 * Every text added by addText, in order. An empty list blocks the text font, color, edit and
	 * delete buttons with a toast.
	 */
	private List<TextView> textViews = new ArrayList<TextView>();
	private ShapeAdapter itemAdapter;
	/**
	 * Images added by addBitmapSticker. Removing a shape takes it out of both this list and the
	 * canvas.
	 */
	private List<ImageView> shapeViews = new ArrayList<ImageView>();

	/**
	 * Last frame captured from gpuImageView by ViewCaptureTask; null until one finishes.
	 */
	private Bitmap savedBitmap = null;
	private EditText textInput;
	TextInputDialog textInputDialog;
	TextStickerView activeTextView;
	ImageStickerView activeStickerView;
	ImageView filterOverlay;

	private ImageView closeTextIcon;
	/**
	 * Source file of the shown photo. For a photo opened for editing it is also the file a save
	 * overwrites.
	 */
	private String photoPath ="";
	private ImageView doneIcon;
	private ImageView filterIcon;
	private ImageView shapeIcon;
	private SharedPreferences prefs;
	private Intent intent;

	/**
	 * The decoded photo as loaded. Both photo rotation buttons start from it rather than from what
	 * is on screen.
	 */
	public Bitmap originalBitmap;

	private uk.co.senab.photoview.PhotoViewAttacher photoAttacher;
	private List<FontItem> fontItems;
	FontChangeListener fontListener = new FontSelectListener(this);

	private FontAdapter fontAdapter;
	GPUImageView gpuImageView;

	private List<ColorItem> textureItems;
	String selectedTag;

	private List<FilterEffect> effects;
	private GpuFilterAdapter effectAdapter;
	private GPUImageFilter gpuFilter;

	FilterHelper filterHelper;


	/**
	 * isCameraCapture is set before initViews, which may clear it from the intent. prefs must be
	 * ready too, because initViews reads the last saved path from it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.show_photo);
		isCameraCapture =true;
		prefs = getSharedPreferences("frontflash", Context.MODE_PRIVATE);
		initViews();

	}
	private void initViews() {

		intent = getIntent();
		// Without the extra, the default false keeps the camera path, so only an explicit true
		// marks an opened photo.
		if(intent.getBooleanExtra("fromCameraOS9",false)){
			isCameraCapture = false;
			photoPath = intent.getStringExtra("pathImageEdit");
		} else {
			// A fresh capture is the picture the camera saved last.
			photoPath = prefs.getString("imgGallery", "");
		}

		photoView = (ImageView) findViewById(R.id.iv_photo);


		bgCropList = (HListView) findViewById(R.id.hlist_crop_bg);
		filterList = (HListView) findViewById(R.id.hlist_filter);
		canvasLayout = (RelativeLayout) findViewById(R.id.rlt_img);


		saveButton = (ImageView) findViewById(R.id.img_save);
		textEditLayout = (RelativeLayout) findViewById(R.id.layout_edtiText);
		fontList = (HListView) findViewById(R.id.lv_font);
		closeTextButton = (LinearLayout) findViewById(R.id.lnl_close_text);
		filterButton = (LinearLayout) findViewById(R.id.lnl_filter);

		findViewById(R.id.row_lnl_fonttext).setOnClickListener(this);
		findViewById(R.id.row_lnl_delete_text).setOnClickListener(this);
		findViewById(R.id.row_lnl_add_text).setOnClickListener(this);
		findViewById(R.id.row_lnl_edt_text).setOnClickListener(this);
		findViewById(R.id.img_done_editext).setOnClickListener(this);

		backBgButton = (ImageView) findViewById(R.id.img_back_bg);
		backFontButton = (ImageView) findViewById(R.id.img_back_font);
		folderPanel = (LinearLayout) findViewById(R.id.lnl_fileFolder);

		titleView = (TextView) findViewById(R.id.tv_title_fozo);


		findViewById(R.id.img_back_font).setOnClickListener(this);
		textInput = (EditText) findViewById(R.id.edt_text);
		textInput.addTextChangedListener(new PhotoTextWatcher(this));
		colorPanel = (RelativeLayout) findViewById(R.id.lnl_color);
		doneStickerButton = (LinearLayout) findViewById(R.id.lnl_done_sticker);
		fontTextLayout = (LinearLayout) findViewById(R.id.layout_fonttext_include);

		bgPanel = (LinearLayout) findViewById(R.id.lnl_bg);
		fontPanel = (LinearLayout) findViewById(R.id.lnl_font);
		shapeButton = (LinearLayout) findViewById(R.id.lnl_shape);
		filterButton = (LinearLayout) findViewById(R.id.lnl_filter);
		textColorButton = (LinearLayout) findViewById(R.id.row_lnl_text_color);
		gpuImageView = (GPUImageView) findViewById(R.id.gpuimage);
		gpuImageView.setVisibility(View.GONE);
		closeTextIcon = (ImageView) findViewById(R.id.img_close_text);
		doneIcon = (ImageView) findViewById(R.id.img_done);
		filterIcon = (ImageView) findViewById(R.id.img_filter);
		shapeIcon = (ImageView) findViewById(R.id.img_shape);


		filterButton.setOnClickListener(this);
		shapeButton.setOnClickListener(this);
		doneStickerButton.setOnClickListener(this);
		textColorButton.setOnClickListener(this);
		closeTextButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		backBgButton.setOnClickListener(this);
		backFontButton.setOnClickListener(this);
		folderPanel.setOnClickListener(this);

		titleTypeface = Typeface.createFromAsset(getAssets(),"fonts/Pacifico.ttf");
		titleView.setTypeface(titleTypeface);

		effects = AppUtils.getFilterItems();
		textureItems = AppUtils.getSecondaryColorOptions();
		currentItems = new ArrayList<ColorItem>();
		itemAdapter = new ShapeAdapter(currentItems, this);

		overlayViews = new ArrayList<View>();

		// decodeFile answers null for a missing or undecodable file. In that case the view starts
		// blank and originalBitmap holds null too.
		Bitmap capturedBitmap = BitmapFactory.decodeFile(photoPath);
		photoView.setImageBitmap(capturedBitmap);
		originalBitmap = capturedBitmap;
		// The attacher adds zoom and pan to photoView. After each setImageBitmap the code calls
		// update so the attacher measures the new picture.
		photoAttacher = new uk.co.senab.photoview.PhotoViewAttacher(photoView);

		// loadColors must fill currentItems before the adapter is built on it, so the strip opens
		// with the colors and patterns.
		loadColors();
		itemsAdapter = new TypedItemAdapter(currentItems, this, "type_color");
		bgCropList.setHeaderDividersEnabled(true);
		bgCropList.setFooterDividersEnabled(true);
		bgCropList.setAdapter(itemsAdapter);
		bgCropList.setOnItemClickListener(new PhotoEffectItemClickListener(this));

		textInputDialog = new TextInputDialog(this);
		textInputDialog.setCallback(new ViewAttributeCallback(this));

		// The canvas is made a square as wide as the screen, below the tab bar. A 1080-pixel-wide
		// display gives a 1080 by 1080 canvas, which is also the size saveImage and
		// setupFilterList render at.
		int w = getWindowManager().getDefaultDisplay().getWidth();

		LayoutParams rltParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rltParams.width = w;
		rltParams.height = w;
		rltParams.addRule(RelativeLayout.BELOW, R.id.rlt_tab);
		rltParams.topMargin = getResources().getInteger(R.integer.padding);
		canvasLayout.setLayoutParams(rltParams);
		canvasLayout.invalidate();

		fontItems = AppUtils.listAssetNames(this, "fonts");
		fontAdapter = new FontAdapter(fontItems, this, fontListener);
		fontList.setAdapter(fontAdapter);

		// initShapeViews assigns alphaSeekBar and colorShapeList, so it has to run before the two
		// listener lines after it.
		initShapeViews();
		alphaSeekBar.setOnSeekBarChangeListener(new AlphaSeekBarListener(this));
		colorShapeList.setOnItemClickListener(new ColorItemClickListener(this));

		// pendingTag still holds its empty initial value here, so the back button starts hidden.
		if (pendingTag.equalsIgnoreCase("")) {
			backBgButton.setVisibility(View.GONE);
		}

		filterList.setOnItemClickListener(new FilterItemClickListener(this));
	}

	private String pendingTag = "";
	private LinearLayout textColorButton;

	/**
	 * One handler for every button. The four bottom buttons branch on isEditing; the rest act on
	 * whichever panel is open.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.lnl_close_text:
				if (!isEditing) {

					// Rotates the untouched original by the net total of both directions rather
					// than the shown image. rotateBitmap counts each tap, so the first left tap
					// gives -90 degrees, the second -180, and one after a right tap gives 0.
					int angle = -90 * (leftRotation - rightRotation + 1);
					photoView.setImageBitmap(rotateBitmap(originalBitmap, angle, false));
					photoAttacher.update();
				} else {

					backBgButton.setVisibility(View.VISIBLE);

					bgPanel.setVisibility(View.GONE);
					filterList.setVisibility(View.GONE);

					fontTextLayout.setVisibility(View.VISIBLE);
					fontPanel.setVisibility(View.GONE);
					textEditLayout.setVisibility(View.GONE);
					highlightCloseTab();
					addText();
				}
				break;
			case R.id.lnl_shape:
				if (!isEditing) {
					// With fresh counters the first right tap gives 90 * (1 - 1 + 1) = 90. After
					// two right taps, with left at 1 and right at 3, a left tap computes -90 * (1
					// - 3 + 1) = 90, so the photo shows one right turn net.
					int angle = 90 * (rightRotation - leftRotation + 1);
					photoView.setImageBitmap(rotateBitmap(originalBitmap, angle, true));
					photoAttacher.update();
				} else {
					fontPanel.setVisibility(View.GONE);
					fontTextLayout.setVisibility(View.GONE);
					currentMode = "shape";
					bgPanel.setVisibility(View.VISIBLE);
					textEditLayout.setVisibility(View.GONE);
					filterList.setVisibility(View.GONE);

					// The shared list is refilled in place with shapes and handed to the adapter
					// with the type_background tag.
					currentItems.clear();
					currentItems.addAll(AppUtils.getShapeItems());
					itemsAdapter.updateItems(currentItems, "type_background");
					highlightShapeTab();
					backBgButton.setVisibility(View.GONE);
				}
				break;
			case R.id.lnl_filter:
				if(!isEditing){

					// Before editing, this button opens the camera screen and finishes this one,
					// so it is not kept on the back stack.
					startActivity(new Intent(ActivityShowPhoto.this,MainCameraActivity.class));
					finish();

				}else {
					// Open text and image stickers drop their edit state before the filter strip
					// is shown.
					if (activeTextView != null) {
						activeTextView.setInEdit(false);
					}
					if (activeStickerView != null) {
						activeStickerView.setInEdit(false);
					}
					currentMode = "filter";
					fontPanel.setVisibility(View.GONE);
					textEditLayout.setVisibility(View.GONE);
					bgPanel.setVisibility(View.GONE);
					filterList.setVisibility(View.VISIBLE);
					fontTextLayout.setVisibility(View.GONE);
					highlightFilterTab();
				}

				break;
			case R.id.lnl_rotateLeftShape:
				// The drawing cache holds the view as currently displayed, so each tap turns the
				// shape a quarter further.
				int angle = 90;
				selectedShapeView.buildDrawingCache();
				// Like the photo rotation, this call also advances a rotation counter inside
				// rotateBitmap.
				selectedShapeView.setImageBitmap(rotateBitmap(selectedShapeView.getDrawingCache(), -angle, false));
				break;
			case R.id.lnl_rotateRightShape:
				// angle was declared in the case above and shares the switch's scope, so here it
				// is only assigned.
				angle = 90;
				selectedShapeView.buildDrawingCache();
				selectedShapeView.setImageBitmap(rotateBitmap(selectedShapeView.getDrawingCache(), angle, true));
				break;
			case R.id.lnl_doneShape:
				// Closes a single shape's or sticker's tools and returns to the list it came from:
				// the shape list for clickShape, or the sticker categories for clickSticker, where
				// the empty mode marks that list. Any other mode changes nothing.
				if (currentMode.equalsIgnoreCase("clickShape")) {
					currentMode = "shape";
					fontPanel.setVisibility(View.GONE);
					colorLayout.setVisibility(View.GONE);
					colorPanel.setVisibility(View.VISIBLE);
					currentItems.clear();
					bgPanel.setVisibility(View.VISIBLE);
					currentItems.addAll(AppUtils.getShapeItems());
					itemsAdapter.notifyDataSetChanged();
					backBgButton.setVisibility(View.GONE);
					fontTextLayout.setVisibility(View.GONE);
					highlightShapeTab();
				} else if (currentMode.equalsIgnoreCase("clickSticker")) {
					currentMode = "";
					fontPanel.setVisibility(View.GONE);
					colorLayout.setVisibility(View.GONE);
					colorPanel.setVisibility(View.VISIBLE);
					currentItems.clear();
					bgPanel.setVisibility(View.VISIBLE);
					currentItems.addAll(AppUtils.listAssetThumbItems(this, "image/listTypeSticker"));
					itemsAdapter.notifyDataSetChanged();
					backBgButton.setVisibility(View.GONE);
					fontTextLayout.setVisibility(View.GONE);
					highlightStickerTab();
				}
				break;
			case R.id.lnl_removeShape:
				// The selected shape leaves both the canvas and shapeViews. The panels are then
				// restored exactly as the done button restores them.
				canvasLayout.removeView(selectedShapeView);
				shapeViews.remove(selectedShapeView);
				if (currentMode.equalsIgnoreCase("clickShape")) {
					currentMode = "shape";
					fontPanel.setVisibility(View.GONE);
					colorLayout.setVisibility(View.GONE);
					colorPanel.setVisibility(View.VISIBLE);
					currentItems.clear();
					bgPanel.setVisibility(View.VISIBLE);
					currentItems.addAll(AppUtils.getShapeItems());
					itemsAdapter.notifyDataSetChanged();
					backBgButton.setVisibility(View.GONE);
					fontTextLayout.setVisibility(View.GONE);
					highlightShapeTab();
				} else if (currentMode.equalsIgnoreCase("clickSticker")) {
					currentMode = "";
					fontPanel.setVisibility(View.GONE);
					colorLayout.setVisibility(View.GONE);
					colorPanel.setVisibility(View.VISIBLE);
					currentItems.clear();
					bgPanel.setVisibility(View.VISIBLE);
					currentItems.addAll(AppUtils.listAssetThumbItems(this, "image/listTypeSticker"));
					itemsAdapter.notifyDataSetChanged();
					backBgButton.setVisibility(View.GONE);
					fontTextLayout.setVisibility(View.GONE);
					highlightStickerTab();
				}
				break;
			case R.id.lnl_done_sticker:
				// On every tap, touch on the photo is turned off, the GPU view is shown and any
				// open sticker leaves edit state.
				photoView.setEnabled(false);
				photoView.setClickable(false);
				gpuImageView.setEnabled(false);
				photoView.setSelected(false);
				currentMode = "";
				gpuImageView.setVisibility(View.VISIBLE);
				fontPanel.setVisibility(View.GONE);
				textEditLayout.setVisibility(View.GONE);
				if (activeTextView != null) {
					activeTextView.setInEdit(false);
				}
				if (activeStickerView != null) {
					activeStickerView.setInEdit(false);
				}
				fontTextLayout.setVisibility(View.INVISIBLE);

				// The first tap enters editing: the bottom buttons get their tab icons, save,
				// filter and shape appear, and the filter strip is built from a snapshot of the
				// canvas as it is now. isEditing is never set back to false in this class, so
				// later taps take the else branch and open the sticker categories.
				if (!isEditing) {
					isEditing = true;
					closeTextIcon.setImageResource(R.drawable.custom_menutext);
					doneIcon.setImageResource(R.drawable.custom_menusticker);
					filterIcon.setImageResource(R.drawable.custom_menufilter);
					shapeIcon.setImageResource(R.drawable.custom_menushape);
					saveButton.setVisibility(View.VISIBLE);
					filterButton.setVisibility(View.VISIBLE);
					shapeButton.setVisibility(View.VISIBLE);
					bgPanel.setVisibility(View.GONE);
					setupFilterList();
					highlightFilterTab();
					filterList.setVisibility(View.VISIBLE);
					fontTextLayout.setVisibility(View.GONE);
				} else {
					fontTextLayout.setVisibility(View.GONE);
					bgPanel.setVisibility(View.VISIBLE);
					filterList.setVisibility(View.GONE);
					currentItems.clear();
					currentItems.addAll(AppUtils.listAssetThumbItems(this, "image/listTypeSticker"));
					itemsAdapter.updateItems(currentItems, "type_sticker");
					backBgButton.setVisibility(View.GONE);
					highlightStickerTab();
				}

				break;
			case R.id.img_save:
				gpuImageView.setVisibility(View.GONE);
				saveImage();
				break;
			case R.id.lnl_fileFolder:
				folderPanel.setVisibility(View.GONE);
				break;
			case R.id.img_back_font:
				fontPanel.setVisibility(View.GONE);
				fontTextLayout.setVisibility(View.VISIBLE);
				break;

			case R.id.img_back_bg:

				// Back returns to where the current mode came from: the text tools for
				// setColorText, the shape list for colorShape, and the sticker categories for
				// sticker, which also clears the mode. Other modes do nothing.
				if (currentMode.equalsIgnoreCase("setColorText")) {
					bgPanel.setVisibility(View.GONE);
					fontTextLayout.setVisibility(View.VISIBLE);
				} else if (currentMode.equalsIgnoreCase("colorShape")) {
					fontPanel.setVisibility(View.GONE);
					fontTextLayout.setVisibility(View.GONE);
					bgPanel.setVisibility(View.VISIBLE);
					textEditLayout.setVisibility(View.GONE);
					filterList.setVisibility(View.GONE);

					currentItems.clear();
					currentItems.addAll(AppUtils.getShapeItems());
					itemsAdapter.notifyDataSetChanged();

				}  else if (currentMode.equalsIgnoreCase("sticker")) {
					currentMode = ("");
					fontTextLayout.setVisibility(View.GONE);

					bgPanel.setVisibility(View.VISIBLE);
					filterList.setVisibility(View.GONE);

					currentItems.clear();
					currentItems.addAll(AppUtils.listAssetThumbItems(this, "image/listTypeSticker"));
					itemsAdapter.notifyDataSetChanged();



					backBgButton.setVisibility(View.GONE);
				}
				break;
			case R.id.row_lnl_fonttext:
				// Each text tool needs at least one text. The toast and early return leave the
				// panels unchanged.
				if(textViews.size()==0) {
					AppUtils.showShortToast("Enter text, please!",this);
					return;
				}
				fontPanel.setVisibility(View.VISIBLE);
				fontTextLayout.setVisibility(View.GONE);
				break;

			case R.id.row_lnl_delete_text:
				if(textViews.size()==0) {
					AppUtils.showShortToast("Enter text, please!",this);
					return;
				}
				// If this was the last text, currentText still refers to the removed view, but it
				// is no longer on the canvas.
				canvasLayout.removeView(currentText);
				textViews.remove(currentText);
				// The last text left becomes the current one.
				if (textViews.size() > 0) {
					currentText = textViews.get(textViews.size() - 1);
				}
				break;

			case R.id.row_lnl_add_text:
				addText();
				break;

			case R.id.row_lnl_text_color:
				if(textViews.size()==0) {
					AppUtils.showShortToast("Enter text, please!",this);
					return;
				}
				// setColorText tells img_back_bg to return to the text tools. The strip is
				// refilled with colors under the type_color tag.
				currentMode = "setColorText";
				bgPanel.setVisibility(View.VISIBLE);
				fontTextLayout.setVisibility(View.GONE);
				currentItems.clear();
				currentItems.addAll(AppUtils.getColorOptions());
				itemsAdapter.updateItems(currentItems, "type_color");
				break;

			case R.id.row_lnl_edt_text:
				if(textViews.size()==0) {
					AppUtils.showShortToast("Enter text, please!",this);
					return;
				}
				// The length is read before setText, and the same text is copied in, so the caret
				// lands at its end.
				int length = currentText.getText().toString().length();
				textInput.requestFocus();
				AppUtils.showSoftKeyboard(this);
				textEditLayout.setVisibility(View.VISIBLE);
				bgPanel.setVisibility(View.GONE);
				filterList.setVisibility(View.GONE);
				fontTextLayout.setVisibility(View.GONE);

				textInput.setText("" + currentText.getText().toString());
				textInput.setEnabled(true);
				textInput.setSelection(length);

				break;

			case R.id.img_done_editext:
				textEditLayout.setVisibility(View.GONE);
				fontTextLayout.setVisibility(View.VISIBLE);
				AppUtils.hideSoftKeyboard(this);
				break;

			default:
				break;
		}
	}

	private void addImageSticker(int res) {
		ImageStickerView stickerView = new ImageStickerView(this);
		stickerView.setImageResource(res);
		stickerView.setOperationListener(new PhotoStickerViewListener (this,stickerView));
		LayoutParams imgParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		canvasLayout.addView(stickerView, imgParams);
		overlayViews.add(stickerView);
		setActiveSticker(stickerView);
	}

	private void addTextSticker() {
		TextStickerView textView = new TextStickerView(this, Color.WHITE, 0L, "Abel-Regular.ttf");
		textView.setImageResource(R.drawable.icon_addtext);
		textView.setOperationListener(new PhotoTextViewListener(this, textView));
		LayoutParams imgParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		canvasLayout.addView(textView, imgParams);
		overlayViews.add(textView);
		setActiveText(textView);
	}

	int shapeOverlayCount = 0;

	/**
	 * Draws the whole canvas, photo and every overlay, into an ARGB bitmap the size of
	 * canvasLayout. It writes that bitmap with saveBitmapToFile and, on success, opens the share
	 * screen with the file path. The canvas must already be laid out, since its width and height
	 * size the bitmap.
	 */
	private void saveImage() {
		if(hasEditedBitmap){
			photoView.setImageBitmap(savedBitmap);
			photoAttacher.update();
		}

		Bitmap saveBitmap = Bitmap.createBitmap(canvasLayout.getWidth(), canvasLayout.getHeight(), Config.ARGB_8888);

		Canvas canvas = new Canvas(saveBitmap);
		canvasLayout.draw(canvas);

		// A failed save is told, and only a saved file goes on to the share screen.
		if (!saveBitmapToFile(saveBitmap)) {
			AppUtils.showShortToast("Picture was not saved.",ActivityShowPhoto.this);
			return;
		}

		AppUtils.showShortToast("Picture was saved in albums.",ActivityShowPhoto.this);

		Intent i = new Intent(ActivityShowPhoto.this, ActivityShareImage.class);
		// savedFile was set by saveBitmapToFile, so it names the file just written.
		i.putExtra("image", savedFile.getAbsolutePath());
		startActivity(i);

	}
	private File savedFile;

	/**
	 * Chooses the target file, writes the picture, then requests a media scan and stores the path,
	 * answering whether all of it worked. Any exception is caught and reported as false.
	 */
	private boolean saveBitmapToFile(Bitmap saveBitmap) {
		String pathPicture =Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();

		File myDir = new File(pathPicture+"/"+getResources().getString(R.string.name_save));


		// The album folder under the public Pictures directory is created when missing. If mkdirs
		// fails, this shows up later as a failed write.
		if(!myDir.exists()){
			myDir.mkdirs();
		}
		// A new file is named from the app's save name, the current time in milliseconds and .jpg,
		// so saves in different milliseconds get different files.
		String fname =getResources().getString(R.string.name_save)+Calendar.getInstance().getTime().getTime()+".jpg";
		// A photo opened for editing is overwritten in place; a camera capture gets the new
		// timestamped file.
		if(!isCameraCapture){
			savedFile =new File(photoPath);
		}else {
			savedFile = new File(myDir, fname);
		}
		// The picture is written beside the target first, so a failed write leaves a photo
		// opened for editing as it was.
		File written = new File(savedFile.getPath() + ".tmp");

		try {
			FileOutputStream out = new FileOutputStream(written);
			try {
				// JPEG drops the alpha channel, so transparent areas of the ARGB canvas do not
				// survive in the saved file. compress answers false when the stream fails.
				if (!saveBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
					throw new IOException("The picture could not be written.");
				}
				out.flush();
			} finally {
				out.close();
			}
			// Only a complete picture replaces an existing file, which is deleted first.
			if (savedFile.exists()) {
				savedFile.delete ();
			}
			if (!written.renameTo(savedFile)) {
				throw new IOException("The picture could not be moved to " + savedFile);
			}

			// Only after the move does the gallery get a scan request and imgGallery the new path,
			// which initViews reads for the next fresh capture.
			scanMediaFile(savedFile);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("imgGallery",""+savedFile.getAbsolutePath());
			editor.apply();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			written.delete();
			return false;
		}
	}
	/**
	 * Asks the system media scanner, by broadcast with a file URI, to index the picture so gallery
	 * apps list it.
	 */
	private void scanMediaFile(File photo) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(photo);
		mediaScanIntent.setData(contentUri);
		this.sendBroadcast(mediaScanIntent);
	}
	/**
	 * Turns a content URI into a file path using the DATA column of the first row. When the
	 * resolver returns no cursor, the URI's own path is used instead.
	 */
	public String getPathFromUri(Uri contentUri) {
		Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
		if (cursor == null) {
			return contentUri.getPath();
		} else {
			cursor.moveToFirst();
			int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			String path = cursor.getString(index);
			cursor.close();
			return path;
		}
	}
	/**
	 * Captures what gpuImageView renders at the canvas size off the main thread. It then shows the
	 * capture in photoView and keeps it as savedBitmap, which saveImage uses when hasEditedBitmap
	 * is set.
	 */
	class ViewCaptureTask extends AsyncTask {
		Bitmap bitmap;

		@Override
		protected Object doInBackground(Object[] params) {
			// Runs on a background thread. capture declares InterruptedException, and on
			// interruption the bitmap field keeps its earlier value, which is null on a first run.
			return captureView((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showCapturedBitmap((Bitmap) result);
		}

		protected Bitmap captureView(Void... unused) {
			int w = canvasLayout.getWidth();
			int h = canvasLayout.getHeight();
			try {
				bitmap = gpuImageView.capture(w, h);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		protected void showCapturedBitmap(Bitmap bitmap) {
			photoView.setImageBitmap(bitmap);
			photoAttacher.update();
			savedBitmap = bitmap;
			super.onPostExecute(bitmap);
		}
	}

	/**
	 * Appends fifteen color resources and then eleven repeat-pattern drawables, in that order, to
	 * the shared list. It adds without clearing, so a second call would double the entries.
	 */
	private void loadColors() {
		currentItems.add(new ColorItem("", 0, R.color.colorff2121));
		currentItems.add(new ColorItem("", 0, R.color.color2b5ca9));
		currentItems.add(new ColorItem("", 0, R.color.colorf073ab));
		currentItems.add(new ColorItem("", 0, R.color.colorfdb934));
		currentItems.add(new ColorItem("", 0, R.color.color75a454));
		currentItems.add(new ColorItem("", 0, R.color.color6f589c));
		currentItems.add(new ColorItem("", 0, R.color.color90d7eb));
		currentItems.add(new ColorItem("", 0, R.color.coloree5c71));
		currentItems.add(new ColorItem("", 0, R.color.colorf48221));
		currentItems.add(new ColorItem("", 0, R.color.color9c95c9));
		currentItems.add(new ColorItem("", 0, R.color.colordbc4f6));
		currentItems.add(new ColorItem("", 0, R.color.coloreec3f6));
		currentItems.add(new ColorItem("", 0, R.color.colorf589b5));
		currentItems.add(new ColorItem("", 0, R.color.colore46a7c));
		currentItems.add(new ColorItem("", 0, R.color.color4b4a4a));

		currentItems.add(new ColorItem("", 0, R.drawable.repeat_shape01));
		currentItems.add(new ColorItem("", 0, R.drawable.repeat_shape02));
		currentItems.add(new ColorItem("", 0, R.drawable.repeat_shape03));
		currentItems.add(new ColorItem("", 0, R.drawable.repeat_shape04));
		currentItems.add(new ColorItem("", 0, R.drawable.repeat_shape05));
		currentItems.add(new ColorItem("", 0, R.drawable.repeat_shape06));
		currentItems.add(new ColorItem("", 0, R.drawable.repeate_shape07));
		currentItems.add(new ColorItem("", 0, R.drawable.repeat_shape08));
		currentItems.add(new ColorItem("", 0, R.drawable.repeat_shape09));
		currentItems.add(new ColorItem("", 0, R.drawable.repeat_shape11));
		currentItems.add(new ColorItem("", 0, R.drawable.repeat_shape13));

	}

	/**
	 * Renders the current canvas into one bitmap and gives it to gpuImageView as its source and to
	 * a new GpuFilterAdapter along with the texture items. Filters picked later act on this
	 * snapshot, so overlays added afterwards are not part of the filtered image.
	 */
	private void setupFilterList() {
		Bitmap saveBitmap = Bitmap.createBitmap(canvasLayout.getWidth(), canvasLayout.getHeight(), Config.ARGB_8888);

		Canvas canvas = new Canvas(saveBitmap);
		canvasLayout.draw(canvas);
		gpuImageView.setImage(saveBitmap);

		filterList.setVisibility(View.VISIBLE);
		effectAdapter = new GpuFilterAdapter(effects, this,saveBitmap,textureItems);

		filterList.setAdapter(effectAdapter);
		filterList.setCacheColorHint(Color.TRANSPARENT);
		filterList.requestFocus(0);
	}

	/**
	 * A new filter is applied only when none is set yet, or when a non-null filter of a different
	 * class arrives. Another instance of the current filter's class, or null once a filter is set,
	 * leaves the view unchanged. filterHelper is rebuilt with each applied filter, so both refer
	 * to the same one.
	 */
	void setFilter(GPUImageFilter filter) {

		if ((this.gpuFilter == null) || ((filter != null) && !this.gpuFilter.getClass().equals(filter.getClass()))) {
			this.gpuFilter = filter;
			this.gpuImageView.setFilter(this.gpuFilter);
			filterHelper = new FilterHelper(gpuFilter);
		}
	}

	private void setActiveSticker(ImageStickerView stickerView) {
		if (activeStickerView != null) {
			activeStickerView.setInEdit(false);
		}
		if (activeTextView != null) {
			activeTextView.setInEdit(false);
		}
		activeStickerView = stickerView;
		stickerView.setInEdit(true);
	}

	private void setActiveText(TextStickerView textView) {
		if (activeStickerView != null) {
			activeStickerView.setInEdit(false);
			if (activeTextView != null) {
				activeTextView.setInEdit(false);
				activeTextView = textView;
				activeTextView.setInEdit(true);
			} else {
				activeTextView = textView;
				activeTextView.setInEdit(true);
			}
		} else {
			if (activeTextView != null) {
				activeTextView.setInEdit(false);
				activeTextView = textView;
				activeTextView.setInEdit(true);
			} else {
				activeTextView = textView;
				activeTextView.setInEdit(true);
			}
		}
	}

	/**
	 * @param sourceBitmap
	 *            - The Source bitmap in which we have to replace the color.
	 * @param colorToReplace
	 *            - The Color value that we want to replace
	 * @param newColor
	 *            - The new color value that we want to set in place of old
	 *            color value.
	 *
	 * @return A mutable Bitmap or null if sourceBitmap is null
	 */
	public Bitmap replaceColor(Bitmap sourceBitmap, int colorToReplace, int newColor) {
		if (sourceBitmap == null) {
			return null;
		}
		int width = sourceBitmap.getWidth();
		int height = sourceBitmap.getHeight();
		// One int per pixel, row after row: a 100 by 50 source fills 5000 entries, with entry 100
		// being the first pixel of the second row.
		int[] pixels = new int[width * height];
		// get pixel array from source
		sourceBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		int pixel;
		// iteration through pixels.
		for (int i = 0; i < pixels.length; ++i) {
			pixel = pixels[i];
			// Whole ARGB values are compared exactly, so a pixel that is almost colorToReplace,
			// such as an anti-aliased edge, keeps its value.
			pixels[i] = pixel == colorToReplace ? newColor : pixel;
		}
		// The copy uses the source's config, and the source bitmap itself is left untouched.
		Bitmap outBitmap = Bitmap.createBitmap(width, height, sourceBitmap.getConfig());
		outBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return outBitmap;
	}

	@Override
	public void onBackPressed() {

		// Before editing, back goes straight to the camera screen; once editing, a dialog asks
		// first.
		if (!isEditing) {
			startActivity(new Intent(ActivityShowPhoto.this,MainCameraActivity.class));
			finish();
		} else {
			showExitDialog();
		}

	}

	/**
	 * Yes and Cancel are handled by listener objects that hold this activity. A new dialog is
	 * built and shown each time back is pressed in edit mode.
	 */
	private void showExitDialog() {
		AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this).setTitle("" + getResources().getString(R.string.app_name))
				.setMessage("Picture not saved, Are you sure you want to exit?").setPositiveButton("Yes", new PhotoReturnToCameraListener(this)).setNegativeButton("Cancel",new PhotoDialogDismissListener(this));
		AlertDialog alertExit = dialogbuilder.create();
		alertExit.show();
	}

	/**
	 * Tags 0 to 5 pick the asset folders listStickerType01 to listStickerType06 in order, so tag 2
	 * loads listStickerType03. Any other tag leaves the list and the mode as they were. Setting
	 * the mode to sticker lets img_back_bg return to the category list.
	 */
	void loadStickerCategory(final int tag) {
		switch (tag) {
			case 0:
				currentMode = "sticker";
				currentItems.clear();
				currentItems.addAll(AppUtils.listAssetThumbItems(this, "image/listStickerType01"));
				itemsAdapter.notifyDataSetChanged();
				break;
			case 1:
				currentMode = "sticker";
				currentItems.clear();
				currentItems.addAll(AppUtils.listAssetThumbItems(this, "image/listStickerType02"));
				itemsAdapter.notifyDataSetChanged();
				break;
			case 2:
				currentMode = "sticker";
				currentItems.clear();
				currentItems.addAll(AppUtils.listAssetThumbItems(this, "image/listStickerType03"));
				itemsAdapter.notifyDataSetChanged();
				break;
			case 3:
				currentMode = "sticker";
				currentItems.clear();
				currentItems.addAll(AppUtils.listAssetThumbItems(this, "image/listStickerType04"));
				itemsAdapter.notifyDataSetChanged();
				break;
			case 4:
				currentMode = "sticker";
				currentItems.clear();
				currentItems.addAll(AppUtils.listAssetThumbItems(this, "image/listStickerType05"));
				itemsAdapter.notifyDataSetChanged();
				break;
			case 5:
				currentMode = "sticker";
				currentItems.clear();
				currentItems.addAll(AppUtils.listAssetThumbItems(this, "image/listStickerType06"));
				itemsAdapter.notifyDataSetChanged();
				break;
			default:
				break;
		}

	}

	/**
	 * Builds a full-canvas overlay from the item's drawable, stretched with FIT_XY and drawn at 60
	 * percent opacity, and adds it above everything already on the canvas.
	 */
	void addTextureOverlay(ColorItem item) {
		LayoutParams imgParams = new LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		filterOverlay = new ImageView (this);
		Bitmap overlay = BitmapFactory.decodeResource(getResources(), item.getResourceId());
		// The order of the two passes matters: transparent areas turn grey first, then black ones
		// become transparent. Swapped, the pixels made transparent from black would be turned grey
		// by the other pass.
		Bitmap newOverlay = replaceColor(overlay, Color.TRANSPARENT, getResources().getColor(R.color.coloracacac));
		newOverlay = replaceColor(newOverlay, Color.BLACK, Color.TRANSPARENT);
		filterOverlay.setImageBitmap(newOverlay);
		filterOverlay.setScaleType(ScaleType.FIT_XY);
		filterOverlay.setAlpha(0.6f);
		// Each call adds a new overlay. filterOverlay only remembers the latest one, while earlier
		// ones stay on the canvas.
		filterOverlay.setOnTouchListener(new MultiTouchListener(-1,new ShapeSelectionCallback(this)));
		canvasLayout.addView(filterOverlay, imgParams);
	}

	/**
	 * Adds a centered 30sp white placeholder text in the Playball font, makes it current and
	 * records it in textViews, which unlocks the text tools.
	 */
	private void addText() {
		TextView textView = new TextView(this);
		RelativeLayout.LayoutParams rltParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rltParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		textView.setLayoutParams(rltParams);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
		textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Playball-Regular.ttf"));
		textView.setText("" + getResources().getString(R.string.double_click_input_text));
		textView.setTextColor(Color.parseColor("#ffffff"));

		textView.setOnTouchListener(new MultiTouchListener(-1, new TextEditCallback(this,textView)));

		currentText = textView;
		canvasLayout.addView(textView);
		textViews.add(textView);

	}

	/**
	 * Adds the bitmap centered on the canvas as a movable image and records it in shapeViews, from
	 * which the remove button can take it out again.
	 */
	void addBitmapSticker(Bitmap bitmap) {
		ImageView imageView = new ImageView(this);
		RelativeLayout.LayoutParams rltParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rltParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageView.setLayoutParams(rltParams);
		imageView.setImageBitmap(bitmap);
		imageView.setOnTouchListener(new MultiTouchListener(-1,new StickerSelectionCallback(this,imageView)));
		canvasLayout.addView(imageView);
		shapeViews.add(imageView);
	}

	/**
	 * Each call bumps the counter for its direction, so the caller's next angle, the net of both
	 * counters, is one quarter turn further that way. Starting from 1, successive right taps give
	 * 90, 180, 270, 360 degrees. Callers rotate originalBitmap by that total, so the result stays
	 * free of accumulated resampling. The
	 * filter flag lets the scaled, rotated pixels be smoothed.
	 */
	public Bitmap rotateBitmap(Bitmap bitmap, float degrees, boolean isRight) {
		if (isRight)
			rightRotation++;
		else
			leftRotation++;
		// createBitmap sizes the result to the rotated bounds, so a 90 degree turn of a 400 by 300
		// bitmap gives 300 by 400.
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Each highlight helper gives one tab the pressed drawable and the other three the app color,
	 * so exactly one of the four looks selected.
	 */
	private void highlightFilterTab() {
		filterButton.setBackgroundResource(R.drawable.btn_press);
		closeTextButton.setBackgroundColor(getResources().getColor(R.color.color_app_new));
		doneStickerButton.setBackgroundColor(getResources().getColor(R.color.color_app_new));
		shapeButton.setBackgroundColor(getResources().getColor(R.color.color_app_new));
	}

	final void highlightCloseTab() {
		filterButton.setBackgroundColor(getResources().getColor(R.color.color_app_new));
		doneStickerButton.setBackgroundColor(getResources().getColor(R.color.color_app_new));
		shapeButton.setBackgroundColor(getResources().getColor(R.color.color_app_new));
		closeTextButton.setBackgroundResource(R.drawable.btn_press);
	}

	private void highlightShapeTab() {
		filterButton.setBackgroundColor(getResources().getColor(R.color.color_app_new));
		closeTextButton.setBackgroundColor(getResources().getColor(R.color.color_app_new));
		doneStickerButton.setBackgroundColor(getResources().getColor(R.color.color_app_new));
		shapeButton.setBackgroundResource(R.drawable.btn_press);
	}

	private void highlightStickerTab() {
		filterButton.setBackgroundColor(getResources().getColor(R.color.color_app_new));
		closeTextButton.setBackgroundColor(getResources().getColor(R.color.color_app_new));
		shapeButton.setBackgroundColor(getResources().getColor(R.color.color_app_new));
		doneStickerButton.setBackgroundResource(R.drawable.btn_press);
	}

	/**
	 * Binds the shape tool controls and routes their clicks to onClick. colorLayout is bound here
	 * too; the shape done and remove actions hide it.
	 */
	private void initShapeViews() {
		colorShapeList = (HListView) findViewById(R.id.hlistColorShape);
		alphaSeekBar = (SeekBar) findViewById(R.id.sbBlur);
		removeShapeButton = (LinearLayout) findViewById(R.id.lnl_removeShape);
		rotateLeftButton = (LinearLayout) findViewById(R.id.lnl_rotateLeftShape);
		rotateRightButton = (LinearLayout) findViewById(R.id.lnl_rotateRightShape);
		doneShapeButton = (LinearLayout) findViewById(R.id.lnl_doneShape);
		colorLayout = (LinearLayout) findViewById(R.id.include_color_layout);

		removeShapeButton.setOnClickListener(this);
		rotateLeftButton.setOnClickListener(this);
		rotateRightButton.setOnClickListener(this);
		doneShapeButton.setOnClickListener(this);
	}


}
