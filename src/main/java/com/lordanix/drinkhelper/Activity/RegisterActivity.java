/*
 * Drives a phone registration form that, when launched with the isModify extra, binds a phone
 * number to an account instead; it also offers third-party OAuth sign-in. The user first requests
 * an SMS or voice captcha through getVerifyCode. A successful reply sets getVertifyCodeBol and
 * starts RefreshTimeHandler, which counts timeToResend down once a second on the send button.
 * Submitting runs checkData and then either register or requestBindAccount, and each network reply
 * comes back through onSuccess or onException keyed by its NetWorkEnum task ID. OAuth callbacks
 * post messages to thirdLoginHandler, which hands the platform ID back to the caller as an
 * activity result.
 */
package com.lordanix.drinkhelper.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordanix.drinkhelper.Constants.Constants;
import com.lordanix.drinkhelper.Constants.LoginType;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.InputVo.InputCaptchaVo;
import com.lordanix.drinkhelper.Model.InputVo.InputModifyUserVo;
import com.lordanix.drinkhelper.Model.InputVo.InputRegisterVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputBaseVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputBoundVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputUserDetailVo;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.SMSUtil;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

@SuppressLint({ "NewApi", "HandlerLeak" })
public class RegisterActivity extends BaseActivity implements NetTaskListener, OnClickListener, UMAuthListener {

	// Seconds before a new captcha may be requested; getVerifyCode resets timeToResend to this
	// value, and it is also sent as the first countdown message.
	protected static final int	WAIT_TIME		= 120;	// 倒数时间

	/** 请求数据ID */
	private static final int	REQUESTID_DATA			= 0x66;

	/** 第三方登陆错误 */
	private static final int	THIRD_LOGIN_ERROR		= 0x67;

	/** 第三方登陆取消 */
	private static final int	THIRD_LOGIN_CANCEL		= 0x68;

	// Read once from the launching intent; it switches the titles, the captcha type and the submit
	// action between registering and binding.
	private boolean				isModify		= false;

	private EditText			mPhone;			// 手机号
	private EditText			mPassword;		// 密码
	private EditText			mVerifyCode;	// 验证码
	private Button				mGetVertifyCodeBtn;	// 获取验证码按钮
	private Button				mRegisterBtn;
	private SMSUtil				smsUtil;
	private RefreshTimeHandler	handler;
	// Set only by a successful captcha reply and never cleared, so checkData rejects submission
	// until a code has been sent at least once.
	private boolean				getVertifyCodeBol;	// 已经获取了验证码

	// Captured by getVerifyCode; checkData requires the submitted number to equal it, so the code
	// matches the number it was sent to.
	private String				inputTempPhoneNo;	// 输入的用于发验证码的手机号码
	private String				inputPhoneNo;		// 最终输入的手机号码
	private String				inputPhoneVerifyCode;	// 最终输入的验证码
	private String				inputPassword;		// 最终输入的密码

	private View				view_audio_msg;
	private String				loginType		= LoginType.ACCOUNT;

	/** 第三方登陆信息 */
	private String				thirdLoginID		= "";
	private String				thirdNickName	= "";
	private String				thirdPic		 = "";
	private String				thirdSex		 = "";
	// Shared by getVerifyCode (reset), RefreshTimeHandler (decremented each tick) and onException
	// (forced to 0, which ends a running countdown on its next tick).
	protected int				timeToResend	= WAIT_TIME;
	private UMShareAPI			shareAPI		= null;
	// Relays the OAuth callbacks into handleMessage before any dialog or activity work is done.
	Handler						thirdLoginHandler;
	private View				icon_view_pwd;
	private boolean				isShowPwd		= false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		isModify = getIntent().getBooleanExtra("isModify", false);
		initView();
	}

	private void initView() {
		setBackBtnListener();

		findViewById(R.id.tv_resigerclause).setOnClickListener(this);
		findViewById(R.id.view_weibo).setOnClickListener(this);
		findViewById(R.id.view_weixin).setOnClickListener(this);
		findViewById(R.id.view_qq).setOnClickListener(this);
		findViewById(R.id.tv_audio).setOnClickListener(this);
		view_audio_msg = findViewById(R.id.view_audio_msg);
		view_audio_msg.setVisibility(View.GONE);
		icon_view_pwd = findViewById(R.id.icon_view_pwd);
		icon_view_pwd.setOnClickListener(this);
		mPhone = (EditText) findViewById(R.id.et_id_phone);
		mPassword = (EditText) findViewById(R.id.pwd);
		mVerifyCode = (EditText) findViewById(R.id.et_verifycode);
		mGetVertifyCodeBtn = (Button) findViewById(R.id.btn_getverificode_register);
		mRegisterBtn = (Button) findViewById(R.id.btn_register);
		mRegisterBtn.setOnClickListener(this);
		mGetVertifyCodeBtn.setOnClickListener(this);
		// The countdown handler is bound to the send button here, so it exists before any captcha
		// reply can arrive.
		handler = new RefreshTimeHandler(mGetVertifyCodeBtn);
		if (isModify) {
			((TextView) findViewById(R.id.tv_title)).setText("手机号绑定");
			mGetVertifyCodeBtn.setText("发送短信");
			findViewById(R.id.view_agreement).setVisibility(View.GONE);
			mRegisterBtn.setText("确    认");
		} else {
			((TextView) findViewById(R.id.tv_title)).setText("注册");
			mGetVertifyCodeBtn.setText("获取验证码");
			findViewById(R.id.view_agreement).setVisibility(View.VISIBLE);
			mRegisterBtn.setText("提    交");
		}

		// Created on the thread running initView, so REQUESTID_DATA, THIRD_LOGIN_ERROR and
		// THIRD_LOGIN_CANCEL are all handled there; an arg1 of 1 marks a missing WeChat client.
		thirdLoginHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == REQUESTID_DATA) {
					loginByThird();
				} else if (msg.what == THIRD_LOGIN_ERROR) {
					closeProgressDialog();
					if (msg.arg1 == 1)
						CommonUtils.showToast("您没有安装微信！");
				} else if (msg.what == THIRD_LOGIN_CANCEL) {
					closeProgressDialog();
				}
			}
		};
	}

	@Override
	public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
		// A null map is reported as a data error; otherwise loginType is set from the platform,
		// and only SINA, WEIXIN and QQ change it.
		if (map != null) {
			if (share_media == SHARE_MEDIA.SINA)
				loginType = LoginType.SINA;
			else if (share_media == SHARE_MEDIA.WEIXIN)
				loginType = LoginType.WEIXIN;
			else if (share_media == SHARE_MEDIA.QQ)
				loginType = LoginType.QQ;
			// WeChat sign-ins are keyed by unionid and the other platforms by uid; an empty ID
			// shows an error instead of posting REQUESTID_DATA.
			if(share_media == SHARE_MEDIA.WEIXIN)
				thirdLoginID = map.get("unionid");
			else
				thirdLoginID = map.get("uid");
			if (CommonUtils.isEmpty(thirdLoginID))
				CommonUtils.showToast("第三方登录数据异常");
			else {
				Message msg = new Message();
				msg.what = REQUESTID_DATA;
				thirdLoginHandler.sendMessage(msg);
			}
		} else {
			CommonUtils.showToast("数据异常");
		}
	}

	@Override
	public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
		// Recognises a missing or unsupported WeChat client only by its exception class name
		// appearing in the throwable text, and flags that with arg1 = 1 so the handler can show
		// the install hint.
		String error = throwable.toString();
		Message msg = new Message();
		msg.arg1 = 0;
		if (error.contains("WechatClientNotExistException") || error.contains("WechatTimelineNotSupportedException")
				|| error.contains("WechatFavoriteNotSupportedException"))
			msg.arg1 = 1;
		msg.what = THIRD_LOGIN_ERROR;
		thirdLoginHandler.sendMessage(msg);
	}

	@Override
	public void onCancel(SHARE_MEDIA share_media, int i) {
		Message msg = new Message();
		msg.what = THIRD_LOGIN_CANCEL;
		thirdLoginHandler.sendMessage(msg);
	}

	// Returns to the caller with RESULT_OK, the platform ID and the login type; the nickname,
	// picture and sex extras carry whatever the third* fields currently hold.
	private void loginByThird() {
		closeProgressDialog();
		Intent intent = new Intent();
		intent.putExtra("isThirdRegist", true);
		intent.putExtra("thirdLoginID", thirdLoginID);
		intent.putExtra("LoginType", loginType);
		intent.putExtra("thirdNickName", thirdNickName);
		intent.putExtra("thirdPic", thirdPic);
		intent.putExtra("thirdSex", thirdSex);
		setResult(RESULT_OK, intent);
		finish();
	}

	// Checks run in a fixed order and stop at the first failure, which gets the error text and the
	// focus: captcha fetched, same number the captcha was sent to, number non-empty and in mobile
	// format, code non-empty, password non-empty, at least 6 characters, then checkPasswordNormal.
	// It fills inputPhoneNo, inputPhoneVerifyCode and inputPassword as a side effect and returns
	// true only when every check passes; for example, a 5-character password stops at the length
	// check.
	private boolean checkData() {
		boolean valid = false;
		if (!getVertifyCodeBol) {
			CommonUtils.showToast("请先获取验证码");
		} else {
			inputPhoneNo = mPhone.getText().toString().trim();
			inputPhoneVerifyCode = mVerifyCode.getText().toString().trim();
			inputPassword = mPassword.getText().toString().trim();
			// inputTempPhoneNo is trimmed when stored too, so the same digits match here.
			if (!inputTempPhoneNo.equals(inputPhoneNo)) {
				CommonUtils.showToast("请先获取验证码");
			}
			// 校验手机号码
			else if (CommonUtils.isEmpty(inputPhoneNo)) {
				mPhone.setError(CommonUtils.getTextError("请输入手机号"));
				mPhone.requestFocus();
			} else {
				mPhone.setError(null);
				if (!CommonUtils.isMobile(inputPhoneNo)) {
					mPhone.setError(CommonUtils.getTextError("手机号格式不对"));
					mPhone.requestFocus();
				} else {
					mPhone.setError(null);

					// 校验验证码
					if (CommonUtils.isEmpty(inputPhoneVerifyCode)) {
						mVerifyCode.setError(CommonUtils.getTextError("请输入验证码"));
						mVerifyCode.requestFocus();
					} else {
						mVerifyCode.setError(null);

						// 校验密码
						if ("".equals(inputPassword)) {
							mPassword.setError(CommonUtils.getTextError("请输入密码"));
							mPassword.requestFocus();
						} else {
							mPassword.setError(null);

							if (inputPassword.length() < 6) {
								mPassword.setError(CommonUtils.getTextError("请输入6-20个字符"));
								mPassword.requestFocus();
							} else {
								mPassword.setError(null);

								if (!CommonUtils.checkPasswordNormal(inputPassword)) {
									mPassword.setError(CommonUtils.getTextError("密码格式不正确"));
									mPassword.requestFocus();
								} else {
									mPassword.setError(null);
									valid = true;
								}
							}
						}

					}

				}
			}
		}
		return valid;
	}

	@Override
	public void onClick(View v) {
		// The tv_audio link skips the confirmation dialog and requests a voice code directly,
		// while the send button asks for confirmation first and then requests an SMS code.
		switch (v.getId()) {
		case R.id.tv_audio:
			getVerifyCode(false);
			break;
		case R.id.btn_register:	// 注册
			if (checkData()) {
				if (isModify) {
					requestBindAccount();
				} else
					register();
			}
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
		case R.id.btn_getverificode_register:
			// The number is checked here only to word the dialog; getVerifyCode reads and checks
			// the field again after the user confirms.
			String phoneNum = mPhone.getText().toString().trim();
			if (CommonUtils.isEmpty(phoneNum)) {
				this.mPhone.setError(CommonUtils.getTextError("手机号不能为空"));
				this.mPhone.requestFocus();
			} else if (!CommonUtils.isMobile(phoneNum)) {
				this.mPhone.setError(CommonUtils.getTextError("手机号格式不正确"));
				this.mPhone.requestFocus();
			} else {
				dialogShow(this, getString(R.string.cancel), getString(R.string.confirm), "", "", "确认向" + phoneNum + "号码发送短信验证码？",
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialogDismis();
							}
						}, new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialogDismis();
								getVerifyCode(true);
								// The voice-code option appears only after an SMS code has been
								// requested.
								view_audio_msg.setVisibility(View.VISIBLE);
							}
						}, null, 0, R.drawable.btn_gray, R.drawable.btn_theme, R.drawable.btn_gray, Constants.DIALOG_TOP_DEFAULT_BG);
			}
			break;
		case R.id.icon_view_pwd:
			modifyPasswordView();
			break;
		case R.id.tv_resigerclause:
			Intent intent_sevice = new Intent(this, RegisterClauseActivity.class);
			intent_sevice.putExtra("type", 0);
			startActivity(intent_sevice);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * 显示和隐藏密码
	 */
	private void modifyPasswordView()
	{
		// isShowPwd starts false, so the first click switches to visible text and the show icon;
		// each later click flips it back.
		if(isShowPwd)
		{
			icon_view_pwd.setBackgroundResource(R.mipmap.icon_hide_pwd);
			mPassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		else 
		{
			icon_view_pwd.setBackgroundResource(R.mipmap.icon_show_pwd);
			mPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		isShowPwd = !isShowPwd;
	}
	/**
	 * 第三方登录
	 * 
	 * @param platform
	 */
	private void verifyThirdPlat(final SHARE_MEDIA platform) {
		// The UMShareAPI instance is fetched once and reused; this activity is the auth listener,
		// so the result arrives at onComplete, onError or onCancel.
		if (shareAPI == null)
			shareAPI = UMShareAPI.get(this);
		shareAPI.doOauthVerify(this, platform, this);
	}

	/**
	 * 绑定手机号
	 */
	private void requestBindAccount() {
		showProgressDialog();
		InputModifyUserVo vo = new InputModifyUserVo();
		vo.setTerminalId(inputPhoneNo);
		// checkData rejects an empty number before this is called, so in practice the captcha and
		// password are always attached.
		if (!CommonUtils.isEmpty(inputPhoneNo)) {
			vo.setCaptcha(inputPhoneVerifyCode);
			vo.setPassword(inputPassword);
		}
		NetWork.getInstance().bound(vo.toString(), this);
	}

	/**
	 * 注册
	 */
	private void register() {
		// Re-reads the number and password from the fields; the captcha is taken straight from its
		// field as well.
		inputPhoneNo = mPhone.getText().toString().trim();
		inputPassword = mPassword.getText().toString().trim();
		InputRegisterVo vo = new InputRegisterVo();
		vo.setSource("1");
		vo.setType("1");
		vo.setUserName(inputPhoneNo);
		vo.setUserPwd(inputPassword);
		vo.setCaptcha(mVerifyCode.getText().toString().trim());
		showProgressDialog();
		NetWork.getInstance().register(vo.toString(), this);
	}

	/**
	 * 获取手机验证码
	 * 
	 * @param isMobile
	 */
	private void getVerifyCode(boolean isMobile) {
		// The number is stored before the format check, so even a rejected number replaces the one
		// checkData compares against.
		inputTempPhoneNo = mPhone.getText().toString().trim();
		if (CommonUtils.isMobile(inputTempPhoneNo)) {
			mPhone.setError(null);
			timeToResend = WAIT_TIME;
			// The SMS helper is created and registered once per activity and unregistered in
			// onDestroy.
			if (smsUtil == null) {
				smsUtil = new SMSUtil(mVerifyCode);
				smsUtil.registerBc(this);
			}
			// 发送验证码
			InputCaptchaVo vo = new InputCaptchaVo();
			vo.setTerminalId(inputTempPhoneNo);
			// Binding and registering send different captcha type values; only registration sets
			// verify.
			if (isModify)
				vo.setType(4);
			else {// 普通注册
				vo.setType(1);
				vo.setVerify((byte) 1);
			}
			if (isMobile)
				NetWork.getInstance().sendMobileCaptcha(vo.toString(), this);
			else
				NetWork.getInstance().sendVoiceCaptcha(vo.toString(), this);
			// The toast appears as soon as the request is queued, before any server reply.
			CommonUtils.showToast("正在获取验证码");
		} else {
			mPhone.setError(CommonUtils.getTextError("手机号格式不正确"));
			mPhone.requestFocus();
		}
	}

	@Override
	public void onSuccess(int id, String result) {
		// The dialog is closed for every reply, so after a successful bind it stays closed while
		// the user detail request runs.
		closeProgressDialog();
		if (id == NetWorkEnum.REGISTER.getTaskID()) {
			this.registerSuccess(result);
		} else if (id == NetWorkEnum.SEND_MOBILE_CAPTCHA.getTaskID()) {
			getVertifyCodeSuccess(result, true);
		} else if (id == NetWorkEnum.SEND_VOICE_CAPTCHA.getTaskID()) {
			getVertifyCodeSuccess(result, false);
		} else if (id == NetWorkEnum.BOUND.getTaskID()) {
			// A successful bind stores the returned user ID on the cached user and chains a
			// USER_DETAIL request; a failure shows the server message.
			OutputBoundVo boundVo = CommonUtils.analyzeJson(result, OutputBoundVo.class);
			String boundFlag = boundVo.getFlag();
			if (ErrorCode.SUCCESS.getCode().equals(boundFlag)) {
				// 账户绑定成功，拉取账户详情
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
				// Forwards the detail reply to netTaskListener before finishing with RESULT_OK.
				netTaskListener.onSuccess(id, result);
				setResult(RESULT_OK);
				finish();
			} else {
				CommonUtils.showToast(vo.getMsg());
			}
		}
	}

	/**
	 * 注册成功
	 * 
	 * @param result
	 */
	private void registerSuccess(String result) {
		// On success the caller receives the number and password as TERMINAL_ID and PASSWORD; on
		// failure the server message is shown and the form stays open.
		OutputBaseVo registerResult = CommonUtils.analyzeJson(result, OutputBaseVo.class);
		String flag = registerResult.getFlag();
		// 注册成功
		if (ErrorCode.SUCCESS.getCode().equals(flag)) {
			CommonUtils.hideSoftInputFromWindow(this, mPhone);
			CommonUtils.showToast("注册成功");
			Intent intent = new Intent();
			intent.putExtra("TERMINAL_ID", inputPhoneNo);
			intent.putExtra("PASSWORD", inputPassword);
			intent.putExtra("from", RegisterActivity.class.getName());
			setResult(RESULT_OK, intent);
			finish();
		}
		// 注册失败
		else {
			String msg = registerResult.getMsg();
			CommonUtils.showToast(msg);
		}

	}

	/**
	 * 获取验证码
	 * 
	 * @param result
	 * @param isMobile
	 */
	private void getVertifyCodeSuccess(String result, boolean isMobile) {
		try {
			// Parse errors are caught and only printed, which leaves the button and the flag
			// unchanged.
			OutputBaseVo vertifyResult = CommonUtils.analyzeJson(result, OutputBaseVo.class);
			String flag = vertifyResult.getFlag();
			String msg = vertifyResult.getMsg();
			// Success here is recognised by comparing the flag with a literal string.
			if ("00-00".equals(flag)) {
				getVertifyCodeBol = true; // 验证码请求已发出
				if (isMobile)
					CommonUtils.showToast("获取验证码请求已发出，请注意查收短信");
				else
					CommonUtils.showToast("获取语音验证码请求已发出，请注意接听电话");
				// The message what value is ignored by the handler; it only starts the loop that
				// reads timeToResend, after the loop of an earlier request is removed.
				handler.removeCallbacksAndMessages(null);
				handler.sendEmptyMessage(WAIT_TIME);
				// The button stays disabled until RefreshTimeHandler sees timeToResend reach 0.
				mGetVertifyCodeBtn.setEnabled(false);
			} else {
				CommonUtils.showToast(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Reads and decrements the outer activity's timeToResend; each tick shows the remaining
	// seconds and schedules the next tick a second later. Starting from 120, the button shows
	// (120)秒 down to (1)秒, and the tick after that, with the counter at 0, restores the retry text
	// and re-enables the button.
	@SuppressLint("HandlerLeak")
	public class RefreshTimeHandler extends Handler {

		Button	mGetVerifiCodeBtn;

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
				// The message what value is never read; only the delay matters.
				sendEmptyMessageDelayed(timeToResend, 1000);
			}
		}
	}

	@Override
	public void onException(int id) {
		// Replies that arrive after finish() has begun are ignored.
		if (!isFinishing()) {
			closeProgressDialog();
			if (id == NetWorkEnum.REGISTER.getTaskID()) {
				CommonUtils.showToast("注册失败，请稍后再试");
			} else if (id == NetWorkEnum.SEND_MOBILE_CAPTCHA.getTaskID() || id == NetWorkEnum.SEND_VOICE_CAPTCHA.getTaskID()) {
				CommonUtils.showToast("服务器忙，请稍后再试");
				timeToResend = 0; // 不倒数，继续获取验证码
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no further ticks touch the button after destruction.
		handler.removeCallbacksAndMessages(null);
		if (smsUtil != null) {
			smsUtil.unregisterBc(this);
		}
	}

}
