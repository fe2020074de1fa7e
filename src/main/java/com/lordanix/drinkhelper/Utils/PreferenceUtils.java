/*
 * Reads and writes string values in private SharedPreferences files. The forms that take only a
 * key use the application instance and Constants.PREFERENCES_NAME. putString and getString are
 * aliases that delegate to saveValue and getValue. The token helpers are the same calls with a
 * fixed key.
 */
package com.lordanix.drinkhelper.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordanix.drinkhelper.Constants.Constants;
import com.lordanix.drinkhelper.DrinkHelperApplication;

/**
 * String values in SharedPreferences. The short forms use the app's file "store_pet_qa".
 */
public class PreferenceUtils {

	private static SharedPreferences getPreferences(Context context, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static void saveValue(Context context, String fileName, String key, String value) {
		// commit writes synchronously and waits until the value is stored; its boolean result is
		// ignored.
		getPreferences(context, fileName).edit().putString(key, value).commit();
	}

	public static void saveValue(String key, String value) {
		saveValue(DrinkHelperApplication.getInstance(), Constants.PREFERENCES_NAME, key, value);
	}

	public static String getValue(Context context, String fileName, String key, String defValue) {
		// Returns defValue when the key is absent from the file.
		return getPreferences(context, fileName).getString(key, defValue);
	}

	public static String getValue(String key) {
		// A missing key reads as the empty string, not null.
		return getValue(DrinkHelperApplication.getInstance(), Constants.PREFERENCES_NAME, key, "");
	}

	public static void putString(Context context, String fileName, String key, String value) {
		saveValue(context, fileName, key, value);
	}

	public static void putString(String key, String value) {
		saveValue(key, value);
	}

	public static String getString(Context context, String fileName, String key, String defValue) {
		return getValue(context, fileName, key, defValue);
	}

	public static String getString(String key) {
		return getValue(key);
	}

	public static void removeValue(Context context, String fileName, String key) {
		// Removes only this key; the other values in the file are kept.
		getPreferences(context, fileName).edit().remove(key).commit();
	}

	public static String getXGToken() {
		// Read from the default file under Constants.XG_TOKEN; empty if it was never saved.
		return getValue(Constants.XG_TOKEN);
	}

	public static void setXGToken(String token) {
		saveValue(Constants.XG_TOKEN, token);
	}
}
