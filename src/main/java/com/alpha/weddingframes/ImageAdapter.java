/*
 * Supplies a GridView with square image cells, one per drawable id. It builds a cell only when the
 * grid offers no recycled view, and otherwise only swaps the cell's image.
 */
package com.alpha.weddingframes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * One grid cell for each drawable id in frames. Cells are a fifth of the screen width square, so
 * two rows of five fit on the screen.
 */
public class ImageAdapter extends BaseAdapter {

	private Context context;
	private int frames[];

	public ImageAdapter(Context context, int frames[]) {
		this.context = context;
		this.frames = frames;
	}

	@Override
	public int getCount() {
		return frames.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed drawable id, not a view or a bitmap.
		return frames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			// This runs only for new cells. On a 1080-pixel-wide screen a cell is 216 pixels
			// square, and the integer division drops any remainder.
			int size = context.getResources().getDisplayMetrics().widthPixels / 5;
			imageView = new ImageView(context);
			imageView.setLayoutParams(new GridView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		imageView.setImageResource(frames[position]);
		return imageView;
	}
}
