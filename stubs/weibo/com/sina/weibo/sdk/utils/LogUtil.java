// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): LogUtil, the SDK's log helper;
// d(tag, msg) writes a debug log line.
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
