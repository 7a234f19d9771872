/*
 * Home screen that builds its tile layout in code, sizing each tile from the display's pixel
 * dimensions. onCreate creates the views and an interstitial ad that loads a fresh ad each time
 * one is closed. onStart attaches click handlers: three tiles open PhotoFrameView, with a "camera"
 * or "gallery" extra or none, and the more-apps tile opens a store search. Without a connection,
 * that tile shows a dialog that offers the system settings. Back never exits directly; it opens a
 * full-screen exit dialog whose buttons either finish the activity or dismiss the dialog.
 */
package com.alpha.weddingframes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {

	private RelativeLayout mainLayout, banner;
	/**
	 * Static reference set to the activity in onCreate, so it points at the most recently created
	 * instance.
	 */
	public static Context context;
	private Dialog dialog;
	private Animation animation;
	/**
	 * Tile sizes in pixels, computed once in onCreate from the display size.
	 */
	private int framesButtonLayoutWidth, framesButtonLayoutHeight;
	private int useCameraLayoutWidth, useCameraLayoutHeight;
	private int useGalleryLayoutWidth, useGalleryLayoutHeight;
	private int likeAppLayoutWidth, likeAppLayoutHeight;
	private int moreAppLayoutWidth, moreAppLayoutHeight;
	private ImageView framesButtonLayout, useCameraLayout, useGalleryLayout,
			moreAppLayout;
	 InterstitialAd mInterstitialAd;
	private String ADMOB_ID="ca-app-pub-0000000000000000/0000000000";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mainLayout = new RelativeLayout(this);
		mainLayout.setBackgroundResource(R.drawable.home_bg);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		setContentView(mainLayout, rlp);

		context = this;
		
		// The first ad load starts before the listener is attached; after that, onAdClosed
		// requests a replacement so a loaded ad is ready again.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(ADMOB_ID);
		requestNewInterstitial();
		
		
		mInterstitialAd.setAdListener(new AdListener(){
			
			@Override
			public void onAdClosed(){
				requestNewInterstitial();
			}
			
				@Override
				public void onAdLoaded() {
		            // Only defers to the base class; loading an ad triggers nothing else here.
		            super.onAdLoaded();
		            
		        }
		});

		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		// Example on a 1080x1920 display: frames tile 540 wide and (int)(1920/4.5) = 426 high.
		framesButtonLayoutWidth = (int) (width / 2.0);
		framesButtonLayoutHeight = (int) (height / 4.5);
		// Same example: camera width (int)(1080 - 540 - 43.2) = 496, height (int)((426 - 14.4) /
		// 2) = 205, so two stacked small tiles plus a gap fill the frames tile's height.
		useCameraLayoutWidth = (int) (width - framesButtonLayoutWidth - width / 25.0);
		useCameraLayoutHeight = (int) ((framesButtonLayoutHeight - (width / 75.0)) / 2.0);
		useGalleryLayoutWidth = useCameraLayoutWidth;
		useGalleryLayoutHeight = useCameraLayoutHeight;
		likeAppLayoutWidth = framesButtonLayoutWidth;
		likeAppLayoutHeight = useCameraLayoutHeight;
		moreAppLayoutWidth = useCameraLayoutWidth;
		moreAppLayoutHeight = useCameraLayoutHeight;

		// Frames button layout
		framesButtonLayout = new ImageView(this);
		RelativeLayout.LayoutParams frameButtonLayoutParams = new RelativeLayout.LayoutParams(
				framesButtonLayoutWidth, framesButtonLayoutHeight);
		// Places the frames tile a third of the way down (640 px at 1920 high), 10 px from the
		// left at 1080 wide.
		frameButtonLayoutParams.topMargin = (int) (height / 3.0);
		frameButtonLayoutParams.leftMargin = (int) (width / 100.0);
		framesButtonLayout.setLayoutParams(frameButtonLayoutParams);
		framesButtonLayout.setId(Constants.frames_button_layout);
		framesButtonLayout.setBackgroundResource(R.drawable.frames_bg);
		mainLayout.addView(framesButtonLayout);
		

		// use camera button layout
		useCameraLayout = new ImageView(this);
		RelativeLayout.LayoutParams useCameraLayoutParams = new RelativeLayout.LayoutParams(
				useCameraLayoutWidth, useCameraLayoutHeight);
		// The rule stores framesButtonLayout.getId(), so setId on that view must come before this
		// call or the rule gets View.NO_ID.
		useCameraLayoutParams.addRule(RelativeLayout.RIGHT_OF,
				framesButtonLayout.getId());
		useCameraLayoutParams.addRule(RelativeLayout.ALIGN_TOP,
				framesButtonLayout.getId());
		// At 1080 wide this is 21 px, so 10 + 540 + 21 + 496 = 1067 px, which fits inside the
		// screen width.
		useCameraLayoutParams.leftMargin = (int) (width / 50.0f);
		useCameraLayout.setLayoutParams(useCameraLayoutParams);
		useCameraLayout.setBackgroundResource(R.drawable.usecamera_bg);
		useCameraLayout.setId(Constants.usecamera_button_layout);
		mainLayout.addView(useCameraLayout);

		// use gallery button layout
		useGalleryLayout = new ImageView(this);
		RelativeLayout.LayoutParams useGalleryLayoutParams = new RelativeLayout.LayoutParams(
				useGalleryLayoutWidth, useGalleryLayoutHeight);
		useGalleryLayoutParams.addRule(RelativeLayout.RIGHT_OF,
				framesButtonLayout.getId());
		// The gallery tile shares the camera tile's right edge and the frames tile's bottom edge,
		// so it sits directly under the camera tile.
		useGalleryLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
				useCameraLayout.getId());
		useGalleryLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,
				framesButtonLayout.getId());
		// Integer division: 496 / 50 = 9 px in the 1080-wide example.
		useGalleryLayoutParams.leftMargin = useGalleryLayoutWidth / 50;
		useGalleryLayout.setLayoutParams(useGalleryLayoutParams);
		useGalleryLayout.setId(Constants.usegallery_button_layout);
		useGalleryLayout.setBackgroundResource(R.drawable.usegallery_bg);
		mainLayout.addView(useGalleryLayout);

		// more app button layout
		moreAppLayout = new ImageView(this);
		RelativeLayout.LayoutParams moreAppLayoutParams = new RelativeLayout.LayoutParams(
				moreAppLayoutWidth, moreAppLayoutHeight);
		// Below the frames tile and aligned from its left edge to the gallery tile's right edge,
		// so this tile spans both columns; the top gap is 1080 / 70 = 15 px in the example.
		moreAppLayoutParams.addRule(RelativeLayout.BELOW,
				framesButtonLayout.getId());
		moreAppLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,
				framesButtonLayout.getId());
		moreAppLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,
				useGalleryLayout.getId());
		moreAppLayoutParams.topMargin = width / 70;
		moreAppLayout.setLayoutParams(moreAppLayoutParams);
		moreAppLayout.setBackgroundResource(R.drawable.moreapps);
		moreAppLayout.setId(Constants.moreapp_button_layout);
		mainLayout.addView(moreAppLayout);

		// Empty container pinned to the bottom of the screen; nothing is added to it here.
		banner = new RelativeLayout(this);
		RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		banner.setLayoutParams(bannerLayoutParams);
		mainLayout.addView(banner);

		// Pulses between full and 90% size around the view's centre, 300 ms each way and reversing
		// forever; it is built once and reused by every exit dialog.
		animation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
	}

private void requestNewInterstitial() {
		// A new request is built for every load; the given string marks that device as a test
		// device.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_DEVICE_HASH").build();

		mInterstitialAd.loadAd(adRequest);
 }

	@Override
	protected void onStart() {
		super.onStart();

		// Listeners are attached in onStart, so each restart replaces them with handlers that do
		// the same thing.
		framesButtonLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						PhotoFrameView.class);
				MainActivity.this.startActivity(intent);
			}
		});

		useCameraLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						PhotoFrameView.class);
				// PhotoFrameView receives an extra whose key and value are both "camera"; the
				// gallery tile does the same with "gallery".
				intent.putExtra("camera", "camera");
				MainActivity.this.startActivity(intent);
			}
		});

		useGalleryLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						PhotoFrameView.class);
				intent.putExtra("gallery", "gallery");
				MainActivity.this.startActivity(intent);
			}
		});

		moreAppLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The store search is opened only when a connected network exists; otherwise the
				// settings dialog is shown.
				if (isNetworkAvailable()) {
					Intent i = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://search?q=pub:Alpha"));
					MainActivity.this.startActivity(i);
					
				} else {
							showDialog();
				}
			}
		});
}
	@Override
	protected void onResume(){
		super.onResume();
	}
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
				CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, which counts as
		// offline.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Opens the general system settings screen, not a network-specific page.
	 */
	public void internetsettings() {
		Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
		startActivity(intent);
	}

	public void showDialog() {
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setTitle("ERROR");
		adb.setMessage("No Internet Connection");
		adb.setPositiveButton("settings", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				internetsettings();
			}
		});
		// A null listener means the cancel button only closes the dialog.
		adb.setNegativeButton("cancel", null);
		adb.show();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back never closes the activity by itself. Each press builds a
		// new dialog and stores it in the field, so the handlers below dismiss the newest one.
		dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.exit_layout);

		// These three views must exist in R.layout.exit_layout; the handlers are attached to them
		// directly.
		ImageView app = dialog.findViewById(R.id.app);
		app.startAnimation(animation);
		app.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before leaving for the store listing, so it is not
				// showing when the user returns.
				dialog.dismiss();
				Intent i = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.alpha.burgerworld"));
				startActivity(i);
			}
		});

		ImageView exit = dialog.findViewById(R.id.exit_button);
		ImageView cancel = dialog.findViewById(R.id.cancel_button);

		exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The exit button is the only path in this class that finishes the home activity.
				finish();
			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
