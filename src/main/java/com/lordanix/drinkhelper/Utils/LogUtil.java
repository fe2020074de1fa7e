/*
 * Thin wrappers that send an error message to Android's log, optionally with a throwable's stack
 * trace.
 */
package com.lordanix.drinkhelper.Utils;

import android.util.Log;

public class LogUtil {

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void error(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
