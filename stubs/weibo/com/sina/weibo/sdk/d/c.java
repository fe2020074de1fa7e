// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): d.c, the SDK's WeiboException under its shipped name.
package com.sina.weibo.sdk.d;

public class c extends RuntimeException {

    public c(String message) {
        super(message);
    }
}
