/*
 * Drives the user-center tab. It swaps between a login prompt and a user summary according to
 * DrinkHelperApplication.isLogon, and routes taps to the login, profile, order and settings
 * screens. Login is started for a result, and the hosting MainActivity must pass that result to
 * onActivityResult. That method refreshes the panes and asks the server for the user's details.
 * When the request succeeds, onSuccess saves the details and refreshes again, so the summary shows
 * the server copy. Profile and orders require a login; settings do not.
 */
package com.lordanix.drinkhelper.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.lordanix.drinkhelper.Activity.LoginActivity;
import com.lordanix.drinkhelper.Activity.MainActivity;
import com.lordanix.drinkhelper.Activity.MyOrderActivity;
import com.lordanix.drinkhelper.Activity.SettingActivity;
import com.lordanix.drinkhelper.Activity.UserInfoDetailsActivity;
import com.lordanix.drinkhelper.Constants.Constants;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.OutputVo.OutputUserDetailVo;
import com.lordanix.drinkhelper.Model.UserInfo;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CityDBUtils;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;
import com.lordanix.drinkhelper.Utils.WidgetUtils;

import net.tsz.afinal.FinalBitmap;

public class UserCenterView implements View.OnClickListener, NetTaskListener {

	private Context context;

	private MainActivity mainActivity;

	private View parentView;

	private View view_user_detail;

	private View view_login;

	private TextView tv_username;

	private TextView tv_userlocal;

	private ImageView img_head;

	private FinalBitmap finalBitmap;

	private UserInfo userInfo;
	
	private CityDBUtils cityDBUtils;

	/**
	 * Location from the latest show call, passed to the order screen; it is null until show runs.
	 */
	private LatLng latLng;

	public UserCenterView(View parentView, Context context, MainActivity mainActivity, CityDBUtils cityDBUtils) {
		this.context = context;
		this.parentView = parentView;
		this.mainActivity = mainActivity;
		this.cityDBUtils=cityDBUtils;
		finalBitmap = FinalBitmap.create(context);
		cityDBUtils = new CityDBUtils(context);
		initView();
	}

	private void initView() {
		view_login = parentView.findViewById(R.id.view_login);
		view_user_detail = parentView.findViewById(R.id.view_user_detail);
		img_head = (ImageView) parentView.findViewById(R.id.img_head);
		tv_userlocal = (TextView) parentView.findViewById(R.id.tv_userlocal);
		tv_username = (TextView) parentView.findViewById(R.id.tv_username);
		parentView.findViewById(R.id.layout_order).setOnClickListener(this);
		parentView.findViewById(R.id.layout_set).setOnClickListener(this);
		view_login.setOnClickListener(this);
		view_user_detail.setOnClickListener(this);
		initViewData();
	}

	/**
	 * Runs on construction, on every show, after login and after a detail refresh, so it must be
	 * safe to repeat; it rereads the stored user each time.
	 */
	public void initViewData() {
		if (DrinkHelperApplication.isLogon) {
			view_login.setVisibility(View.GONE);
			view_user_detail.setVisibility(View.VISIBLE);
			userInfo = UserInfoUtils.getUser();
			// With no stored user, the summary pane is still shown, but its fields keep their
			// earlier content.
			if (userInfo != null) {
				// An empty avatar skips loading and leaves whatever image the view already holds.
				if (!CommonUtils.isEmpty(userInfo.getAvatar())) {
					finalBitmap.displayWithRound(img_head, userInfo.getAvatar(), R.drawable.icon_noavatar);
				}
				tv_username.setText(userInfo.getNickName());
				WidgetUtils.setTextViewData(tv_username, userInfo.getNickName(), "未设置");
				// The area code is looked up in the city database; any exception there falls back
				// to 未设置.
				try {
					WidgetUtils.setTextViewData(tv_userlocal, cityDBUtils.getNameFromCode(userInfo.getAreaCode()),
							"未设置");
				}
				catch (Exception e) {
					WidgetUtils.setTextViewData(tv_userlocal, "未设置");
				}
			}
		} else {
			view_login.setVisibility(View.VISIBLE);
			view_user_detail.setVisibility(View.GONE);
		}
	}

	public void show(LatLng latLng) {
		initViewData();
		this.latLng = latLng;
	}

	@Override
	public void onClick(View v) {
		// Each clickable id registered in initView maps to one action; other ids do nothing.
		switch (v.getId()) {
			case R.id.view_user_detail:
				showUserDetail();
				break;
			case R.id.view_login:
				showLogin();
				break;
			case R.id.layout_order:
				showOrder();
				break;
			case R.id.layout_set:
				showSetting();
				break;
		}
	}

	/**
	 * 检查是否登录，如果没有登录则弹出登录页面
	 */
	private boolean checkIsLogin() {
		if (!DrinkHelperApplication.isLogon) {
			showLogin();
			return false;
		}
		return true;
	}

	private void showLogin() {
		Intent intent = new Intent(context, LoginActivity.class);
		// Started for a result so that onActivityResult, forwarded by MainActivity with request
		// code REQUEST_LOGIN, can refresh the view after a successful login.
		mainActivity.startActivityForResult(intent, Constants.REQUEST_LOGIN);
	}

	private void showUserDetail() {
		if (checkIsLogin()) {
			Intent intent = new Intent(context, UserInfoDetailsActivity.class);
			mainActivity.startActivity(intent);
		}
	}
	private void showOrder() {
		if (checkIsLogin()) {
			Intent intent = new Intent(context, MyOrderActivity.class);
			intent.putExtra("orderLocation", latLng);
			mainActivity.startActivity(intent);
		}
	}
	private void showSetting() {
		Intent intent = new Intent(context, SettingActivity.class);
		mainActivity.startActivity(intent);
	}


	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case Constants.REQUEST_LOGIN:
				// A cancelled login changes nothing; only RESULT_OK refreshes the view and fetches
				// details.
				if (resultCode == Activity.RESULT_OK) {
					initViewData();
					Log.e("540", "3");
					// getUser is dereferenced directly, relying on the login screen having stored
					// the user before it returns RESULT_OK.
					NetWork.getInstance().requestUserDetail(UserInfoUtils.getUser().getUserId(), this);
				}
				break;
		}
	}

	@Override
	public void onSuccess(int id, String result) {
		// Only USER_DETAIL results are handled; other task ids are ignored.
		if (id == NetWorkEnum.USER_DETAIL.getTaskID()) {
			OutputUserDetailVo vo = CommonUtils.analyzeJson(result, OutputUserDetailVo.class);
			String flag = vo.getFlag();
			// Details are saved only when the flag equals the success code; otherwise the stored
			// user is left as it was.
			if (ErrorCode.SUCCESS.getCode().equals(flag)) {
				UserInfoUtils.saveUserDetailInfo(vo);
				initViewData();
			}
		}
	}

	/**
	 * A failed request is ignored, and the view stays filled from the locally stored user.
	 */
	@Override
	public void onException(int id) {
	}

}
