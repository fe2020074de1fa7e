package com.lordanix.drinkhelper.Utils;

import android.graphics.Bitmap;

/**
 * Bitmap decoding helpers; IHelper is the decoder one SDK level provides (BitmapHelperSdk1).
 */
public class BitmapHelper {

	public interface IHelper {
		Bitmap decodeFile(String path, float targetDensity);
	}
}
