/*
 * Picks one picture from a fixed set and passes it back through static fields instead of the
 * result intent. The caller sets Selfie_Tech_Edit.pos to choose a row of PICTURES, and the grid
 * shows that row's drawables. A tap decodes the chosen drawable into Selfie_Tech_Edit.stickBit and
 * finishes with RESULT_OK, so the caller reads stickBit once the result arrives.
 */
package com.zennodor.selfiewithdaya;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Grid of celebrities (Selfie_Tech_Edit.pos 0) or stickers (pos 1); the tapped picture goes back
 * in Selfie_Tech_Edit.stickBit.
 */
public class Selfie_Tech_Select_Sticker extends Activity {
	/**
	 * There is one row for each value of Selfie_Tech_Edit.pos, so a pos other than 0 or 1 makes
	 * onCreate throw ArrayIndexOutOfBoundsException.
	 */
	static final int[][] PICTURES = {
			{R.drawable.celeb_1, R.drawable.celeb_2, R.drawable.celeb_3},
			{R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3}};
	ImageView back;
	GridView grid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfie_tech_select_sticker);
		// pos is read only here, so changing it after the screen exists does not change the grid.
		final int[] pictures = PICTURES[Selfie_Tech_Edit.pos];
		back = findViewById(R.id.back);
		grid = findViewById(R.id.grid);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return pictures.length;
			}

			@Override
			public Object getItem(int position) {
				return pictures[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = convertView == null ? new ImageView(Selfie_Tech_Select_Sticker.this) : (ImageView) convertView;
				// Each cell is a square a third of the display's width, for example 360 px on a
				// display 1080 px wide.
				int size = getResources().getDisplayMetrics().widthPixels / 3;
				image.setLayoutParams(new GridView.LayoutParams(size, size));
				image.setImageResource(pictures[position]);
				return image;
			}
		});
		grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The full drawable is decoded at its resource size, not at the cell's size. A
				// back press leaves stickBit unchanged and the result at the default
				// RESULT_CANCELED.
				Selfie_Tech_Edit.stickBit = BitmapFactory.decodeResource(getResources(), pictures[position]);
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
