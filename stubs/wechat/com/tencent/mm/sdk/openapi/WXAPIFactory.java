// Stand-in for the WeChat SDK (com.tencent.mm.sdk): WXAPIFactory, which hands out the WXPayStandIn.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXPayStandIn(context, appId);
    }
}
