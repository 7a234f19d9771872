/*
 * Holds the zoom and pan that ImageSurfaceView draws from and that SimpleZoomListener writes.
 */
package com.alpha.weddingframes.zoom;

import java.util.Observable;

/**
 * Zoom and pan of the image view. The pan is the point of the image, as a fraction of its width
 * and height, that lies at the centre of the view: 0.5 on both axes centres the image. A zoom of 1
 * shows the image unscaled. A setter that changes a value marks the state changed, so the next
 * notifyObservers reaches the observers.
 */
public class ZoomState extends Observable {

	/**
	 * All three values start at 0 until a setter runs.
	 */
	private float mZoom;
	private float mPanX;
	private float mPanY;

	public float getPanX() {
		return mPanX;
	}

	public float getPanY() {
		return mPanY;
	}

	public float getZoom() {
		return mZoom;
	}

	public void setPanX(float panX) {
		// An equal value leaves the state unmarked, so a notifyObservers after only unchanged sets
		// reaches no one. NaN never equals itself, so setting NaN always marks the state changed.
		if (panX != mPanX) {
			mPanX = panX;
			setChanged();
		}
	}

	public void setPanY(float panY) {
		if (panY != mPanY) {
			mPanY = panY;
			setChanged();
		}
	}

	public void setZoom(float zoom) {
		if (zoom != mZoom) {
			mZoom = zoom;
			setChanged();
		}
	}
}
