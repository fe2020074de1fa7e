/*
 * Base screen for the app's activities: it hides the title bar, records the resumed screen on
 * DrinkHelperApplication, reports resume and pause to MobclickAgent, and offers helpers for the
 * shared header bar, pop-up dialogs and a loading indicator. autoLogin starts a request whose
 * result comes back through netTaskListener, which parses the reply, saves the user data and
 * broadcasts a status change. The dialog and the loading indicator are each built once, on first
 * use, and then reused by every later call.
 */
package com.lordanix.drinkhelper.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordanix.drinkhelper.Constants.Constants;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.Impl.DismissDialogListener;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.OutputVo.OutputLoginVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputUserDetailVo;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;
import com.lordanix.drinkhelper.View.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

/**
 * Subclasses receive clicks through onClick, which is registered on the header's left area by
 * setBackBtnListener and setLeftImg.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
	protected static final String LOG_TAG = BaseActivity.class.getSimpleName();
	/**
	 * Holds this same activity, set in onCreate, so subclasses can pass it where a Context is
	 * needed.
	 */
	protected Context context;
	/**
	 * Built lazily by the first dialogShow call and reused after that, so settings from one call
	 * stay on it unless a later call sets them again.
	 */
	private NiftyDialogBuilder dialogBuilder;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before subclasses call setContentView after super.onCreate, because Android
		// rejects window features requested once content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = this;
	}

	protected void onResume() {
		super.onResume();
		// Marks this activity as the current one; onDestroy clears it only if no later screen has
		// replaced it.
		DrinkHelperApplication.baseActivity = this;
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A destroyed screen is no longer one a pop-up can be shown on.
		if (DrinkHelperApplication.baseActivity == this) {
			DrinkHelperApplication.baseActivity = null;
		}
	}

	/**
	 * The layout must contain icon_return and layout_left, or findViewById returns null and this
	 * throws.
	 */
	protected void setBackBtnListener() {
		findViewById(R.id.icon_return).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_left).setOnClickListener(this);
	}

	/**
	 * Only icon_menu is null-checked; layout_left must still exist.
	 */
	protected void setLeftImg(int resId) {
		ImageView bar_icon = (ImageView) findViewById(R.id.icon_menu);
		if (bar_icon != null) {
			bar_icon.setImageResource(resId);
			bar_icon.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.layout_left).setOnClickListener(this);
	}

	public boolean autoLogin() {

		// Returns whatever NetWork reports about starting the request; the reply itself arrives
		// later in netTaskListener.
		return NetWork.getInstance().autoLogin(netTaskListener);
	}

	NetTaskListener netTaskListener = new NetTaskListener() {

		@Override
		public void onSuccess(int taskID, String result) {
			// Normal and third-party login replies share one format and one handling path.
			if (taskID == NetWorkEnum.LOGIN.getTaskID() || taskID == NetWorkEnum.LOGIN_BY_THIRD.getTaskID()) {
				try {
					OutputLoginVo outputLoginVo = CommonUtils.analyzeJson(result, OutputLoginVo.class);
					String flag = outputLoginVo.getFlag();
					String msg = outputLoginVo.getMsg();
					// On success the logged-in flag is set, the account data is merged and stored,
					// the user id goes to analytics, and a broadcast lets other screens refresh.
					if (ErrorCode.SUCCESS.getCode().equals(flag)) {
						DrinkHelperApplication.isLogon = true;
						UserInfoUtils.readAccountInfo(UserInfoUtils.getUser(), outputLoginVo);//读取并更新应用户信息，并写入本地
						MobclickAgent.onProfileSignIn(outputLoginVo.getUserId() + "");
						sendBroadcast(new Intent("ACTION_CHANGE_LOGIN_STATUS"));//广播通知修改登录状态
					} else if ("10-00".equals(flag)) {
						CommonUtils.showToast(msg);
					} else {
						CommonUtils.showToast(getString(R.string.error_msg_26));
					}
				} catch (Exception e) {
					Log.w(LOG_TAG, e.toString());
					CommonUtils.showToast(getString(R.string.error_msg_26));
				}
			} else if (taskID == NetWorkEnum.USER_DETAIL.getTaskID()) {
				if (taskID == NetWorkEnum.USER_DETAIL.getTaskID()) {
					// Parsing here is not wrapped in a try, and a reply whose flag is not success
					// is dropped without any message.
					OutputUserDetailVo outputUserDetailVo = CommonUtils.analyzeJson(result, OutputUserDetailVo.class);
					String flag = outputUserDetailVo.getFlag();
					if (ErrorCode.SUCCESS.getCode().equals(flag)) {
						//更新用户详细信息，并写入本地
						UserInfoUtils.saveUserDetailInfo(outputUserDetailVo);
						//广播通知修改用户详细信息状态
						sendBroadcast(new Intent("ACTION_CHANGE_DETAIL_STATUS"));
					}
				}
			}
		}

		@Override
		public void onException(int taskID) {
			// Only the failure path closes the loading indicator; onSuccess leaves it to the
			// caller.
			closeProgressDialog();
		}

	};

	private void initDialog(Context context) {
		dialogBuilder = new NiftyDialogBuilder(this);
		// The dialog can be cancelled by touching outside it and uses a duration of 500.
		dialogBuilder.withIcon(getResources().getDrawable(R.mipmap.ic_launcher)).isCancelableOnTouchOutside(true).withDuration(500);
	}

	/**
	 * A null listener skips the matching setButtonNClick call, so that button keeps whatever
	 * handler the shared builder already had.
	 */
	public void dialogShow(Context mContext, String btn1Str, String btn2Str, String btn3Str,
			String titleStr, String msg, View.OnClickListener btn1Listener, View.OnClickListener btn2Listener,
			View.OnClickListener btn3Listener, int style, int btn1bg, int btn2Bg, int btn3Bg, int topBg) {
		if (dialogBuilder == null) {
			initDialog(mContext);
		}
		dialogBuilder.setBtnStyle(style);
		dialogBuilder.withTitle(titleStr).withMessage(msg).withButton1Text(btn1Str)
				.withButton2Text(btn2Str).withButton3Text(btn3Str)
				.withButtonDrawable(btn1bg, btn2Bg, btn3Bg).withTopBg(topBg)
				.withIcon(R.mipmap.icon_alert_pop);

		if (btn1Listener != null) {
			dialogBuilder.setButton1Click(btn1Listener);
		}

		if (btn2Listener != null) {
			dialogBuilder.setButton2Click(btn2Listener);
		}
		if (btn3Listener != null) {
			dialogBuilder.setButton3Click(btn3Listener);
		}
		dialogBuilder.show();

	}

	/**
	 * A two-button form: style 0, no title, no third button and the default top background.
	 */
	public void dialogShow(Context mContext, String btn1Str, String btn2Str, String msg,
			View.OnClickListener btn1Listener, View.OnClickListener btn2Listener) {
		if (dialogBuilder == null) {
			initDialog(mContext);
		}
		dialogBuilder.setBtnStyle(0);
		dialogBuilder.withTitle(null).withMessage(msg).withButton1Text(btn1Str)
				.withButton2Text(btn2Str).withButton3Text(null).withTopBg(Constants.DIALOG_TOP_DEFAULT_BG)
				.withIcon(R.mipmap.icon_alert_pop);

		if (btn1Listener != null) {
			dialogBuilder.setButton1Click(btn1Listener);
		}

		if (btn2Listener != null) {
			dialogBuilder.setButton2Click(btn2Listener);
		}
		dialogBuilder.show();
	}
	/**
	 * Same as the two-button form, plus a show time passed straight to withShowTime.
	 */
	public void dialogShow(Context mContext, String btn1Str, String btn2Str, String msg,long time,
						   View.OnClickListener btn1Listener, View.OnClickListener btn2Listener) {
		if (dialogBuilder == null) {
			initDialog(mContext);
		}
		dialogBuilder.setBtnStyle(0);
		dialogBuilder.withTitle(null).withMessage(msg).withButton1Text(btn1Str)
				.withButton2Text(btn2Str).withButton3Text(null).withTopBg(Constants.DIALOG_TOP_DEFAULT_BG)
				.withIcon(R.mipmap.icon_alert_pop).withShowTime(time);

		if (btn1Listener != null) {
			dialogBuilder.setButton1Click(btn1Listener);
		}

		if (btn2Listener != null) {
			dialogBuilder.setButton2Click(btn2Listener);
		}
		dialogBuilder.show();
	}


	/**
	 * This form leaves the style, title and buttons 1 and 3 as the builder last had them, uses
	 * ViewListener for both the view click and button 2, and sets a show time of 3000L.
	 */
	public void dialogShow(Context mContext, String btnStr, String msg,View.OnClickListener ViewListener,DismissDialogListener dismissDialogListener) {
		if (dialogBuilder == null) {
			initDialog(mContext);
		}
		dialogBuilder.withMessage(msg).withButton2Text(btnStr).withTopBg(Constants.DIALOG_TOP_DEFAULT_BG).withIcon(R.mipmap.icon_alert_pop).withViewClick(ViewListener).withShowTime(3000L);
		if(dismissDialogListener != null){
			dialogBuilder.setDismissDialogListener(dismissDialogListener);
		}
		dialogBuilder.setButton2Click(ViewListener);
		dialogBuilder.show();
	}

	/**
	 * Does nothing if no dialog was ever built or it is not showing.
	 */
	public void dialogDismis() {
		if (dialogBuilder != null && dialogBuilder.isShowing()) {
			dialogBuilder.dismiss();
		}
	}

	/**
	 * Made once by initProgressDialog and reused by both showProgressDialog forms and by
	 * closeProgressDialog.
	 */
	public Dialog mProgressDialog = null;

	public void showProgressDialog() {
		if (mProgressDialog == null) {
			initProgressDialog();
		} else {
			// An existing indicator is hidden before it is shown again, so repeated calls reuse
			// one dialog.
			mProgressDialog.hide();
		}
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
		// The content view is set after show(), so it replaces the layout ProgressDialog puts in
		// place the first time it is shown.
		mProgressDialog.setContentView(R.layout.layout_loading);
		// This form shows only the spinner layout, with no text.
		mProgressDialog.findViewById(R.id.tv_msg).setVisibility(View.GONE);

	}

	public void showProgressDialog(String string) {
		if (mProgressDialog == null) {
			initProgressDialog();
		} else {
			// This form cancels an existing indicator rather than hiding it before showing it
			// again with a message.
			mProgressDialog.cancel();
		}
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
		mProgressDialog.setContentView(R.layout.layout_loading);
		TextView textView = (TextView) mProgressDialog.findViewById(R.id.tv_msg);
		textView.setText(string);
		textView.setVisibility(View.VISIBLE);

	}

	/**
	 * Initialize progress dialog.
	 */
	private void initProgressDialog() {
		// The TRANSDIALOG style and the transparent window background leave only the loading
		// layout visible.
		mProgressDialog = new ProgressDialog(this, R.style.TRANSDIALOG);
		mProgressDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
	}

	/**
	 * Cancel progress Dialog.
	 */
	public void closeProgressDialog() {
		// Any exception from cancel is ignored, so callers such as onException can call this at
		// any time.
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.cancel();
			}
		} catch (Exception e) {
		}

	}

	public void setHeaderTitle(String title) {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		// A null title, or a layout without tv_title, leaves the header unchanged.
		if (tvTitle != null && title != null) {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
		}
	}

	public void setHeaderTitle(String title, float textSize) {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		if (tvTitle != null && title != null) {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
			// TextView.setTextSize(float) reads the value as scaled pixels.
			tvTitle.setTextSize(textSize);
		}
	}

	/**
	 * visable takes a View visibility constant; view_right_img is always made visible, while the
	 * image and layout_right take visable.
	 */
	public void setRightImg(int resorceId, int visable) {
		try {
			findViewById(R.id.view_right_img).setVisibility(View.VISIBLE);
			ImageView img = (ImageView) findViewById(R.id.pic_head_right);
			img.setImageResource(resorceId);
			img.setVisibility(visable);
			findViewById(R.id.layout_right).setVisibility(visable);
		} catch (Exception ex) {
			// A missing view or wrong view type is logged instead of crashing the screen.
			Log.w(LOG_TAG, ex.toString());
		}

	}

	public void setRightText(String showText) {
		try {
			TextView tv_right = (TextView) findViewById(R.id.head_edit);
			tv_right.setVisibility(View.VISIBLE);
			tv_right.setText(showText);
			findViewById(R.id.layout_right).setVisibility(View.VISIBLE);
		} catch (Exception ex) {
			Log.w(LOG_TAG, ex.toString());
		}
	}

	/**
	 * Only layout_left is handled, and it closes the screen; subclasses that override this should
	 * call super to keep the back action.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.layout_left:
				finish();
				break;
			default:
				break;
		}
	}
}
