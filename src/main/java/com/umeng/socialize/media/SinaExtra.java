/*
 * Checks a Sina Weibo access token by posting it, with the app key from the Sina platform config,
 * to Weibo's token-info endpoint in the background. The raw response text goes to the listener's
 * onComplete in a map under the key result. A Weibo exception is wrapped in a Throwable and passed
 * to onError. Both callbacks pass 2 as the action code.
 */
package com.umeng.socialize.media;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class SinaExtra {

    public static void JudgeAccessToken(final Context context, String token, final UMAuthListener listener) {
        // The cast assumes the config registered for SINA is a SinaWeibo entry.
        PlatformConfig.SinaWeibo platform = (PlatformConfig.SinaWeibo) PlatformConfig.getPlatform(SHARE_MEDIA.SINA);
        WeiboParameters weiboParameters = new WeiboParameters(platform.appKey);
        weiboParameters.put("access_token", token);
        AsyncWeiboRunner asyncWeiboRunner = new AsyncWeiboRunner(context);
        asyncWeiboRunner.requestAsync("https://api.weibo.com/oauth2/get_token_info", weiboParameters, "POST", new RequestListener() {

            @Override
            public void onComplete(String response) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("result", response);
                // The response is passed on unparsed, so callers read it from the result entry.
                listener.onComplete(SHARE_MEDIA.SINA, 2, map);
            }

            @Override
            public void onWeiboException(WeiboException e) {
                listener.onError(SHARE_MEDIA.SINA, 2, new Throwable(e));
            }
        });
    }

}
