/*
 * Shows which sign-in methods (phone, WeChat, Weibo, QQ) are linked to the current user and lets
 * the user link or unlink each one. A tap goes through onClick, which refuses to touch the method
 * the user is logged in with, then either starts a third-party authorization through UMShareAPI or
 * asks for confirmation before unlinking. Every path fills the shared fields id, type, verCode and
 * password, which requestBindAccount reads to build and send the bind request. On success the
 * activity fetches the user detail and redraws the rows. Third-party callbacks pass their work
 * back through the Handler, so initData must create it before any authorization starts.
 */
package com.lordanix.drinkhelper.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordanix.drinkhelper.Constants.Constants;
import com.lordanix.drinkhelper.Constants.LoginType;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.InputVo.InputModifyUserVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputBoundVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputUserDetailVo;
import com.lordanix.drinkhelper.Model.UserInfo;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class BindAccountActivity extends BaseActivity implements NetTaskListener {

    /**
     * These are used as Handler message codes. REQUESTID_DATA starts the bind request,
     * THIRD_LOGIN_ERROR closes the progress dialog, and MSG_THIRD_CLOSE_PROGRESSING is what the
     * cancel callbacks send.
     */
    private static final int REQUESTID_DATA = 0x0066;
    private static final int MSG_THIRD_CLOSE_PROGRESSING = 0x0069;
    private static final int THIRD_LOGIN_ERROR = 0x0067;

    /**
     * Created lazily on the first bind or unbind. onActivityResult forwards results only while
     * this is non-null.
     */
    private UMShareAPI shareAPI = null;

    private ImageView imgMobile, imgWeixin, imgWeibo, imgQQ;
    private TextView tvMobile, tvWeixin, tvWeibo, tvQQ;
    Handler handler;
    /**
     * Pending request state, written by the bind callback, unBind or the phone unbind dialog, and
     * read by requestBindAccount. An empty id means the account is being unlinked.
     */
    String id, type, verCode, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bindaccount);

        // initView must run first, because initData calls updateUI, which writes to the views that
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("绑定账号");
        setBackBtnListener();
        findViewById(R.id.mobile_rl).setOnClickListener(this);
        findViewById(R.id.weixin_rl).setOnClickListener(this);
        findViewById(R.id.weibo_rl).setOnClickListener(this);
        findViewById(R.id.qq_rl).setOnClickListener(this);

        imgMobile = (ImageView) findViewById(R.id.mobile);
        tvMobile = (TextView) findViewById(R.id.tv_mobile_hint);

        imgWeixin = (ImageView) findViewById(R.id.weixin);
        tvWeixin = (TextView) findViewById(R.id.tv_weixin_hint);

        imgWeibo = (ImageView) findViewById(R.id.weibo);
        tvWeibo = (TextView) findViewById(R.id.tv_weibo_hint);

        imgQQ = (ImageView) findViewById(R.id.qq);
        tvQQ = (TextView) findViewById(R.id.tv_qq_hint);
    }

    private void initData() {

        updateUI();

        // A Handler created with no arguments uses the current thread's looper, which is the main
        // thread here. Messages posted from the authorization callbacks are therefore handled on
        // the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == REQUESTID_DATA) {
                    requestBindAccount();
                } else if (msg.what == THIRD_LOGIN_ERROR) {
                    closeProgressDialog();
                    // arg1 is 1 only when onError saw a missing-WeChat exception. Any other error
                    // just closes the dialog without a message.
                    if (msg.arg1 == 1) {
                        CommonUtils.showToast("您没有安装微信！");
                        return;
                    }
                }
            }
        };
    }

    /**
     * 界面显示
     */
    private void updateUI() {
        // Each row picks its icon and hint from whether the matching id on the cached user is
        // empty. The hint strings set here are what onClick compares against to decide between
        // binding and unbinding, so both places must use the same text.
        UserInfo userInfo = UserInfoUtils.getUser();
        if (CommonUtils.isEmpty(userInfo.getQqId())) {
            //未绑定QQ
            imgQQ.setImageResource(R.drawable.icon_unbind_qq);
            tvQQ.setText("去绑定");
        } else {
            //已绑定QQ
            imgQQ.setImageResource(R.drawable.icon_binded_qq);
            tvQQ.setText("取消绑定");
        }
        if (CommonUtils.isEmpty(userInfo.getWechatId())) {
            //未绑定微信
            imgWeixin.setImageResource(R.drawable.icon_unbind_weixin);
            tvWeixin.setText("去绑定");
        } else {
            //已绑定微信
            imgWeixin.setImageResource(R.drawable.icon_binded_weixin);
            tvWeixin.setText("取消绑定");
        }
        if (CommonUtils.isEmpty(userInfo.getSinaweiboId())) {
            //未绑定微博
            imgWeibo.setImageResource(R.drawable.icon_unbind_weibo);
            tvWeibo.setText("去绑定");
        } else {
            //已绑定微博
            imgWeibo.setImageResource(R.drawable.icon_binded_weibo);
            tvWeibo.setText("取消绑定");
        }
        if (CommonUtils.isEmpty(userInfo.getTerminalId())) {
            //未绑定手机
            imgMobile.setImageResource(R.drawable.icon_unbind_mobile);
            tvMobile.setText("绑定可登录手机号");
        } else {
            //已绑定手机
            imgMobile.setImageResource(R.drawable.icon_binded_mobile);
            tvMobile.setText("取消绑定");
        }
    }

    private UMAuthListener bindResultListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data != null) {
                // A WeChat result is read by its unionid key and every other platform by uid. A
                // map without that key, or with an empty value, gives an empty id and stops here
                // with a toast.
                if (platform == SHARE_MEDIA.WEIXIN) {
                    id = data.get("unionid");
                } else {
                    id = data.get("uid");
                }
                if (CommonUtils.isEmpty(id)) {
                    CommonUtils.showToast("第三方登录数据异常");
                    return;
                }

                // name() yields the enum constant's identifier, for example "QQ" for
                // SHARE_MEDIA.QQ. That is exactly what requestBindAccount compares against.
                type = platform.name();
                verCode = "";
                password = "";
                // The request is posted through the handler instead of being called directly, so
                // it runs on the handler's thread.
                Message msg = new Message();
                msg.what = REQUESTID_DATA;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // The error is classified by a substring of t.toString(). Any of the three WeChat
            // exception names marks it as "WeChat not installed" (arg1 = 1).
            String message = t.toString();
            Message msg = new Message();
            msg.arg1 = 0;
            if (message.contains("WechatClientNotExistException") || message.contains("WechatTimelineNotSupportedException") || message.contains("WechatFavoriteNotSupportedException")) {
                // 没有安装微信
                msg.arg1 = 1;// 没有安装微信
            }
            msg.what = THIRD_LOGIN_ERROR;
            handler.sendMessage(msg);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            handler.sendEmptyMessage(MSG_THIRD_CLOSE_PROGRESSING);
        }
    };

    private UMAuthListener unBindResultListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            String message = t.toString();
            Message msg = new Message();
            msg.arg1 = 0;
            if (message.contains("WechatClientNotExistException") || message.contains("WechatTimelineNotSupportedException") || message.contains("WechatFavoriteNotSupportedException")) {
                // 没有安装微信
                msg.arg1 = 1;// 没有安装微信
            }
            msg.what = THIRD_LOGIN_ERROR;
            handler.sendMessage(msg);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            handler.sendEmptyMessage(MSG_THIRD_CLOSE_PROGRESSING);
        }
    };

    /**
     * Starts an authorization for the platform. Its result arrives in bindResultListener once
     * shareAPI receives it through onActivityResult.
     */
    private void bind(SHARE_MEDIA share_media) {
        if (shareAPI == null) {
            shareAPI = UMShareAPI.get(this);
        }
        shareAPI.doOauthVerify(BindAccountActivity.this, share_media, bindResultListener);
    }

    /**
     * A null platform is ignored here. Phone unbinding goes through the else branch of
     * showUnBindDialog instead. The server request with an empty id is sent at once, without
     * waiting for unBindResultListener.
     */
    private void unBind(SHARE_MEDIA share_media) {
        if (share_media != null) {
            if (shareAPI == null) {
                shareAPI = UMShareAPI.get(this);
            }
            shareAPI.deleteOauth(this, share_media, unBindResultListener);
            id = "";
            type = share_media.name();
            verCode = "";
            password = "";
            requestBindAccount();
        }
    }

    @Override
    public void onClick(View v) {
        // Each row follows the same order: a login check, then a refusal if the row is the current
        // login type, then a choice between bind and unbind based on the row's hint text.
        switch (v.getId()) {
            case R.id.mobile_rl:
                if (CommonUtils.checkIsLogin(this)) {
                    if (UserInfoUtils.getUser().getLoginType().equals(LoginType.ACCOUNT)) {
                        CommonUtils.showToast("不可解绑当前登录方式！");
                    } else {
                        // The hint text tells whether a phone is bound. Binding opens
                        // RegisterActivity with isModify, and its result returns under request
                        // code REQUEST_MOBILE.
                        if (tvMobile.getText().toString().equals("绑定可登录手机号")) {
                            Intent intent = new Intent(this, RegisterActivity.class);
                            intent.putExtra("isModify", true);
                            startActivityForResult(intent, Constants.REQUEST_MOBILE);
                        } else {
                            showUnBindDialog(null);
                        }
                    }
                }
                break;
            case R.id.weixin_rl:
                if (CommonUtils.checkIsLogin(this)) {
                    if (UserInfoUtils.getUser().getLoginType().equals(LoginType.WEIXIN)) {
                        CommonUtils.showToast("不可解绑当前登录方式！");
                    } else {
                        if (tvWeixin.getText().toString().equals("去绑定")) {
                            bind(SHARE_MEDIA.WEIXIN);
                        } else {
                            showUnBindDialog(SHARE_MEDIA.WEIXIN);
                        }
                    }
                }
                break;
            case R.id.qq_rl:
                if (CommonUtils.checkIsLogin(this)) {
                    if (UserInfoUtils.getUser().getLoginType().equals(LoginType.QQ)) {
                        CommonUtils.showToast("不可解绑当前登录方式！");
                    } else {
                        if (tvQQ.getText().toString().equals("去绑定")) {
                            bind(SHARE_MEDIA.QQ);
                        } else {
                            showUnBindDialog(SHARE_MEDIA.QQ);
                        }
                    }
                }
                break;
            case R.id.weibo_rl:
                if (CommonUtils.checkIsLogin(this)) {
                    if (UserInfoUtils.getUser().getLoginType().equals(LoginType.SINA)) {
                        CommonUtils.showToast("不可解绑当前登录方式！");
                    } else {
                        if (tvWeibo.getText().toString().equals("去绑定")) {
                            bind(SHARE_MEDIA.SINA);
                        } else {
                            showUnBindDialog(SHARE_MEDIA.SINA);
                        }
                    }
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 解绑对话框
     */
    public void showUnBindDialog(final SHARE_MEDIA share_media) {
        // The first listener only dismisses the dialog. The second dismisses it and then unlinks:
        // a platform through unBind, or, for null, the phone number by sending an empty terminal
        // id.
        dialogShow(BindAccountActivity.this, getString(R.string.cancel),
                getString(R.string.confirm), null, "", "亲，真的要取消绑定的此账号吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogDismis();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogDismis();
                        if (share_media != null) {
                            unBind(share_media);
                        } else {
                            id = "";
                            // "mobile" matches none of the SINA, WEIXIN or QQ names, so
                            // requestBindAccount sends it on the terminal-id branch.
                            type = "mobile";
                            verCode = "";
                            password = "";
                            requestBindAccount();
                        }
                    }
                }, null, 0, R.drawable.btn_gray, R.drawable.btn_theme, R.drawable.btn_gray, Constants.DIALOG_TOP_DEFAULT_BG);
    }

    /**
     * 绑定请求
     */
    private void requestBindAccount() {
        // Only the id field for the chosen type is set. Any type that is not one of the three
        // platform names is treated as the phone number. Captcha and password are attached only
        // when that phone id is non-empty, so an unbind sends the id alone.
        showProgressDialog();
        InputModifyUserVo vo = new InputModifyUserVo();
        if (type.equals(SHARE_MEDIA.SINA.name())) {
            vo.setSinaweiboId(id);
        } else if (type.equals(SHARE_MEDIA.WEIXIN.name())) {
            vo.setWechatId(id);
        } else if (type.equals(SHARE_MEDIA.QQ.name())) {
            vo.setQqId(id);
        } else {
            vo.setTerminalId(id);
            if (!CommonUtils.isEmpty(id)) {
                vo.setCaptcha(verCode);
                vo.setPassword(password);
            }
        }

        // The value object's toString() result is what gets sent. The reply arrives in onSuccess
        // with the BOUND task id, or in onException.
        NetWork.getInstance().bound(vo.toString(), this);
    }

    @Override
    public void onSuccess(int id, String result) {
        // The parameter id here is the network task id and shadows the id field. Binding is a
        // two-step chain, BOUND then USER_DETAIL, and the progress dialog stays open across both
        // steps. It closes on a failed bind or when the detail reply arrives.
        if (id == NetWorkEnum.BOUND.getTaskID()) {
            OutputBoundVo boundVo = CommonUtils.analyzeJson(result, OutputBoundVo.class);
            String boundFlag = boundVo.getFlag();
            if (ErrorCode.SUCCESS.getCode().equals(boundFlag)) {
                // The returned userId is stored on the cached user before its detail is requested,
                // so the detail call uses the id that the bind returned.
                UserInfoUtils.getUser().setUserId(boundVo.getUserId());
                NetWork.getInstance().requestUserDetail(boundVo.getUserId(), this);
            } else {
                closeProgressDialog();
                CommonUtils.showToast(boundVo.getMsg());
            }
        } else if (id == NetWorkEnum.USER_DETAIL.getTaskID()) {
            closeProgressDialog();
            OutputUserDetailVo vo = CommonUtils.analyzeJson(result, OutputUserDetailVo.class);
            String flag = vo.getFlag();
            if (ErrorCode.SUCCESS.getCode().equals(flag)) {
                // The detail result is passed on to netTaskListener before the redraw. updateUI
                // reads the cached user from UserInfoUtils, so the rows change only if that cached
                // user now holds the new ids.
                netTaskListener.onSuccess(id, result);
                updateUI();
            } else {
                CommonUtils.showToast(vo.getMsg());
            }
        }
    }

    @Override
    public void onException(int id) {
        // The check skips the dialog and toast once the activity is closing.
        if (!isFinishing()) {
            closeProgressDialog();
            CommonUtils.showToast(R.string.error_msg_26);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding the result to shareAPI lets the SDK finish a pending authorization and call
        // the listener that was passed to doOauthVerify or deleteOauth.
        if (shareAPI != null) {
            shareAPI.onActivityResult(requestCode, resultCode, data);
        }
        // REQUEST_MOBILE is the phone-bind request opened from the mobile row.
        if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_MOBILE) {
            // Redraws the rows so the phone row shows its new state after RegisterActivity returns
            // successfully.
            updateUI();
        }
    }

}
