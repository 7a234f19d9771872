/*
 * Every touch event records its position, and each move is measured against the last recorded one.
 * A drag therefore acts in small steps, and every event is consumed.
 */
package com.alpha.weddingframes.zoom;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns drags on the image view into changes of its ZoomState. A drag moves the state by the
 * distance moved, as a fraction of the view's size: in ZOOM a drag up zooms in and a drag down
 * zooms out; in PAN the image follows the finger.
 */
public class SimpleZoomListener implements View.OnTouchListener {

	public enum ControlType {
		PAN, ZOOM
	}

	private ControlType mControlType = ControlType.ZOOM;
	private ZoomState mState;
	private float mX;
	private float mY;

	public void setZoomState(ZoomState state) {
		mState = state;
	}

	public void setControlType(ControlType controlType) {
		mControlType = controlType;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float dx = (x - mX) / v.getWidth();
			float dy = (y - mY) / v.getHeight();
			if (mControlType == ControlType.ZOOM) {
				// A drag up by the full view height gives dy = -1 and multiplies the zoom by 20;
				// half the height multiplies it by about 4.47.
				mState.setZoom(mState.getZoom() * (float) Math.pow(20, -dy));
			} else {
				mState.setPanX(mState.getPanX() - dx / mState.getZoom());
				mState.setPanY(mState.getPanY() - dy / mState.getZoom());
			}
			// This reaches the view only if a setter above actually changed a value.
			mState.notifyObservers();
		}
		mX = x;
		mY = y;
		return true;
	}
}
