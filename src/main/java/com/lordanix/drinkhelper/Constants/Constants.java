/*
 * Gathers the app's shared constants in one static holder: the release and test server base URLs,
 * string keys for stored or passed values, broadcast action names, request codes and the pieces of
 * a multipart/form-data upload. Under that format each part opens with PREFIX, BOUNDARY and
 * LINE_END, and the body closes with PREFIX, BOUNDARY, PREFIX and LINE_END. BOUNDARY is a random
 * UUID made once when the class loads, so every upload in one process run shares the same
 * boundary.
 */
package com.lordanix.drinkhelper.Constants;

import android.os.Environment;

import java.util.UUID;

public class Constants {
    /**
     * Both base URLs end in "/wine/v1/", so endpoint names are appended straight after the
     * trailing slash.
     */
    public static final String SERVER_URL = "http://api.service.example/wine/v1/"; //正式环境
    public static final String SERVER_URL_DEBUG = "http://203.0.113.10:8070/wine/v1/"; //测试环境

    public static final String HEAD_IMG = "HEAD_IMG";
    public static final String DATE = "date";

    public static final String WINE_LIST = "WINE_LIST";
    public static final String WINE_AFTER = "_wine_json";
    public static final String WINE_ORDER = "WineOrder";
    public static final String SELECTED_WINE = "SELECTED_WINE";
    public static final String ADDRESS = "OrderAddress";
    public static final String INVOICE_HEAD = "InvoiceHead";
    public static final String ORDER_USERNAME = "OrderUserName";
    public static final String ORDER_PHONE = "OrderPhone";
    public static final String ORDER_SEX = "OrderSex";
    public static final String ORDER_LOCATION = "orderLocation";
    public static final String ORDER_MSG = "orderMsg";
    public static final String ORDER_ID = "orderId";
    /**
     * The value is "000000" followed by WINE_AFTER: "000000" + "_wine_json" gives
     * "000000_wine_json".
     */
    public static final String DEFAULT_AREA_JSON = "000000_wine_json";
    public static final String PREFERENCES_NAME = "store_pet_qa";
    public static final String COPYDB = "copydb";
    public static final String PASSWORD = "PASSWORD";   // 用户的登录密码
    public static final String THIRD_LOGIN_ID = "thirdLoginID";
    public static final String THIRD_PIC = "thirdPic";
    public static final String THIRD_NICK_NAME = "thirdNickName";
    public static final String THIRD_SEX = "thirdSex";
    public static final String LOGIN_TYPE = "LoginType";
    public static final String USERINFO = "USERINFO";   // 用户的信息
    public static final String VERSION = "VERSION";
    public static final String TERMINAL_ID = "TERMINAL_ID";
    public static final String SHOP_DETAIL = "ShopDetail";
    public static final String FROM = "ActivityFrom";
    public static final String LAT = "ShowLat";
    public static final String LNG = "ShowLng";
    public static final String CACHE_PHOTO = "avatar";
    public static final String IS_THIRD_REGIST = "isThirdRegist";
    public static final String CITY = "city";
    public static final String AREA_CODE = "AREA_CODE";
    public static final String CITY_UPDATE_TIME = "cityuptime";

    public static final String SID = "SID";

    /**
     * Folder on the SD card where UpdateDBService downloads a newer City.db and CityFileDBUtils
     * opens it.
     */
    public static final String DB_DIR = Environment.getExternalStorageDirectory().getPath() + "/drinkhelper/db";
    /**
     * Same path string as DB_DIR. It is fixed when the class first loads, because
     * Environment.getExternalStorageDirectory() is read in the static initializer.
     */
    public static final String basePath = DB_DIR;

    /**
     * Display honorifics: 先生 for men and 女士 for women.
     */
    public static final String SEX_MALE = "先生";
    public static final String SEX_FEMALE = "女士";

    public static final String XG_TOKEN = "XGToken";

    public static final int DIALOG_TOP_DEFAULT_BG = -1;

    public static final String XG_NEW_MSG = "xgNewMsg";

    public static final int MSG_SHOW_INPUT = 10000;

    /*========下面的是百度地图相关===========*/
    public static final String SHOP_ID = "SHOP_ID";
    public static final String SHOP_UID = "SHOP_UID";

    public static final int DIALOG_TYPE_HORIZONTAL = 0;//底部滑动item时为横向、

    public static final String BAIDU_SHOP_DETAIL = "BAIDU_SHOP_DETAIL";

    public static final String SHOW_POI = "SHOW_POI";

    public static final String OUR_SHOP_DETAL = "OUR_SHOP_DETAL";


    /*********************************************************************************************
     * 上传的文件Content-Type
     */
    public static final String CONTENT_TYPE = "multipart/form-data";
    /**
     * 上传编码
     */
    public static final String CHARSET = "utf-8";
    /***
     * 每行的结束符，为固定格式
     */
    public static final String LINE_END = "\r\n";
    /*** 分隔符（使用random防止重复）*/
    public static final String BOUNDARY = UUID.randomUUID().toString();
    /**
     * 头参数
     */
    public static final String PREFIX = "--";
    /**
     * 1000 * 30 = 30,000, which is 30 seconds when read as milliseconds.
     */
    public static final int NET_WORK_TIMEOUT = 1000 * 30;

    public static final int BYTE_SIZE = 1024;

    /*================================广播相关==========================================*/
    public static final String ACTION_CHANGE_LOGIN_STATUS = "ACTION_CHANGE_LOGIN_STATUS"; //登录状态发生变化的改变的时候，如果需要处理登录状态发生变化的时候会有一些需要处理的问题
    /**
     * Each action value equals its own constant name, so a receiver matches only on that exact
     * string.
     */
    public static final String ACTION_CHANGE_DETAIL_STATUS = "ACTION_CHANGE_DETAIL_STATUS"; //广播通知
    public static final String ACTION_WAITING_RECEIVE_ORDER_CHANGE = "ACTION_WAITING_RECEIVE_ORDER_CHANGE";
    public static final String ACTION_MAIN_RECEIVE_ORDER_CHANGE = "ACTION_MAIN_RECEIVE_ORDER_CHANGE";
    public static final String ACTION_DETAIL_RECEIVE_ORDER_CHANGE = "ACTION_DETAIL_RECEIVE_ORDER_CHANGE";
    public static final String ACTION_MY_ORDER_RECEIVE_ORDER_CHANGE = "ACTION_MY_ORDER_RECEIVE_ORDER_CHANGE";


    public static final String STORE_VERSION = "1.0";

    public static final String STORE_FLAG = "12580777";


    public static final String SHARE_URL = "http://203.0.113.20";


    //request code
    public static final int REQUEST_SELECT_WINE = 999;
    /**
     * Every request code here is a distinct value: 999, 1000–1004, 1006–1011 and 1013–1015. A
     * result handler can therefore tell each result apart by code alone.
     */
    public static final int REQUEST_ADD_MSG = 1000;
    public static final int REQUEST_ADD_INVOICE = 1001;
    public static final int REQUEST_MOBILE = 1002;
    public static final int REQUEST_REGISTER = 1003;
    public static final int REQUEST_FIND_PASSWORD = 1004;
    public static final int REQUEST_REGION_CODE = 1006;
    public static final int REQUEST_CAMERA = 1007;
    public static final int REQUEST_IMAGE = 1008;
    public static final int REQUEST_CUT_IMAGE = 1009;
    public static final int REQUEST_IMAGE_KITKAT = 1010;
    public static final int REQUEST_LOGIN = 1011;
    public static final int REQUEST_SELECT_ADDRESS = 1013;
    public static final int REQUEST_PAY_COMMENT = 1014;
    public static final int REQUEST_SETTING_LOCATION = 1015;

}
