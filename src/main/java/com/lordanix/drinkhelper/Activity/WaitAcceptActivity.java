/*
 * Shows a customer's order while it waits for a shop to accept it: a map centred on the delivery
 * point, a bubble with a running wait timer, and a message linking to a phone call and a shop
 * list. On creation it reads the order id from the Intent and fetches the order through NetWork,
 * with this activity as the listener. onSuccess routes each reply by task id. A waiting order is
 * drawn on the map and starts a nearby-shop search and the timer. Any other status, or a matching
 * push broadcast, hands the user over to ProgressingOrderActivity.
 */
package com.lordanix.drinkhelper.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.model.LatLng;
import com.lordanix.drinkhelper.Constants.Constants;
import com.lordanix.drinkhelper.Constants.OrderStatus;
import com.lordanix.drinkhelper.Constants.XGCmdType;
import com.lordanix.drinkhelper.Impl.DismissDialogListener;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.InputVo.InputOrderVo;
import com.lordanix.drinkhelper.Model.InputVo.InputSearchShopVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputBaseVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputCustomerContentVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputOrderListVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputSearchShopListVo;
import com.lordanix.drinkhelper.Model.WineOrder;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.LongClickableLinkMovementMethod;
import com.lordanix.drinkhelper.Utils.MyURLSpan;
import com.lordanix.drinkhelper.Utils.TimeUtils;
import com.lordanix.drinkhelper.View.WaitProgressView;

/**
 * Acts as its own NetTaskListener, so every network reply, whatever its kind, arrives in onSuccess
 * or onException.
 */
public class WaitAcceptActivity extends BaseActivity implements NetTaskListener {
    private MapView mapView;
    private TextView tv_msg;
    private TextView tv_timer;
    private BaiduMap baiduMap;
    /**
     * Message code used only to tell the self-rescheduling timer tick apart in timerHandler.
     */
    final private int MSG_TIMER = 999;
    /**
     * Elapsed wait in seconds. It is seeded from the order's submit time and then raised by one on
     * each tick.
     */
    private long timer = 0;
    /**
     * Set true in onResume and cleared only in onDestroy; the receiver ignores pushes while it is
     * false.
     */
    private boolean isShow;
    private long orderId;
    private WaitProgressView wait_view;
    private NewOrderReceiver newOrderReceiver;
    /**
     * Created with the no-argument constructor during activity construction, so it is bound to the
     * main thread's looper and showTimer runs on the UI thread.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TIMER:
                    showTimer();
                    break;

                default:
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_accept);
        initView();
        initData();
    }

    private void initView() {
        setHeaderTitle("等待应答");
        setBackBtnListener();
        TextView tv_right = (TextView) findViewById(R.id.head_edit);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("取消订单");
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        // Both the phone number and the shop phrase must appear in this text, because setLinkText
        // looks them up by position.
        setLinkText("正在等待附近酒铺掌柜应答，您也可以查询附近酒铺，直接电话联系掌柜，或拔打客服热线（400-555-0100）");
        initMap();
        findViewById(R.id.layout_right).setOnClickListener(this);
        findViewById(R.id.btn_add_msg).setOnClickListener(this);
        findViewById(R.id.btn_nearby_shop).setOnClickListener(this);
    }

    /**
     * Makes the hotline number a call link and the shop phrase a shop-list link. A text missing
     * either substring would give index -1 and make setSpan fail.
     */
    private void setLinkText(String msg) {
        SpannableString ss = SpannableString.valueOf(msg);
        String phone = "400-555-0100";
        MyURLSpan span = new MyURLSpan(phone, this, MyURLSpan.TYPE_CALL);
        ss.setSpan(span, msg.indexOf(phone), msg.indexOf(phone) + phone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String nearShop = "附近酒铺";
        MyURLSpan nearPan = new MyURLSpan(nearShop, this, MyURLSpan.TYPE_SHOP_LIST);
        // lastIndexOf is used because the default text contains the shop phrase twice; the link
        // goes on the second one, inside the "search nearby shops" clause.
        ss.setSpan(nearPan, msg.lastIndexOf(nearShop), msg.lastIndexOf(nearShop)
                + nearShop.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_msg.setText(ss);
        // The custom movement method is what makes the spans respond to taps, so it is installed
        // only when the view allows link clicks.
        if (tv_msg.getLinksClickable()) {
            tv_msg.setMovementMethod(LongClickableLinkMovementMethod.getInstance());
        }
    }

    private void initMap() {
        // 初始化底图，获取地图控制器
        mapView = (MapView) findViewById(R.id.mapview);
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        // Starts at a close street-level zoom; showOrderLocation later recentres without changing
        // the zoom.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18).build()));
        mapView.requestFocus();
        // 隐藏缩放控件
        mapView.showZoomControls(false);
        // 隐藏百度logo
        mapView.removeViewAt(1);
    }

    /**
     * The receiver is registered before the id check, so it is in place even when the activity
     * finishes at once; onDestroy still unregisters it.
     */
    private void initData() {
        newOrderReceiver = new NewOrderReceiver();
        registerReceiver(newOrderReceiver, new IntentFilter("ACTION_WAITING_RECEIVE_ORDER_CHANGE"));
        // -1 is the sentinel for a missing extra, and it aborts the screen with an error toast.
        orderId = getIntent().getLongExtra("orderId", -1);
        if (orderId == -1) {
            CommonUtils.showToast("数据异常！");
            finish();
            return;
        }
        requestOrderInfo();
    }

    /**
     * Asks for up to 50 shops, starting at 1, within range 20 of the order position. The reply
     * only decides whether the "no shops" text replaces the message.
     */
    private void searchNearbyShop(LatLng latLng) {
        InputSearchShopVo searchShopVo = new InputSearchShopVo();
        searchShopVo.setBegin(1);
        searchShopVo.setGpsLatitude(latLng.latitude);
        searchShopVo.setGpsLongitude(latLng.longitude);
        searchShopVo.setCount(50);
        searchShopVo.setRange(20);
        NetWork.getInstance().searchShop(searchShopVo.toString(), this);
    }

    /**
     * Each call shows the current value, adds one, and posts itself again one second later, so a
     * single call starts an endless one-second loop. Only removeMessages in onDestroy stops it.
     */
    private void showTimer() {
        if (tv_timer != null) {
            tv_timer.setText(getTimerStr(timer));
        }
        timer += 1;
        timerHandler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
    }

    /**
     * Turns seconds into milliseconds for a minutes:seconds pattern. For example, 75 becomes 75000
     * ms, shown as "01:15". Minutes wrap after 59, so the hour is not shown.
     */
    private String getTimerStr(long secend) {
        return DateFormat.format("mm:ss", secend * 1000).toString();
    }

    /**
     * Asks for confirmation first. Only the confirm button triggers the network cancel, and both
     * buttons close the dialog.
     */
    private void toCancelOrder() {
        View.OnClickListener okListener = new View.OnClickListener() { // 确定按钮的回调函数

                    @Override
                    public void onClick(View v) {
                        cancelOrder();
                        dialogDismis();
                    }
                };

        View.OnClickListener cancleListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogDismis();
            }
        };

        dialogShow(this, getString(R.string.cancel), getString(R.string.confirm), null, "", "确认要取消该订单?",
                cancleListener, okListener, null, 0, R.drawable.btn_gray, R.drawable.btn_theme, R.drawable.btn_gray, Constants.DIALOG_TOP_DEFAULT_BG);
    }

    /**
     * The progress dialog is closed by onSuccess or onException when the CANCEL_ORDER task
     * returns.
     */
    private void cancelOrder() {
        showProgressDialog();
        NetWork.getInstance().cancelOrder(orderId, this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (wait_view != null) {
            wait_view.pause();
        }
        finish();
    }

    /**
     * Dispatches the header cancel, header back, add-message and nearby-shop buttons. Other ids
     * fall through to the base class.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_right) {
            toCancelOrder();
        } else if (v.getId() == R.id.layout_left) {
            if (wait_view != null) {
                wait_view.pause();
            }
            finish();
        } else if (v.getId() == R.id.btn_add_msg) {
            toAddMsg();
        } else if (v.getId() == R.id.btn_nearby_shop) {
            Intent intent = new Intent(this, ShopListActivity.class);
            // The order location is only passed along from the launching Intent. It is cast to
            // Parcelable so the Parcelable overload of putExtra is chosen.
            intent.putExtra("orderLocation", (Parcelable) getIntent().getParcelableExtra("orderLocation"));
            startActivity(intent);
        } else {
            super.onClick(v);
        }

    }

    private void toAddMsg() {
        Intent intent = new Intent(this, AddMsgActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Resumes the waiting animation if the map bubble has been created, and enables push handling.
     */
    @Override
    protected void onResume() {
        if (wait_view != null) {
            wait_view.resume();
        }
        isShow = true;
        super.onResume();
    }

    /**
     * Pauses the animation, detaches the receiver and cancels pending timer ticks so the handler
     * does not keep posting after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (wait_view != null) {
            wait_view.pause();
        }
        unregisterReceiver(newOrderReceiver);
        timerHandler.removeMessages(MSG_TIMER);
        isShow = false;
        super.onDestroy();
    }

    /**
     * Fetches the order by id. The reply comes back as GET_WINE_ORDER in onSuccess.
     */
    private void requestOrderInfo() {
        showProgressDialog();
        InputOrderVo inputOrderVo = new InputOrderVo();
        inputOrderVo.setOrderId(orderId);
        NetWork.getInstance().getWineOrder(inputOrderVo.toString(), this);
    }

    /**
     * The progress dialog is closed before dispatch, whichever request finished.
     */
    @Override
    public void onSuccess(int taskId, String result) {
        closeProgressDialog();
        if (taskId == NetWorkEnum.CANCEL_ORDER.getTaskID()) {
            OutputBaseVo baseVo = CommonUtils.analyzeJson(result, OutputBaseVo.class);
            // A cancel counts as successful only with the WINE_SUCCESS flag. The main and my-order
            // screens are then told to refresh through broadcasts before this screen closes.
            if (baseVo.getFlag().equals(ErrorCode.WINE_SUCCESS.getCode())) {
                sendBroadcast(new Intent("ACTION_MAIN_RECEIVE_ORDER_CHANGE"));
                sendBroadcast(new Intent("ACTION_MY_ORDER_RECEIVE_ORDER_CHANGE"));
                CommonUtils.showToast("您已成功取消订单");
                finish();
            } else {
                CommonUtils.showToast(baseVo.getMsg());
            }
        } else if (taskId == NetWorkEnum.GET_WINE_ORDER.getTaskID()) {
            receiveOrderDetailRsp(result);
        } else if (taskId == NetWorkEnum.SEARCH_SHOP.getTaskID()) {
            receiveNeabyShopRsp(result);
        }
    }

    /**
     * An empty result or a non-success flag leaves the message unchanged. Only a successful reply
     * with no shops swaps in the "none within 20" text.
     */
    private void receiveNeabyShopRsp(String result) {
        if (!CommonUtils.isEmpty(result)) {
            OutputSearchShopListVo outputSearchShopListVo = CommonUtils.analyzeJson(result, OutputSearchShopListVo.class);
            if (outputSearchShopListVo.getFlag().equals(ErrorCode.SUCCESS.getCode())) {
                if (outputSearchShopListVo.getShops() == null || outputSearchShopListVo.getShops().size() <= 0) {
                    // The new text still contains both the phone number and the shop phrase, so
                    // setLinkText can link them.
                    setLinkText("您附近20公里范围内暂无酒铺接单，您可以查询附近酒铺，直接电话联系掌柜，或拔打客服热线（400-555-0100）；");
                }

            }
        }

    }

    /**
     * Only the first order in the list is used. An empty or null list leaves the screen as it is,
     * with the progress dialog already closed.
     */
    private void receiveOrderDetailRsp(String result) {
        OutputOrderListVo outputOrderListVo = CommonUtils.analyzeJson(result, OutputOrderListVo.class);
        if (outputOrderListVo.getOrderList() != null && outputOrderListVo.getOrderList().size() > 0) {
            WineOrder order = outputOrderListVo.getOrderList().get(0);
            // Seeding the timer here makes the display continue from when the order was submitted,
            // not from when this screen opened.
            timer = TimeUtils.getWaitTime(order.getSubmitTime());
            // 1: 订单仍在等待接单
            if (order.getStatus() == OrderStatus.STATUS_WAITING) {
                showOrderLocation(order);
            } else {
                // Any status other than waiting means the order has moved on, so this screen is
                // replaced by the progress screen, which gets the full order object.
                finish();
                Intent intent = new Intent(this, ProgressingOrderActivity.class);
                intent.putExtra("orderLocation", (Parcelable) getIntent().getParcelableExtra("orderLocation"));
                intent.putExtra("WineOrder", order);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onException(int taskId) {
        closeProgressDialog();
        CommonUtils.showToast("连接服务器失败");
    }

    /**
     * Shows a one-button notice whose text depends on the push command. The switch to the progress
     * screen happens in the dismiss callback, so it runs however the dialog closes.
     */
    private void showPushPop(final OutputCustomerContentVo pushVo) {
        View.OnClickListener cancleListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogDismis();
            }
        };
        DismissDialogListener dismissDialogListener = new DismissDialogListener() {
            @Override
            public void alreadyDismiss() {
                finish();
                Intent intent = new Intent(WaitAcceptActivity.this, ProgressingOrderActivity.class);
                // If the pushed order id does not parse, the exception is swallowed. This activity
                // has already finished, so no next screen opens.
                try {
                    long orderid = Long.parseLong(pushVo.getOrderId());
                    intent.putExtra("orderId", orderid);
                    intent.putExtra("orderLocation", (Parcelable) getIntent().getParcelableExtra("orderLocation"));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        };
        dialogShow(this, "我知道了", CommonUtils.getPushMsgByStatus(pushVo.getCmdType()), cancleListener, dismissDialogListener);
    }

    /**
     * Does nothing unless the map was initialised. It recentres on the order, then anchors a 180
     * dp bubble holding the wait animation and timer to that coordinate, so it moves with the map.
     */
    private void showOrderLocation(WineOrder order) {
        if (baiduMap != null) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.layout_waiting_pop, null);
            LatLng latLng = new LatLng(order.getGpsLatitude(), order.getGpsLongitude());
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
            wait_view = (WaitProgressView) convertView.findViewById(R.id.wait_view);
            tv_timer = (TextView) convertView.findViewById(R.id.tv_timer);
            // The shop search and the timer both start only once the order is confirmed to be
            // waiting.
            searchNearbyShop(latLng);
            // 显示view
            MapViewLayoutParams mlp = new MapViewLayoutParams.Builder()
                    .layoutMode(MapViewLayoutParams.ELayoutMode.mapMode).position(latLng)
                    .width(CommonUtils.dp2px(this, 180)).height(CommonUtils.dp2px(this, 180)).build();
            // The bubble's wait_view and tv_timer were looked up before this, so the timer and
            // lifecycle methods can reach them once they are non-null.
            mapView.addView(convertView, mlp);
            mapView.refreshDrawableState();
            showTimer();
        }

    }

    /**
     * Handles order-change broadcasts for this screen. A null extra or an unparsable id raises an
     * exception that the empty catch absorbs, so the push is ignored.
     */
    class NewOrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent == null) {
                    return;
                }
                // Pushes are acted on only while isShow is true, and only for the order this
                // screen shows.
                if (isShow) {
                    OutputCustomerContentVo pushVo = (OutputCustomerContentVo) intent
                            .getSerializableExtra("xgNewMsg");
                    String cmdType = pushVo.getCmdType();
                    long orderId = Long.parseLong(pushVo.getOrderId());
                    // The five listed command types first show a notice. Any other type for this
                    // order goes straight to the progress screen.
                    if (orderId == WaitAcceptActivity.this.orderId) {
                        if (cmdType.equals(XGCmdType.ORDER_ACCEPT) || cmdType.equals(XGCmdType.ORDER_AGREE)
                                || cmdType.equals(XGCmdType.ORDER_DELIVERY)
                                || cmdType.equals(XGCmdType.ORDER_DISAGREE)
                                || cmdType.equals(XGCmdType.ORDER_CANCEL)) {
                            // 显示弹出框，并跳转到订单页面
                            showPushPop(pushVo);
                        } else {
                            // This path passes only the order id and the location, not the full
                            // order, unlike the handover in receiveOrderDetailRsp.
                            finish();
                            Intent droppingOrderIntent = new Intent(WaitAcceptActivity.this, ProgressingOrderActivity.class);
                            droppingOrderIntent.putExtra("orderLocation", (Parcelable) getIntent().getParcelableExtra("orderLocation"));
                            droppingOrderIntent.putExtra("orderId", orderId);
                            startActivity(droppingOrderIntent);
                        }
                    }
                }
            } catch (Exception e) {
            }

        }
    }
}
