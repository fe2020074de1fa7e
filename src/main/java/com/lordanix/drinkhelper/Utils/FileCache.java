/*
 * Keeps three kinds of files for one Context. Bitmaps go into cache/images, or to a key used as a
 * file path. UTF-8 texts go into the files folder. Assets are copied into a target folder. Every
 * method opens and closes its own streams. Read failures are logged and give null, and write
 * failures are logged and swallowed, except for copyAssetsToDatabases, which reports success as a
 * boolean.
 */
package com.lordanix.drinkhelper.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lordanix.drinkhelper.Constants.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files of the app: cached pictures (cache/images, or the absolute path given), cached JSON texts
 * in the files folder, and copies out of the assets.
 */
public class FileCache {

	private static final String TAG = "FileCache";

	private Context context;
	private File imageDir;

	private FileCache(Context context) {
		// Holds the application context when there is one, so the cache does not keep an Activity
		// alive.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		imageDir = new File(this.context.getCacheDir(), "images");
	}

	public static FileCache newInstance(Context context) {
		return new FileCache(context);
	}

	private File imageFile(String key) {
		// A key starting with the separator is used as a file path as-is. Any other key becomes
		// images/<key.hashCode()>.
		if (key.startsWith(File.separator)) {
			return new File(key);
		}
		return new File(imageDir, String.valueOf(key.hashCode()));
	}

	public Bitmap getBitmap(String key) {
		File file = imageFile(key);
		if (!file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	public void putBitmap(String key, Bitmap bitmap) {
		File file = imageFile(key);
		OutputStream os = null;
		try {
			// Creates cache/images (or the path's folder) on first write; the file stream would
			// fail without it.
			file.getParentFile().mkdirs();
			os = new FileOutputStream(file);
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} catch (Exception e) {
			LogUtil.error(TAG, "putBitmap " + key, e);
		} finally {
			close(os);
		}
	}

	/** Removes the cached pictures. */
	public void clear() {
		// Deletes only what is in cache/images; bitmaps stored under absolute-path keys and the
		// text files stay.
		File[] files = imageDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/** The text stored under this name in the files folder; null when there is none. */
	public String getJsonFromFile(String key) {
		File file = new File(context.getFilesDir(), key);
		if (!file.exists()) {
			return null;
		}
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			copy(is, baos);
			return baos.toString("UTF-8");
		} catch (Exception e) {
			LogUtil.error(TAG, "getJsonFromFile " + key, e);
			return null;
		} finally {
			close(is);
		}
	}

	public void putTxt(String key, String txt) {
		OutputStream os = null;
		try {
			// Replaces any existing file of that name in full.
			os = new FileOutputStream(new File(context.getFilesDir(), key));
			os.write(txt.getBytes("UTF-8"));
		} catch (Exception e) {
			LogUtil.error(TAG, "putTxt " + key, e);
		} finally {
			close(os);
		}
	}

	public void delFile(String key) {
		new File(context.getFilesDir(), key).delete();
	}

	/** Copies an asset to destDir/name; true when it was copied. */
	public boolean copyAssetsToDatabases(String src, String destDir, String name) {
		InputStream is = null;
		OutputStream os = null;
		try {
			File dir = new File(destDir);
			// A relative destDir is ignored, and the file goes into the folder where
			// getDatabasePath would put a database of that name.
			if (!dir.isAbsolute()) {
				// "data/data/<package>/databases/" is the app's database folder named from the root,
				// where SQLiteOpenHelper opens the file.
				dir = context.getDatabasePath(name).getParentFile();
			}
			dir.mkdirs();
			is = context.getAssets().open(src);
			os = new FileOutputStream(new File(dir, name));
			copy(is, os);
			return true;
		} catch (Exception e) {
			LogUtil.error(TAG, "copyAssetsToDatabases " + src, e);
			return false;
		} finally {
			close(is);
			close(os);
		}
	}

	public void copyAssetsToFile(String src, String destDir, String name) {
		// Uses the same copy, so the same relative-folder rule applies, and the success flag is
		// dropped.
		copyAssetsToDatabases(src, destDir, name);
	}

	private static void copy(InputStream is, OutputStream os) throws java.io.IOException {
		byte[] buffer = new byte[Constants.BYTE_SIZE];
		int len;
		while ((len = is.read(buffer)) != -1) {
			os.write(buffer, 0, len);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}
}
