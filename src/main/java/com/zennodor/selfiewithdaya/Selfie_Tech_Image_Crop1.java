/*
 * Reuses the crop layout without the asset title font. It shows the image at Selfie_Tech_Utils.uri
 * with a free aspect ratio, and on done stores the crop in Selfie_Tech_Utils.bit and finishes. The
 * result intent names the editor class but carries no extras, so the caller has to read the static
 * bitmap.
 */
package com.zennodor.selfiewithdaya;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennodor.selfiewithdaya.cropper.CropImageView;

/**
 * Same crop screen but returns to the caller with RESULT_OK instead of starting
 * Selfie_Tech_Edit.
 */
public class Selfie_Tech_Image_Crop1 extends Activity {
	CropImageView img;
	ImageView back,done;
	TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfie_tech_image_crop);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		img=findViewById(R.id.img);
		back=findViewById(R.id.back);
		done=findViewById(R.id.done);
		title=findViewById(R.id.title);
		// The title only gets a size of 18 scaled pixels here, keeping the layout's default
		// typeface.
		title.setTextSize(18);
		img.setImageUriAsync(Selfie_Tech_Utils.uri);
		img.setFixedAspectRatio(false);
		done.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The bitmap is stored before setResult and finish, so it is already in place when
				// the caller handles the result.
				Selfie_Tech_Utils.bit=img.getCroppedImage();
				Intent intent=new Intent(getApplicationContext(),Selfie_Tech_Edit.class);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
		setLayout();
	}
	/**
	 * Both icons are 95 reference units each way with a 30 unit side margin. On a 1440 wide screen
	 * that gives 126 pixels (136800/1080 truncated) and a 40 pixel margin.
	 */
	void setLayout(){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(95*this.getResources().getDisplayMetrics().widthPixels/1080,95*this.getResources().getDisplayMetrics().heightPixels/1920);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		int ml=30*this.getResources().getDisplayMetrics().widthPixels/1080;
		params.setMargins(ml, 0, 0, 0);
		back.setLayoutParams(params);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(95*this.getResources().getDisplayMetrics().widthPixels/1080,95*this.getResources().getDisplayMetrics().heightPixels/1920);
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params1.setMargins(0, 0, ml, 0);
		done.setLayoutParams(params1);
	}
}
