// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): AsyncWeiboRunner. There is no Weibo server here, so
// every request fails: the listener gets onWeiboException (the SDK's WeiboException) on the main thread.
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {

    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(final String url, WeiboParameters params, String httpMethod,
                             final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("Weibo server not reachable: " + url));
            }
        });
    }
}
