package com.lordanix.drinkhelper.Utils;

import android.util.Base64;

/**
 * Base64 of the request and reply bodies (HttpTask sends hex(base64(json))).
 */
public class Base64Utils {

	/** Base64 text as ASCII bytes, on one line. */
	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
