/*
 * Shows a full-screen grid of frame thumbnails and hands the chosen frame back as the activity
 * result. onCreate builds the layout in code and picks one of three drawable sets from the
 * "frame_type" intent extra. It passes that set to ImageAdapter, and the item click listener
 * indexes the same set by grid position. A tap stores the picked drawable id under "id" in a
 * result Intent and finishes the activity.
 */
package com.alpha.weddingframes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;

public class GridViewActivity extends Activity {

	private GridView gridView;
	private int width, height;
	private RelativeLayout mainLayout, bannerLayout;
	private int gridViewWidth, gridViewHeight;
	/**
	 * Drawable resource ids for the current frame type, set once in onCreate; grid position n
	 * shows and returns frames[n], so adapter and listener must share this array.
	 */
	private int frames[];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			mainLayout = new RelativeLayout(this);
			mainLayout.setGravity(RelativeLayout.CENTER_HORIZONTAL);
			mainLayout.setBackgroundResource(R.drawable.photoframes_bg);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			setContentView(mainLayout, rlp);

			Display display = getWindowManager().getDefaultDisplay();
			// Pixel size of the whole display; the grid takes exactly this size, so it covers the
			// screen behind the bottom banner container.
			width = display.getWidth();
			height = display.getHeight();

			gridView = new GridView(this);
			gridView.setId(Constants.grid_view);
			RelativeLayout.LayoutParams gridViewParams = new RelativeLayout.LayoutParams(
					width, height);
			gridViewParams.addRule(RelativeLayout.ALIGN_TOP);
			gridView.setLayoutParams(gridViewParams);
			// With eight frames per set, five columns give one full row of five and a second row
			// of three.
			gridView.setNumColumns(5);
			gridView.setGravity(Gravity.CENTER);
			mainLayout.addView(gridView);

			bannerLayout = new RelativeLayout(this);
			bannerLayout.setId(Constants.banner_layout);
			RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bannerLayout.setLayoutParams(bannerLayoutParams);
			mainLayout.addView(bannerLayout);

			// A missing extra makes frameType null, so the contains call below throws and the
			// catch block skips the adapter and listener setup.
			String frameType = getIntent().getStringExtra("frame_type");

			// Matches by substring and checks the keys in order, so the first key found inside the
			// string wins; if no key matches, frames stays null.
			if (frameType.contains("chrismasframes")) {
				frames = new int[] { R.drawable.frame1, R.drawable.frame2,
						R.drawable.frame3, R.drawable.frame4,
						R.drawable.frame5, R.drawable.frame6,
						R.drawable.frame7, R.drawable.frame8, };
			} else if (frameType.contains("loveframes")) {
				frames = new int[] { R.drawable.creatve1, R.drawable.creatve2,
						R.drawable.creatve3, R.drawable.creatve4,
						R.drawable.creatve5, R.drawable.creatve6,
						R.drawable.creatve7, R.drawable.creatve8, };
			} else if (frameType.contains("newyearframes")) {
				frames = new int[] { R.drawable.special1, R.drawable.special2,
						R.drawable.special3, R.drawable.special4,
						R.drawable.special5, R.drawable.special6,
						R.drawable.special7, R.drawable.special8, };
			}

			gridView.setAdapter(new ImageAdapter(this, frames));
			gridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					Intent viewActivity = new Intent(GridViewActivity.this,
							PhotoFrameView.class);
					Bundle b = new Bundle();
					// Example: tapping the third cell (position 2) of a "loveframes" grid puts
					// R.drawable.creatve3 under "id".
					b.putInt("id", frames[position]);
					viewActivity.putExtras(b);
					// The result must be set before finish() so the caller receives the chosen id
					// with RESULT_OK.
					setResult(Activity.RESULT_OK, viewActivity);
					finish();
				}
			});

		} catch (Exception e) {
			// Any failure during setup is only logged; the activity stays open with whatever
			// layout was built before the exception.
			Log.e("frames", e.getMessage());
		}
	}

	/**
	 * Finishing without setResult leaves the default RESULT_CANCELED, so the caller gets no "id".
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
}
