/*
 * Integer codes 0 to 4 for a shop's review state, with a resubmission allowed after 4.
 */
package com.lordanix.drinkhelper.Constants;

public class ShopApproveStatus {
    public static final int STATUS_DEFAULT = 0; //默认状态，表示商圈添加
    public static final int STATUS_NOT_VER = 1; //表示商圈没上传汇掌柜，本地正常商圈
    public static final int STATUS_VERING = 2; //表示提交提交审核，正在审核当中
    public static final int STATUS_VERIFY_PASS = 3; //表示审核通过
    public static final int STATUS_VERIFY_REJUST = 4; //表示被驳回，可以重新提交审核
}
