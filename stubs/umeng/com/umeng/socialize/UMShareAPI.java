// Stand-in for Umeng social (com.umeng.socialize): UMShareAPI, a sign-in stand-in. doOauthVerify completes
// at once (on the main thread) with the id the callers read: "unionid" for WEIXIN, "uid" for QQ and SINA,
// made from the platform and the device's ANDROID_ID, so one device and platform always get the same id.
// deleteOauth completes with an empty map. No third-party app or server is involved.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static UMShareAPI instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> data = new HashMap<String, String>();
        data.put(platform == SHARE_MEDIA.WEIXIN ? "unionid" : "uid", idFor(activity, platform));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 0, data);
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 1, new HashMap<String, String>());
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the stand-in opens no sign-in screen, so no result comes back
    }

    private static String idFor(Context context, SHARE_MEDIA platform) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = platform.name() + ":" + (androidId == null ? "" : androidId);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(platform.name().toLowerCase()).append('_');
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return platform.name().toLowerCase() + "_" + Integer.toHexString(seed.hashCode());
        }
    }
}
