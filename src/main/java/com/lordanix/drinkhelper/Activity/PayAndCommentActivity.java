/*
 * Shows a shop and an order taken from the intent extras, and lets the user finish the order by
 * sending a payment with an amount, pay method, star score and optional message, or by sending
 * only a rating. initView binds the views and click listeners, then calls initData, which fills in
 * the shop details and switches between the pay form and the already-paid view based on the order
 * status. A tap on btn_done goes to pay() or vote(). NetWork reports back through onSuccess or
 * onException with a task ID. A successful PAY or VOTE sets RESULT_OK, sends two order-change
 * broadcasts and closes the screen, while a GET_WINE_ORDER reply replaces wineOrder and runs
 * initData again.
 */
package com.lordanix.drinkhelper.Activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lordanix.drinkhelper.Constants.OrderStatus;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.InputVo.InputOrderVo;
import com.lordanix.drinkhelper.Model.InputVo.InputPayVo;
import com.lordanix.drinkhelper.Model.InputVo.InputVoteVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputBaseVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputOrderListVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputShopDetailVo;
import com.lordanix.drinkhelper.Model.WineOrder;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;

public class PayAndCommentActivity extends BaseActivity implements NetTaskListener, RatingBar.OnRatingBarChangeListener {

	/**
	 * Pay type codes sent as the payType field of InputPayVo; pay() sends whichever one is
	 * currently selected.
	 */
	private static final int PAY_OFFLINE = 1;
	private static final int PAY_WEIXIN = 2;

	private TextView tv_pay_amount;
	private TextView tv_pay_amount_pre;
	private EditText et_vote;
	private RatingBar rb_shop_level;
	private RatingBar ratingBar;
	private View view_paid;
	private View view_wait_pay;
	private Button btn_done;
	private TextView tv_pay_offline;
	private TextView tv_pay_weixin;
	private TextView tv_pay_method;
	private View icon_pay_offline;
	private View icon_check_weixin;
	private EditText et_amount;

	private TextView tv_order_amount;
	private TextView tv_name;
	private TextView tv_address;
	private TextView tv_phone;
	private TextView tv_distance;
	private View icon_call;

	private OutputShopDetailVo outputShopDetailVo;
	private WineOrder wineOrder;

	/**
	 * Starts as offline. changePayMethod compares against this value, so tapping offline first
	 * repaints nothing.
	 */
	private int payType = PAY_OFFLINE;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_comment);
		setHeaderTitle("支付");
		setBackBtnListener();
		// Both objects arrive as Serializable extras. Only the shop detail is checked: when it is
		// missing the screen toasts and finishes without running initView, so every view field
		// stays null.
		outputShopDetailVo = (OutputShopDetailVo) getIntent().getSerializableExtra("ShopDetail");
		wineOrder = (WineOrder) getIntent().getSerializableExtra("WineOrder");
		if (outputShopDetailVo == null) {
			CommonUtils.showToast("数据异常!");
			finish();
		} else {
			initView();
		}
	}

	private void initView(){
		tv_order_amount = (TextView)findViewById(R.id.tv_order_amount);
		tv_name = (TextView)findViewById(R.id.tv_shop_name);
		tv_address = (TextView)findViewById(R.id.tv_shop_address);
		tv_phone = (TextView)findViewById(R.id.tv_shop_phone);
		tv_distance = (TextView)findViewById(R.id.tv_shop_distance);
		tv_distance.setVisibility(View.GONE);

		tv_pay_offline = (TextView)findViewById(R.id.tv_pay_offline);
		tv_pay_weixin = (TextView)findViewById(R.id.tv_pay_weixin);
		tv_pay_method = (TextView)findViewById(R.id.tv_pay_method);
		icon_pay_offline = findViewById(R.id.icon_pay_offline);
		icon_check_weixin = findViewById(R.id.icon_check_weixin);

		et_vote = (EditText)findViewById(R.id.et_vote);
		rb_shop_level = (RatingBar) findViewById(R.id.rb_shop_level);
		ratingBar=(RatingBar)findViewById(R.id.rb_level);
		// The listener is attached before the default of four stars is set. Its callback is empty,
		// and pay() and vote() read the bar directly when the user submits.
		ratingBar.setOnRatingBarChangeListener(this);
		ratingBar.setRating(4);

		icon_call = findViewById(R.id.icon_call);
		// icon_call, btn_done and the two pay-method rows all route to this activity's onClick.
		icon_call.setOnClickListener(this);

		et_amount = (EditText)findViewById(R.id.et_amount);
		view_wait_pay = findViewById(R.id.view_wait_pay);
		view_paid = findViewById(R.id.view_paid);
		tv_pay_amount = (TextView)findViewById(R.id.tv_pay_amount);
		tv_pay_amount_pre = (TextView)findViewById(R.id.tv_pay_amount_pre);
		btn_done = (Button)findViewById(R.id.btn_done);
		btn_done.setOnClickListener(this);

		findViewById(R.id.view_pay_weixin).setOnClickListener(this);
		findViewById(R.id.view_pay_offline).setOnClickListener(this);

		initData();
	}

	private void initData(){

		// A status of exactly 3 attaches a 48x12 dp badge to the right of the shop name. Otherwise
		// the drawables are cleared, so running initData again after a refetch removes an old
		// badge.
		if (outputShopDetailVo.getStatus() == 3){
			Drawable drawable= tv_name.getResources().getDrawable(R.mipmap.icon_ver_shop);
			drawable.setBounds(0, 0, CommonUtils.dp2px(tv_name.getContext(),48), CommonUtils.dp2px(tv_name.getContext(),12));
			tv_name.setCompoundDrawables(null, null, drawable, null);
		}
		else {
			tv_name.setCompoundDrawables(null, null, null, null);
		}

		tv_order_amount.setText("订单金额："+wineOrder.getAmount()+"元");
		tv_name.setText(outputShopDetailVo.getName());
		tv_address.setText(outputShopDetailVo.getAddress());
		tv_phone.setText(outputShopDetailVo.getPhone());
		if(CommonUtils.isEmpty(outputShopDetailVo.getPhone()))
			icon_call.setVisibility(View.GONE);
		else
			icon_call.setVisibility(View.VISIBLE);

		// A star value of 0 hides the shop rating bar instead of showing an empty one.
		if(outputShopDetailVo.getStar() == 0){
			rb_shop_level.setVisibility(View.GONE);
		}else {
			rb_shop_level.setRating(outputShopDetailVo.getStar());
			rb_shop_level.setVisibility(View.VISIBLE);
		}

		// The amount field is prefilled with the order amount, and the cursor is placed at the end
		// so the user can edit it in place.
		et_amount.setText(""+wineOrder.getAmount());
		et_amount.setSelection(et_amount.length());
		//显示不同状态
		if(wineOrder.getStatus() == OrderStatus.STATUS_DELIVERY
				|| wineOrder.getStatus() == OrderStatus.STATUS_PAID){
			// Delivered and paid orders show the paid view with a ¥ amount. The earlier
			// plain-number text is overwritten below, using payAmount for a paid order and the
			// order amount for a delivered one.
			view_paid.setVisibility(View.VISIBLE);
			tv_pay_amount.setVisibility(View.VISIBLE);
			tv_pay_amount.setText(""+wineOrder.getAmount());
			view_wait_pay.setVisibility(View.GONE);
			setHeaderTitle("服务评价");
			tv_pay_amount.setVisibility(View.VISIBLE);
			if(wineOrder.getStatus() == OrderStatus.STATUS_PAID) {
				tv_pay_amount.setText("¥" + wineOrder.getPayAmount());
			}else{
				tv_pay_amount.setText("¥" + wineOrder.getAmount());
			}
			tv_pay_amount_pre.setVisibility(View.VISIBLE);
		}else{
			// Any other status shows the pay form and hides the amount and pay-method labels.
			setHeaderTitle("订单完成与评价");
			tv_pay_amount_pre.setVisibility(View.GONE);
			view_wait_pay.setVisibility(View.VISIBLE);
			tv_pay_amount.setVisibility(View.GONE);
			tv_pay_method.setVisibility(View.GONE);
		}
	}

	private void delivery(){
		InputPayVo inputPayVo = new InputPayVo();
		inputPayVo.setAmount(wineOrder.getAmount());
		inputPayVo.setOrderId(wineOrder.getId());
		inputPayVo.setPayType(PAY_OFFLINE); //1为线下，2为微信
		NetWork.getInstance().pay(inputPayVo.toString(), this);
	}

	private void pay(){
		// The message is set only when it is non-empty, so a blank field sends no vote message at
		// all.
		String vote = et_vote.getText().toString();
		InputPayVo inputPayVo = new InputPayVo();
		if(!CommonUtils.isEmpty(vote)){
			inputPayVo.setVoteMessage(vote);
		}

		int amount = wineOrder.getAmount();
		// An empty amount field stops here with a toast, before any progress dialog is shown. Text
		// that does not parse as an int, such as "12.5", throws inside the try, and the order
		// amount is sent instead.
		if (!CommonUtils.isEmpty(et_amount.getText().toString())){
			try {
				amount = Integer.parseInt(et_amount.getText().toString());
			} catch (Exception e) {
			}
		}
		else {
			CommonUtils.showToast("订单金额不可为空");
			return;
		}
		inputPayVo.setAmount(amount);
		inputPayVo.setOrderId(wineOrder.getId());
		inputPayVo.setPayType(payType);
		inputPayVo.setSubmitUserId(wineOrder.getSubmitUserId());

		// The cast truncates the rating, so 3.5 stars becomes 3. A zero rating is raised to 1, so
		// a payment always carries a score from 1 upward.
		int ratingValue = (int)ratingBar.getRating();
		if(ratingValue == 0){
			ratingValue = 1;
		}
		inputPayVo.setVoteScore(ratingValue);

		// The dialog is closed in onSuccess or onException, whichever NetWork calls.
		showProgressDialog();
		NetWork.getInstance().pay(inputPayVo.toString(), this);
	}

	private void vote(){
		// Unlike pay(), the rating is sent as-is and can be 0, and no progress dialog is shown.
		int ratingValue = (int)ratingBar.getRating();
		String vote = et_vote.getText().toString();
		InputVoteVo inputVoteVo = new InputVoteVo();
		if(!CommonUtils.isEmpty(vote)){
			inputVoteVo.setVoteMessage(vote);
		}
		inputVoteVo.setOrderId(wineOrder.getId());
		inputVoteVo.setVoteScore(ratingValue);
		NetWork.getInstance().vote(inputVoteVo.toString(), this);
	}

	private void getWineDetail(){
		InputOrderVo inputOrderVo = new InputOrderVo();
		inputOrderVo.setOrderId(wineOrder.getId());
		NetWork.getInstance().getWineOrder(inputOrderVo.toString(), this);
	}

	/**
	 * The chosen method is drawn in the title-bar color with the checked icon, and the other in
	 * gray with the unchecked icon. A value other than 1 or 2 is stored but repaints nothing.
	 */
	private void changePayMethod(int payType){
		if(payType != this.payType){
			this.payType = payType;
			if(this.payType == PAY_OFFLINE){
				tv_pay_offline.setTextColor(getResources().getColor(R.color.titlebar_bg));
				icon_pay_offline.setBackgroundResource(R.mipmap.icon_pay_checked);
				tv_pay_weixin.setTextColor(getResources().getColor(R.color.gray));
				icon_check_weixin.setBackgroundResource(R.mipmap.icon_pay_uncheck);
			}else if(this.payType == PAY_WEIXIN){
				tv_pay_weixin.setTextColor(getResources().getColor(R.color.titlebar_bg));
				icon_check_weixin.setBackgroundResource(R.mipmap.icon_pay_checked);
				tv_pay_offline.setTextColor(getResources().getColor(R.color.gray));
				icon_pay_offline.setBackgroundResource(R.mipmap.icon_pay_uncheck);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks that are not handled here fall through to BaseActivity's onClick.
		if(v.getId() == R.id.icon_call){
			CommonUtils.showConfirmCall(outputShopDetailVo.getPhone(),this);
		}else if(v.getId() == R.id.view_pay_weixin){
			changePayMethod(PAY_WEIXIN);
		}else if(v.getId() == R.id.view_pay_offline){
			changePayMethod(PAY_OFFLINE);
		}else if(v.getId() == R.id.btn_done){
			// Payment is only sent when an order was passed in; a paid order (status 5) is only rated.
			if(wineOrder != null){
				if(wineOrder.getStatus() == OrderStatus.STATUS_PAID){
					vote();
				}else{
					pay();
				}
			}
		}else{
			super.onClick(v);
		}
	}

	@Override
	public void onSuccess(int taskId, String response) {
		// This runs for every task, even when no dialog was shown.
		closeProgressDialog();
		if(taskId == NetWorkEnum.PAY.getTaskID() || taskId == NetWorkEnum.VOTE.getTaskID()){
			OutputBaseVo outputVo = CommonUtils.analyzeJson(response, OutputBaseVo.class);
			// PAY and VOTE accept either success code. Only the toast text depends on which task
			// succeeded.
			if(outputVo.getFlag().equals(ErrorCode.WINE_SUCCESS.getCode()) || outputVo.getFlag().equals(ErrorCode.SUCCESS.getCode())){
				if(taskId == NetWorkEnum.PAY.getTaskID()){
					CommonUtils.showToast("订单已完成！");
				}else{
					CommonUtils.showToast("订单已完成评价！");
				}
				// RESULT_OK tells a caller that started this screen for a result that the order
				// changed. The two broadcasts announce the same change under two action names, and
				// finish() then closes the screen.
				setResult(RESULT_OK);
				sendBroadcast(new Intent("ACTION_MAIN_RECEIVE_ORDER_CHANGE"));
				sendBroadcast(new Intent("ACTION_MY_ORDER_RECEIVE_ORDER_CHANGE"));
				finish();
			}else{
				CommonUtils.showToast(outputVo.getMsg());
			}
		}else if(taskId == NetWorkEnum.GET_WINE_ORDER.getTaskID()){
			// Only the SUCCESS code is accepted here. The first order in the list replaces
			// wineOrder and the views are refilled, while an empty list leaves the current order
			// and views unchanged.
			OutputOrderListVo outputOrderListVo = CommonUtils.analyzeJson(response, OutputOrderListVo.class);
			if (outputOrderListVo.getFlag().equals(ErrorCode.SUCCESS.getCode())) {
				if(outputOrderListVo.getOrderList().size() > 0){
					wineOrder = outputOrderListVo.getOrderList().get(0);
					initData();
				}
			} else {
				CommonUtils.showToast(outputOrderListVo.getMsg());
			}
		}
	}

	@Override
	public void onException(int taskId) {
		// Any failed task lands here. The screen stays open, so the user can tap btn_done again.
		closeProgressDialog();
		CommonUtils.showToast("连接服务器失败");
	}

	/**
	 * This is left empty on purpose, because the rating is read only when the user submits.
	 */
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
								boolean fromUser) {
	}

}
