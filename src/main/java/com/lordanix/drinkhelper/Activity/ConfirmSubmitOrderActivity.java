/*
 * Collects the details of a wholesale wine order (receiver name, sex and phone, a map address with
 * coordinates, chosen wines, a note, a delivery time and an invoice head) and submits them as one
 * request. Address and wine data come first from the launching intent and later from child screens
 * whose results onActivityResult routes to the matching receive method, each overwriting its
 * fields. The delivery time comes from a reused date-time dialog. Submitting checks phone and
 * address, stores name, sex and phone in preferences for the next order, and sends the built input
 * object as a string. A success flag broadcasts an order change and replaces this screen with the
 * waiting screen.
 */
package com.lordanix.drinkhelper.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.lordanix.drinkhelper.Adapter.AddMsgAdapter;
import com.lordanix.drinkhelper.Constants.Constants;
import com.lordanix.drinkhelper.Impl.DateTimeSelectedListener;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.InputVo.InputSumbitWholesaleOrderVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputSubmitWholesaleVo;
import com.lordanix.drinkhelper.Model.WineOrderItem;
import com.lordanix.drinkhelper.Model.WineOrderMemo;
import com.lordanix.drinkhelper.Model.WineSeries;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.PreferenceUtils;
import com.lordanix.drinkhelper.Utils.TimeUtils;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;
import com.lordanix.drinkhelper.Utils.WidgetUtils;
import com.lordanix.drinkhelper.View.SelectDateTimeDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单提交确认
 */
public class ConfirmSubmitOrderActivity extends BaseActivity implements
		NetTaskListener {
	private TextView tv_invoice_info;// 发票信息
	private EditText et_select_address, et_address_detail;// 请选择收酒地址
	private List<WineOrderItem> wineOrderItemList;// 已选择的酒
	private List<WineSeries> wineSeriesList;// 酒品列表
	private View icon_sex_man, icon_sex_woman;
	private TextView tv_wine_pre, tv_wine_after;
	private AddMsgAdapter adapter;
	private List<String> listMsg = new ArrayList<String>();
	private TextView tv_msg;
	/**
	 * Sent as the required time unless the dialog replaces it with its own time value;
	 * toSelectReceiveTime falls back to the current time only when this is empty.
	 */
	private String selectTime = "现在";
	private EditText et_user_name, et_phone;
	private TextView tv_receive_time;
	private TextView tv_selected_wine;
	private SelectDateTimeDialog selectDateTimeDialog;
	private String areaCode;// 区域编号
	private String invoiceHead;// 发票抬头
	/**
	 * Only a starting value; initData overwrites it from preferences or the profile before the
	 * screen is used.
	 */
	private String sex = "先生";// 性别
	private String msgContent = "";// 所留备注

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		setHeaderTitle("订单确认");

		// initView must run first, because initData writes into the views it looks up.
		initView();
		initData();
	}

	/**
	 * Zero in either coordinate means no address was picked, and toSubmitOrder refuses to submit
	 * in that case.
	 */
	private double lat, lng;// 收酒地址的纬度、经度

	private void initView() {
		setBackBtnListener();
		et_select_address = (EditText) findViewById(R.id.et_select_address);
		et_address_detail = (EditText) findViewById(R.id.et_address_detail);
		et_select_address.setOnClickListener(this);
		findViewById(R.id.view_select_address).setOnClickListener(this);

		tv_selected_wine = (TextView) findViewById(R.id.tv_selected_wine);
		tv_wine_pre = (TextView) findViewById(R.id.tv_wine_pre);
		tv_wine_after = (TextView) findViewById(R.id.tv_wine_after);
		findViewById(R.id.view_select_wine).setOnClickListener(this);

		tv_msg = (TextView) findViewById(R.id.tv_msg);
		findViewById(R.id.view_msg).setOnClickListener(this);

		icon_sex_man = findViewById(R.id.icon_sex_man);
		icon_sex_woman = findViewById(R.id.icon_sex_woman);
		icon_sex_man.setOnClickListener(this);
		icon_sex_woman.setOnClickListener(this);

		et_user_name = (EditText) findViewById(R.id.et_user_name);
		et_phone = (EditText) findViewById(R.id.et_phone);

		tv_receive_time = (TextView) findViewById(R.id.tv_receive_time);
		findViewById(R.id.view_receive_time).setOnClickListener(this);

		tv_invoice_info = (TextView) findViewById(R.id.tv_invoice_info);
		findViewById(R.id.view_invoice_info).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	private void initData() {
		// The launching intent is read with the same method used for the map picker result, so an
		// address passed in at launch is shown at once.
		receiveAddressInfo(getIntent());

		String userName = PreferenceUtils.getValue("OrderUserName");
		WidgetUtils.setEditTextData(et_user_name, userName);
		// A sex saved from an earlier order wins over the profile value; the profile value "2"
		// (male, as the profile screen saves it) maps to 先生 and any other non-empty value to 女士.
		sex = PreferenceUtils.getValue("OrderSex");
		if (CommonUtils.isEmpty(sex)) {
			if (!CommonUtils.isEmpty(UserInfoUtils.getUser().getSex())) {
				if (UserInfoUtils.getUser().getSex().equals("2")) {
					sex = "先生";
				} else {
					sex = "女士";
				}
			}
		}

		// Anything other than 先生, including an empty value when neither source has one, shows 女士
		// as checked, and sex is set to match.
		if ("先生".equals(sex)) {
			icon_sex_man.setBackgroundResource(R.mipmap.icon_sex_checked);
			icon_sex_woman.setBackgroundResource(R.mipmap.icon_sex_uncheck);
		} else {
			icon_sex_woman.setBackgroundResource(R.mipmap.icon_sex_checked);
			icon_sex_man.setBackgroundResource(R.mipmap.icon_sex_uncheck);
			sex = "女士";
		}

		// Falls back to the user's terminal id when no phone was saved from an earlier order; the
		// phone is also sent as the order's terminal id.
		String phone = PreferenceUtils.getValue("OrderPhone");
		if (CommonUtils.isEmpty(phone)) {
			phone = UserInfoUtils.getUser().getTerminalId();
		}
		WidgetUtils.setEditTextData(et_phone, phone);
		// With no SELECTED_WINE extra this shows the gray prompt that invites a phone
		// recommendation.
		receiveWineInfo(getIntent());
	}

	/**
	 * Keeps both icons and the sex field in step, using the same two values that initData and
	 * saveUserInfo use.
	 */
	private void toSelectSex(boolean isMan) {
		if (isMan) {
			icon_sex_man.setBackgroundResource(R.mipmap.icon_sex_checked);
			icon_sex_woman.setBackgroundResource(R.mipmap.icon_sex_uncheck);
			sex = "先生";
		} else {
			icon_sex_woman.setBackgroundResource(R.mipmap.icon_sex_checked);
			icon_sex_man.setBackgroundResource(R.mipmap.icon_sex_uncheck);
			sex = "女士";
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_confirm:
			toSubmitOrder();
			break;

		case R.id.view_select_address:
		case R.id.et_select_address:
			toSelectAddress();
			break;

		case R.id.view_select_wine:
			toSelectWine();
			break;

		case R.id.view_msg:
			toAddMsg();
			break;

		case R.id.icon_sex_man:
			toSelectSex(true);
			break;

		case R.id.icon_sex_woman:
			toSelectSex(false);
			break;

		case R.id.view_receive_time:
			toSelectReceiveTime();
			break;

		case R.id.view_invoice_info:
			toSelectInvoiceInfo();
			break;

		default:
			super.onClick(v);
			break;
		}
	}

	private void toSelectAddress() {
		Intent intent = new Intent(ConfirmSubmitOrderActivity.this, SelectAddressOnMapActivity.class);
		startActivityForResult(intent, Constants.REQUEST_SELECT_ADDRESS);
	}

	private void toSelectWine() {
		Intent intent = new Intent(ConfirmSubmitOrderActivity.this, SelectWineActivity.class);
		// The current selection, the series list and the area code go to the picker; its result
		// returns through receiveWineInfo under REQUEST_SELECT_WINE.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("SELECTED_WINE", (Serializable) wineOrderItemList);
		intent.putExtra("WINE_LIST", (Serializable) wineSeriesList);
		intent.putExtra("AREA_CODE", areaCode);
		startActivityForResult(intent, Constants.REQUEST_SELECT_WINE);
	}

	private void toAddMsg() {
		Intent intent = new Intent(ConfirmSubmitOrderActivity.this,AddMsgActivity.class);
		intent.putExtra("ActivityFrom", ConfirmSubmitOrderActivity.class.getName());
		intent.putExtra("orderMsg", msgContent);
		startActivityForResult(intent, Constants.REQUEST_ADD_MSG);
	}

	private void toSelectReceiveTime() {
		// The dialog is built once and reused, so the listener is attached only when it is
		// created.
		if (selectDateTimeDialog == null) {
			selectDateTimeDialog = new SelectDateTimeDialog(ConfirmSubmitOrderActivity.this);
			selectDateTimeDialog.setDateTimeSelectedListener(dateTimeSelectedListener);
		}
		if (CommonUtils.isEmpty(selectTime)) {
			selectTime = TimeUtils.getTimeString();
		}
		selectDateTimeDialog.show(selectTime);
	}

	DateTimeSelectedListener dateTimeSelectedListener = new DateTimeSelectedListener() {
		@Override
		public void onSelected(String showTime, String time) {
			// time is the value sent with the order, while showTime is only what the row displays.
			selectTime = time;
			tv_receive_time.setText(showTime);
		}
	};

	private void toSelectInvoiceInfo() {
		Intent intent = new Intent(ConfirmSubmitOrderActivity.this,
				AddInvoiceActivity.class);
		startActivityForResult(intent, Constants.REQUEST_ADD_INVOICE);
	}

	private void toSubmitOrder() {
		String userName = et_user_name.getText().toString();
		String phone = et_phone.getText().toString();
		// Only the phone is required; an empty name is simply left off the request.
		if (CommonUtils.isEmpty(phone)) {
			CommonUtils.showToast("请输入收酒人电话号码");
			return;
		}

		// Saved before the address check, so name, sex and phone persist even when a missing
		// address stops the submit.
		saveUserInfo();

		String address = et_select_address.getText().toString();
		// For example, an address text picked without coordinates still leaves lat at 0, so the
		// user is asked to choose again.
		if (CommonUtils.isEmpty(address) || lat == 0 || lng == 0) {
			CommonUtils.showToast("请选择收酒地址");
			return;
		}
		
		String addressDetail = et_address_detail.getText().toString();
		if (!CommonUtils.isEmpty(addressDetail)) {
			// For example, "X Road" with detail "Room 3" is sent as "X Road Room 3".
			address = address + " " + addressDetail;
		}

		InputSumbitWholesaleOrderVo vo = new InputSumbitWholesaleOrderVo();
		// The request carries exactly one memo, holding the note (empty string if none) stamped
		// with the current time.
		WineOrderMemo wineOrderMemo = new WineOrderMemo();
		wineOrderMemo.setMessage(msgContent);
		wineOrderMemo.setTime(TimeUtils.getTimeString());
		List<WineOrderMemo> wineOrderMemoList = new ArrayList<WineOrderMemo>();
		wineOrderMemoList.add(wineOrderMemo);
		vo.setMemos(wineOrderMemoList);

		// This list is null when nothing was ever chosen, and it is passed as it is.
		vo.setItems(wineOrderItemList);
		vo.setAddress(address);
		vo.setContactUserGender(sex);
		if (!CommonUtils.isEmpty(userName)) {
			vo.setContactUsername(userName);
		}
		vo.setRequireTime(selectTime);
		vo.setGpsLatitude(lat);
		vo.setGpsLongitude(lng);
		vo.setAreaCode(areaCode);
		vo.setInvoiceSubject(invoiceHead);
		vo.setSubmitUserId(UserInfoUtils.getUser().getUserId());
		vo.setSubmitTime(TimeUtils.getTimeString());
		vo.setTerminalId(phone);
		// The progress dialog is closed in onSuccess or onException; the request body is the
		// string form of vo.
		showProgressDialog();
		NetWork.getInstance().submitOrder(vo.toString(), this);
	}

	private void saveUserInfo() {
		PreferenceUtils.saveValue("OrderUserName", et_user_name.getText().toString());
		PreferenceUtils.saveValue("OrderSex", sex);
		PreferenceUtils.saveValue("OrderPhone", et_phone.getText().toString());
	}

	/**
	 * Missing coordinate extras read as 0, which the submit check treats as no address; areaCode
	 * is replaced on every call.
	 */
	private void receiveAddressInfo(Intent data) {
		if (data != null) {
			lat = data.getDoubleExtra("ShowLat", 0);
			lng = data.getDoubleExtra("ShowLng", 0);
			areaCode = data.getStringExtra("AREA_CODE");
			String address = data.getStringExtra("OrderAddress");
			WidgetUtils.setEditTextData(et_select_address, address);
		}
	}

	private void receiveWineInfo(Intent data) {
		if (data != null) {
			// A null or empty list takes the placeholder path below, which also resets the row
			// after the picker returns an empty selection.
			wineOrderItemList = (List<WineOrderItem>) data.getSerializableExtra("SELECTED_WINE");
			wineSeriesList = (List<WineSeries>) data.getSerializableExtra("WINE_LIST");
			if (wineOrderItemList != null && wineOrderItemList.size() > 0) {
				tv_wine_after.setVisibility(View.VISIBLE);
				tv_wine_pre.setVisibility(View.VISIBLE);
				// The count sits between the two label views, so three items display as "3".
				tv_selected_wine.setText("" + wineOrderItemList.size());
				tv_selected_wine.setTextColor(getResources().getColor(R.color.titlebar_bg));
				return;
			}
		}
		tv_wine_after.setVisibility(View.GONE);
		tv_wine_pre.setVisibility(View.GONE);
		tv_selected_wine.setText("选择您要的酒，不选则电话帮您推荐");
		tv_selected_wine.setTextColor(getResources().getColor(R.color.gray));

	}

	private void receiveInvoiceInfo(Intent data) {
		if (data != null) {
			// An empty head shows "不开发票", and that empty value is still sent as the invoice
			// subject.
			invoiceHead = data.getStringExtra("InvoiceHead");
			if (!CommonUtils.isEmpty(invoiceHead)) {
				tv_invoice_info.setText("发票内容：明细" + "  抬头：" + invoiceHead);
			} else {
				tv_invoice_info.setText("不开发票");
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled results change nothing, so earlier selections stay in place.
		if (resultCode == RESULT_OK) {
			if (requestCode == Constants.REQUEST_SELECT_WINE) {
				receiveWineInfo(data);
			} else if (Constants.REQUEST_ADD_INVOICE == requestCode) {
				receiveInvoiceInfo(data);
			} else if (requestCode == Constants.REQUEST_SELECT_ADDRESS) {
				receiveAddressInfo(data);
			} else if (requestCode == Constants.REQUEST_ADD_MSG) {
				receiveMsg(data);
			}
		}
	}

	@Override
	public void onSuccess(int id, String result) {
		// The dialog is closed for any task id, but only the submit task's result is handled.
		closeProgressDialog();
		if (id == NetWorkEnum.SUBMIT_ORDER.getTaskID()) {
			receiveSubmitOrderRsp(result);
		}
	}

	private void receiveSubmitOrderRsp(String result) {
		OutputSubmitWholesaleVo vo = CommonUtils.analyzeJson(result,
				OutputSubmitWholesaleVo.class);
		// On any other flag the server message is shown and the form stays open for another try.
		if (vo.getFlag().equals(ErrorCode.WINE_SUCCESS.getCode())) {
			// The extra names this screen as the sender of the order-change broadcast.
			Intent intent = new Intent("ACTION_MAIN_RECEIVE_ORDER_CHANGE");
			intent.putExtra("ActivityFrom", ConfirmSubmitOrderActivity.class.getName());
			sendBroadcast(intent);
			showWaitAccept(vo.getOrderId());
			CommonUtils.showToast("你的订单已经提交，正在帮你呼叫酒铺掌柜！");
		} else {
			CommonUtils.showToast(vo.getMsg());
		}
	}

	private void showWaitAccept(long orderId) {
		Intent intent = new Intent(ConfirmSubmitOrderActivity.this,WaitAcceptActivity.class);
		intent.putExtra("orderId", orderId);
		// The waiting screen gets the order id and the receiving location; finish removes this
		// form so Back does not return to an order already submitted.
		intent.putExtra("orderLocation", new LatLng(lat, lng));
		startActivity(intent);
		finish();
	}

	@Override
	public void onException(int id) {
		closeProgressDialog();
		CommonUtils.showToast("请求异常，请检查您的网络状况");
	}

	/* 处理所留备注 */
	private void receiveMsg(Intent data) {
		// The note is kept for the memo and handed back when the note screen opens again; an empty
		// note shows the gray hint.
		msgContent = data.getStringExtra("orderMsg");
		WidgetUtils.setTextViewData(tv_msg, msgContent, "捎句话给酒铺掌柜");
		if (CommonUtils.isEmpty(msgContent)) {
			tv_msg.setTextColor(getResources().getColor(R.color.gray));
		} else {
			tv_msg.setTextColor(getResources().getColor(R.color.black_37));
		}
	}
}
