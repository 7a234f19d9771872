/*
 * Draws the image at the scale and offset held in a ZoomState, then puts the frame over it.
 * SimpleZoomListener changes that state, and notifyObservers calls update, which invalidates the
 * view so onDraw runs again. Every colour effect goes through filter, which maps each pixel into a
 * new bitmap; setImage then replaces the static image and redraws. Because imageBitmap is static,
 * every instance and the tests see the same image.
 */
package com.alpha.weddingframes.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.Observable;
import java.util.Observer;
import java.util.function.IntUnaryOperator;

/**
 * Shows imageBitmap as its ZoomState says, with frameBitmap, when one is chosen, over the whole
 * view. It redraws on each change of the state, and holds the colour filters of the editor.
 */
public class ImageSurfaceView extends View implements Observer {

	/** The image shown; rotation and the results of the gallery and camera replace it. */
	public static Bitmap imageBitmap;
	/** The frame laid over the image, already scaled to the view; null until one is chosen. */
	public Bitmap frameBitmap;

	/**
	 * Bitmap filtering smooths the image when onDraw scales it by the zoom.
	 */
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private ZoomState mState;

	public ImageSurfaceView(Context context) {
		super(context);
	}

	public void setZoomState(ZoomState state) {
		mState = state;
		// From here on, each notifyObservers on that state reaches update and so redraws the view.
		mState.addObserver(this);
		invalidate();
	}

	public void setImage(Bitmap bitmap) {
		imageBitmap = bitmap;
		invalidate();
	}

	@Override
	public void update(Observable observable, Object data) {
		invalidate();
	}

	/**
	 * The image is drawn at zoom times its own size, with its point (panX, panY) at the centre of
	 * the view; the frame is drawn from the view's top left corner.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (imageBitmap != null && mState != null) {
			float width = imageBitmap.getWidth() * mState.getZoom();
			float height = imageBitmap.getHeight() * mState.getZoom();
			// For a 400-pixel-wide view, a 200-pixel image, zoom 1 and panX 0.5, the width is 200
			// and left is 200 - 100 = 100. The image spans 100 to 300 and is centred.
			float left = getWidth() / 2f - mState.getPanX() * width;
			float top = getHeight() / 2f - mState.getPanY() * height;
			canvas.drawBitmap(imageBitmap, null, new RectF(left, top, left + width, top + height),
					mPaint);
		}
		if (frameBitmap != null) {
			canvas.drawBitmap(frameBitmap, 0, 0, mPaint);
		}
	}

	/** Mixes the colour half and half into every pixel of the image, alpha kept. */
	public void changeEffect(int red, int green, int blue) {
		// Mixes channel by channel with integer division: a red of 242 mixed with 149 gives (242 +
		// 149) / 2 = 195.
		setImage(filter(imageBitmap, c -> Color.argb(Color.alpha(c), (Color.red(c) + red) / 2,
				(Color.green(c) + green) / 2, (Color.blue(c) + blue) / 2)));
	}

	public void blackAndWhite() {
		setImage(GreyScale());
	}

	/** A copy of the image in grey, by luminance. */
	public Bitmap GreyScale() {
		return filter(imageBitmap, c -> {
			int grey = grey(c);
			return Color.argb(Color.alpha(c), grey, grey, grey);
		});
	}

	/** The grey of each pixel, plus depth times red, green and blue on their channels. */
	public static Bitmap SepiaToneRed(Bitmap src, int depth, double red, double green,
			double blue) {
		return filter(src, c -> {
			int grey = grey(c);
			return Color.argb(Color.alpha(c), clamp(grey + depth * red),
					clamp(grey + depth * green), clamp(grey + depth * blue));
		});
	}

	/** Each channel times its value as a percentage. */
	public static Bitmap ColorFilter(Bitmap src, double red, double green, double blue) {
		return filter(src, c -> Color.argb(Color.alpha(c), clamp(Color.red(c) * red / 100),
				clamp(Color.green(c) * green / 100), clamp(Color.blue(c) * blue / 100)));
	}

	/**
	 * The weighted sum is truncated, so (242, 215, 166) gives 217.487 and then 217.
	 */
	private static int grey(int color) {
		return (int) (0.299 * Color.red(color) + 0.587 * Color.green(color)
				+ 0.114 * Color.blue(color));
	}

	private static int clamp(double value) {
		// Clamps before the cast, so 400 gives 255 and -5 gives 0; fractions are truncated.
		return (int) Math.max(0, Math.min(255, value));
	}

	private static Bitmap filter(Bitmap src, IntUnaryOperator pixel) {
		int width = src.getWidth();
		int height = src.getHeight();
		int[] pixels = new int[width * height];
		// Reads all pixels row by row with a stride of width. The source bitmap is only read, and
		// the result is always a new ARGB_8888 bitmap.
		src.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = pixel.applyAsInt(pixels[i]);
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
}
