/*
 * Saves streamed data as files in a cache directory and reads cached image files back as
 * Drawables, returned through weak or soft references. getCachePath picks external storage when it
 * is mounted and otherwise the app's internal files directory; that path is the directory argument
 * for cacheInFile and the two readers. When a cached file cannot be decoded, the readers delete
 * it, so the next read misses and returns null. delOldFolder removes a fixed folder tree from
 * external storage through the recursive deleteFile.
 */
package com.lordanix.drinkhelper.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import com.lordanix.drinkhelper.Constants.Constants;
import com.lordanix.drinkhelper.DrinkHelperApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public final class CacheInFileUtils {

	private static final String LOG_TAG = "CacheInFileUtils";

	public static final String APP_DIR = ".pet";


	private CacheInFileUtils() {
	}

	/**
	 * Creates the directory if it is missing, replaces any existing file, and copies the stream in
	 * chunks of Constants.BYTE_SIZE bytes. Returns true after a full copy. On any exception it
	 * deletes the partial file and returns false. aStream is read to its end but is not closed
	 * here, so the caller still owns it.
	 */
	public static boolean cacheInFile(final String aDirFile, final String aCacheFileName, final InputStream aStream) {
		File fileDir = new File(aDirFile);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		File cacheFile = new File(aDirFile + "/" + aCacheFileName);
		if (cacheFile.exists()) {
			cacheFile.delete();
		}
		try {
			BufferedOutputStream bop = new BufferedOutputStream(new FileOutputStream(cacheFile));
			byte[] datas = new byte[Constants.BYTE_SIZE];
			int len;
			while ((len = aStream.read(datas)) != -1) {
				bop.write(datas, 0, len);
			}
			bop.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			if (cacheFile != null && cacheFile.exists()) {
				cacheFile.delete();
			}
		}
		return false;
	}

	public static String getCachePath(final Context rContext, final String aCacheDir) {
		String rCachePath = "";
		// The external path includes APP_DIR and the internal one does not: aCacheDir "img" gives
		// "<external root>/.pet/img" or "<filesDir>/img".
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File sdFile = Environment.getExternalStorageDirectory();
			rCachePath = sdFile.getPath() + "/" + APP_DIR + "/" + aCacheDir;
		} else {
			File fileDir;
			if (rContext == null) {
				Log.i("msg", "getFilesDir == null");
				// With no context, the application singleton supplies the internal files
				// directory.
				fileDir = DrinkHelperApplication.getInstance().getFilesDir();
			} else {
				fileDir = rContext.getFilesDir();
			}
			rCachePath = fileDir.getPath() + "/" + aCacheDir;
		}
		return rCachePath;
	}

	public static String cutUrlForName(final String aUrl) {
		String rResult = "";
		try {
			rResult = aUrl.substring(aUrl.lastIndexOf("/"));
		} catch (Exception e) {
		}
		return rResult;
	}

	/**
	 * Returns null when the file is missing, cannot be decoded, or reading fails. The caller only
	 * gets a WeakReference, so it should call get() at once and keep the Drawable strongly.
	 */
	public static WeakReference<Drawable> getDrawableFromCacheFile(String dir, String fileName) {
		WeakReference<Drawable> rDrawable = null;
		File drawFile = new File(dir + "/" + fileName);
		if (!drawFile.exists()) {
			return null;
		}

		FileInputStream fi = null;
		// Held strongly until the check below, so a collection cannot clear it first.
		Drawable drawable;
		try {
			fi = new FileInputStream(drawFile);
			try {
				drawable = Drawable.createFromStream(fi, null);
			} catch (OutOfMemoryError error) {
				Log.e(LOG_TAG, "getDrawableFromCacheFile", error);
				// Requests a collection and retries once. A second OutOfMemoryError is an Error,
				// not an Exception, so it escapes the catch below; the finally block still closes
				// the stream.
				System.gc();
				// The retry reads the file again from its start.
				fi.close();
				fi = new FileInputStream(drawFile);
				drawable = Drawable.createFromStream(fi, null);
			}
			rDrawable = new WeakReference<Drawable>(drawable);
			// a file that cannot be decoded is dropped from the cache
			if (rDrawable == null) {
				drawFile.delete();
			} else {
				if (drawable == null) {
					drawFile.delete();
					rDrawable = null;
				}
			}
		} catch (Exception e) {
			Log.w(LOG_TAG, e.toString());
			rDrawable = null;
		} finally {
			if (fi != null) {
				try {
					fi.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return rDrawable;
	}

	/**
	 * Works like getDrawableFromCacheFile but returns a SoftReference and has no retry after
	 * OutOfMemoryError.
	 */
	public static SoftReference<Drawable> getDrawableFromCacheFile2(Context context, String dir, String fileName) {
		SoftReference<Drawable> rDrawable = null;
		File drawFile = new File(dir + "/" + fileName);
		if (!drawFile.exists()) {
			return null;
		}

		FileInputStream fi = null;
		try {
			fi = new FileInputStream(drawFile);
			if (fi != null) {
				rDrawable = new SoftReference<Drawable>(Drawable.createFromStream(fi, null));
			}
			// a file that cannot be decoded is dropped from the cache
			if (rDrawable == null) {
				drawFile.delete();
			} else {
				if (rDrawable.get() == null) {
					drawFile.delete();
					rDrawable = null;
				}
			}
		} catch (Exception e) {
			Log.w(LOG_TAG, e.toString());
			rDrawable = null;
		} finally {
			if (fi != null) {
				try {
					fi.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return rDrawable;
	}

	public static void delOldFolder() {
		try {
			// Runs only while external storage is mounted. Any failure is logged and ignored.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				File sdFile = Environment.getExternalStorageDirectory();
				String path = sdFile.getPath() + "/com.chinamobile.storealliance";
				File oFile = new File(path);
				deleteFile(oFile);
			}
		} catch (Exception ex) {
			Log.w(LOG_TAG, "delete old folder error", ex);
		}
	}

	/**
	 * Deletes children before their directory, because File.delete fails on a non-empty directory.
	 * If listFiles returns null, such as for an unreadable directory, it tries to delete the
	 * directory directly.
	 */
	private static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files == null || files.length == 0) {
				file.delete();
			} else {
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
				file.delete();
			}
		}
	}

}
