/*
 * Adapter whose items are font file names. getItem returns the file name itself, so a click
 * handler receives the name it needs to load the chosen font.
 */
package com.zennodor.selfiewithdaya.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Shows each font name from assets/fonts as a sample in its own font.
 */
public class Selfie_Tech_TextAdapter extends BaseAdapter {
	Context context;
	String[] styles;

	public Selfie_Tech_TextAdapter(Context context, String[] styles) {
		this.context = context;
		this.styles = styles;
	}

	@Override
	public int getCount() {
		return styles.length;
	}

	@Override
	public Object getItem(int position) {
		return styles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView sample = convertView == null ? new TextView(context) : (TextView) convertView;
		sample.setGravity(Gravity.CENTER);
		// With the one-argument setTextSize the unit is sp.
		sample.setTextSize(20);
		sample.setTextColor(0xff202020);
		// The regex strips only the last extension: "Sans.Bold.ttf" shows as "Sans.Bold", and a
		// name with no dot is shown unchanged.
		sample.setText(styles[position].replaceFirst("\\.[^.]*$", ""));
		// A new Typeface is created from the asset on every bind, recycled views included, and
		// createFromAsset throws if the file is missing.
		sample.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + styles[position]));
		return sample;
	}
}
