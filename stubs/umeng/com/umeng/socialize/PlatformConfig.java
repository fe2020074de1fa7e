// Stand-in for Umeng social (com.umeng.socialize): PlatformConfig, holding the Weibo app key (none is set).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformConfig {

    public interface Platform {
    }

    public static class SinaWeibo implements Platform {
        public String appKey = "";
    }

    private static final SinaWeibo SINA_WEIBO = new SinaWeibo();

    public static Platform getPlatform(SHARE_MEDIA media) {
        return media == SHARE_MEDIA.SINA ? SINA_WEIBO : null;
    }
}
