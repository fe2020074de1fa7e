/*
 * Resets a forgotten password for a phone account in three steps: the user requests an SMS or
 * voice captcha for the number typed, enters the code and a new password, then submits. Network
 * replies come back through onSuccess and onException, which dispatch on the task ID. A successful
 * captcha reply sets getVertifyCodeBol and starts a WAIT_TIME countdown in RefreshTimeHandler,
 * which shares timeToResend with the activity. checkData passes only after a captcha was obtained
 * for the number still in the field. A successful reset hands the phone and new password back to
 * the caller with RESULT_OK.
 */
package com.lordanix.drinkhelper.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordanix.drinkhelper.Constants.Constants;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.InputVo.InputCaptchaVo;
import com.lordanix.drinkhelper.Model.InputVo.InputForgetPasswordVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputBaseVo;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;

public class FindPasswordActivity extends BaseActivity implements NetTaskListener {


    /**
     * Seconds the get-code button stays disabled after a successful captcha request; also the
     * starting value of timeToResend.
     */
    protected static final int WAIT_TIME = 120;

    private EditText mPhone;
    private EditText mVerifyCode;
    /**
     * Disabled when a captcha reply succeeds and re-enabled by RefreshTimeHandler once the
     * countdown reaches zero.
     */
    private Button mGetVertifyCodeBtn;
    /**
     * 是否获取过验证码
     */
    private boolean getVertifyCodeBol;
    /**
     * Created in initView and cleared in onDestroy so no pending tick runs after the activity is
     * gone.
     */
    private RefreshTimeHandler handler;
    /**
     * 输入的手机号
     */
    private String inputPhoneNo;
    /**
     * 输入的验证码
     */
    private String inputPhoneVerifyCode;

    /**
     * 输入的密码
     */
    private String inputPassword;

    /**
     * Shared countdown: handleMessage shows it and decrements it once per tick. It is reset to
     * WAIT_TIME on each successful captcha reply and forced to 0 when a captcha request fails.
     */
    protected int timeToResend = WAIT_TIME;

    /**
     * 免费获取验证码的手机号
     */
    private String inputTempPhoneNo;
    private EditText mPasswordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpassworld);
        initView();
    }

    private void initView() {
        ((TextView) this.findViewById(R.id.tv_title)).setText("找回密码");
        setBackBtnListener();
        mPhone = (EditText) findViewById(R.id.et_phoneno);
        // Prefilled only when the caller passes a number; LoginActivity passes one only if its own
        // field already holds a valid mobile number.
        String mobile = getIntent().getStringExtra("TERMINAL_ID");
        if (!CommonUtils.isEmpty(mobile)) {
            mPhone.setText(mobile);
        }

        mVerifyCode = (EditText) findViewById(R.id.et_verifycode);
        // The audio view requests a voice captcha instead of an SMS; onClick gives it the same
        // phone checks but no confirmation dialog.
        findViewById(R.id.tv_audio).setOnClickListener(this);

        mGetVertifyCodeBtn = (Button) findViewById(R.id.btn_getverificode);
        mGetVertifyCodeBtn.setOnClickListener(this);

        mPasswordText = (EditText) findViewById(R.id.et_newpassword);
        // Shows the password in plain text while the field has focus and masks it again on blur,
        // then validates it so problems appear as toasts before submit.
        mPasswordText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 获得焦点

                    // 设置EditText的密码可见
                    mPasswordText
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    // 让光标显示在文字后
                    CharSequence charSequence = mPasswordText.getText();
                    // Moving the cursor needs a Spannable, so the cast is guarded instead of
                    // assumed.
                    if (charSequence instanceof Spannable) {
                        Spannable spanText = (Spannable) charSequence;
                        Selection.setSelection(spanText, charSequence.length());
                    }
                } else {
                    // 失去焦点

                    // 设置EditText的密码隐藏
                    mPasswordText
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    // The boolean result is ignored here; only the toast it may show matters on
                    // blur.
                    checkPassword();
                }
            }
        });
        // The handler writes the button text directly on every countdown tick.
        handler = new RefreshTimeHandler(mGetVertifyCodeBtn);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getverificode: {
                String phoneNum = mPhone.getText().toString().trim();
                if (CommonUtils.isEmpty(phoneNum)) {
                    mPhone.setError(CommonUtils.getTextError(getResources().getString(R.string.error_msg_02)));//通知错误
                    mPhone.requestFocus();//设置焦点
                } else {
                    boolean mobile = CommonUtils.isMobile(phoneNum);
                    if (!mobile) {
                        mPhone.setError(CommonUtils.getTextError(getResources().getString(R.string.error_msg_01)));//通知手机号格式错误
                        mPhone.requestFocus();
                    } else {
                        // The first listener (cancel) only dismisses; the second (confirm)
                        // dismisses and sends the SMS captcha request.
                        dialogShow(FindPasswordActivity.this, getString(R.string.cancel), getString(R.string.confirm),
                                "", "提示", "确认向" + phoneNum + "号码发送短信验证码？",
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialogDismis();
                                    }
                                }, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialogDismis();
                                        getVerifyCode(true);
                                    }
                                }, null,
                                0, R.drawable.btn_gray, R.drawable.btn_theme, R.drawable.btn_gray,
                                Constants.DIALOG_TOP_DEFAULT_BG);
                    }
                }
                break;
            }
            case R.id.tv_audio: {
                String phoneNum = mPhone.getText().toString().trim();
                if (CommonUtils.isEmpty(phoneNum)) {
                    mPhone.setError(CommonUtils.getTextError(getResources().getString(R.string.error_msg_02)));//通知错误
                    mPhone.requestFocus();//设置焦点
                } else {
                    boolean mobile = CommonUtils.isMobile(phoneNum);
                    if (!mobile) {
                        mPhone.setError(CommonUtils.getTextError(getResources().getString(R.string.error_msg_01)));//通知手机号格式错误
                        mPhone.requestFocus();
                    } else
                        getVerifyCode(false);
                }
                break;
            }
            // submit reads inputPhoneNo, inputPhoneVerifyCode and inputPassword, which only
            // checkData fills, so checkData must succeed first.
            case R.id.btn_submit:
                // 提交
                if (checkData()) {
                    submit();
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode(boolean isMobile) {
        // Remembers which number the code was requested for; checkData later compares the field
        // against it.
        inputTempPhoneNo = mPhone.getText().toString().trim();
        if (CommonUtils.isMobile(inputTempPhoneNo)) {
            mPhone.setError(null);
            InputCaptchaVo vo = new InputCaptchaVo();
            vo.setTerminalId(inputTempPhoneNo);
            vo.setType(2);
            if (isMobile) {
                NetWork.getInstance().sendMobileCaptcha(vo.toString(), this);
            } else
                NetWork.getInstance().sendVoiceCaptcha(vo.toString(), this);
            // Shown as soon as the request is dispatched, before any reply; the success toast
            // comes later from getVertifyCodeSuccess.
            CommonUtils.showToast(R.string.nowget_verfiy_msg);
        } else {
            mPhone.setError(CommonUtils.getTextError(getResources().getString(R.string.error_msg_01)));//通知错误
            mPhone.requestFocus();
        }
    }

    /**
     * 验证数据
     */
    private boolean checkData() {
        // getVertifyCodeBol turns true only in a "00-00" captcha reply, which comes after
        // getVerifyCode set inputTempPhoneNo, so the equals call below has a non-null receiver.
        if (!getVertifyCodeBol) {
            CommonUtils.showToast(R.string.getverfitycode_msg);
            return false;
        } else {
            inputPhoneNo = mPhone.getText().toString().trim();
            inputPhoneVerifyCode = mVerifyCode.getText().toString().trim();
            inputPassword = mPasswordText.getText().toString().trim();

            // Example: the code was requested for number A and the field now holds B, so the
            // mismatch shows the get-code toast and blocks submission.
            if (!inputTempPhoneNo.equals(inputPhoneNo)) {
                CommonUtils.showToast(R.string.getverfitycode_msg);
                return false;
            }

            if (CommonUtils.isEmpty(inputPhoneNo)) {
                CommonUtils.showToast(getString(R.string.phone_is_null));
                return false;
            }
            mPhone.setError(null);
            if (!CommonUtils.isMobile(inputPhoneNo)) {
                CommonUtils.showToast(getString(R.string.error_msg_01));
                return false;
            }
            mPhone.setError(null);
            // Checks run in order phone, password, then captcha not empty; the first failure shows
            // a single toast and returns false.
            if (checkPassword()) {

                if (CommonUtils.isEmpty(inputPhoneVerifyCode)) {
                    CommonUtils.showToast(getString(R.string.error_msg_13));
                    return false;
                }
                mVerifyCode.setError(null);
                return true;
            }
        }
        return false;
    }

    /**
     * 检查密码是否合理
     */
    private boolean checkPassword() {
        // The value is trimmed first, so surrounding spaces don't count. Example: "abc12" has 5
        // characters and fails with error_msg_30; six or more go on to checkPasswordNormal.
        inputPassword = mPasswordText.getText().toString().trim();
        if (CommonUtils.isEmpty(inputPassword)) {
            CommonUtils.showToast(getString(R.string.error_msg_12));
            return false;
        } else {
            mPasswordText.setError(null);
            if (inputPassword.length() < 6) {
                CommonUtils.showToast(getString(R.string.error_msg_30));
                return false;
            }
        }
        mPasswordText.setError(null);
        if (!CommonUtils.checkPasswordNormal(inputPassword)) {
            CommonUtils.showToast(getString(R.string.error_msg_06));
            return false;
        }
        mPasswordText.setError(null);
        return true;
    }

    /**
     * 提交信息
     */
    private void submit() {
        // Built from the values captured by checkData, not re-read from the fields.
        InputForgetPasswordVo vo = new InputForgetPasswordVo();
        vo.setCaptcha(inputPhoneVerifyCode);
        vo.setNewPwd(inputPassword);
        vo.setSource("1");
        vo.setType("1");
        vo.setUserName(inputPhoneNo);
        // Closed again in onSuccess or onException.
        showProgressDialog();
        NetWork.getInstance().forgetPassword(vo.toString(), this);
    }

    @Override
    public void onSuccess(int id, String result) {
        closeProgressDialog();
        if (id == NetWorkEnum.FORGET_PASSWORD.getTaskID()) {
            submitSuccess(result);
        } else if (id == NetWorkEnum.SEND_MOBILE_CAPTCHA.getTaskID()) {
            getVertifyCodeSuccess(result, true);
        } else if (id == NetWorkEnum.SEND_VOICE_CAPTCHA.getTaskID()) {
            getVertifyCodeSuccess(result, false);
        }

    }

    /**
     * 获取验证码成功
     *
     * @param result
     */
    private void getVertifyCodeSuccess(String result, boolean isMobile) {
        try {
            OutputBaseVo vertifyResult = CommonUtils.analyzeJson(result,
                    OutputBaseVo.class);
            String flag = vertifyResult.getFlag();
            String msg = vertifyResult.getMsg();
            if ("00-00".equals(flag)) {
                // Drops any pending tick before starting a new countdown, so two tick chains never
                // decrement timeToResend at once.
                handler.removeCallbacksAndMessages(null);
                // The first tick runs without delay; handleMessage reads the shared timeToResend
                // rather than the message's what value.
                handler.sendEmptyMessage(WAIT_TIME);
                timeToResend = WAIT_TIME;
                mGetVertifyCodeBtn.setEnabled(false);
                getVertifyCodeBol = true;
                if (isMobile)
                    CommonUtils.showToast(getString(R.string.sendmsg_success));
                else
                    CommonUtils.showToast("获取语音验证码请求已发出，请注意接听电话");
            } else {
                CommonUtils.showToast(msg);
            }
        } catch (Exception e) {
            // A reply that fails to parse is only logged, so the countdown and getVertifyCodeBol
            // stay unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Counts down by messages: each tick shows the remaining seconds, decrements the outer
     * timeToResend and schedules the next tick 1000 ms later; a tick that finds zero restores the
     * button text and enables it. Example: starting at 120, it shows (120)秒 down to (1)秒, and the
     * next tick finds 0 and enables the button about 120 seconds after the start.
     */
    @SuppressLint("HandlerLeak")
    public class RefreshTimeHandler extends Handler {
        Button mGetVerifiCodeBtn;

        public RefreshTimeHandler(Button mGetVerifiCodeBtn) {
            this.mGetVerifiCodeBtn = mGetVerifiCodeBtn;
        }

        @Override
        public void handleMessage(Message msg) {
            if (timeToResend == 0) {
                mGetVerifiCodeBtn.setText("重新获取");
                mGetVerifiCodeBtn.setEnabled(true);
            } else {
                mGetVerifiCodeBtn.setText("(" + timeToResend + ")秒");
                timeToResend--;
                this.sendEmptyMessageDelayed(timeToResend, 1000);
            }
        }
    }

    /**
     * 提交成功
     *
     * @param result
     */
    private void submitSuccess(String result) {
        OutputBaseVo submitResult = CommonUtils.analyzeJson(result, OutputBaseVo.class);
        String flag = submitResult.getFlag();
        // The TERMINAL_ID and PASSWORD extras are read by LoginActivity's receiveFindPwdBack,
        // which logs in with them right away.
        if (ErrorCode.SUCCESS.getCode().equals(flag)) {
            CommonUtils.showToast("修改成功");
            Intent intent = new Intent();
            intent.putExtra("TERMINAL_ID", inputPhoneNo);
            intent.putExtra("PASSWORD", inputPassword);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            String msg = submitResult.getMsg();
            CommonUtils.showToast(msg);
        }
    }

    @Override
    public void onException(int id) {
        // Skips dialog and toast work once the activity is finishing.
        if (!isFinishing()) {
            closeProgressDialog();
            if (id == NetWorkEnum.FORGET_PASSWORD.getTaskID()) {
                CommonUtils.showToast("找回密码失败，请稍后再试");
            } else if (id == NetWorkEnum.SEND_MOBILE_CAPTCHA.getTaskID() || id == NetWorkEnum.SEND_VOICE_CAPTCHA.getTaskID()) {
                CommonUtils.showToast(R.string.error_msg_26);
                // Any running countdown reaches the zero branch on its next tick, which enables
                // the button again.
                timeToResend = 0;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending ticks so the handler no longer posts to this activity's views.
        handler.removeCallbacksAndMessages(null);
    }
}
