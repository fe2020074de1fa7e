/*
 * Integer codes 0 to 3 tracking a shop's authentication, from unsubmitted to approved.
 */
package com.lordanix.drinkhelper.Constants;

public class ShopAuthStatus {
    public static final int STATUS_NOT_AUTH = 0; //没有订单提交，本地正常商圈
    public static final int STATUS_AUTHING = 1; //提交审核，正在审核当中
    public static final int STATUS_REJUST = 2; //审核驳回
    public static final int STATUS_AUTHED = 3; //已经认证的商圈审核通过
}
