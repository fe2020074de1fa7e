/*
 * Pays a wholesale order's deposit through WeChat in two server round trips that share the
 * PAY_DEPOSIT task. onCreate sends the order id to get a prepay. The first successful answer fills
 * payReq and enables the pay button, and the button hands payReq to the WeChat API. The WeChat
 * result comes back as a broadcast, and PayResultReceiver sends the order id, prepay id and error
 * code through the same call. Both answers arrive in onSuccess, and whether payReq is set tells
 * them apart. On confirmation the activity broadcasts order-change actions and closes.
 */
package com.lordanix.drinkhelper.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.InputVo.InputPayDepositVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputPayDepositVo;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 支付批发订单定金：向服务器取微信预支付单，调起微信支付；wxapi.WXPayEntryActivity 支付成功后发出
 * ACTION_PAY_DEPOSIT_RESULT，收到后交服务器确认。微信返回而没有结果时，定金未支付。
 */
public class PayWholesaleDepositActivity extends BaseActivity implements NetTaskListener {

	private long orderId;

	private TextView depositText, statusText;
	private View payButton;

	private IWXAPI wxApi;
	/**
	 * Null until the prepay succeeds. Once set, it also marks any later PAY_DEPOSIT answer as the
	 * confirmation step.
	 */
	private PayReq payReq;
	/** Set while WeChat has the pay request; a return without a result means not paid. */
	private boolean waitingPay = false;

	private PayResultReceiver receiver = new PayResultReceiver();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_deposit);
		setHeaderTitle("支付定金");
		setBackBtnListener();

		orderId = getIntent().getLongExtra("orderId", 0);

		((TextView) findViewById(R.id.tv_order_num)).setText(String.valueOf(orderId));
		depositText = (TextView) findViewById(R.id.tv_deposit);
		statusText = (TextView) findViewById(R.id.tv_status);
		payButton = findViewById(R.id.btn_confirm);
		payButton.setOnClickListener(this);
		// Stays disabled until a prepay fills payReq, so pay() always has a request to send.
		payButton.setEnabled(false);

		wxApi = WXAPIFactory.createWXAPI(this, null);
		// Registered here and removed in onDestroy, so results are heard only while this screen
		// exists.
		registerReceiver(receiver, new IntentFilter("ACTION_PAY_DEPOSIT_RESULT"));
		requestPrepay();
	}

	/** Asks the server for the WeChat prepay of the order's deposit. */
	private void requestPrepay() {
		showProgressDialog();
		InputPayDepositVo vo = new InputPayDepositVo();
		vo.setOrderId(orderId);
		NetWork.getInstance().payDeposit(vo.toString(), this);
	}

	private void pay() {
		if (payReq != null) {
			waitingPay = true;
			// The app id comes from the server's answer, because createWXAPI was given none.
			wxApi.registerApp(payReq.appId);
			wxApi.sendReq(payReq);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume. Only the first resume after pay() can change the status, since
		// either this branch or the receiver clears the flag.
		if (waitingPay) {
			waitingPay = false;
			statusText.setText("定金未支付");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_confirm:
				pay();
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	public void onSuccess(int id, String data) {
		closeProgressDialog();
		// Answers for other tasks are ignored, though the dialog is still closed first.
		if (id != NetWorkEnum.PAY_DEPOSIT.getTaskID()) {
			return;
		}
		OutputPayDepositVo vo = CommonUtils.analyzeJson(data, OutputPayDepositVo.class);
		boolean success = vo != null && ErrorCode.SUCCESS.getCode().equals(vo.getFlag());
		// A response that fails to parse gives a generic failure message.
		String msg = vo == null ? "操作失败" : vo.getMsg();
		if (payReq == null) {
			// the prepay
			if (success) {
				depositText.setText("￥" + CommonUtils.formatPrice(vo.getDepositAmount()));
				payReq = new PayReq();
				payReq.appId = vo.getAppId();
				payReq.partnerId = vo.getPartnerId();
				payReq.prepayId = vo.getPrepayId();
				payReq.packageValue = vo.getPackageValue();
				payReq.nonceStr = vo.getNonceStr();
				payReq.timeStamp = vo.getTimeStamp();
				payReq.sign = vo.getSign();
				payButton.setEnabled(true);
			} else {
				statusText.setText(msg);
				CommonUtils.showToast(msg);
			}
		} else if (success) {
			// Confirmation step: payReq was already set by the prepay answer.
			CommonUtils.showToast(msg);
			statusText.setText("定金已支付");
			// Tells any screen listening on these actions that an order changed.
			sendBroadcast(new Intent("ACTION_MAIN_RECEIVE_ORDER_CHANGE"));
			sendBroadcast(new Intent("ACTION_MY_ORDER_RECEIVE_ORDER_CHANGE"));
			finish();
		} else {
			// A failed confirmation leaves payReq set and the button enabled, so another tap sends
			// the same request again.
			statusText.setText(msg);
		}
	}

	@Override
	public void onException(int id) {
		closeProgressDialog();
		CommonUtils.showToast("操作失败");
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/** WeChat's answer as WXPayEntryActivity hands it on; the server confirms the payment. */
	class PayResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A result that arrives before any prepay is ignored.
			if (payReq == null) {
				return;
			}
			waitingPay = false;
			showProgressDialog();
			InputPayDepositVo vo = new InputPayDepositVo();
			vo.setOrderId(orderId);
			vo.setPrepayId(payReq.prepayId);
			// -1 is used when the broadcast carries no PAY_RESULT.
			vo.setErrCode(intent.getIntExtra("PAY_RESULT", -1));
			NetWork.getInstance().payDeposit(vo.toString(), PayWholesaleDepositActivity.this);
		}
	}
}
