package com.zennodor.selfiewithdaya;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * What the screens hand on to each other: the picked image's Uri and the current photo.
 */
public class Selfie_Tech_Utils {
	public static Uri uri;
	public static Bitmap bit;
}
