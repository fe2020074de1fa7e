/*
 * Shows one order passed as the serialized "WineOrder" extra, first from that copy and then from a
 * fresh copy fetched by id. Every GET_WINE_ORDER reply replaces wineOrder and reruns initData.
 * initData fills the order fields, sets the action button and asks for the shop's details when the
 * order has a shop, and the SHOP_DETAIL reply fills the shop section. The action button opens the
 * pay-and-comment screen or a cancel confirmation. A finished cancel, a successful pay or comment,
 * or a push broadcast for this order each trigger another reload.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.lordanix.drinkhelper.Constants.Constants;
import com.lordanix.drinkhelper.Constants.OrderStatus;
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

public class OrderDetailActivity extends BaseActivity implements NetTaskListener{

    private TextView tv_order_num;
    private TextView tv_order_status;
    private View view_shop_info;
    private TextView tv_shop_name;
    private TextView tv_pay_method;
    private RatingBar rb_shop_level;
    private View view_pay_info;
    private TextView tv_pay_money;
    private TextView tv_shop_address;
    private TextView tv_shop_phone;
    private TextView tv_create_time;
    private TextView tv_accept_time;
    /**
     * Null until a SHOP_DETAIL reply is parsed; the call icon does nothing while it is null.
     */
    private OutputShopDetailVo shopDetailVo;
    /**
     * Starts as the copy from the intent and is replaced by each successful detail reply; every
     * action reads its id and status from here.
     */
    private WineOrder wineOrder;
    private TextView tv_confirm_time;
    private TextView tv_receive_wine_time;
    private TextView tv_pay_time;
    private Button btn_done;
    private TextView tv_request_time;
    private TextView tv_address;
    private TextView tv_add_msg;
    private TextView tv_invoice_head;
    private View view_order_msg;
    private View view_invoice;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_order_detail);
        setHeaderTitle("订单详情");
        setBackBtnListener();
        // The cast needs the extra to be a WineOrder; when the extra is absent the screen closes
        // before any view or receiver is set up.
        wineOrder= (WineOrder) getIntent().getSerializableExtra("WineOrder");
        if(wineOrder==null){
            CommonUtils.showToast("数据异常!");
            this.finish();
        }else{
            // The detail request goes out before initView renders the passed-in copy, and its
            // reply later replaces that copy.
            requestDetailData(wineOrder.getId());
            initView();
            newOrderReceiver=new NewOrderReceiver();
            // Unregistered in onDestroy; only this action reaches NewOrderReceiver.
            registerReceiver(newOrderReceiver, new IntentFilter("ACTION_DETAIL_RECEIVE_ORDER_CHANGE"));
        }
    }

    private void initView(){
        tv_create_time=(TextView)findViewById(R.id.tv_create_time);
        tv_accept_time=(TextView)findViewById(R.id.tv_accept_time);
        tv_confirm_time=(TextView)findViewById(R.id.tv_confirm_time);
        tv_receive_wine_time=(TextView)findViewById(R.id.tv_receive_wine_time);
        tv_pay_time=(TextView)findViewById(R.id.tv_pay_time);
        tv_request_time=(TextView)findViewById(R.id.tv_request_time);
        tv_address=(TextView)findViewById(R.id.tv_address);
        tv_add_msg=(TextView)findViewById(R.id.tv_add_msg);
        tv_invoice_head=(TextView)findViewById(R.id.tv_invoice_head);
        view_invoice=findViewById(R.id.view_invoice);
        view_order_msg=findViewById(R.id.view_order_msg);

        btn_done=(Button)findViewById(R.id.btn_done);
        btn_done.setOnClickListener(this);
        findViewById(R.id.view_address).setOnClickListener(this);
        tv_order_num=(TextView)findViewById(R.id.tv_order_num);
        tv_order_status=(TextView)findViewById(R.id.tv_order_status);
        view_shop_info=findViewById(R.id.view_shop_info);
        tv_shop_name=(TextView)findViewById(R.id.tv_shop_name);
        tv_shop_phone=(TextView)findViewById(R.id.tv_shop_phone);
        tv_shop_address=(TextView)findViewById(R.id.tv_shop_address);
        rb_shop_level=(RatingBar)findViewById(R.id.rb_shop_level);

        view_pay_info=findViewById(R.id.view_pay_info);
        tv_pay_method=(TextView)findViewById(R.id.tv_pay_method);
        tv_pay_money=(TextView)findViewById(R.id.tv_pay_money);

        // initData is called only after every view it writes to has been found.
        findViewById(R.id.icon_call).setOnClickListener(this);
        initData();
    }

    /**
     * Shows the order held in wineOrder; the shop is asked for once the order has one.
     */
    private void initData(){
        WidgetUtils.setTextViewData(tv_order_num, wineOrder.getId() + "");
        WidgetUtils.setTextViewData(tv_order_status, CommonUtils.getOrderStatus(wineOrder.getStatus()));
        WidgetUtils.setTextViewTimeData(tv_create_time, wineOrder.getSubmitTime());
        WidgetUtils.setTextViewTimeData(tv_accept_time, wineOrder.getAcceptTime());
        WidgetUtils.setTextViewTimeData(tv_confirm_time, wineOrder.getConfirmTime());
        WidgetUtils.setTextViewTimeData(tv_receive_wine_time, wineOrder.getDeliveryTime());
        WidgetUtils.setTextViewTimeData(tv_pay_time, wineOrder.getPayTime());
        WidgetUtils.setTextViewTimeData(tv_request_time, wineOrder.getRequireTime());
        WidgetUtils.setTextViewData(tv_address, wineOrder.getAddress());
        WidgetUtils.setTextViewData(tv_add_msg, CommonUtils.getWineMsgStr(wineOrder.getMemos()), view_order_msg);
        WidgetUtils.setTextViewData(tv_invoice_head, wineOrder.getInvoiceSubject(), "不开发票", "【抬头】");
        // Payment details show only for the PAID and VOTE statuses; payType 2 selects the first
        // payment label and any other value the second.
        if (wineOrder.getStatus() == OrderStatus.STATUS_PAID || wineOrder.getStatus() == OrderStatus.STATUS_VOTE) {
            view_pay_info.setVisibility(View.VISIBLE);
            WidgetUtils.setTextViewData(tv_pay_money, "￥" + wineOrder.getPayAmount());
            WidgetUtils.setTextViewData(tv_pay_method, wineOrder.getPayType() == 2 ? "微信支付" : "线下支付");
        } else {
            view_pay_info.setVisibility(View.GONE);
        }
        // The button does what operatorOrder does for the status: pay and rate, or cancel.
        if (wineOrder.getStatus() == OrderStatus.STATUS_CONFIRM) {
            WidgetUtils.setButtonData(btn_done, "完成");
        } else if (wineOrder.getStatus() == OrderStatus.STATUS_DELIVERY || wineOrder.getStatus() == OrderStatus.STATUS_PAID) {
            WidgetUtils.setButtonData(btn_done, "评价");
        } else if (wineOrder.getStatus() == OrderStatus.STATUS_WAITING || wineOrder.getStatus() == OrderStatus.STATUS_ACCEPT) {
            WidgetUtils.setButtonData(btn_done, "取消订单");
        } else {
            WidgetUtils.setButtonData(btn_done, null);
        }
        // A shopId of 0 hides the shop section; otherwise the shop is fetched on every initData,
        // so each order reload also refreshes it.
        if (wineOrder.getShopId() != 0) {
            InputShopDetailVo inputShopDetailVo = new InputShopDetailVo();
            inputShopDetailVo.setShopId(wineOrder.getShopId() + "");
            NetWork.getInstance().shopDetail(inputShopDetailVo.toString(), this);
        } else {
            view_shop_info.setVisibility(View.GONE);
        }
    }


    /**
     * Passes the order's GPS coordinates under ShowLat and ShowLng for the map screen.
     */
    private void showAddressOnMap(){
        Intent intent=new Intent(this,ShowAddressOnMapActivity.class);
        intent.putExtra("ShowLat",wineOrder.getGpsLatitude());
        intent.putExtra("ShowLng",wineOrder.getGpsLongitude());
        this.startActivity(intent);
    }

    /**
     * Confirming cancels and then dismisses, while the other button only dismisses; orderId is
     * final so the click listener can capture it.
     */
    private void toCancelOrder(final long orderId){
        dialogShow(this,
                this.getString(R.string.confirm),
                this.getString(R.string.cancel), null
                , "",
                "确认要取消该订单?",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOrder(orderId);
                        dialogDismis();
                    }
                }
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogDismis();
                    }
                }, null, 0, R.drawable.btn_theme, R.drawable.btn_gray, R.drawable.btn_gray, Constants.DIALOG_TOP_DEFAULT_BG);
    }

    /**
     * The delivery, confirm and paid statuses open PayAndCommentActivity with the order and, when
     * it has loaded, the shop details; every other status goes to the cancel dialog.
     */
    private void operatorOrder(){
        if(wineOrder.getStatus()==OrderStatus.STATUS_DELIVERY
                ||wineOrder.getStatus()==OrderStatus.STATUS_CONFIRM
                ||wineOrder.getStatus()==OrderStatus.STATUS_PAID
                ){
            Intent intent=new Intent(this,PayAndCommentActivity.class);
            intent.putExtra("WineOrder",wineOrder);
            if(shopDetailVo!=null){
                intent.putExtra("ShopDetail", shopDetailVo);
            }
            // REQUEST_PAY_COMMENT is checked in onActivityResult to reload the order once paying or
            // commenting succeeds.
            this.startActivityForResult(intent,Constants.REQUEST_PAY_COMMENT);
        }else {
            toCancelOrder(wineOrder.getId());
        }
    }

    /**
     * The reply returns as CANCEL_ORDER and is handled by receiveOperatorRsp.
     */
    private void cancelOrder(long orderId){
        showProgressDialog();
        NetWork.getInstance().cancelOrder(orderId,this);
    }

    private void showNearByShop(){
        Intent intent=new Intent(this,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }

    /**
     * Used for the first load and for every reload; the reply returns as GET_WINE_ORDER and ends
     * in receiveOrderDetailRsp.
     */
    private void requestDetailData(long orderId){
        showProgressDialog();
        InputOrderVo inputVo=new InputOrderVo();
        inputVo.setOrderId(orderId);
        NetWork.getInstance().getWineOrder(inputVo.toString(),this);
    }

    /**
     * A non-success flag only shows the server message; the order is reloaded either way, so the
     * screen shows the status the server now holds.
     */
    private void receiveOperatorRsp(String responseStr){
        OutputBaseVo rsp=CommonUtils.analyzeJson(responseStr, OutputBaseVo.class);
        if(!rsp.getFlag().equals(ErrorCode.WINE_SUCCESS.getCode())){
            CommonUtils.showToast(rsp.getMsg());
        }
        requestDetailData(wineOrder.getId());
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.view_address){
            showAddressOnMap();
        }else if(v.getId()==R.id.btn_done){
            operatorOrder();
        }else if(v.getId()==R.id.icon_call){
            if(shopDetailVo!=null){
                CommonUtils.showConfirmCall(shopDetailVo.getPhone(),this);
            }
        }
        else{
            super.onClick(v);
        }
    }

    /**
     * Trims one slash from the phone before showing it. A lone "/" becomes empty, a trailing slash
     * is dropped first, and a leading one is dropped only when there is no trailing one. Example:
     * "123/" becomes "123", "/123" becomes "123", and "/123/" becomes "/123". The trimmed value is
     * written back, so the call icon dials it too.
     */
    private void initShopDetail(){
        if("/".equals(shopDetailVo.getPhone())){
            shopDetailVo.setPhone("");
        }else if(!CommonUtils.isEmpty(shopDetailVo.getPhone())){
            if(shopDetailVo.getPhone().endsWith("/")){
                shopDetailVo.setPhone(shopDetailVo.getPhone().substring(0,shopDetailVo.getPhone().length()-1));
            }else if(shopDetailVo.getPhone().startsWith("/")){
                shopDetailVo.setPhone(shopDetailVo.getPhone().substring(1,shopDetailVo.getPhone().length()));
            }
        }
        view_shop_info.setVisibility(View.VISIBLE);
        tv_shop_name.setText(shopDetailVo.getName());
        // setCompoundDrawables draws with the drawable's own bounds, so they are set first: 45 by
        // 10 dp, placed to the right of the name.
        Drawable icon=getResources().getDrawable(R.mipmap.icon_ver_shop);
        icon.setBounds(0, 0,  CommonUtils.dp2px(this,45),  CommonUtils.dp2px(this,10));
        tv_shop_name.setCompoundDrawables(null,null,icon,null);
        tv_shop_address.setText(shopDetailVo.getAddress());
        tv_shop_phone.setText(shopDetailVo.getPhone());
        rb_shop_level.setRating(shopDetailVo.getStar());
    }

    /**
     * Takes the first order in the list as the new wineOrder and re-renders. A null or empty list
     * keeps the current order, and any exception is dropped without a message.
     */
    private void receiveOrderDetailRsp(String responseStr){
        try {
            OutputOrderListVo rsp=CommonUtils.analyzeJson(responseStr,OutputOrderListVo.class);
            if(rsp.getOrderList()!=null&&rsp.getOrderList().size()>0){
                wineOrder=rsp.getOrderList().get(0);
                initData();
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onSuccess(int reqTaskId, String responseStr) {
        closeProgressDialog();
        if(reqTaskId== NetWorkEnum.CANCEL_ORDER.getTaskID()){
            receiveOperatorRsp(responseStr);
        }else if(reqTaskId==NetWorkEnum.SHOP_DETAIL.getTaskID()){
            try {
                // shopDetailVo keeps the parsed reply even when its flag is not success, so the
                // call icon and the pay screen still receive it; a thrown exception leaves the
                // previous value and shows nothing.
                shopDetailVo= CommonUtils.analyzeJson(responseStr,OutputShopDetailVo.class);
                if(ErrorCode.SUCCESS.getCode().equals(shopDetailVo.getFlag())){
                    initShopDetail();
                }else{
                    CommonUtils.showToast(shopDetailVo.getMsg());
                }
            }catch (Exception e){
            }
        }else if(reqTaskId==NetWorkEnum.GET_WINE_ORDER.getTaskID()){
            closeProgressDialog();
            receiveOrderDetailRsp(responseStr);
        }
    }

    @Override
    public void onException(int reqTaskId) {
        closeProgressDialog();
        CommonUtils.showToast("操作失败");
    }

    /**
     * Reloads only when the pushed order id matches the shown order. An id that is not a number
     * throws NumberFormatException, which is caught, so the message is ignored.
     */
    private void receiveNewXGMsg(OutputCustomerContentVo xgCustomerVo){
        try {
            long orderId=Long.parseLong(xgCustomerVo.getOrderId());
            if(orderId==wineOrder.getId()){

                showProgressDialog();
                requestDetailData(orderId);
                wineOrder.getStatus();
            }
        }catch (Exception e){

        }
    }

    private NewOrderReceiver newOrderReceiver;


    class NewOrderReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null){
                OutputCustomerContentVo xgCustomerVo=(OutputCustomerContentVo)intent.getSerializableExtra("xgNewMsg");
                if(xgCustomerVo!=null){
                    receiveNewXGMsg(xgCustomerVo);
                }

            }

        }
    }

    @Override
    protected void onDestroy() {
        // the receiver is not registered when the screen closed at once
        try {
            unregisterReceiver(newOrderReceiver);
        }catch (IllegalArgumentException e){
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        if(resultCode==RESULT_OK){
            if(requestCode==Constants.REQUEST_PAY_COMMENT){
                requestDetailData(wineOrder.getId());
            }
        }
    }

}
