/*
 * Shows the image at Selfie_Tech_Utils.uri in a crop view with a free aspect ratio. On done, it
 * stores the cropped bitmap in Selfie_Tech_Utils.bit, then starts Selfie_Tech_Edit and finishes
 * itself. Selfie_Tech_Utils.uri must be set before this screen is launched.
 */
package com.zennodor.selfiewithdaya;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennodor.selfiewithdaya.cropper.CropImageView;

public class Selfie_Tech_Image_Crop extends Activity {
	CropImageView img;
	ImageView back,done;
	TextView title;
	Typeface font;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selfie_tech_image_crop);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		

		font = Typeface.createFromAsset(getAssets(),"Montserrat-Light.otf");
		img=findViewById(R.id.img);
		back=findViewById(R.id.back);
		done=findViewById(R.id.done);
		title=findViewById(R.id.title);
		title.setTypeface(font);

		// Loading is asynchronous, so the crop view fills in after onCreate returns.
		img.setImageUriAsync(Selfie_Tech_Utils.uri);
		img.setFixedAspectRatio(false);
		done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The crop goes into a static field that the editor reads. Finishing here means
				// backing out of the editor does not come back to this crop screen.
				Selfie_Tech_Utils.bit=img.getCroppedImage();
				Intent intent=new Intent(getApplicationContext(),Selfie_Tech_Edit.class);
				startActivity(intent);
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
	 * Back is 60 reference units and done is 80. Both are vertically centred and inset from their
	 * sides by the same scaled 40 unit margin.
	 */
	void setLayout(){
		int w=this.getResources().getDisplayMetrics().widthPixels;
		int h=this.getResources().getDisplayMetrics().heightPixels;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(60*w/1080,60*h/1920);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		int ml=40*w/1080;
		params.setMargins(ml, 0, 0, 0);
		back.setLayoutParams(params);
		
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(80*w/1080,80*h/1920);
		params1.addRule(RelativeLayout.CENTER_VERTICAL);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params1.setMargins(0,0, ml, 0);
		done.setLayoutParams(params1);
		
	}
}
