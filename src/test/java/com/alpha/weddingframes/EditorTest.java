/*
 * Drives the editor end to end in Robolectric. Each test opens PhotoFrameView from a home tile,
 * plays its buttons, dialogs, drags and activity results, then checks the shared image, the frame
 * and the pixels actually drawn. The helpers chain: open builds the editor from what MainActivity
 * started, press and pickFrameType return the request the editor started, and answer hands back a
 * result for that request. ImageSurfaceView.imageBitmap is static, so tests read it only after
 * open has set the current image.
 */
package com.alpha.weddingframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alpha.weddingframes.zoom.ImageSurfaceView;
import com.alpha.weddingframes.zoom.ZoomState;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The editor, reached from the home screen, and the frame grid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorTest.DecodingMediaStore.class)
public class EditorTest {

	/**
	 * Robolectric's MediaStore answers every getBitmap with a blank bitmap; this one decodes the
	 * picked file, as Android's does.
	 */
	@Implements(MediaStore.Images.Media.class)
	public static class DecodingMediaStore {
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
			try (InputStream in = resolver.openInputStream(uri)) {
				return BitmapFactory.decodeStream(in);
			}
		}
	}

	/** The colour of the starting image, R.drawable.startingscreen. */
	private static final int STARTING = Color.rgb(242, 215, 166);

	private MainActivity main;
	private PhotoFrameView editor;

	@Before
	public void start() {
		// setup takes the home screen through create, start and resume, so its views and its
		// interstitial ad exist before each test.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * The tile must start an activity; otherwise getNextStartedActivity gives null and the build
	 * has no intent. The intent carries the tile's mode extras into the editor.
	 */
	private void open(int tile) {
		main.findViewById(tile).performClick();
		editor = Robolectric.buildActivity(PhotoFrameView.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * Gives null when the click started nothing for a result.
	 */
	private IntentForResult press(int button) {
		editor.findViewById(button).performClick();
		return shadowOf(editor).getNextStartedActivityForResult();
	}

	private void answer(IntentForResult request, int resultCode, Intent data) {
		// receiveResult matches the request by its intent, so the editor's onActivityResult sees
		// the original request code.
		shadowOf(editor).receiveResult(request.intent, resultCode, data);
	}

	private ImageSurfaceView imageView() {
		return editor.findViewById(Constants.frames_image_zoomview);
	}

	private Bitmap drawn() {
		View view = imageView();
		// The view must already be laid out, since a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static Bitmap read(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			return BitmapFactory.decodeStream(in);
		}
	}

	private ZoomState zoomState() throws Exception {
		// The editor keeps its ZoomState in a private field, read here by reflection; renaming
		// that field makes this throw NoSuchFieldException.
		Field field = PhotoFrameView.class.getDeclaredField("mZoomState");
		field.setAccessible(true);
		return (ZoomState) field.get(editor);
	}

	private void drag(float fromX, float fromY, float toX, float toY) {
		// Both events share one time. The listener records the down position, so the move alone
		// changes the state, by the move point minus the down point. drag(100, 300, 100, 200)
		// moves 100 pixels up, which zooms in under ZOOM.
		long now = SystemClock.uptimeMillis();
		imageView().dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		imageView().dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
	}

	private GridViewActivity grid(IntentForResult request) {
		// Built from the request's intent, so the frame type the dialog put into it reaches the
		// grid.
		return Robolectric.buildActivity(GridViewActivity.class, request.intent).setup().get();
	}

	private IntentForResult pickFrameType(int type) {
		editor.findViewById(Constants.frames_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(type).performClick();
		return shadowOf(editor).getNextStartedActivityForResult();
	}

	/** Picks the frame type, taps the grid's cell and hands the grid's result to the editor. */
	private void chooseFrame(int type, int cell) {
		IntentForResult request = pickFrameType(type);
		GridViewActivity grid = grid(request);
		GridView gridView = grid.findViewById(Constants.grid_view);
		// Position and id are both the cell index, matching the ids ImageAdapter gives.
		gridView.performItemClick(null, cell, cell);
		answer(request, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
	}

	private ListView effects() {
		editor.findViewById(Constants.effects_button).performClick();
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.effects_list);
		// Every opening of the list also checks that it has 13 rows.
		assertEquals(13, list.getAdapter().getCount());
		return list;
	}

	private void effect(int row) {
		effects().performItemClick(null, row, row);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static String name(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list)).getText().toString();
	}

	private void loadCamera(Bitmap photo) {
		// The camera hands back its bitmap in the "data" extra, which the editor uses as it is.
		answer(press(Constants.camera_button), Activity.RESULT_OK,
				new Intent().putExtra("data", photo));
	}

	@Test
	public void editorOpensWithMenuAndCentredImage() throws Exception {
		open(Constants.frames_button_layout);
		// Expects ten menu buttons, with the scrolling menu directly to the right of the image
		// view.
		assertEquals(10, ((ViewGroup) editor.findViewById(Constants.photoframe_menu_layout))
				.getChildCount());
		assertEquals(imageView().getRight(),
				editor.findViewById(Constants.menu_layout_scrollview).getLeft());
		assertEquals(1f, zoomState().getZoom(), 0f);
		Bitmap shown = drawn();
		int centreX = shown.getWidth() / 2;
		// At zoom 1 and pan 0.5, the image's top sits half its height above the centre. A
		// 400-pixel view and a 200-pixel image give 100, so row 102 is image and row 98 is clear.
		int imageTop = (shown.getHeight() - ImageSurfaceView.imageBitmap.getHeight()) / 2;
		assertEquals(STARTING, shown.getPixel(centreX, imageTop + 2));
		assertEquals(0, Color.alpha(shown.getPixel(centreX, imageTop - 2)));
		assertEquals(STARTING, shown.getPixel(centreX, shown.getHeight() - imageTop - 2));
	}

	@Test
	public void galleryAndCameraTilesStartTheirPickers() {
		open(Constants.usegallery_button_layout);
		// In the gallery and camera modes the editor starts its picker as soon as it opens, with
		// request codes 0 and 3.
		IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(0, pick.requestCode);
		open(Constants.usecamera_button_layout);
		IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertEquals(3, capture.requestCode);
	}

	@Test
	public void galleryAndCameraResultsBecomeTheImage() throws Exception {
		open(Constants.frames_button_layout);
		File file = new File(editor.getCacheDir(), "photo.png");
		Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Zooms in first, so the check below shows that a new image resets the zoom to 1.
		drag(100, 300, 100, 200);
		IntentForResult pick = press(Constants.gallery_button);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(0, pick.requestCode);
		answer(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		assertEquals(30, ImageSurfaceView.imageBitmap.getWidth());
		assertEquals(Color.BLUE, ImageSurfaceView.imageBitmap.getPixel(5, 5));
		assertEquals(1f, zoomState().getZoom(), 0f);

		IntentForResult capture = press(Constants.camera_button);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertEquals(3, capture.requestCode);
		Bitmap taken = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		answer(capture, Activity.RESULT_OK, new Intent().putExtra("data", taken));
		assertSame(taken, ImageSurfaceView.imageBitmap);
	}

	@Test
	public void chosenFrameIsDrawnOverThePhoto() {
		open(Constants.frames_button_layout);
		IntentForResult request = pickFrameType(R.id.love);
		assertEquals(GridViewActivity.class.getName(), request.intent.getComponent().getClassName());
		// The frame grid answers request code 1.
		assertEquals(1, request.requestCode);
		GridViewActivity grid = grid(request);
		GridView gridView = grid.findViewById(Constants.grid_view);
		assertEquals(5, gridView.getNumColumns());
		assertEquals(8, gridView.getAdapter().getCount());
		gridView.performItemClick(null, 2, 2);
		assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
		// Cell 2 is the third frame, because the drawable names count from 1.
		assertEquals(R.drawable.creatve3, shadowOf(grid).getResultIntent().getIntExtra("id", 0));

		answer(request, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
		Bitmap frame = imageView().frameBitmap;
		// The frame is scaled to the view's size, so drawn from the top left it covers the whole
		// view.
		assertEquals(imageView().getWidth(), frame.getWidth());
		assertEquals(imageView().getHeight(), frame.getHeight());
		Bitmap shown = drawn();
		assertEquals(frame.getPixel(5, 5), shown.getPixel(5, 5));
		// The frame's corner covers the image, while the image still shows at the centre.
		assertEquals(STARTING, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
	}

	@Test
	public void eachFrameTypeListsItsOwnFrames() {
		open(Constants.frames_button_layout);
		int[] types = { R.id.christamas, R.id.love, R.id.new_year };
		// Gives the drawable name prefix for each type, in the same order as types; the names run
		// from 1 to 8.
		String[] names = { "frame", "creatve", "special" };
		for (int t = 0; t < types.length; t++) {
			GridView gridView = grid(pickFrameType(types[t])).findViewById(Constants.grid_view);
			assertEquals(8, gridView.getAdapter().getCount());
			for (int i = 0; i < 8; i++) {
				assertEquals(editor.getResources().getIdentifier(names[t] + (i + 1), "drawable",
						editor.getPackageName()), gridView.getAdapter().getItem(i));
			}
		}

		// Without the type extra, the grid gets no adapter and logs under the tag frames.
		GridViewActivity noType = Robolectric.buildActivity(GridViewActivity.class).setup().get();
		assertNull(((GridView) noType.findViewById(Constants.grid_view)).getAdapter());
		assertFalse(ShadowLog.getLogsForTag("frames").isEmpty());
	}

	@Test
	public void cancelledResultsKeepImageAndFrame() {
		open(Constants.frames_button_layout);
		chooseFrame(R.id.christamas, 0);
		Bitmap frame = imageView().frameBitmap;
		Bitmap image = ImageSurfaceView.imageBitmap;

		IntentForResult request = pickFrameType(R.id.new_year);
		GridViewActivity grid = grid(request);
		// Back leaves the grid with RESULT_CANCELED. That result, and the gallery and camera
		// cancels with no data below, must change neither the image nor the frame.
		grid.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(grid).getResultCode());
		answer(request, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
		answer(press(Constants.gallery_button), Activity.RESULT_CANCELED, null);
		answer(press(Constants.camera_button), Activity.RESULT_CANCELED, null);
		assertSame(frame, imageView().frameBitmap);
		assertSame(image, ImageSurfaceView.imageBitmap);
	}

	@Test
	public void dragsZoomAndMoveTheImage() throws Exception {
		open(Constants.frames_button_layout);
		int centreY = imageView().getHeight() / 2;
		// At zoom 1 the image covers the view's left edge on the centre row.
		assertEquals(STARTING, drawn().getPixel(5, centreY));
		editor.findViewById(Constants.move_button).performClick();
		// Under PAN, a drag 50 pixels right gives a positive dx, so panX falls below 0.5. The
		// image moves right and leaves the left edge clear.
		drag(100, 200, 150, 200);
		assertTrue(zoomState().getPanX() < 0.5f);
		assertEquals(0.5f, zoomState().getPanY(), 0f);
		assertEquals(0, Color.alpha(drawn().getPixel(5, centreY)));

		// Five pixels above the unzoomed image's top edge; this point stays clear until zooming
		// grows the image past it.
		int aboveImage = (imageView().getHeight() - ImageSurfaceView.imageBitmap.getHeight()) / 2 - 5;
		assertEquals(0, Color.alpha(drawn().getPixel(imageView().getWidth() / 2, aboveImage)));
		editor.findViewById(Constants.zoom_button).performClick();
		drag(100, 300, 100, 200);
		assertTrue(zoomState().getZoom() > 1f);
		assertEquals(STARTING, drawn().getPixel(imageView().getWidth() / 2, aboveImage));
	}

	@Test
	public void effectRowColoursTheImage() {
		open(Constants.frames_button_layout);
		assertEquals("Film Grain", name(effects(), 11));
		effect(11);
		// Row 11 mixes in rgb(149, 81, 195), which turns the starting colour into (195, 148, 180).
		assertEquals(Color.rgb((242 + 149) / 2, (215 + 81) / 2, (166 + 195) / 2),
				ImageSurfaceView.imageBitmap.getPixel(0, 0));
	}

	@Test
	public void lastEffectRowIsBlackAndWhite() {
		open(Constants.frames_button_layout);
		assertEquals("Black and white", name(effects(), 12));
		effect(12);
		// Uses the same weights and truncation as the editor's grey, so the starting colour gives
		// 217.
		int grey = (int) (0.299 * 242 + 0.587 * 215 + 0.114 * 166);
		assertEquals(Color.rgb(grey, grey, grey), ImageSurfaceView.imageBitmap.getPixel(0, 0));
	}

	@Test
	public void filtersDoPixelWork() {
		Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		pixel.eraseColor(Color.rgb(100, 200, 50));
		int grey = (int) (0.299 * 100 + 0.587 * 200 + 0.114 * 50);
		// Grey is about 153. Red becomes 153 + 10 × 10 = 253, green 153 + 200 clamps to 255, and
		// blue adds 0. ColorFilter then scales 100 by 0%, scales 200 by 200% to 400 clamped to
		// 255, and scales 50 by 50% to 25.
		assertEquals(Color.rgb(grey + 100, 255, grey),
				ImageSurfaceView.SepiaToneRed(pixel, 10, 10.0, 20.0, 0.0).getPixel(0, 0));
		assertEquals(Color.rgb(0, 255, 25),
				ImageSurfaceView.ColorFilter(pixel, 0.0, 200.0, 50.0).getPixel(0, 0));
	}

	@Test
	public void rotationTurnsTheLastResult() {
		open(Constants.frames_button_layout);
		Bitmap photo = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		// One red corner on a 4 × 2 blue image shows where each turn carries (0, 0).
		photo.eraseColor(Color.BLUE);
		photo.setPixel(0, 0, Color.RED);
		loadCamera(photo);
		editor.findViewById(Constants.rotation_right_button).performClick();
		// A right turn makes the image 2 wide and carries (0, 0) to (1, 0).
		assertEquals(2, ImageSurfaceView.imageBitmap.getWidth());
		assertEquals(Color.RED, ImageSurfaceView.imageBitmap.getPixel(1, 0));
		editor.findViewById(Constants.rotation_left_button).performClick();
		// Turns build on the current image. Two left turns after the right one leave a net left
		// turn: the image is 4 high, with red at (0, 3).
		editor.findViewById(Constants.rotation_left_button).performClick();
		assertEquals(4, ImageSurfaceView.imageBitmap.getHeight());
		assertEquals(Color.RED, ImageSurfaceView.imageBitmap.getPixel(0, 3));
	}

	@Test
	public void deleteClearsImageAndKeepsFrame() throws Exception {
		open(Constants.frames_button_layout);
		chooseFrame(R.id.christamas, 4);
		Bitmap frame = imageView().frameBitmap;
		editor.findViewById(Constants.zoom_button).performClick();
		// Zooms in first, so the checks below show that delete resets the zoom to 1.
		drag(100, 300, 100, 200);
		editor.findViewById(Constants.delete_button).performClick();
		// Delete leaves a transparent image rather than null, and keeps the frame.
		assertEquals(0, Color.alpha(ImageSurfaceView.imageBitmap.getPixel(0, 0)));
		assertEquals(1f, zoomState().getZoom(), 0f);
		assertSame(frame, imageView().frameBitmap);
	}

	@Test
	public void saveWritesJpegAndShares() throws Exception {
		open(Constants.frames_button_layout);
		chooseFrame(R.id.christamas, 0);
		editor.findViewById(Constants.save_button).performClick();

		// The file is saved in the AlphaFrames folder of external storage and named by digits
		// followed by Frame.jpg.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "AlphaFrames")
				.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("\\d+Frame\\.jpg"));
		Bitmap jpeg = read(saved[0]);
		assertEquals(imageView().getWidth(), jpeg.getWidth());
		assertEquals(imageView().getHeight(), jpeg.getHeight());
		// JPEG is lossy, so colours are compared within 8.
		assertEquals(Color.red(imageView().frameBitmap.getPixel(5, 5)),
				Color.red(jpeg.getPixel(5, 5)), 8);
		assertEquals(Color.red(STARTING), Color.red(jpeg.getPixel(jpeg.getWidth() / 2,
				jpeg.getHeight() / 2)), 8);

		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent, which carries the saved file's URI.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpg", send.getType());
		assertEquals(Uri.fromFile(saved[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Image is saved in AlphaFrames folder in sd card ",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void facebookPhotoIsOverwritten() throws Exception {
		open(Constants.frames_button_layout);
		// The path is fixed, so the second save must replace the first file.
		File saved = new File(Environment.getExternalStorageDirectory(),
				"ChristamasPhotoFrames/facebook.jpg");
		editor.saveFacebookPhoto();
		Bitmap first = read(saved);
		assertEquals(imageView().getWidth(), first.getWidth());
		int x = first.getWidth() / 2, y = first.getHeight() / 2;
		assertEquals(Color.red(STARTING), Color.red(first.getPixel(x, y)), 8);

		effect(12);
		editor.saveFacebookPhoto();
		Bitmap second = read(saved);
		int grey = Color.red(ImageSurfaceView.imageBitmap.getPixel(0, 0));
		// After black and white, the saved centre's green equals the grey the image now holds.
		assertEquals(grey, Color.green(second.getPixel(x, y)), 8);
	}

	@Test
	public void editorShowsLoadedAdAfterResultEffectAndSave() {
		open(Constants.frames_button_layout);
		effect(0);
		// An ad is loaded after the first effect, ready for the next one.
		assertTrue(main.mInterstitialAd.isLoaded());
		int[] closed = { 0 };
		// The counting listener replaces the app's. The stub's show unloads the ad, so the test
		// reloads it by hand before each next step that should show one.
		main.mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				closed[0]++;
			}
		});
		effect(0);
		assertEquals(1, closed[0]);
		main.mInterstitialAd.loadAd(new AdRequest.Builder().build());
		loadCamera(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
		assertEquals(2, closed[0]);
		main.mInterstitialAd.loadAd(new AdRequest.Builder().build());
		editor.findViewById(Constants.save_button).performClick();
		assertEquals(3, closed[0]);
		// The save still shares after its ad closes.
		assertNotNull(shadowOf(editor).getNextStartedActivity());
	}
}
