/*
 * Runs a full-screen photo-framing screen: a right-hand column of menu buttons and, to its left,
 * an ImageSurfaceView that is redrawn whenever the code swaps its static imageBitmap or its
 * frameBitmap. onCreate builds the whole layout in code and may open the gallery picker or the
 * camera straight away, depending on intent extras. onStart wires each button. Results from the
 * gallery picker, the frame grid and the camera come back through onActivityResult, keyed by
 * request codes 0, 1 and 3. Zooming and panning go through one ZoomState shared by the touch
 * listener and the view. Effects, rotation, delete and save all act on the bitmap the view is
 * showing.
 */
package com.alpha.weddingframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alpha.weddingframes.zoom.ImageSurfaceView;
import com.alpha.weddingframes.zoom.SimpleZoomListener;
import com.alpha.weddingframes.zoom.ZoomState;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Activity that owns the editing state; most fields are set in onCreate and read by the click
 * listeners attached in onStart.
 */
public class PhotoFrameView extends Activity {

	private RelativeLayout mainLayout;
	private SharedPreferences mPrefs;
	private ImageSurfaceView mZoomView;

	private int width;
	private int height;
	private ScrollView menuLayoutScrollView;
	private int menuLayoutScrollViewWidth;
	private int menuLayoutScrollViewHeight;
	private RelativeLayout menuLayout;
	private int menuButtonsWidth;
	private int menuButtonsHeight;
	private ImageView framesImageButton;
	private ImageView GalleryImageButton;
	private ImageView cameraImageButton;
	private Dialog dialog;
	private ImageView effectsImageButton;
	private Dialog colorEffectDialog;
	private ImageView rotationRightButton;
	private ImageView rotationLeftButton;
	private ImageView saveImageButton;
	private ImageView deleteImageButton;
	private FrameLayout frameLayout;
	private int frameLayoutWidth;
	private int frameLayoutHeight;
	private SimpleZoomListener mZoomListener;
	private ZoomState mZoomState;
	/**
	 * Fallback picture: the starting-screen resource at creation, replaced by a transparent
	 * resource on delete; convertToEffect uses it when no photo has been loaded.
	 */
	private Bitmap mBitmap;
	/**
	 * Last photo loaded from the gallery or the camera, kept unmodified so convertToEffect can
	 * start again from it instead of stacking effects.
	 */
	private Bitmap originalBitmap;
	private Uri imageURI;
	/**
	 * Chooses the branch in convertToEffect; it must be non-null before that method runs, or the
	 * background thread fails on contentEquals.
	 */
	private String effectType;
	private Bitmap effectedBitmap;

	private int mZoomviewWidth;
	private int mZoomviewHeight;
	private ProgressDialog progressDialog;
	private ImageView moveImageButton;
	private ImageView zoomImageButton;
	private String ADMOB_ID = "YOUR_ADMOB_ID";
	/**
	 * Set by saveFacebookPhoto to the file it last wrote, so later code can find the exported
	 * image.
	 */
	private File facebookImagePath;
	private RelativeLayout banner;

	/**
	 * Parallel lists: entry i of red, green and blue together give the three arguments passed to
	 * changeEffect for effects-list position i; onCreate fills twelve entries in each.
	 */
	ArrayList<Integer> red = new ArrayList<Integer>();
	ArrayList<Integer> green = new ArrayList<Integer>();
	ArrayList<Integer> blue = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so the no-title and full-screen
		// flags are set first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mainLayout = new RelativeLayout(this);
		mainLayout.setBackgroundResource(R.drawable.photoframes_bg);

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		setContentView(mainLayout, rlp);

		red.clear();
		green.clear();
		blue.clear();

		// Entries are added in effects-list order; reordering any one list changes which values an
		// effect row applies.
		red.add(37);
		red.add(15);
		red.add(234);
		red.add(92);
		red.add(81);
		red.add(42);
		red.add(98);
		red.add(38);
		red.add(147);
		red.add(46);
		red.add(49);
		red.add(149);

		green.add(42);
		green.add(140);
		green.add(64);
		green.add(91);
		green.add(81);
		green.add(41);
		green.add(97);
		green.add(37);
		green.add(146);
		green.add(121);
		green.add(48);
		green.add(81);

		blue.add(42);
		blue.add(52);
		blue.add(220);
		blue.add(19);
		blue.add(86);
		blue.add(180);
		blue.add(103);
		blue.add(36);
		blue.add(151);
		blue.add(121);
		blue.add(123);
		blue.add(195);

		// Every size below is derived from the raw display size, so the layout is fixed at
		// creation and is not recalculated later.
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();

		// Menu column takes one eighth of the width and the full height; on an 800x480 display
		// that gives a 100x480 column.
		menuLayoutScrollViewWidth = (int) (width / 8.0);
		menuLayoutScrollViewHeight = height;

		menuButtonsWidth = menuLayoutScrollViewWidth;
		// Each button is as wide as the column and one fifth of the display height, for example
		// 480 / 5 = 96 pixels.
		menuButtonsHeight = (int) (height / 5.0);

		// Drawing area is whatever width the menu leaves, for example 800 - 100 = 700 by 480; the
		// zoom view and scaled frames use this same size.
		frameLayoutWidth = width - menuLayoutScrollViewWidth;
		frameLayoutHeight = height;

		mZoomviewWidth = frameLayoutWidth;
		mZoomviewHeight = frameLayoutHeight;

		menuLayoutScrollView = new ScrollView(this);
		menuLayoutScrollView.setId(Constants.menu_layout_scrollview);
		RelativeLayout.LayoutParams menuLayoutScrollViewParams = new RelativeLayout.LayoutParams(
				menuLayoutScrollViewWidth, menuLayoutScrollViewHeight);
		// The column is pinned to the right edge, and the frame area fills the space to its left.
		menuLayoutScrollViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		menuLayoutScrollView.setLayoutParams(menuLayoutScrollViewParams);
		menuLayoutScrollView
				.setBackgroundResource(R.drawable.photoframe_menu_bg);
		menuLayoutScrollView.setVerticalScrollBarEnabled(false);
		mainLayout.addView(menuLayoutScrollView);

		menuLayout = new RelativeLayout(this);
		menuLayout.setId(Constants.photoframe_menu_layout);
		RelativeLayout.LayoutParams menuLayoutParams = new RelativeLayout.LayoutParams(
				menuLayoutScrollViewWidth, menuLayoutScrollViewHeight);
		menuLayout.setLayoutParams(menuLayoutParams);
		menuLayoutScrollView.addView(menuLayout);

		framesImageButton = new ImageView(this);
		framesImageButton.setId(Constants.frames_button);
		RelativeLayout.LayoutParams framesImageButtonParams = new RelativeLayout.LayoutParams(
				menuButtonsWidth, menuButtonsHeight);
		framesImageButton.setLayoutParams(framesImageButtonParams);
		framesImageButton.setBackgroundResource(R.drawable.frames_button);
		menuLayout.addView(framesImageButton);

		GalleryImageButton = new ImageView(this);
		GalleryImageButton.setId(Constants.gallery_button);
		RelativeLayout.LayoutParams GalleryImageButtonParams = new RelativeLayout.LayoutParams(
				menuButtonsWidth, menuButtonsHeight);
		// Buttons are chained with BELOW rules, each one anchored to the previous button's id, so
		// the ids set through Constants must be distinct for the stack to lay out.
		GalleryImageButtonParams.addRule(RelativeLayout.BELOW,
				framesImageButton.getId());
		GalleryImageButton.setLayoutParams(GalleryImageButtonParams);
		GalleryImageButton.setBackgroundResource(R.drawable.gallery_button);
		menuLayout.addView(GalleryImageButton);

		cameraImageButton = new ImageView(this);
		cameraImageButton.setId(Constants.camera_button);
		RelativeLayout.LayoutParams cameraImageButtonParams = new RelativeLayout.LayoutParams(
				menuButtonsWidth, menuButtonsHeight);
		cameraImageButtonParams.addRule(RelativeLayout.BELOW,
				GalleryImageButton.getId());
		cameraImageButton.setLayoutParams(cameraImageButtonParams);
		cameraImageButton.setBackgroundResource(R.drawable.camera_button);
		menuLayout.addView(cameraImageButton);

		zoomImageButton = new ImageView(this);
		zoomImageButton.setId(Constants.zoom_button);
		RelativeLayout.LayoutParams zoomImageButtonParams = new RelativeLayout.LayoutParams(
				menuButtonsWidth, menuButtonsHeight);
		zoomImageButtonParams.addRule(RelativeLayout.BELOW,
				cameraImageButton.getId());
		zoomImageButton.setLayoutParams(zoomImageButtonParams);
		zoomImageButton.setBackgroundResource(R.drawable.zoom_button);
		menuLayout.addView(zoomImageButton);

		moveImageButton = new ImageView(this);
		moveImageButton.setId(Constants.move_button);
		RelativeLayout.LayoutParams moveImageButtonParams = new RelativeLayout.LayoutParams(
				menuButtonsWidth, menuButtonsHeight);
		moveImageButtonParams.addRule(RelativeLayout.BELOW,
				zoomImageButton.getId());
		moveImageButton.setLayoutParams(moveImageButtonParams);
		moveImageButton.setBackgroundResource(R.drawable.move_button);
		menuLayout.addView(moveImageButton);

		effectsImageButton = new ImageView(this);
		effectsImageButton.setId(Constants.effects_button);
		RelativeLayout.LayoutParams effectsImageButtonParams = new RelativeLayout.LayoutParams(
				menuButtonsWidth, menuButtonsHeight);
		effectsImageButtonParams.addRule(RelativeLayout.BELOW,
				moveImageButton.getId());
		effectsImageButton.setLayoutParams(effectsImageButtonParams);
		effectsImageButton.setBackgroundResource(R.drawable.effects_button);
		menuLayout.addView(effectsImageButton);

		rotationRightButton = new ImageView(this);
		rotationRightButton.setId(Constants.rotation_right_button);
		RelativeLayout.LayoutParams rotationRightImageButtonParams = new RelativeLayout.LayoutParams(
				menuButtonsWidth, menuButtonsHeight);
		rotationRightImageButtonParams.addRule(RelativeLayout.BELOW,
				effectsImageButton.getId());
		rotationRightButton.setLayoutParams(rotationRightImageButtonParams);
		rotationRightButton.setBackgroundResource(R.drawable.rotation_right);
		menuLayout.addView(rotationRightButton);

		rotationLeftButton = new ImageView(this);
		rotationLeftButton.setId(Constants.rotation_left_button);
		RelativeLayout.LayoutParams rotationLeftImageButtonParams = new RelativeLayout.LayoutParams(
				menuButtonsWidth, menuButtonsHeight);
		rotationLeftImageButtonParams.addRule(RelativeLayout.BELOW,
				rotationRightButton.getId());
		rotationLeftButton.setLayoutParams(rotationLeftImageButtonParams);
		rotationLeftButton.setBackgroundResource(R.drawable.rotation_left);
		menuLayout.addView(rotationLeftButton);

		deleteImageButton = new ImageView(this);
		deleteImageButton.setId(Constants.delete_button);
		RelativeLayout.LayoutParams deleteImageButtonParams = new RelativeLayout.LayoutParams(
				menuButtonsWidth, menuButtonsHeight);
		deleteImageButtonParams.addRule(RelativeLayout.BELOW,
				rotationLeftButton.getId());
		deleteImageButton.setLayoutParams(deleteImageButtonParams);
		deleteImageButton.setBackgroundResource(R.drawable.delete_button);
		menuLayout.addView(deleteImageButton);

		saveImageButton = new ImageView(this);
		saveImageButton.setId(Constants.save_button);
		RelativeLayout.LayoutParams saveImageButtonParams = new RelativeLayout.LayoutParams(
				menuButtonsWidth, menuButtonsHeight);
		saveImageButtonParams.addRule(RelativeLayout.BELOW,
				deleteImageButton.getId());
		saveImageButton.setLayoutParams(saveImageButtonParams);
		saveImageButton.setBackgroundResource(R.drawable.save_button);
		menuLayout.addView(saveImageButton);

		// frameLayout
		frameLayout = new FrameLayout(this);
		frameLayout.setId(Constants.frame_layout);
		RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(
				frameLayoutWidth, frameLayoutHeight);
		frameLayoutParams.addRule(RelativeLayout.ALIGN_LEFT);
		frameLayout.setLayoutParams(frameLayoutParams);
		mainLayout.addView(frameLayout);

		// Empty wrap-content container added last to the root layout, so it sits above the earlier
		// children at the top-left corner.
		banner = new RelativeLayout(this);
		RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		banner.setLayoutParams(bannerParams);
		mainLayout.addView(banner);

		// The same ZoomState object is handed to both the touch listener and the view, so state
		// the listener changes is what the view reads when it draws.
		mZoomState = new ZoomState();
		mBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.startingscreen);
		mZoomListener = new SimpleZoomListener();
		mZoomListener.setZoomState(mZoomState);
		mZoomView = new ImageSurfaceView(this);
		mZoomView.setId(Constants.frames_image_zoomview);
		RelativeLayout.LayoutParams imageZoomviewParams = new RelativeLayout.LayoutParams(
				mZoomviewWidth, mZoomviewHeight);
		imageZoomviewParams.addRule(RelativeLayout.ALIGN_LEFT);
		mZoomView.setLayoutParams(imageZoomviewParams);
		mZoomView.setZoomState(mZoomState);
		mZoomView.setImage(mBitmap);
		mZoomView.setOnTouchListener(mZoomListener);
		frameLayout.addView(mZoomView);

		// Starts the view centred at 1x zoom before any photo is loaded.
		resetZoomState();

		Intent intent = getIntent();
		String galleryExtra = intent.getStringExtra("gallery");
		// A missing extra is replaced with a string that cannot match, so the equals check below
		// never runs on null.
		if (galleryExtra == null) {
			galleryExtra = "samba";
		}
		if (galleryExtra.equals("gallery")) {
			// Uses request code 0, the same code as the gallery button, so onActivityResult
			// handles both the same way.
			Intent intent2Gallery = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.INTERNAL_CONTENT_URI);
			startActivityForResult(intent2Gallery, 0);
		}

		String cameraExtra = intent.getStringExtra("camera");
		if (cameraExtra == null) {
			cameraExtra = "samba";
		}
		if (cameraExtra.equals("camera")) {
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// Uses request code 3, shared with the camera button.
			startActivityForResult(cameraIntent, 3);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		framesImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new dialog is built on each click and kept in a field so the nested item
				// listeners can cancel it after launching the grid.
				dialog = new Dialog(PhotoFrameView.this);
				View view = getLayoutInflater().inflate(R.layout.frames_type,
						null);

				// The frame-type chooser fills the whole display.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						width, height);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(view, params);

				ImageView christamasImageView = dialog
						.findViewById(R.id.christamas);
				ImageView loveImageView = dialog
						.findViewById(R.id.love);
				ImageView newyearImageView = dialog
						.findViewById(R.id.new_year);

				christamasImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each frame category opens GridViewActivity with a different frame_type
						// extra and request code 1; the chosen frame comes back in
						// onActivityResult.
						Intent viewActivity = new Intent(PhotoFrameView.this,
								GridViewActivity.class);
						viewActivity.putExtra("frame_type", "chrismasframes");
						startActivityForResult(viewActivity, 1);

						dialog.cancel();

					}
				});

				loveImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent viewActivity = new Intent(PhotoFrameView.this,
								GridViewActivity.class);
						viewActivity.putExtra("frame_type", "loveframes");
						startActivityForResult(viewActivity, 1);
						dialog.cancel();

					}
				});

				newyearImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent viewActivity = new Intent(PhotoFrameView.this,
								GridViewActivity.class);
						viewActivity.putExtra("frame_type", "newyearframes");
						startActivityForResult(viewActivity, 1);
						dialog.cancel();

					}
				});
				dialog.show();

			}
		});

		GalleryImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.INTERNAL_CONTENT_URI);
				startActivityForResult(intent, 0);
			}
		});

		cameraImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent cameraIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(cameraIntent, 3);

			}
		});

		zoomImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only switches the listener's mode; later touch gestures on the view then zoom
				// instead of pan.
				mZoomListener
						.setControlType(SimpleZoomListener.ControlType.ZOOM);

			}
		});

		moveImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mZoomListener.setControlType(SimpleZoomListener.ControlType.PAN);

			}
		});


		effectsImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				colorEffectDialog = new Dialog(PhotoFrameView.this);
				View view = getLayoutInflater()
						.inflate(R.layout.effect_dialog, null);

				// Effects dialog is two thirds of the width and five sixths of the height, for
				// example 533x400 on an 800x480 display.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						(int) (width / 1.5), (int) (height / 1.2));
				colorEffectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				colorEffectDialog.setContentView(view, params);

				ListView effectListview = view
						.findViewById(R.id.effects_list);

				effectListview.setAdapter(new EffectsListAdapter());

				effectListview
						.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {

								// Position 12 is the last row, "Black and white", which has no RGB
								// entry; positions 0 to 11 index the colour lists, for example
								// position 2 gives changeEffect(234, 64, 220).
								if (position == 12) { // blackandwhite
									mZoomView.blackAndWhite();
								} else {

									mZoomView.changeEffect(red.get(position),
											green.get(position),
											blue.get(position));
								}

								colorEffectDialog.cancel();

								// An interstitial is shown only if one is already loaded; this
								// cast requires MainActivity.context to hold a MainActivity
								// instance.
								if (((MainActivity) MainActivity.context).mInterstitialAd.isLoaded()) {
									((MainActivity) MainActivity.context).mInterstitialAd.show();
								}

							}
						});

				colorEffectDialog.show();

			}
		});

		rotationRightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rotates the static image by 90 degrees into a new bitmap with filtering on; a
				// 640x480 image becomes 480x640. Repeated taps keep rotating the result further.
				Matrix matrix = new Matrix();
				matrix.postRotate(90);

				Bitmap rotatedBitmap = Bitmap.createBitmap(
						ImageSurfaceView.imageBitmap, 0, 0,
						ImageSurfaceView.imageBitmap.getWidth(),
						ImageSurfaceView.imageBitmap.getHeight(), matrix, true);
				ImageSurfaceView.imageBitmap = rotatedBitmap;

				// The static field was replaced without going through the view, so invalidate is
				// what makes the new bitmap appear.
				mZoomView.invalidate();

			}
		});

		rotationLeftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Matrix matrix = new Matrix();
				// Same as the right rotation but with -90 degrees, so one left tap undoes one
				// right tap.
				matrix.postRotate(-90);

				Bitmap rotatedBitmap = Bitmap.createBitmap(
						ImageSurfaceView.imageBitmap, 0, 0,
						ImageSurfaceView.imageBitmap.getWidth(),
						ImageSurfaceView.imageBitmap.getHeight(), matrix, true);
				ImageSurfaceView.imageBitmap = rotatedBitmap;

				mZoomView.invalidate();

			}
		});

		saveImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (((MainActivity) MainActivity.context).mInterstitialAd.isLoaded()) {
					((MainActivity) MainActivity.context).mInterstitialAd.show();
				}

				// Captures the view as it is drawn on screen, so the saved file matches the
				// current pan, zoom, effect and frame.
				mZoomView.setDrawingCacheEnabled(true);
				Bitmap bitmap = mZoomView.getDrawingCache();
				File folder = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/AlphaFrames");
				if (!folder.exists()) {
					folder.mkdirs();
				}
				// File name is the current time in milliseconds followed by Frame.jpg, so each
				// save creates a new file instead of overwriting an older one.
				File imageFile = new File(folder.getAbsolutePath(),
						String.valueOf(System.currentTimeMillis()) + "Frame"
								+ ".jpg");
				// A failure here is only logged; opening the output stream below creates the file
				// anyway if it can.
				if (!imageFile.exists()) {
					try {
						imageFile.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}

				// Try-with-resources closes the stream on both paths; if writing fails, the method
				// returns before the share chooser and the success toast.
				try (FileOutputStream out = new FileOutputStream(imageFile)) {

					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(),
							"Image could not be saved", Toast.LENGTH_LONG).show();
					return;
				}
				// The written file is shared through a chooser, and the success toast is shown
				// straight after the chooser is started.
				Uri imageUri = Uri.fromFile(imageFile);

				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("image/jpg");
				intent.putExtra(Intent.EXTRA_STREAM, imageUri);
				startActivity(Intent.createChooser(intent, "Share"));

				Toast.makeText(getApplicationContext(),
						"Image is saved in AlphaFrames folder in sd card ",
						Toast.LENGTH_LONG).show();

			}
		});

		deleteImageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Delete swaps in a transparent resource through setImage and recentres the view;
				// the frame bitmap and originalBitmap are left unchanged.
				mBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.transparent);
				mZoomView.setImage(mBitmap);
				resetZoomState();

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Centres the pan at 0.5 on both axes and sets zoom to 1, then calls notifyObservers so
	 * observers of the state can pick up the change.
	 */
	private void resetZoomState() {
		mZoomState.setPanX(0.5f);
		mZoomState.setPanY(0.5f);
		mZoomState.setZoom(1f);
		mZoomState.notifyObservers();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results are ignored apart from the super call at the end.
		if (resultCode == RESULT_OK) {

			if (((MainActivity) MainActivity.context).mInterstitialAd.isLoaded()) {
				((MainActivity) MainActivity.context).mInterstitialAd.show();
			}

			// Gallery result: the picked content URI is decoded into a full bitmap and becomes
			// both the displayed image and the effect source.
			if (requestCode == 0) {
				imageURI = data.getData();
				try {
					Bitmap b = MediaStore.Images.Media.getBitmap(
							getContentResolver(), imageURI);
					originalBitmap = b;
					ImageSurfaceView.imageBitmap = b;
					resetZoomState();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Runs even if decoding failed, so the view simply redraws whatever image it
				// already had.
				mZoomView.invalidate();
			}

			if (requestCode == 1) {
				// The grid returns a drawable resource id in the id extra; that frame is scaled to
				// the drawing-area size, for example 700x480, to fit over it.
				int id = data.getExtras().getInt("id");
				try {

					Bitmap frame = BitmapFactory
							.decodeResource(getResources(), id);
					mZoomView.frameBitmap = Bitmap.createScaledBitmap(frame,
							frameLayoutWidth, frameLayoutHeight, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mZoomView.invalidate();
			}

			if (requestCode == 3) {

				// Without an output URI, the camera app returns a small preview bitmap in the data
				// extra, and that bitmap becomes the displayed photo.
				Bitmap photo = (Bitmap) data.getExtras().get("data");

				originalBitmap = photo;
				ImageSurfaceView.imageBitmap = photo;
				resetZoomState();
				mZoomView.invalidate();

			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Keeps the row's views so getView can reuse them through the view tag instead of looking them
	 * up again.
	 */
	class EffectHolder {
		TextView textView;
		ImageView imageView;
	}

	/**
	 * Supplies the rows of the effects dialog; row positions must stay in step with the colour
	 * lists and the position-12 check in the item listener.
	 */
	class EffectsListAdapter extends BaseAdapter {

		EffectHolder effectHolder;
		LayoutInflater inflater;
		ArrayList<String> names = new ArrayList<String>();

		public EffectsListAdapter() {
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (names.size() == 0) {

				names.add("Focus");
				names.add("Greenish");
				names.add("Pinkish");
				names.add("Retro");
				names.add("Natural");
				names.add("Blush");
				names.add("High Contrast");
				names.add("Low Contrast");
				names.add("Bightness");
				names.add("Old Classic");
				names.add("90's");
				names.add("Film Grain");
				names.add("Black and white");
			}
		}

		@Override
		public int getCount() {
			// Fixed count of thirteen: twelve colour effects plus black and white, matching the
			// size of names.
			return 13;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		/**
		 * Reuses a recycled row when one is given and only sets its label; a new row is inflated
		 * and tagged only when convertView is null.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.effect_item, null);
				effectHolder = new EffectHolder();
				effectHolder.textView = convertView
						.findViewById(R.id.name);

				convertView.setTag(effectHolder);
			} else {
				effectHolder = (EffectHolder) convertView.getTag();
			}

			effectHolder.textView.setText(names.get(position));

			return convertView;
		}
	}

	/**
	 * Shows a blocking progress dialog, resets the image to the unmodified source, applies the
	 * effect named by effectType on a worker thread, then returns to the UI thread to show the
	 * result.
	 */
	public void convertToEffect() {
		progressDialog = ProgressDialog.show(PhotoFrameView.this,
				"Converting the Image", "Please wait", true);

		// Effects always start from originalBitmap, or from mBitmap if no photo has been loaded,
		// so applying a second effect replaces the first instead of adding to it.
		if (originalBitmap == null) {
			ImageSurfaceView.imageBitmap = mBitmap;

			mZoomView.invalidate();

		} else {
			ImageSurfaceView.imageBitmap = originalBitmap;

			mZoomView.invalidate();

		}

		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {

				// The branches are independent checks; if effectType matches none of them,
				// effectedBitmap keeps its value from the previous call.
				if (effectType.contentEquals("cleareffect")) {
					effectedBitmap = ImageSurfaceView.imageBitmap;
				}

				if (effectType.contentEquals("sepia")) {
					effectedBitmap = ImageSurfaceView.SepiaToneRed(
							ImageSurfaceView.imageBitmap, 10, 10.0, 10.0, 0.0);
				}

				if (effectType.contentEquals("greyscale")) {
					effectedBitmap = mZoomView.GreyScale();
				}

				if (effectType.contentEquals("coloreffect")) {
					effectedBitmap = ImageSurfaceView.ColorFilter(
							ImageSurfaceView.imageBitmap, 00.0, 00.0, 200.0);
				}

				// The result is written to the shared static field before the UI-thread step, so
				// the redraw below picks it up.
				ImageSurfaceView.imageBitmap = effectedBitmap;

				// Dismissing the dialog and invalidating the view must happen on the UI thread, so
				// that step is posted back with runOnUiThread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						progressDialog.dismiss();
						mZoomView.invalidate();
					}
				});
			}
		});

		t.start();

	}

	/**
	 * Returns true only when there is an active network and it reports itself as connected; no
	 * active network gives false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	public void internetsettings() {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		startActivity(intent);
	}

	/**
	 * Error dialog whose positive button opens the general system settings screen through
	 * internetsettings; the negative button just closes it.
	 */
	public void showDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(PhotoFrameView.this);
		adb.setTitle("ERROR");
		adb.setMessage("No Internet Connection");

		adb.setPositiveButton("settings", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				internetsettings();

			}
		});

		adb.setNegativeButton("cancel", null);
		adb.show();
	}

	/**
	 * Captures the view's drawing cache the same way the save button does, but always writes to
	 * one fixed file name in a separate folder, overwriting the previous export. Write errors are
	 * only logged.
	 */
	public void saveFacebookPhoto() {
		mZoomView.setDrawingCacheEnabled(true);
		Bitmap bitmap = mZoomView.getDrawingCache();
		File folder = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/ChristamasPhotoFrames");
		if (!folder.exists()) {
			folder.mkdirs();
		}
		facebookImagePath = new File(folder.getAbsolutePath(), "facebook" + ".jpg");

		try (FileOutputStream out = new FileOutputStream(facebookImagePath)) {

			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

}
