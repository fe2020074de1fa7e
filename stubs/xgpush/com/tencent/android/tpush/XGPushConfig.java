// Stand-in for the XG push SDK (com.tencent.android.tpush): XGPushConfig. No push server exists here.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    public static void enableDebug(Context context, boolean enable) {
        // the stand-in has no debug output to turn on
    }
}
