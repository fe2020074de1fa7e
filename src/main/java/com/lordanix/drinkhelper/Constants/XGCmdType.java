package com.lordanix.drinkhelper.Constants;

//信鸽推送消息命令类型
public class XGCmdType {
    //新订单
    public static String NEW_ORDER = "new_order";
    //订单接受
    public static String ORDER_ACCEPT = "order_accept";
    //订单配送
    public static String ORDER_DELIVERY = "order_delivery";
    //订单已付款
    public static String ORDER_PAY = "order_pay";
    //不同意放宽送达时间
    public static String ORDER_DISAGREE = "order_disagree";
    //订单评价
    public static String ORDER_VOTE = "order_vote";
    //同意放宽送达时间
    public static String ORDER_AGREE = "order_agree";
    //取消订单推送
    public static String ORDER_CANCEL = "order_cancel";
    //批发订单定金已确认
    public static String ORDER_DEPOSIT = "order_deposit";
    //批发订单已退款
    public static String ORDER_REFUND = "order_refund";
}
