// Stand-in for Umeng social (com.umeng.socialize): the platforms the app signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only three values here; the SDK's SHARE_MEDIA lists many more platforms.
     */
    SINA, WEIXIN, QQ
}
