package com.lordanix.drinkhelper.Utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a picked image's Uri.
 */
public class ImagePathUtils {

	/** A file Uri gives its path; a content Uri the media DATA column; null when none is known. */
	public static String getPath(Context context, Uri uri) {
		// A null Uri, or a scheme other than file or content, gives null.
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			Cursor cursor = null;
			try {
				// Only the first row is read. No cursor, no row or a thrown query all end in null,
				// and the cursor is closed on every path.
				cursor = context.getContentResolver().query(uri,
						new String[]{MediaStore.Images.Media.DATA}, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
			} catch (Exception e) {
				// The failure is logged and the method falls through to null.
				LogUtil.error("ImagePathUtils", "getPath", e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}
}
