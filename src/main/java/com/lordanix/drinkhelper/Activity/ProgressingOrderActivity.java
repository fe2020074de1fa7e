/*
 * Shows one drink order's details as its status changes, and lets the customer cancel it, pay or
 * rate it, call the shop or see the delivery address on a map. onCreate binds the views, then
 * initData takes the order (or only its id) from the intent, registers a broadcast receiver and
 * asks the server for the order. Server replies come back through onSuccess, keyed by task id. A
 * fresh order goes through setOrderData, which may request shop details that setShopDetail later
 * draws. Push broadcasts about the same order either pop a dialog that refetches once dismissed or
 * refetch at once, depending on the isSelfVote flag.
 */
package com.lordanix.drinkhelper.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.lordanix.drinkhelper.Constants.Constants;
import com.lordanix.drinkhelper.Constants.OrderStatus;
import com.lordanix.drinkhelper.Constants.XGCmdType;
import com.lordanix.drinkhelper.Impl.DismissDialogListener;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.InputVo.InputOrderVo;
import com.lordanix.drinkhelper.Model.InputVo.InputShopDetailVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputBaseVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputCustomerContentVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputOrderListVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputShopDetailVo;
import com.lordanix.drinkhelper.Model.WineOrder;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.WidgetUtils;

/**
 * Acts as its own NetTaskListener and click listener, so every network reply and every bound click
 * is handled by methods of this class.
 */
public class ProgressingOrderActivity extends BaseActivity implements NetTaskListener {
    /**
     * Current order; replaced by the first element of each successful GET_WINE_ORDER reply and
     * read by nearly every handler, so it stays null until the intent or the first reply supplies
     * it.
     */
    private WineOrder wineOrder;
    /**
     * Filled only by a SHOP_DETAIL reply; the call button and the pay/comment launch both check it
     * for null because the shop request may not have returned yet.
     */
    private OutputShopDetailVo shopDetailVo;

    private TextView tv_right;

    // 进度
    private View img_progress;
    private View view_processing;

    // 商家信息
    private View view_shop_info;
    private TextView tv_shop_name;              // 商家名称
    private TextView tv_shop_distance;          // 商家距离
    private TextView tv_shop_address;           // 商家地址
    private TextView tv_shop_phone;             // 商家电话
    private RatingBar rb_shop_level;            // 商家星级
    private TextView tv_accept_time;            // 商家接单时间

    // 订单信息
    private TextView tv_wine_info;              // 酒水信息
    private TextView tv_address;                // 送货地址
    private TextView tv_add_msg;                // 特殊要求
    private View view_add_msg;
    private TextView tv_invoice_head;           // 发票抬头

    // 时间信息
    private TextView tv_request_time;           // 期望送达时间
    private View view_request_time;
    private TextView tv_receive_time;           // 送达时间
    private View view_receive_time;

    // 确认信息
    private TextView tv_confirm_wine;           // 修改后的酒水
    private View view_confirm_wine;
    private TextView tv_expire_time;            // 预计送达时间
    private TextView tv_confirm_time;           // 确认时间
    private View view_expire_time;
    private TextView tv_order_amount;           // 订单金额
    private View view_confrim_info;
    private TextView tv_pay_amount;             // 实付金额
    private View view_pay_amount;

    // 支付信息
    private TextView tv_order_num;              // 订单编号
    private TextView tv_submit_time;            // 下单时间
    private Button btn_done;
    private NewOrderReceiver newOrderReceiver;
    /**
     * True from the end of initData until onDestroy; the receiver ignores broadcasts while it is
     * false.
     */
    private boolean isShow;

    /**
     * Id used by the push-dialog refetch; taken from the intent extra or from the passed order in
     * initData.
     */
    private long orderId;
    /**
     * Set while the pay/comment screen is open or after it succeeds; while true, order pushes
     * refetch silently instead of showing a dialog.
     */
    private boolean isSelfVote = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progressing_order_temp);

        initView();
        initData();
    }

    /**
     * Prefers a full serialized order; otherwise reads the "orderId" extra, where 0 (the
     * getLongExtra default) means the extra is missing, so the screen closes before any request or
     * receiver registration and newOrderReceiver stays null for onDestroy.
     */
    private void initData() {
        wineOrder = (WineOrder) getIntent().getSerializableExtra("WineOrder");
        if (wineOrder == null) {
            orderId = getIntent().getLongExtra("orderId", 0);
            if (orderId == 0) {
                CommonUtils.showToast("数据异常!");
                finish();
                return;
            }
        } else {
            orderId = wineOrder.getId();
        }

        // Fetches from the server even when a full order was passed, so the displayed data is
        // replaced by the server's current state when the reply arrives.
        requestDetailData(orderId);

        newOrderReceiver = new NewOrderReceiver();
        // Other screens signal order changes with this action string; the receiver filters further
        // by order id.
        registerReceiver(newOrderReceiver, new IntentFilter("ACTION_DETAIL_RECEIVE_ORDER_CHANGE"));
        isShow = true;
    }

    /**
     * Binds every view once; clicks on the call icon, address row and done button all go to this
     * class's onClick.
     */
    private void initView() {
        setHeaderTitle("订单详情");
        setBackBtnListener();
        tv_right = (TextView) findViewById(R.id.head_edit);

        img_progress = findViewById(R.id.img_progress);
        view_processing = findViewById(R.id.view_processing);
        // Must run after img_progress is found, because it sets that view's layout params.
        relayoutStatus();

        view_shop_info = findViewById(R.id.view_shop_info);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_distance = (TextView) findViewById(R.id.tv_shop_distance);
        tv_shop_phone = (TextView) findViewById(R.id.tv_shop_phone);
        tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
        rb_shop_level = (RatingBar) findViewById(R.id.rb_shop_level);
        tv_accept_time = (TextView) findViewById(R.id.tv_accept_time);
        findViewById(R.id.icon_call).setOnClickListener(this);
        findViewById(R.id.view_address).setOnClickListener(this);

        tv_wine_info = (TextView) findViewById(R.id.tv_wine_info);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_add_msg = (TextView) findViewById(R.id.tv_add_msg);
        view_add_msg = findViewById(R.id.view_add_msg);
        tv_invoice_head = (TextView) findViewById(R.id.tv_invoice_head);

        tv_request_time = (TextView) findViewById(R.id.tv_request_time);
        view_request_time = findViewById(R.id.view_request_time);
        tv_receive_time = (TextView) findViewById(R.id.tv_receive_time);
        view_receive_time = findViewById(R.id.view_receive_time);

        tv_confirm_wine = (TextView) findViewById(R.id.tv_confirm_wine);
        view_confirm_wine = findViewById(R.id.view_confirm_wine);
        tv_expire_time = (TextView) findViewById(R.id.tv_expire_time);
        tv_confirm_time = (TextView) findViewById(R.id.tv_confirm_time);
        view_expire_time = findViewById(R.id.view_expire_time);
        tv_order_amount = (TextView) findViewById(R.id.tv_order_amount);
        view_confrim_info = findViewById(R.id.view_confrim_info);
        tv_pay_amount = (TextView) findViewById(R.id.tv_pay_amount);
        view_pay_amount = findViewById(R.id.view_pay_amount);

        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_submit_time = (TextView) findViewById(R.id.tv_submit_time);
        btn_done = (Button) findViewById(R.id.btn_done);
        btn_done.setOnClickListener(this);

        if (wineOrder != null) {
            setOrderData();
        }
    }

    // 重设状态的宽、高
    private void relayoutStatus() {
        // Sizes the progress image to the screen width minus 20dp and keeps the image's aspect
        // ratio. Example: a 1080px screen at density 3 gives width 1080 - 60 = 1020; the fallback
        // height is 1020 * 196 / 1242 = 160 after integer division. Multiplying before dividing
        // keeps that precision.
        int width = CommonUtils.getWidth(this) - CommonUtils.dp2px(this, 20);
        Drawable draw = getResources().getDrawable(R.mipmap.bg_order_accept);
        int height = width * 196 / 1242;
        if (draw != null) {
            // When the drawable loads, its own intrinsic proportions replace the fixed 196:1242
            // ratio.
            height = draw.getIntrinsicHeight() * width / draw.getIntrinsicWidth();
        }

        img_progress.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    /**
     * Redraws every order section from wineOrder; it is called again after each successful fetch,
     * so each branch sets visibility both ways rather than only showing views.
     */
    private void setOrderData() {
        if (wineOrder != null) {
            CommonUtils.resetOrderInfo(wineOrder);
            if (wineOrder.getShopId() != 0) {
                view_shop_info.setVisibility(View.VISIBLE);
                InputShopDetailVo inputShopDetailVo = new InputShopDetailVo();
                // The shop id goes into the request as a string; the reply is handled in onSuccess
                // under SHOP_DETAIL, without a progress dialog.
                inputShopDetailVo.setShopId(wineOrder.getShopId() + "");
                NetWork.getInstance().shopDetail(inputShopDetailVo.toString(), this);
            } else {
                // An order with shop id 0 has no shop yet, so the shop section is hidden and no
                // shop request is made.
                view_shop_info.setVisibility(View.GONE);
            }

            setHeaderTitle(CommonUtils.getOrderTitleStatus(wineOrder.getStatus()));

            // 酒水信息
            WidgetUtils.setTextViewData(tv_wine_info, wineOrder.getWineListStr(),
                    "请帮我推荐");
            WidgetUtils.setTextViewData(tv_address, wineOrder.getAddress());
            WidgetUtils.setTextViewData(tv_add_msg,
                    CommonUtils.getWineMsgStr(wineOrder.getMemos()),
                    view_add_msg);
            WidgetUtils.setTextViewData(tv_invoice_head, wineOrder.getInvoiceSubject(),
                    "不开发票", "【抬头】");

            // 时间信息
            WidgetUtils.setTextViewTimeData(tv_request_time, wineOrder.getRequireTime(),
                    view_request_time);
            WidgetUtils.setTextViewTimeData(tv_receive_time, wineOrder.getDeliveryTime(),
                    view_receive_time);

            // The confirmation block (confirmed drinks, times, amount) shows only for DELIVERY,
            // CONFIRM, PAID and VOTE; other statuses hide it.
            if (wineOrder.getStatus() == OrderStatus.STATUS_DELIVERY
                    || wineOrder.getStatus() == OrderStatus.STATUS_CONFIRM
                    || wineOrder.getStatus() == OrderStatus.STATUS_PAID
                    || wineOrder.getStatus() == OrderStatus.STATUS_VOTE) {
                view_confrim_info.setVisibility(View.VISIBLE);
                WidgetUtils.setTextViewData(tv_confirm_wine, wineOrder.getConfirmMemo(),
                        view_confirm_wine);
                WidgetUtils.setTextViewTimeData(tv_confirm_time, wineOrder.getConfirmTime());
                WidgetUtils.setTextViewTimeData(tv_expire_time, wineOrder.getExpectDeliveryTime(),
                        view_expire_time);
                WidgetUtils.setTextViewData(tv_order_amount, "￥" + wineOrder.getAmount());
                // The paid amount exists only once the order is PAID or VOTE, so in DELIVERY and
                // CONFIRM its row is hidden.
                if (wineOrder.getStatus() == OrderStatus.STATUS_PAID
                        || wineOrder.getStatus() == OrderStatus.STATUS_VOTE) {
                    WidgetUtils.setTextViewMoneyData(tv_pay_amount, wineOrder.getPayAmount() + "",
                            view_pay_amount);
                } else {
                    view_pay_amount.setVisibility(View.GONE);
                }
            } else {
                view_confrim_info.setVisibility(View.GONE);
            }

            // 支付信息
            WidgetUtils.setTextViewData(tv_order_num, wineOrder.getId() + "");
            WidgetUtils.setTextViewTimeData(tv_submit_time, wineOrder.getSubmitTime());

            // Runs last so the progress image and buttons match the status just rendered.
            setOperatorStatus();
        }
    }

    /**
     * Maps status to progress image, done-button label and header action. The labels match the
     * operatorOrder branches: DELIVERY, CONFIRM and PAID open pay/comment, VOTE closes the screen,
     * and other statuses lead to the cancel dialog.
     */
    private void setOperatorStatus() {
        // Hidden first so that only the ACCEPT case shows the "cancel order" header action.
        tv_right.setVisibility(View.GONE);
        switch (wineOrder.getStatus()) {
            case OrderStatus.STATUS_ACCEPT:     // 确认
                view_processing.setVisibility(View.VISIBLE);
                img_progress.setBackgroundResource(R.mipmap.bg_order_confirm);
                tv_right.setVisibility(View.VISIBLE);
                tv_right.setText("取消订单");
                WidgetUtils.setButtonData(btn_done, null);
                // The header cancel listener is attached only in this case; a click there goes to
                // toCancelOrder through onClick.
                findViewById(R.id.layout_right).setOnClickListener(this);
                break;
            case OrderStatus.STATUS_DELIVERY:     // 评价
                view_processing.setVisibility(View.VISIBLE);
                img_progress.setBackgroundResource(R.mipmap.bg_order_finish);
                WidgetUtils.setButtonData(btn_done, "评价");
                break;
            case OrderStatus.STATUS_CONFIRM:     // 待收货
                view_processing.setVisibility(View.VISIBLE);
                img_progress.setBackgroundResource(R.mipmap.bg_order_receive);
                WidgetUtils.setButtonData(btn_done, "完成");
                break;
            default:
                // Statuses other than ACCEPT, DELIVERY and CONFIRM land here: PAID offers rating,
                // VOTE offers going back, and any other status gets no label.
                if (wineOrder.getStatus() == OrderStatus.STATUS_PAID) {
                    WidgetUtils.setButtonData(btn_done, "评价");
                } else if (wineOrder.getStatus() == OrderStatus.STATUS_VOTE) {
                    WidgetUtils.setButtonData(btn_done, "返回");
                } else {
                    WidgetUtils.setButtonData(btn_done, null);
                }
                // A cancelled order shows no progress strip at all; every other status in this
                // branch shows the finished image.
                if (wineOrder.getStatus() == OrderStatus.STATUS_CANCEL) {
                    view_processing.setVisibility(View.GONE);
                } else {
                    view_processing.setVisibility(View.VISIBLE);
                    img_progress.setBackgroundResource(R.mipmap.bg_order_finish);
                }
                break;
        }
    }


    /**
     * Draws the shop section from shopDetailVo after tidying its phone string. A lone "/" becomes
     * empty; otherwise one trailing "/" is removed, or, only if there is none, one leading "/".
     * Example: "/0571/" becomes "/0571", and "/0571" becomes "0571".
     */
    private void setShopDetail() {
        if ("/".equals(shopDetailVo.getPhone())) {
            shopDetailVo.setPhone("");
        } else {
            if (!CommonUtils.isEmpty(shopDetailVo.getPhone())) {
                if (shopDetailVo.getPhone().endsWith("/")) {
                    shopDetailVo.setPhone(shopDetailVo.getPhone().substring(0, shopDetailVo.getPhone().length() - 1));
                } else if (shopDetailVo.getPhone().startsWith("/")) {
                    shopDetailVo.setPhone(shopDetailVo.getPhone().substring(1, shopDetailVo.getPhone().length()));
                }
            }
        }
        view_shop_info.setVisibility(View.VISIBLE);
        tv_shop_name.setText(shopDetailVo.getName());
        // Shops with status 3 get an extra icon at the right of their name; others have any
        // earlier icon cleared, since this runs again on each shop reply.
        if (shopDetailVo.getStatus() == 3) {
            Drawable drawable = tv_shop_name.getResources().getDrawable(R.mipmap.icon_ver_shop);
            // setCompoundDrawables uses the drawable's bounds, so they are set explicitly to
            // 48x12dp before attaching.
            drawable.setBounds(0, 0,
                    CommonUtils.dp2px(tv_shop_name.getContext(), 48),
                    CommonUtils.dp2px(tv_shop_name.getContext(), 12));
            tv_shop_name.setCompoundDrawables(null, null, drawable, null);
        } else {
            tv_shop_name.setCompoundDrawables(null, null, null, null);
        }
        WidgetUtils.setTextViewData(tv_shop_name, shopDetailVo.getName());
        WidgetUtils.setTextViewData(tv_shop_address, shopDetailVo.getAddress());
        WidgetUtils.setTextViewData(tv_shop_phone, shopDetailVo.getPhone());
        // The accept time comes from the order, not the shop, but is shown in the shop section.
        WidgetUtils.setTextViewTimeData(tv_accept_time, wineOrder.getAcceptTime());
        // Distance runs from the order's GPS point to the shop's map coordinates, then is
        // formatted for display.
        WidgetUtils.setTextViewData(tv_shop_distance,
                CommonUtils.getDistanceStr(
                        CommonUtils.getDistanceDouble(wineOrder.getGpsLatitude(),
                                wineOrder.getGpsLongitude(),
                                shopDetailVo.getMapDim(),
                                shopDetailVo.getMapLong())));
        rb_shop_level.setRating(shopDetailVo.getStar());
    }

    /**
     * Does nothing until an order has been loaded; the map screen gets the order's coordinates and
     * address text.
     */
    private void showAddressOnMap() {
        if (wineOrder != null) {
            Intent intent = new Intent(this, ShowAddressOnMapActivity.class);
            intent.putExtra("ShowLat", wineOrder.getGpsLatitude());
            intent.putExtra("ShowLng", wineOrder.getGpsLongitude());
            intent.putExtra("OrderAddress", wineOrder.getAddress());
            startActivity(intent);
        }
    }

    /**
     * The first listener only closes the dialog; the second closes it and then sends the cancel
     * request for the given id.
     */
    private void toCancelOrder(final long orderId) {
        dialogShow(this, getString(R.string.cancel), getString(R.string.confirm),
                "确认要取消该订单?",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogDismis();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogDismis();
                        cancelOrder(orderId);
                    }
                });
    }

    /**
     * Acts on the done button by status. isSelfVote is set before the pay/comment screen opens, so
     * pushes that arrive meanwhile refetch silently; shop details are passed only if their reply
     * has arrived.
     */
    private void operatorOrder() {
        if (wineOrder.getStatus() == OrderStatus.STATUS_DELIVERY
                || wineOrder.getStatus() == OrderStatus.STATUS_CONFIRM
                || wineOrder.getStatus() == OrderStatus.STATUS_PAID) {
            isSelfVote = true;
            Intent intent = new Intent(this, PayAndCommentActivity.class);
            intent.putExtra("WineOrder", wineOrder);
            if (shopDetailVo != null) {
                intent.putExtra("ShopDetail", shopDetailVo);
            }
            startActivityForResult(intent, Constants.REQUEST_PAY_COMMENT);
        } else if (wineOrder.getStatus() == OrderStatus.STATUS_VOTE) {
            finish();
        } else {
            toCancelOrder(wineOrder.getId());
        }
    }

    /**
     * The progress dialog is closed by onSuccess or onException once the request finishes.
     */
    private void cancelOrder(long orderId) {
        showProgressDialog();
        NetWork.getInstance().cancelOrder(orderId, this);
    }

    /**
     * The reply arrives in onSuccess under GET_WINE_ORDER and is handled by receiveOrderDetailRsp.
     */
    private void requestDetailData(long orderId) {
        showProgressDialog();
        InputOrderVo inputOrderVo = new InputOrderVo();
        inputOrderVo.setOrderId(orderId);
        NetWork.getInstance().getWineOrder(inputOrderVo.toString(), this);
    }

    // 取消订单请求响应
    private void receiveOperatorRsp(String jsonStr) {
        OutputBaseVo outputBaseVo = CommonUtils.analyzeJson(jsonStr, OutputBaseVo.class);
        if (!outputBaseVo.getFlag().equals(ErrorCode.WINE_SUCCESS.getCode())) {
            CommonUtils.showToast(outputBaseVo.getMsg());
        }

        requestDetailData(wineOrder.getId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                operatorOrder();
                break;
            case R.id.view_address:         // 地址
                showAddressOnMap();
                break;
            case R.id.icon_call:
                if (shopDetailVo != null && !CommonUtils.isEmpty(shopDetailVo.getPhone())) {
                    CommonUtils.showConfirmCall(shopDetailVo.getPhone(), this);
                }
                break;
            case R.id.layout_right:
                toCancelOrder(wineOrder.getId());
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    // 获取订单响应
    private void receiveOrderDetailRsp(String inputJson) {
        try {
            OutputOrderListVo outputOrderListVo =
                    CommonUtils.analyzeJson(inputJson, OutputOrderListVo.class);
            if (outputOrderListVo.getOrderList() != null && outputOrderListVo.getOrderList().size() > 0) {
                wineOrder = outputOrderListVo.getOrderList().get(0);
                if (wineOrder.getStatus() == OrderStatus.STATUS_WAITING) {
                    Intent intent = new Intent(context, WaitAcceptActivity.class);
                    intent.putExtra("orderLocation",
                            new LatLng(wineOrder.getGpsLatitude(), wineOrder.getGpsLongitude()));
                    intent.putExtra("orderId", wineOrder.getId());
                    startActivity(intent);
                    finish();
                } else {
                    setOrderData();
                }
                // Sent after either branch so the main and my-orders screens refresh their lists.
                sendBroadcast(new Intent("ACTION_MAIN_RECEIVE_ORDER_CHANGE"));
                sendBroadcast(new Intent("ACTION_MY_ORDER_RECEIVE_ORDER_CHANGE"));
            }
        } catch (Exception e) {
            CommonUtils.showToast("数据异常");
        }
    }

    @Override
    public void onSuccess(int id, String result) {
        closeProgressDialog();
        if (id == NetWorkEnum.CANCEL_ORDER.getTaskID()) {
            sendBroadcast(new Intent("ACTION_MAIN_RECEIVE_ORDER_CHANGE"));
            sendBroadcast(new Intent("ACTION_MY_ORDER_RECEIVE_ORDER_CHANGE"));
            receiveOperatorRsp(result);
        } else if (id == NetWorkEnum.SHOP_DETAIL.getTaskID()) {
            try {
                shopDetailVo = CommonUtils.analyzeJson(result, OutputShopDetailVo.class);
                if (ErrorCode.SUCCESS.getCode().equals(shopDetailVo.getFlag())) {
                    setShopDetail();
                } else {
                    CommonUtils.showToast(shopDetailVo.getMsg());
                }
            } catch (Exception e) {
            }
        } else if (id == NetWorkEnum.GET_WINE_ORDER.getTaskID()) {
            closeProgressDialog();
            receiveOrderDetailRsp(result);
        }
    }

    @Override
    public void onException(int id) {
        closeProgressDialog();
        CommonUtils.showToast("操作失败");
    }

    /**
     * The message text is chosen by the push's command type; once the dialog is dismissed, the
     * order is refetched using the orderId field.
     */
    private void showPushPop(final OutputCustomerContentVo vo) {
        dialogShow(this, "我知道了",
                CommonUtils.getPushMsgByStatus(vo.getCmdType()),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogDismis();
                    }
                }, new DismissDialogListener() {
                    @Override
                    public void alreadyDismiss() {
                        if (vo != null) {
                            showProgressDialog();
                            requestDetailData(orderId);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        isShow = false;
        if (newOrderReceiver != null) {
            unregisterReceiver(newOrderReceiver);
        }
        super.onDestroy();
    }

    /**
     * Handles pushes carried in the "xgNewMsg" extra. Only pushes for the displayed order matter.
     * A dialog appears only when isSelfVote is false, the command is one of the five order-state
     * commands and the order is not yet VOTE; otherwise the order is refetched quietly. Any
     * exception, such as a missing extra, a non-numeric id or no loaded order, drops the broadcast
     * silently.
     */
    class NewOrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null && isShow) {
                    OutputCustomerContentVo vo =
                            (OutputCustomerContentVo) intent.getSerializableExtra("xgNewMsg");
                    String cmdType = vo.getCmdType();
                    // The push carries the id as a string; Long.parseLong throws on non-numeric
                    // text, which the catch below absorbs.
                    long orderId = Long.parseLong(vo.getOrderId());
                    if (orderId == wineOrder.getId()) {
                        if (!isSelfVote && (cmdType.equals(XGCmdType.ORDER_ACCEPT)
                                || cmdType.equals(XGCmdType.ORDER_AGREE)
                                || cmdType.equals(XGCmdType.ORDER_DELIVERY)
                                || cmdType.equals(XGCmdType.ORDER_DISAGREE)
                                || cmdType.equals(XGCmdType.ORDER_CANCEL))
                                && wineOrder.getStatus() != OrderStatus.STATUS_VOTE) {
                            showPushPop(vo);
                        } else {
                            showProgressDialog();
                            requestDetailData(orderId);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Results for request codes other than REQUEST_PAY_COMMENT change nothing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result for REQUEST_PAY_COMMENT other than RESULT_OK clears isSelfVote, so later pushes show
        // their dialogs again; on success the flag stays set and the order is refetched.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.REQUEST_PAY_COMMENT) {
                isSelfVote = true;
                requestDetailData(wineOrder.getId());
            }
        } else {
            if (requestCode == Constants.REQUEST_PAY_COMMENT) {
                isSelfVote = false;
            }
        }
    }
}
