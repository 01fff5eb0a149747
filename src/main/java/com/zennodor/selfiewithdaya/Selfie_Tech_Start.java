/*
 * Entry screen with no layout of its own. On first creation it asks the gallery for an image. When
 * the pick returns, it stores the Uri in Selfie_Tech_Utils.uri for the crop screen to read, starts
 * that screen and finishes.
 */
package com.zennodor.selfiewithdaya;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Launcher: opens the gallery and hands the picked image to the crop screen; a cancelled pick
 * leaves the app.
 */
public class Selfie_Tech_Start extends Activity {
	int RESULT_LOAD_IMAGE = 111;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request is skipped when state is being restored, so recreation, for example on
		// rotation, does not open the gallery a second time.
		if (savedInstanceState == null) {
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
			Selfie_Tech_Utils.uri = data.getData();
			startActivity(new Intent(getApplicationContext(), Selfie_Tech_Image_Crop.class));
		}
		finish();
	}
}
