/*
 * Shows one wholesale order and keeps it current. The order arrives in the launching Intent; the
 * screen registers a receiver for order-change pushes, renders the order and then asks the server
 * for a fresh copy by id. Each network reply comes back through onSuccess, keyed by task id. A
 * reloaded order replaces the field, is drawn again through showOrder and updateStatusUi, and is
 * announced to the main and order-list screens by broadcast. The status code decides which
 * progress image, deposit rows and done-button label appear, and onDoneClicked maps the same codes
 * to actions; dialog buttons are small static listeners that call back into the activity.
 */
package com.lordanix.drinkhelper.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordanix.drinkhelper.Adapter.OrderItemAdapter;
import com.lordanix.drinkhelper.Constants.Constants;
import com.lordanix.drinkhelper.Constants.XGCmdType;
import com.lordanix.drinkhelper.Impl.DismissDialogListener;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.InputVo.InputCancelOrderVo;
import com.lordanix.drinkhelper.Model.InputVo.InputOrderVo;
import com.lordanix.drinkhelper.Model.InputVo.InputShopDetailVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputBaseVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputCustomerContentVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputOrderListVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputShopDetailVo;
import com.lordanix.drinkhelper.Model.WineOrder;
import com.lordanix.drinkhelper.Model.WineOrderItem;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.WidgetUtils;
import com.lordanix.drinkhelper.View.InScrollListView;

import java.util.ArrayList;
import java.util.List;

public class WholeSaleOrderDetailActivity extends BaseActivity implements NetTaskListener {

    /**
     * Current order. It is replaced whenever a GET_WINE_ORDER reply holds at least one order, and
     * every renderer and click handler reads it, so they all rely on loadIntentData having found
     * it non-null.
     */
    private WineOrder order;
    /**
     * Set from the shop detail reply even when that reply's flag is not success; it is attached to
     * the pay-and-comment launch only when non-null.
     */
    private OutputShopDetailVo shopDetail;

    private Button doneButton;
    private TextView cancelMemoText;
    private View cancelMemoView;

    private ImageView progressImage;
    private TextView usernameText, phoneText, addressText, shopNameText, shopPhoneText, memoText;
    private TextView invoiceText, receiveTimeText, freightText, totalPriceText, orderNumText, submitTimeText;
    private TextView backTimeText, backAmountText, backStatusText;
    private TextView depositText, depositPrevText, leaveAmountText, leaveAmountPrevText;
    private View backDepositView, backTimeView, backAmountView, backStatusView;
    private View depositView, leaveAmountView;
    private TextView headEditText;

    private InScrollListView listView;
    /**
     * Shared with itemAdapter; showOrder clears and refills this same list in place, so the
     * adapter keeps seeing it.
     */
    private List<WineOrderItem> orderItems = new ArrayList<>();
    private OrderItemAdapter itemAdapter;

    private OrderChangeReceiver receiver;
    /**
     * True from receiver registration until onDestroy; OrderChangeReceiver drops broadcasts while
     * it is false.
     */
    private boolean active;

    /**
     * Set when pay-and-comment is opened. While it is true, a matching push reloads the order
     * quietly instead of showing a notice dialog; only a non-OK result from that screen clears it.
     */
    private boolean awaitingPayResult = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wholesale_order);
        setBackBtnListener();
        // initViews must run first, because showOrder writes into the views and the adapter it
        // creates.
        initViews();
        loadIntentData();
    }

    private void initViews() {
        doneButton = (Button) findViewById(R.id.btn_done);
        progressImage = (ImageView) findViewById(R.id.img_progress);
        usernameText = (TextView) findViewById(R.id.tv_username);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        // Underlines the customer phone to mark it as tappable; the tap reaches callShop through
        // onClick.
        phoneText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        addressText = (TextView) findViewById(R.id.tv_address);
        shopNameText = (TextView) findViewById(R.id.tv_shop_name);
        shopPhoneText = (TextView) findViewById(R.id.tv_shop_phone);
        memoText = (TextView) findViewById(R.id.tv_msg);
        invoiceText = (TextView) findViewById(R.id.tv_invoice_content);
        receiveTimeText = (TextView) findViewById(R.id.tv_receive_time);
        freightText = (TextView) findViewById(R.id.tv_freight);
        totalPriceText = (TextView) findViewById(R.id.tv_all_price);
        orderNumText = (TextView) findViewById(R.id.tv_order_num);
        submitTimeText = (TextView) findViewById(R.id.tv_submit_time);
        cancelMemoText = (TextView) findViewById(R.id.tv_cancel_memo);
        cancelMemoView = findViewById(R.id.view_cancel_memo);

        depositView = findViewById(R.id.view_deposit);
        depositPrevText = (TextView) findViewById(R.id.tv_deposit_prev);
        depositText = (TextView) findViewById(R.id.tv_deposit);

        leaveAmountView = findViewById(R.id.view_leave_amount);
        leaveAmountPrevText = (TextView) findViewById(R.id.tv_leave_amount_prev);
        leaveAmountText = (TextView) findViewById(R.id.tv_leave_amount);

        backDepositView = findViewById(R.id.view_back_deposit);
        backTimeView = findViewById(R.id.view_back_time);
        backTimeText = (TextView) findViewById(R.id.tv_back_time);
        backAmountView = findViewById(R.id.view_back_amout);
        backAmountText = (TextView) findViewById(R.id.tv_back_amout);
        backStatusView = findViewById(R.id.view_back_status);
        backStatusText = (TextView) findViewById(R.id.tv_back_status);


        headEditText = (TextView) findViewById(R.id.head_edit);
        headEditText.setVisibility(View.VISIBLE);
        headEditText.setText("取消订单");

        listView = (InScrollListView) findViewById(R.id.listview);
        // The adapter is built around orderItems, which starts empty and is filled by showOrder.
        itemAdapter = new OrderItemAdapter(orderItems, this);
        listView.setAdapter(itemAdapter);

        // All three listeners are this activity, which routes the taps by view id in onClick.
        findViewById(R.id.view_call_service).setOnClickListener(this);
        phoneText.setOnClickListener(this);
        doneButton.setOnClickListener(this);
    }

    private void loadIntentData() {
        // A missing "WineOrder" extra ends the screen before the receiver exists, which is why
        // onDestroy checks receiver for null.
        order = (WineOrder) getIntent().getSerializableExtra("WineOrder");
        if (order == null) {
            CommonUtils.showToast("数据异常!");
            finish();
            return;
        }
        receiver = new OrderChangeReceiver();
        // Registered only once an order is known, because onReceive compares each push's order id
        // with order.
        registerReceiver(receiver, new IntentFilter("ACTION_DETAIL_RECEIVE_ORDER_CHANGE"));
        active = true;

        // The passed copy is shown at once; the fresh copy from requestOrderDetail draws the
        // screen again when it arrives.
        showOrder();
        requestOrderDetail();
    }

    private void showOrder() {
        if (order == null) {
            CommonUtils.showToast("数据异常");
            return;
        }
        // Deposit rows are reset on every render so that rows shown for an earlier status do not
        // linger after a reload changes it.
        depositView.setVisibility(View.GONE);
        leaveAmountView.setVisibility(View.GONE);

        backDepositView.setVisibility(View.GONE);


        String title = CommonUtils.getOrderTitle(order, true);
        setHeaderTitle(title);

        // A shop id of 0 means no shop request. Otherwise the shop detail is fetched on every
        // showOrder, including each reload.
        if (order.getShopId() != 0) {
            InputShopDetailVo input = new InputShopDetailVo();
            input.setShopId(order.getShopId() + "");
            NetWork.getInstance().shopDetail(input.toString(), this);
        }

        // Null items leave the previously shown list untouched.
        if (order.getItems() != null) {
            orderItems.clear();
            orderItems.addAll(order.getItems());
            itemAdapter.notifyDataSetChanged();
        }
        WidgetUtils.setTextViewData(usernameText, order.getContactUsername());
        WidgetUtils.setTextViewData(phoneText, order.getTerminalId());
        WidgetUtils.setTextViewData(addressText, order.getAddress());
        // Empty memos fall back to the given placeholder text.
        WidgetUtils.setTextViewData(memoText, CommonUtils.getWineMsgStr(order.getMemos()), "未填写");
        WidgetUtils.setTextViewData(invoiceText, order.getInvoiceSubject(), "不开发票", "【抬头】");
        WidgetUtils.setTextViewTimeData(receiveTimeText, order.getRequireTime());
        WidgetUtils.setTextViewData(totalPriceText, "￥" + CommonUtils.formatPrice(order.getAmount()));
        WidgetUtils.setTextViewData(orderNumText, order.getId() + "");
        WidgetUtils.setTextViewTimeData(submitTimeText, order.getSubmitTime());


        // Status 2 shows a cancel reason. Cancel source 2 shows the server's memo, and any other
        // source shows a fixed user-cancelled text.
        if (order.getStatus() == 2) {
            cancelMemoView.setVisibility(View.VISIBLE);
            if (order.getCancelSource() == 2) {
                WidgetUtils.setTextViewData(cancelMemoText, order.getCancelMemo());
            } else {
                WidgetUtils.setTextViewData(cancelMemoText, "用户主动取消");
            }
        } else {
            cancelMemoView.setVisibility(View.GONE);
        }

        updateStatusUi();
    }

    private void updateStatusUi() {
        // layout_right and both deposit rows start hidden; only status 1 brings layout_right back.
        findViewById(R.id.layout_right).setVisibility(View.GONE);

        backDepositView.setVisibility(View.GONE);
        depositView.setVisibility(View.GONE);

        switch (order.getStatus()) {
            case 1:
                findViewById(R.id.layout_right).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_right).setOnClickListener(this);

                progressImage.setImageResource(R.mipmap.bg_ws_order_waiting);

                // With a non-zero deposit, status 1 turns the button into deposit payment and
                // shows the amount due. With a zero deposit the button label is not set here.
                if (order.getDepositAmount() != 0) {
                    WidgetUtils.setButtonData(doneButton, "支付定金");
                    depositView.setVisibility(View.VISIBLE);

                    depositPrevText.setText("需在线支付定金");
                    WidgetUtils.setTextViewData(depositText, "￥" + CommonUtils.formatPrice(order.getDepositAmount()));
                    leaveAmountView.setVisibility(View.GONE);
                }
                break;
            case 3:
                progressImage.setImageResource(R.mipmap.bg_ws_order_accepted);
                WidgetUtils.setButtonData(doneButton, "取消订单");
                findViewById(R.id.layout_right).setOnClickListener(this);
                showDepositInfo(false);
                break;
            case 7:
                progressImage.setImageResource(R.mipmap.bg_ws_order_confirmed);
                WidgetUtils.setButtonData(doneButton, "确认收货");
                showDepositInfo(false);
                break;
            case 4:
            case 8:
                showDepositInfo(true);
                progressImage.setImageResource(R.mipmap.bg_ws_order_finish);
                WidgetUtils.setButtonData(doneButton, "评价");
                break;
            // The default branch covers 2, 5, 6 and any unlisted code. Codes 5 and 6 show the
            // deposit as settled; other codes pass null for the button label.
            default:


                if(order.getStatus() == 5) {
                    WidgetUtils.setButtonData(doneButton, "评价");
                    showDepositInfo(true);
                }else if(order.getStatus() == 6){
                    showDepositInfo(true);
                    WidgetUtils.setButtonData(doneButton, "返回");
                }else{
                    WidgetUtils.setButtonData(doneButton, null);
                }

                // Cancelled order: the progress area is hidden. An empty deposit time counts as
                // unpaid, the same test showCancelDialog uses, so the deposit row stays hidden and
                // the break skips the refund rows.
                if (order.getStatus() == 2) {
                    findViewById(R.id.view_processing).setVisibility(View.GONE);
                    progressImage.setVisibility(View.GONE);
                    if (order.getDepositAmount() > 0) {
                        if (CommonUtils.isEmpty(order.getDepositTime())) {
                            depositView.setVisibility(View.GONE);
                            break;
                        }
                        depositView.setVisibility(View.VISIBLE);
                        leaveAmountView.setVisibility(View.GONE);

                        depositPrevText.setText("已在线支付定金");
                        WidgetUtils.setTextViewData(depositText, "￥" + CommonUtils.formatPrice(order.getDepositAmount()));
                        backDepositView.setVisibility(View.VISIBLE);
                        // A refund amount of 0 falls back to the whole deposit: a deposit of 5000
                        // with refund 0 shows formatPrice(5000).
                        long refundAmount = order.getRefundAmount();
                        if (order.getRefundAmount() == 0) {
                            refundAmount = order.getDepositAmount();
                        }
                        WidgetUtils.setTextViewData(backAmountText, "￥" + CommonUtils.formatPrice(refundAmount));
                        WidgetUtils.setTextViewData(backTimeText, order.getRefundTime(), backTimeView);
                        // Refund status 0 or 1 reads as in progress; any other value reads as
                        // refunded.
                        if (order.getRefundStatus() == 1 || order.getRefundStatus() == 0) {
                            WidgetUtils.setTextViewData(backStatusText, "正在处理");
                        } else {
                            WidgetUtils.setTextViewData(backStatusText, "退款成功");
                        }
                    }
                } else {
                    // Every default code other than 2 shows the finished progress image.
                    progressImage.setVisibility(View.VISIBLE);
                    findViewById(R.id.view_processing).setVisibility(View.VISIBLE);
                    progressImage.setImageResource(R.mipmap.bg_ws_order_finish);
                }
                break;
        }
    }

    /**
     * Does nothing when the deposit is 0. Otherwise the remainder is amount minus deposit: an
     * amount of 30000 with a deposit of 5000 shows formatPrice(25000). finished picks the
     * paid-offline label over the still-due label.
     */
    private void showDepositInfo(boolean finished) {
        if (order.getDepositAmount() != 0) {
            depositView.setVisibility(View.VISIBLE);
            leaveAmountView.setVisibility(View.VISIBLE);

            depositPrevText.setText("已在线支付定金");
            if (!finished) {
                leaveAmountPrevText.setText("还需线下支付金额");
            } else {
                leaveAmountPrevText.setText("已线下支付金额");
            }
            WidgetUtils.setTextViewData(depositText, "￥" + CommonUtils.formatPrice(order.getDepositAmount()));
            WidgetUtils.setTextViewData(leaveAmountText, "￥" + CommonUtils.formatPrice(order.getAmount() - order.getDepositAmount()));
        }

    }

    /**
     * Reloads this order by id. The reply arrives in onSuccess as GET_WINE_ORDER.
     */
    final void requestOrderDetail() {
        // The dialog is closed in onSuccess or onException.
        showProgressDialog();
        InputOrderVo inputOrderVo = new InputOrderVo();
        inputOrderVo.setOrderId(order.getId());
        NetWork.getInstance().getWineOrder(inputOrderVo.toString(), this);
    }

    private void handleOrderList(String response) {
        // Only the first order in the list is used; a null or empty list leaves the screen as it
        // is and sends no broadcast.
        OutputOrderListVo outputOrderListVo = CommonUtils.analyzeJson(response, OutputOrderListVo.class);
        if (outputOrderListVo.getOrderList() != null && outputOrderListVo.getOrderList().size() > 0) {
            order = outputOrderListVo.getOrderList().get(0);
            showOrder();
            // Sent after the new order is drawn, so the main and my-order screens refresh their
            // copies.
            sendBroadcast(new Intent("ACTION_MAIN_RECEIVE_ORDER_CHANGE"));
            sendBroadcast(new Intent("ACTION_MY_ORDER_RECEIVE_ORDER_CHANGE"));
        }
    }

    /**
     * Called from ReceiveConfirmListener. The reply comes back as WHOLE_SALE_RECEIVE and takes the
     * same path in onSuccess as a cancel reply.
     */
    final void requestReceiveOrder() {
        showProgressDialog();
        InputOrderVo inputOrderVo = new InputOrderVo();
        inputOrderVo.setOrderId(order.getId());
        NetWork.getInstance().receiveWholesaleOrder(inputOrderVo.toString(), this);
    }

    private void showReceiveConfirm() {
        // The first listener only closes the dialog; the second closes it and sends the receipt
        // request.
        dialogShow(this, getString(R.string.cancel),
                getString(R.string.confirm), "确认已收到货?", new ReceiveCancelListener(this),
                new ReceiveConfirmListener(this));
    }

    private void openDepositPage() {
        // Only the order id is passed, under "orderId", and no result is requested, unlike the
        // pay-and-comment launch below.
        Intent intent = new Intent(this, PayWholesaleDepositActivity.class);
        intent.putExtra("orderId", order.getId());
        startActivity(intent);
    }

    /**
     * Button meaning by status: 1 pays the deposit, 7 confirms receipt, 4, 5 or 8 opens
     * pay-and-comment, 6 closes the screen, anything else asks to cancel.
     */
    private void onDoneClicked() {
        if (order.getStatus() == 1) {
            openDepositPage();
        } else if (order.getStatus() == 7) {
            showReceiveConfirm();
        } else if (order.getStatus() == 4 || order.getStatus() == 5 || order.getStatus() == 8) {
            // Set before the launch so that pushes arriving while pay-and-comment is open reload
            // the order without a notice dialog.
            awaitingPayResult = true;
            Intent intent = new Intent(this, PayAndCommentActivity.class);
            intent.putExtra("WineOrder", order);
            if (shopDetail != null) {
                intent.putExtra("ShopDetail", shopDetail);
            }
            // REQUEST_PAY_COMMENT is matched in onActivityResult.
            startActivityForResult(intent, Constants.REQUEST_PAY_COMMENT);
        } else if (order.getStatus() == 6) {
            finish();
        } else {
            showCancelDialog(order.getId());
        }
    }


    /**
     * The refund note is added only when a deposit exists and has a deposit time, the same paid
     * test updateStatusUi applies.
     */
    private void showCancelDialog(final long orderId) {
        dialogShow(this, "不取消了",
                "确定取消", order.getDepositAmount() > 0 && !CommonUtils.isEmpty(order.getDepositTime())?"确认取消该订单?\n订单取消后，我们将在0-2个工作日内退回您支付的定金！" + "":"确认取消该订单?", new CancelDialogDismissListener(this),
                new CancelOrderConfirmListener(this, orderId));
    }

    /**
     * The reply arrives in onSuccess as CANCEL_ORDER. Cancel source 1 is a value showOrder later
     * renders with the fixed user-cancelled text.
     */
    private void cancelOrder(long orderId) {
        showProgressDialog();
        InputCancelOrderVo inputCancelOrderVo = new InputCancelOrderVo();
        inputCancelOrderVo.setOrderType(order.getOrderType());
        inputCancelOrderVo.setOrderType(1);
        inputCancelOrderVo.setOrderId(orderId);
        inputCancelOrderVo.setCancelSource(1);
        NetWork.getInstance().cancelWholesaleOrder(inputCancelOrderVo.toString(), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                onDoneClicked();
                break;
            case R.id.layout_right:
                // Header cancel works only in status 1, the only status in which updateStatusUi
                // shows layout_right.
                if (order != null && order.getStatus() == 1) {
                    showCancelDialog(order.getId());
                }
                break;
            case R.id.tv_phone:
                callShop();
                break;
            case R.id.view_call_service:
                callService();
                break;
            default:
                // Ids not matched here go to BaseActivity's handler.
                super.onClick(v);
                break;
        }
    }

    private void callShop() {
        // Dials the order's terminal id, the same value shown in phoneText.
        CommonUtils.showConfirmCall(order.getTerminalId(), "确认拨打" + order.getTerminalId() + "?", this);
    }

    private void callService() {
        CommonUtils.showConfirmCall("4000000000", "确认拨打400-000-0000客服电话？", this);
    }

    /**
     * Handles both cancel and receive replies. A non-success flag shows the server message, and
     * the order is reloaded either way, so the screen follows the server's state.
     */
    private void handleCancelResult(String response) {
        OutputBaseVo outputBaseVo = CommonUtils.analyzeJson(response, OutputBaseVo.class);
        if (!outputBaseVo.getFlag().equals(ErrorCode.WINE_SUCCESS.getCode())) {
            CommonUtils.showToast(outputBaseVo.getMsg());
        }
        requestOrderDetail();
    }

    private void showShopInfo() {
        if (shopDetail != null) {
            WidgetUtils.setTextViewData(shopNameText, shopDetail.getName());
            WidgetUtils.setTextViewData(shopPhoneText, shopDetail.getPhone(), "客服热线4000000000");
        }
    }

    @Override
    public void onSuccess(int requestType, String response) {
        closeProgressDialog();
        // Both broadcasts go out before the reply's flag is checked.
        if (requestType == NetWorkEnum.CANCEL_ORDER.getTaskID() || requestType == NetWorkEnum.WHOLE_SALE_RECEIVE.getTaskID()) {
            sendBroadcast(new Intent("ACTION_MAIN_RECEIVE_ORDER_CHANGE"));
            sendBroadcast(new Intent("ACTION_MY_ORDER_RECEIVE_ORDER_CHANGE"));
            handleCancelResult(response);
        } else if (requestType == NetWorkEnum.SHOP_DETAIL.getTaskID()) {
            try {
                // If parsing throws, the exception is swallowed and shopDetail keeps its previous
                // value.
                shopDetail = CommonUtils.analyzeJson(response, OutputShopDetailVo.class);
                if (ErrorCode.SUCCESS.getCode().equals(shopDetail.getFlag())) {
                    showShopInfo();
                } else {
                    CommonUtils.showToast(shopDetail.getMsg());
                }
            } catch (Exception e) {
                // shop info is optional; a bad response is ignored
            }


        } else if (requestType == NetWorkEnum.GET_WINE_ORDER.getTaskID()) {
            closeProgressDialog();
            handleOrderList(response);
        }
    }

    @Override
    public void onException(int requestType) {
        closeProgressDialog();
        CommonUtils.showToast("操作失败");
    }

    @Override
    protected void onDestroy() {
        // Cleared before unregistering, so a delivery already on its way is ignored.
        active = false;
        // receiver stays null when loadIntentData ended early.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    private void showCustomerMessage(final OutputCustomerContentVo vo) {
        // The notice text is picked from the push's command type; the second listener reloads the
        // order once the dialog is gone.
        dialogShow(this, "我知道了", CommonUtils.getPushMsgByStatus(vo.getCmdType()),
                new CustomerMessageDismissListener(this), new CustomerMessageConfirmListener(this, vo));
    }

    /**
     * Reacts to order-change broadcasts whose "xgNewMsg" payload names this order; pushes for any
     * other order id are ignored.
     */
    class OrderChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                if (intent != null && active) {
                    // A missing payload, a null command type or a non-numeric order id throws, and
                    // the catch below swallows it.
                    OutputCustomerContentVo xgMessage = (OutputCustomerContentVo) intent.getSerializableExtra("xgNewMsg");
                    String cmdType = xgMessage.getCmdType();
                    if (Long.parseLong(xgMessage.getOrderId()) == order.getId()) {
                        // One of the five listed command types, with no pay result awaited and a
                        // status other than 6, shows a notice dialog. Any other match reloads the
                        // order directly.
                        if (!awaitingPayResult && (cmdType.equals(XGCmdType.ORDER_ACCEPT) || cmdType.equals(XGCmdType.ORDER_DEPOSIT) || cmdType.equals(
                                XGCmdType.ORDER_DELIVERY) || cmdType.equals(XGCmdType.ORDER_CANCEL) || cmdType.equals(XGCmdType.ORDER_REFUND))
                                && order.getStatus() != 6) {
                            showCustomerMessage(xgMessage);
                        } else {
                            showProgressDialog();
                            requestOrderDetail();
                        }
                    }
                }

            }catch (Exception e){
                // malformed push messages are ignored
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from pay-and-comment reloads the order and leaves awaitingPayResult true;
        // any other result clears it.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.REQUEST_PAY_COMMENT) {
                awaitingPayResult = true;
                requestOrderDetail();
            }
        } else {
            if (requestCode == Constants.REQUEST_PAY_COMMENT) {
                awaitingPayResult = false;
            }
        }
    }

    /**
     * Closes the receipt dialog without any request.
     */
    static class ReceiveCancelListener implements View.OnClickListener {
        private final WholeSaleOrderDetailActivity activity;

        ReceiveCancelListener(WholeSaleOrderDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.dialogDismis();
        }
    }

    static class ReceiveConfirmListener implements View.OnClickListener {
        private final WholeSaleOrderDetailActivity activity;

        ReceiveConfirmListener(WholeSaleOrderDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.dialogDismis();
            activity.requestReceiveOrder();
        }
    }

    static class CancelDialogDismissListener implements View.OnClickListener {
        private final WholeSaleOrderDetailActivity activity;

        CancelDialogDismissListener(WholeSaleOrderDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.dialogDismis();
        }
    }

    /**
     * Holds the order id captured when the dialog opened, so the cancel targets that id even if a
     * reload replaces order in the meantime.
     */
    static class CancelOrderConfirmListener implements View.OnClickListener {
        private final WholeSaleOrderDetailActivity activity;
        private final long orderId;

        CancelOrderConfirmListener(WholeSaleOrderDetailActivity activity, long orderId) {
            this.activity = activity;
            this.orderId = orderId;
        }

        @Override
        public void onClick(View v) {
            activity.dialogDismis();
            activity.cancelOrder(orderId);
        }
    }

    /** The notice's button closes it. */
    static class CustomerMessageDismissListener implements View.OnClickListener {
        private final WholeSaleOrderDetailActivity activity;

        CustomerMessageDismissListener(WholeSaleOrderDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.dialogDismis();
        }
    }

    /** Once the notice of a push is gone, the order is reloaded. */
    static class CustomerMessageConfirmListener implements DismissDialogListener {
        private final WholeSaleOrderDetailActivity activity;
        private final OutputCustomerContentVo vo;

        CustomerMessageConfirmListener(WholeSaleOrderDetailActivity activity, OutputCustomerContentVo vo) {
            this.activity = activity;
            this.vo = vo;
        }

        @Override
        public void alreadyDismiss() {
            // Reloads only if the push still names the order on screen.
            if (Long.parseLong(vo.getOrderId()) == activity.order.getId()) {
                activity.requestOrderDetail();
            }
        }
    }
}
