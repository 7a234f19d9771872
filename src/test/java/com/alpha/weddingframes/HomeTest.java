/*
 * Checks the home screen through Robolectric: the launcher resolves to MainActivity, and its four
 * tiles lie in a grid and start the editor or the market. A missing network turns more apps into a
 * settings dialog, and back opens an exit dialog. Each test builds a fresh MainActivity, and click
 * reads what a tile started.
 */
package com.alpha.weddingframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The home screen, its tiles, more apps and leaving. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private MainActivity main;

	@Before
	public void start() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private Intent click(int tile) {
		// Gives null when the tile started nothing, as happens when the network is missing.
		main.findViewById(tile).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void launcherStartsHomeWithTilesAndAd() {
		Intent launcher = main.getPackageManager().getLaunchIntentForPackage(main.getPackageName());
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

		View frames = main.findViewById(Constants.frames_button_layout);
		View camera = main.findViewById(Constants.usecamera_button_layout);
		View gallery = main.findViewById(Constants.usegallery_button_layout);
		View more = main.findViewById(Constants.moreapp_button_layout);
		// Frames is half the window wide. Camera and gallery sit level with it, and more apps runs
		// below, from frames' left edge to gallery's right edge.
		int width = main.getWindow().getDecorView().getWidth();
		assertEquals(width / 2, frames.getWidth());
		assertTrue(camera.getLeft() > frames.getRight());
		assertEquals(frames.getTop(), camera.getTop());
		assertEquals(frames.getBottom(), gallery.getBottom());
		assertTrue(more.getTop() > frames.getBottom());
		assertEquals(frames.getLeft(), more.getLeft());
		assertEquals(gallery.getRight(), more.getRight());
		assertTrue(main.mInterstitialAd.isLoaded());
	}

	@Test
	public void tilesOpenEditorInTheirModes() {
		Intent frames = click(Constants.frames_button_layout);
		assertEquals(PhotoFrameView.class.getName(), frames.getComponent().getClassName());
		// The frames tile sends no extras. Camera and gallery each send a string extra whose key
		// and value are both their mode.
		assertNull(frames.getExtras());
		assertEquals("camera", click(Constants.usecamera_button_layout).getStringExtra("camera"));
		assertEquals("gallery", click(Constants.usegallery_button_layout).getStringExtra("gallery"));
	}

	@Test
	public void moreAppsOpensMarketWithNetwork() {
		Intent market = click(Constants.moreapp_button_layout);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://search?q=pub:Alpha", market.getDataString());
	}

	@Test
	public void moreAppsWithoutNetworkOffersSettings() {
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertNull(click(Constants.moreapp_button_layout));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("ERROR", shadowOf(dialog).getTitle());
		assertEquals("No Internet Connection", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work the button posts, so the settings activity has started before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

		click(Constants.moreapp_button_layout);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// The negative button only closes the dialog.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void backOpensExitDialog() {
		// Back shows the exit dialog instead of finishing; cancel closes the dialog and keeps the
		// activity.
		main.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.cancel_button).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		main.onBackPressed();
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The app icon animates without end. Tapping it opens another app's market page and closes
		// the dialog.
		assertEquals(Animation.INFINITE, dialog.findViewById(R.id.app).getAnimation().getRepeatCount());
		dialog.findViewById(R.id.app).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("market://details?id=com.alpha.burgerworld",
				shadowOf(main).getNextStartedActivity().getDataString());
		assertFalse(main.isFinishing());

		main.onBackPressed();
		// The exit button finishes the activity.
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_button).performClick();
		assertTrue(main.isFinishing());
	}
}
