/*
 * Central entry point for the app's server requests, reached through a lazily created shared
 * instance. Each public method pairs a request body with a NetWorkEnum entry and passes both to
 * executeHttpTask, which starts an HttpTask on the AsyncTask thread pool with that entry's URL and
 * task ID. The caller's NetTaskListener is handed to that task along with them. Most methods
 * forward a body the caller has already built, while login, requestUserDetail and cancelOrder
 * build their own from value objects or JSON. The two autoLogin methods rebuild a login from
 * stored preferences and the saved UserInfo.
 */
package com.lordanix.drinkhelper.NetWork;

import android.os.AsyncTask;
import android.os.Build;

import com.lordanix.drinkhelper.Constants.LoginType;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.Model.InputVo.InputLoginVo;
import com.lordanix.drinkhelper.Model.InputVo.InputUserDetailVo;
import com.lordanix.drinkhelper.Model.UserInfo;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.PreferenceUtils;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NetWork {
    private static NetWork mNetWork;

    public static NetWork getInstance() {
        if (mNetWork == null) {
            mNetWork = new NetWork();
        }
        return mNetWork;
    }

    /**
     * Passed as the first argument to executeHttpTask by every request method except login and
     * requestUserDetail.
     */
    private HttpTask httpTask = null;
    /**
     * Passed to executeHttpTask by login only.
     */
    private HttpTask loginTask = null;
    private UploadTask uploadTask = null;
    private HttpTask userDetailTask;

    /**
     * 注册
     */
    public void register(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.REGISTER, netTaskListener);
    }

    public void sendVoiceCaptcha(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.SEND_VOICE_CAPTCHA, netTaskListener);
    }

    public void sendMobileCaptcha(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.SEND_MOBILE_CAPTCHA, netTaskListener);
    }

    public void forgetPassword(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.FORGET_PASSWORD, netTaskListener);
    }


    /**
     * Builds an InputLoginVo and sends its toString output as the body. When userName is empty as
     * judged by CommonUtils.isEmpty, nothing is sent and the listener is never handed to a task.
     * loginType must not be null, because equals is called on it.
     */
    public void login(String userName, String userPwd, String loginType, NetTaskListener loginListener) {
        if (!CommonUtils.isEmpty(userName)) {
            NetWorkEnum userEnum = NetWorkEnum.LOGIN;
            InputLoginVo inputLoginVo = new InputLoginVo();
            // User type is always 1 for logins sent from here.
            inputLoginVo.setUserType(1);
            inputLoginVo.setUserName(userName);
            // phoneId is the device IMEI, read through the application context.
            inputLoginVo.setPhoneId(CommonUtils.getIMEI(DrinkHelperApplication.getInstance()));
            String xgToken = PreferenceUtils.getXGToken();
            // deviceId is set only when the stored XG token is non-empty; otherwise it stays unset
            // in the body.
            if (!CommonUtils.isEmpty(xgToken)) {
                inputLoginVo.setDeviceId(xgToken);
            }
            // Any type other than ACCOUNT is a third-party login: the type goes in the body, the
            // request goes to LOGIN_BY_THIRD, and userPwd is left out. Only an ACCOUNT login
            // carries the password, and it goes to LOGIN.
            if (!loginType.equals(LoginType.ACCOUNT)) {
                inputLoginVo.setLoginType(loginType);
                userEnum = NetWorkEnum.LOGIN_BY_THIRD;
            } else {
                inputLoginVo.setUserPwd(userPwd);
            }
            executeHttpTask(loginTask, inputLoginVo.toString(), userEnum, loginListener);
        }

    }

    /**
     * Reads the stored password and terminal ID from the store_pet_qa preferences, both defaulting
     * to empty. A non-empty userName replaces the stored terminal ID; e.g. an empty userName with
     * stored TERMINAL_ID "u1" logs in as "u1" with the stored password. For a non-ACCOUNT
     * loginType the password is read but login does not use it.
     */
    public void autoLogin(String userName, String loginType, NetTaskListener loginListener) {
        String password = PreferenceUtils.getValue(DrinkHelperApplication.getInstance(), "store_pet_qa", "PASSWORD", "");
        String loginName = PreferenceUtils.getValue(DrinkHelperApplication.getInstance(), "store_pet_qa", "TERMINAL_ID", "");
        if (!CommonUtils.isEmpty(userName)) {
            loginName = userName;
        }
        login(loginName, password, loginType, loginListener);
    }

    /**
     * A non-empty login type other than ACCOUNT logs in with the third-party login ID and that
     * type; anything else, including an empty type, logs in with the terminal ID as ACCOUNT.
     * Returns true in every case, even when login sends nothing because the chosen name and the
     * stored TERMINAL_ID are both empty.
     */
    public boolean autoLogin(NetTaskListener loginListener) {
        UserInfo userInfo = UserInfoUtils.getUser();
        if (!CommonUtils.isEmpty(userInfo.getLoginType()) && !userInfo.getLoginType().equals(LoginType.ACCOUNT)) {
            autoLogin(userInfo.getThirdLoginID(), userInfo.getLoginType(), loginListener);
        } else {
            autoLogin(userInfo.getTerminalId(), LoginType.ACCOUNT, loginListener);
        }
        return true;
    }

    /**
     * The body is the toString output of an InputUserDetailVo holding only the user ID.
     */
    public void requestUserDetail(long userId, NetTaskListener userDetailListener) {
        InputUserDetailVo userDetailVo = new InputUserDetailVo();
        userDetailVo.setUserId(userId);
        executeHttpTask(userDetailTask, userDetailVo.toString(), NetWorkEnum.USER_DETAIL, userDetailListener);
    }

    public void bound(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.BOUND, netTaskListener);
    }

    public void modifyUser(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.MODIFY_USER, netTaskListener);
    }

    public void resetPassword(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.RESET_PASSWORD, netTaskListener);
    }

    public void pakUpdate(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.PAK_UPDATE, netTaskListener);
    }

    public void feedback(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.FEED_BACK, netTaskListener);
    }

    public void submitOrder(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.SUBMIT_ORDER, netTaskListener);
    }

    public void getWineOrderByCreator(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.GET_WINE_ORDER_BY_CREATOR, netTaskListener);
    }

    public void searchShop(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.SEARCH_SHOP, netTaskListener);
    }

    public void shopDetail(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.SHOP_DETAIL, netTaskListener);
    }

    public void getWineOrder(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.GET_WINE_ORDER, netTaskListener);
    }


    public void pay(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.PAY, netTaskListener);
    }


    public void vote(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.VOTE, netTaskListener);
    }

    public void phoneOrderRegister(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.PHONE_ORDER_RESGISTER, netTaskListener);
    }


    public void leaveMessage(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.LEAVE_MESSAGE, netTaskListener);
    }


    public void getProcessingOrderByCreator(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.GET_PROCESSING_ORDER, netTaskListener);
    }

    public void getFinishOrderByCreator(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.GET_FINIFH_ORDER, netTaskListener);
    }


    /**
     * Wraps the ID as a JSON object with a single orderId field, e.g. 42 becomes {"orderId":42}.
     * If put throws, the trace is printed and no request starts, so the listener is never called.
     */
    public void cancelOrder(long orderId, NetTaskListener netTaskListener) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
            executeHttpTask(httpTask, jsonObject.toString(), NetWorkEnum.CANCEL_ORDER, netTaskListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void getRecommendWineInfo(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.GET_RECOMMEND_WINE, netTaskListener);
    }

    public void receiveWholesaleOrder(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.WHOLE_SALE_RECEIVE, netTaskListener);
    }

    public void submitWholesaleOrder(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.WHOLE_SALE_SUBMIT, netTaskListener);
    }

    public void cancelWholesaleOrder(String queryString, NetTaskListener netTaskListener) {
        // Shares the CANCEL_ORDER endpoint and task ID with cancelOrder, but sends the caller's
        // body unchanged instead of building the orderId JSON.
        executeHttpTask(httpTask, queryString, NetWorkEnum.CANCEL_ORDER, netTaskListener);
    }

    public void editUserAddress(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.EDIT_USER_ADDRESS, netTaskListener);
    }

    public void getProvince(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.GET_PROVINCE, netTaskListener);
    }

    public void getCity(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.GET_CITY, netTaskListener);
    }

    public void getCountry(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.GET_COUNTRY, netTaskListener);
    }

    public void getWineGoodsById(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.GET_WINEGOODS_BY_ID, netTaskListener);
    }

    public void payDeposit(String queryString, NetTaskListener netTaskListener) {
        executeHttpTask(httpTask, queryString, NetWorkEnum.PAY_DEPOSIT, netTaskListener);
    }


    /**
     * Runs the given UploadTask with no parameters, choosing the launch call by API level in the
     * same way as executeHttpTask.
     */
    private void executeUploadTask(UploadTask uploadTask) {
        if (Build.VERSION.SDK_INT < 11) {
            uploadTask.execute(new String[]{});
        } else {
            uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
        }
    }

    /**
     * The HttpTask gets the application context rather than an Activity, the enum's task ID and
     * the listener, and runs with a two-element argument array: URL first, then body.
     */
    private void executeHttpTask(HttpTask httpTask, String queryString, NetWorkEnum netWorkEnum, NetTaskListener netTaskListener) {
        // A non-null task passed in is cancelled first; true asks AsyncTask to interrupt its
        // thread if it is running.
        if (httpTask != null) {
            httpTask.cancel(true);
        }

        httpTask = new HttpTask(DrinkHelperApplication.getInstance(), netWorkEnum.getTaskID(), netTaskListener);


        // executeOnExecutor exists only from API 11, and from that level plain execute runs tasks
        // one at a time. Naming the thread pool executor lets several requests run side by side.
        // Below API 11, plain execute already uses a pool.
        if (Build.VERSION.SDK_INT < 11) {
            httpTask.execute(new String[]{netWorkEnum.getTaskUrl(), queryString});
        } else {
            httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{netWorkEnum.getTaskUrl(), queryString});
        }
    }

}
