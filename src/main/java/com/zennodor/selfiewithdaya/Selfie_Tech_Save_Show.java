/*
 * Decodes the file once in onCreate, so a later change to that file does not update the screen.
 * The back image calls onBackPressed and so acts like the system back key.
 */
package com.zennodor.selfiewithdaya;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

/**
 * Shows the saved image whose file path comes in the "path" extra.
 */
public class Selfie_Tech_Save_Show extends Activity {
	ImageView img, back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfie_tech_save_show);
		img = findViewById(R.id.img);
		back = findViewById(R.id.back);
		// BitmapFactory.decodeFile returns null for a file it cannot decode, and the image view is
		// then left empty.
		img.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
