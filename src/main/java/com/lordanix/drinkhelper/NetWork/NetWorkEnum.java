/*
 * Lists each server endpoint the app calls, pairing a path with a numeric task ID that NetWork
 * hands to HttpTask together with the full URL. The base address is chosen in the constructor, so
 * every constant carries a complete URL.
 */
package com.lordanix.drinkhelper.NetWork;

import com.lordanix.drinkhelper.DrinkHelperApplication;

public enum NetWorkEnum {

    LOGIN("user/login", 1),

    REGISTER("user/register", 2),

    USER_DETAIL("user/userDetail", 3),

    SEND_MOBILE_CAPTCHA("captcha/sendMobileCaptcha", 4),

    SEND_VOICE_CAPTCHA("captcha/sendVoiceCaptcha", 5),

    FORGET_PASSWORD("user/forgetPassword", 6),

    LOGIN_BY_THIRD("user/login2", 7),

    BOUND("user/bound", 8),

    MODIFY_USER("user/modifyUser", 9),

    RESET_PASSWORD("user/resetPassword", 10),

    PAK_UPDATE("update/pakUpdate", 11),

    FEED_BACK("user/feedback", 12),

    SUBMIT_ORDER("wine/submitOrder", 13),

    GET_WINE_ORDER("wine/getWineOrder", 14),

    GET_WINE_ORDER_BY_CREATOR("wine/getWineOrderByCreator", 15),

    SEARCH_WAITING_ORDER("wine/searchWaitingOrder", 16),

    CANCEL_ORDER("wine/cancelOrder", 17),

    DELIVERY("wine/delivery", 18),

    SHOP_DETAIL("shop/shopDetail", 19),

    PAY("wine/pay", 20),

    VOTE("wine/vote", 21),

    SEARCH_SHOP("wine/searchShop", 22),

    PHONE_ORDER_RESGISTER("wine/phoneOrderRegister", 23),

    LEAVE_MESSAGE("wine/leaveMessage", 24),

    GET_PROCESSING_ORDER("wine/getProcessingOrderByCreator", 25),

    GET_FINIFH_ORDER("wine/getFinishOrderByCreator", 26),

    GET_RECOMMEND_WINE("index/getRecommendWineInfo", 27),

    /**
     * Task IDs jump from 27 to 33; no constant here uses 28 to 32.
     */
    WHOLE_SALE_RECEIVE("wholesale/receiveOrder", 33),

    WHOLE_SALE_SUBMIT("wholesale/submitOrder", 34),

    EDIT_USER_ADDRESS("user/editUserAddress", 35),

    GET_PROVINCE("area/getProvince", 36),

    GET_CITY("area/getCity", 37),

    GET_COUNTRY("area/getCountry", 38),

    GET_WINEGOODS_BY_ID("goods/getWineGoodsById", 39),

    PAY_DEPOSIT("wholesale/payDeposit", 40),
    ;


    private String taskUrl;//任务对应的URL
    private int taskID;//任务ID


    private NetWorkEnum(String url, int id) {
        String server = System.getProperty(DrinkHelperApplication.SERVER_PROPERTY);
        if (server != null) {
            taskUrl = server + "/wine/v1/" + url;
        } else if (DrinkHelperApplication.isDebug) {
            taskUrl = "http://203.0.113.10:8070/wine/v1/" + url;
        } else {
            taskUrl = "https://api.drinkservice.example/wine/v1/" + url;
        }
        taskID = id;
    }

    /**
     * 获取任务对应的URL
     *
     * @return
     */
    public String getTaskUrl() {
        return taskUrl;
    }

    /**
     * 获取任务ID
     *
     * @return
     */
    public int getTaskID() {
        return taskID;
    }
}
