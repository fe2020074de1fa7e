// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): e.i, the SDK's log helper under its shipped name;
// c(tag, msg) writes a debug log line.
package com.sina.weibo.sdk.e;

import android.util.Log;

public class i {

    public static void c(String tag, String msg) {
        Log.d(tag, msg);
    }
}
