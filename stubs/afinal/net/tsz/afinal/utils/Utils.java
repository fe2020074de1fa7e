// Stand-in for afinal (net.tsz.afinal.utils): Utils.getDiskCacheDir, the folder of FinalBitmap's disk cache.
package net.tsz.afinal.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Utils {

    public static File getDiskCacheDir(Context context, String uniqueName) {
        File external = context.getExternalCacheDir();
        File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && external != null
                ? external : context.getCacheDir();
        return new File(base, uniqueName);
    }
}
