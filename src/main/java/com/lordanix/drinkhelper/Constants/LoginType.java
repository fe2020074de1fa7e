/*
 * String tags for each login channel: the plain account and three third-party ID fields.
 */
package com.lordanix.drinkhelper.Constants;

public class LoginType {
    public static String ACCOUNT = "account";
    public static String SINA = "sinaweiboId";
    public static String QQ = "qqId";
    public static String WEIXIN = "wechatId";
}
