/*
 * Logs a user in with a phone number and password or through a third-party authorization platform.
 * It also logs in automatically when the register or find-password screens return with
 * credentials. Account login sends the field values directly. Third-party login first runs the
 * share SDK's authorization, stores the platform id in thirdLoginID and loginType, then posts
 * MSG_TO_LOGIN to the handler, which sends the request. Both paths end in receiveLoginRsp, which
 * on success marks the application as logged on, saves the phone and password to preferences,
 * broadcasts ACTION_CHANGE_LOGIN_STATUS and finishes with RESULT_OK.
 */
package com.lordanix.drinkhelper.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordanix.drinkhelper.Constants.Constants;
import com.lordanix.drinkhelper.Constants.LoginType;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.OutputVo.OutputLoginVo;
import com.lordanix.drinkhelper.Model.UserInfo;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.PreferenceUtils;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 登陆
 */
@SuppressLint("HandlerLeak")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LoginActivity extends BaseActivity implements NetTaskListener,
        View.OnClickListener, UMAuthListener {

    /**
     * 登录类型
     */
    private String loginType = LoginType.ACCOUNT;
    /**
     * 错误信息
     */
    private TextView tvError;
    /**
     * 第三方登录唯一标示
     */
    private String thirdLoginID = "";

    /**
     * Created on the first third-party click; onActivityResult forwards results to it only after
     * that.
     */
    private UMShareAPI shareAPI = null;

    private EditText etPhone;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initViewData();
    }

    /**
     * MSG_NO_WEIXIN_APP is never a message type; it is passed as arg1 of MSG_LOGIN_THIRD_ERROR.
     */
    private static final int MSG_TO_LOGIN = 102;//登陆
    private static final int MSG_LOGIN_THIRD_ERROR = 103;
    private static final int MSG_NO_WEIXIN_APP = 104;
    private static final int MSG_THIRD_CLOSE_PROGRESSING = 105;
    private String mobileNum;
    private String password;
    /**
     * SDK callbacks post here, so the login request and dialog closing run on the looper of the
     * thread that built the activity.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TO_LOGIN) {
                requestLoginByThird();
            } else if (msg.what == MSG_LOGIN_THIRD_ERROR) {
                closeProgressDialog();
                // Only the missing-app case gets an extra toast; other third-party errors just
                // close the dialog.
                if (msg.arg1 == MSG_NO_WEIXIN_APP) {
                    CommonUtils.showToast("您没有安装微信！");
                }
            } else if (msg.what == MSG_THIRD_CLOSE_PROGRESSING) {
                closeProgressDialog();
            }
        }

    };

    private void initView() {
        setBackBtnListener();
        tvError = (TextView) findViewById(R.id.tv_error);
        tvError.setVisibility(View.INVISIBLE);
        etPhone = (EditText) findViewById(R.id.et_id_phone);
        etPassword = (EditText) findViewById(R.id.et_password_phone);
        // Gives a numeric keyboard without changing how the text is displayed.
        etPhone.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        findViewById(R.id.layout_right).setOnClickListener(this);
        findViewById(R.id.tv_findpassword).setOnClickListener(this);
        findViewById(R.id.clear_btn).setOnClickListener(this);
        findViewById(R.id.view_weibo).setOnClickListener(this);
        findViewById(R.id.view_weixin).setOnClickListener(this);
        findViewById(R.id.view_qq).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
    }

    private void initViewData() {
        ((TextView) findViewById(R.id.tv_title)).setText(getText(R.string.login));
        // Reads the number that receiveLoginRsp saved under the same file and key after the last
        // successful login.
        String terminalId = PreferenceUtils.getValue(this, "store_pet_qa", "TERMINAL_ID", "");
        if (!CommonUtils.isEmpty(terminalId)) {
            etPhone.setText(terminalId);
            findViewById(R.id.clear_btn).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检测数据
     */
    private boolean checkNormalData() {
        // These fields are later read by requestLoginByAccount and receiveLoginRsp.
        mobileNum = etPhone.getText().toString().trim();
        password = etPassword.getText().toString().trim();

        // Checks in order: empty phone, mobile format, empty password. The first failure marks
        // that field, focuses it and returns false.
        if (CommonUtils.isEmpty(this.mobileNum)) {
            etPhone.setError(CommonUtils
                    .getTextError(getString(R.string.error_msg_11)));//提示
            etPhone.requestFocus();
        } else {
            etPhone.setError(null);
            if (!CommonUtils.isMobile(mobileNum)) {
                etPhone.setError(CommonUtils
                        .getTextError(getString(R.string.error_msg_01)));//账号不为手机号码
                etPhone.requestFocus();
            } else {
                etPhone.setError(null);
                if (CommonUtils.isEmpty(password)) {
                    etPassword.setError(CommonUtils.getTextError("请填写密码")); //密码为空
                    etPassword.requestFocus();
                } else {
                    etPassword.setError(null);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.clear_btn:
                etPhone.setText("");
                break;
            case R.id.btn_login:
                if (checkNormalData()) {
                    requestLoginByAccount();
                }
                break;
            // Three views share the register action.
            case R.id.btn_register:
            case R.id.layout_right:
            case R.id.head_edit:
                toRegister();
                break;
            case R.id.tv_findpassword:
                toFindPassword();
                break;
            case R.id.view_weixin:
                verifyThirdPlat(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.view_qq:
                verifyThirdPlat(SHARE_MEDIA.QQ);
                break;
            case R.id.view_weibo:
                verifyThirdPlat(SHARE_MEDIA.SINA);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 找回密码
     */
    private void toFindPassword() {
        Intent intent = new Intent(this, FindPasswordActivity.class);
        String mobile = etPhone.getText().toString().trim();
        // Only a valid mobile number is forwarded; otherwise FindPasswordActivity opens with an
        // empty phone field.
        if (CommonUtils.isMobile(mobile)) {
            intent.putExtra("TERMINAL_ID", mobile);
        }
        startActivityForResult(intent, Constants.REQUEST_FIND_PASSWORD);
    }

    /**
     * 跳转注册
     */
    private void toRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivityForResult(intent, Constants.REQUEST_REGISTER);
    }

    /**
     * 进行第三方平台的登录认证
     *
     * @param platform
     */
    private void verifyThirdPlat(SHARE_MEDIA platform) {
        if (shareAPI == null) {
            shareAPI = UMShareAPI.get(this);
        }
        // The outcome arrives in this activity's onComplete, onError or onCancel.
        shareAPI.doOauthVerify(this, platform, this);
    }

    /**
     * 请求账号登录
     */
    private void requestLoginByAccount() {
        // Resets the type so receiveLoginRsp does not record a third-party type left over from an
        // earlier attempt.
        loginType = LoginType.ACCOUNT;
        NetWork.getInstance().login(mobileNum, password, LoginType.ACCOUNT, this);
        // Closed in onSuccess or onException.
        showProgressDialog();
    }

    /**
     * 请求第三方登录
     */
    private void requestLoginByThird() {
        // Uses the thirdLoginID and loginType set by onComplete or receiveRigistBack, with an
        // empty password.
        NetWork.getInstance().login(thirdLoginID, "", loginType, this);
    }

    /**
     * 接收返回结果
     */
    private void receiveLoginRsp(String result) {
        OutputLoginVo vo = CommonUtils.analyzeJson(result,
                OutputLoginVo.class);
        String flag = vo.getFlag();
        String msg = vo.getMsg();
        //验证是否登录
        if (ErrorCode.SUCCESS.getCode().equals(flag)) {
            //设置全局
            DrinkHelperApplication.isLogon = true;
            //保存用户信息
            UserInfo userInfo = new UserInfo();
            userInfo.setTerminalId(mobileNum);
            userInfo.setLoginType(loginType);
            userInfo.setThirdLoginID(thirdLoginID);
            UserInfoUtils.readAccountInfo(userInfo, vo);
            //保存用户信息
            PreferenceUtils.saveValue(this, "store_pet_qa", "PASSWORD", password);
            PreferenceUtils.saveValue(this, "store_pet_qa", "TERMINAL_ID", mobileNum);
            //友盟统计
            MobclickAgent.onProfileSignIn("" + userInfo.getUserId());
            tvError.setVisibility(View.INVISIBLE);

            //返回结果并广播登录状态变化
            setResult(RESULT_OK);
            sendBroadcast(new Intent("ACTION_CHANGE_LOGIN_STATUS"));
            finish();
        } else if ("10-00".equals(flag)) {
            //账号或密码有错
            CommonUtils.showToast(msg);
            // A "10-00" flag shows the server message both as a toast and in tvError; any other
            // non-success flag shows the generic error_msg_26.
            tvError.setText(msg);
            tvError.setVisibility(View.VISIBLE);
        } else {
            //其他错误
            tvError.setText(getString(R.string.error_msg_26));//报错
            tvError.setVisibility(View.VISIBLE);
            CommonUtils.showToast(getString(R.string.error_msg_26));
        }
    }

    @Override
    public void onSuccess(int id, String result) {
        closeProgressDialog();
        // Account and third-party login replies are parsed by the same handler.
        if (id == NetWorkEnum.LOGIN.getTaskID() || id == NetWorkEnum.LOGIN_BY_THIRD.getTaskID()) {
            //登陆的操作
            receiveLoginRsp(result);
        }
    }

    @Override
    public void onException(int id) {
        if (!isFinishing()) {
            closeProgressDialog();
            if (id == NetWorkEnum.LOGIN.getTaskID() || id == NetWorkEnum.LOGIN_BY_THIRD.getTaskID()) {
                //错误
                CommonUtils.showToast("登录失败，请稍后再试");
            }
        }
    }


    /**
     * 如果是第三方注册，登录成功
     * 否则把用户密码自动登录
     *
     * @param data 回调结果
     */
    private void receiveRigistBack(Intent data) {
        // A null result Intent does nothing, so no login is attempted.
        if (data != null) {
            boolean isThirdRegist = data.getBooleanExtra("isThirdRegist", false);
            if (isThirdRegist) {//如果是第三方登录
                //返回之后登录
                thirdLoginID = data
                        .getStringExtra("thirdLoginID");
                // The login type is taken from the returned extras, so the request uses the
                // platform that registered.
                loginType = data
                        .getStringExtra("LoginType");
                requestLoginByThird();
            } else {
                //登录普通
                mobileNum = data.getStringExtra("TERMINAL_ID");
                password = data.getStringExtra("PASSWORD");
                requestLoginByAccount();
            }
        }
    }

    /**
     * 从找回密码返回
     *
     * @param data
     */
    private void receiveFindPwdBack(Intent data) {
        if (data != null) {
            this.mobileNum = data.getStringExtra("TERMINAL_ID");
            this.password = data.getStringExtra("PASSWORD");
            requestLoginByAccount();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the result-code check, so the SDK sees every result, including
        // cancelled ones.
        if (shareAPI != null) shareAPI.onActivityResult(requestCode, resultCode, data);
        // Cancelled registration or reset screens trigger no login.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.REQUEST_REGISTER:
                    //注册返回
                    receiveRigistBack(data);
                    break;
                case Constants.REQUEST_FIND_PASSWORD:
                    //找回密码返回
                    receiveFindPwdBack(data);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
        // A null map counts as a data error and no login is attempted.
        if (map != null) {
            if (share_media == SHARE_MEDIA.SINA) {
                loginType = LoginType.SINA;
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                loginType = LoginType.WEIXIN;
            } else if (share_media == SHARE_MEDIA.QQ) {
                loginType = LoginType.QQ;
            }

            // WEIXIN is keyed by "unionid", the other platforms by "uid". Example: a QQ
            // authorization whose map holds uid "abc" sets loginType to QQ and thirdLoginID to
            // "abc".
            if (share_media == SHARE_MEDIA.WEIXIN) {
                thirdLoginID = map.get("unionid");
            } else {
                thirdLoginID = map.get("uid");
            }

            if (CommonUtils.isEmpty(thirdLoginID)) {
                CommonUtils.showToast("第三方登录数据异常");
            } else {
                // Posted to the handler instead of calling requestLoginByThird directly, so the
                // request runs on the handler's looper.
                Message msg = new Message();
                msg.what = MSG_TO_LOGIN;
                handler.sendMessage(msg);
            }

        } else {
            CommonUtils.showToast("数据异常");
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
        // Closing the dialog is queued first, then the error message follows.
        handler.sendEmptyMessage(MSG_THIRD_CLOSE_PROGRESSING);
        String error = throwable.toString();
        Message msg = new Message();
        msg.arg1 = 0;//类型
        //判断授权后是否有错
        if (error.contains("WechatClientNotExistException") || error.contains("WechatTimelineNotSupportedException") || error.contains("WechatFavoriteNotSupportedException")) {
            msg.arg1 = MSG_NO_WEIXIN_APP;
        }
        msg.what = MSG_LOGIN_THIRD_ERROR;
        CommonUtils.showToast("third login error: " + error); //结果
        handler.sendMessage(msg); //发送进行错误提示
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int action) {


        // Cancelling only closes the progress dialog; loginType and thirdLoginID keep their
        // previous values.
        handler.sendEmptyMessage(MSG_THIRD_CLOSE_PROGRESSING);
    }
}
