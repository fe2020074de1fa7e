/*
 * Shows a wholesale order confirmation page for one shop's goods, then submits the order and moves
 * on to a deposit payment or a result page. The intent supplies a serialized bean, an address, an
 * area code and coordinates, and onCreate turns these into fields and a single-group expandable
 * list. Receive time, invoice head, contact fields and an optional message change only local state
 * until confirm is pressed. Confirm validates the phone and then the name, builds a request
 * object, and sends it through the shared network singleton with this activity as listener. The
 * reply arrives in onSuccess or onException, and either one closes the progress dialog opened at
 * submit.
 */
package com.lordanix.drinkhelper.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lordanix.drinkhelper.Constants.Constants;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.Impl.DateTimeSelectedListener;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.InputVo.InputSumbitWholesaleOrderVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputSubmitWholesaleVo;
import com.lordanix.drinkhelper.Model.WholeSaleWineBean;
import com.lordanix.drinkhelper.Model.WineGoods;
import com.lordanix.drinkhelper.Model.WineOrderItem;
import com.lordanix.drinkhelper.Model.WineOrderMemo;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.View.InScrollExpandableListView;
import com.lordanix.drinkhelper.View.SelectDateTimeDialog;
import com.lordanix.drinkhelper.adapter.WholesaleWineAdapter;
import com.lordanix.drinkhelper.listener.CartChangeCallback;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.TimeUtils;
import com.lordanix.drinkhelper.Utils.PreferenceUtils;
import com.lordanix.drinkhelper.Utils.SerializableUtils;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;
import com.lordanix.drinkhelper.Utils.WidgetUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Nested callback classes are static and hold this activity, so they reach its private fields and
 * methods directly.
 */
public class WholeSaleConfirmActivity extends BaseActivity implements NetTaskListener {
    private InScrollExpandableListView wineListView;
    private WholesaleWineAdapter adapter;
    private TextView tvInvoiceInfo;
    private EditText etUserName, etPhone, etAddressDetail, etMsg;
    TextView tvReceiveTime;

    private SelectDateTimeDialog timeDialog;

    private String orderAddress;
    private String areaCode;
    /**
     * Both fall back to 0 when the intent lacks the extras, and are sent unchanged in the order.
     */
    private double lat, lng;

    private CartChangeCallback wholesaleItemCallback = new WholesaleItemCallback(this);

    private String invoiceHead;

    DateTimeSelectedListener timeSelectCallback = new TimeSelectCallback(this);
    /**
     * Starts as a non-empty literal, so showTimePicker's empty check does not replace it until a
     * selection or external change empties it.
     */
    String requireTime = "现在";
    /**
     * Stays null if the intent string is empty or fails to deserialize; initData then finishes the
     * page.
     */
    WholeSaleWineBean wholeSaleWine = null;
    private TextView tvAllPrice;
    private TextView tvAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wholesale_confirm);
        setHeaderTitle("订单确认");
        setBackBtnListener();
        initViews();
        initData();
    }

    private void initViews() {
        wineListView = (InScrollExpandableListView) findViewById(R.id.select_wine_list);
        wineListView.setGroupIndicator(null);
        wineListView.setDivider(null);

        tvReceiveTime = (TextView) findViewById(R.id.tv_receive_time);
        findViewById(R.id.view_receive_time).setOnClickListener(this);

        etMsg = (EditText) findViewById(R.id.et_msg);

        tvInvoiceInfo = (TextView) findViewById(R.id.tv_invoice_info);
        findViewById(R.id.view_invoice_info).setOnClickListener(this);

        findViewById(R.id.btn_confirm).setOnClickListener(this);

        etUserName = (EditText) findViewById(R.id.et_user_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etAddressDetail = (EditText) findViewById(R.id.et_address_detail);

        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvAllPrice = (TextView) findViewById(R.id.tv_allprice);
    }

    /**
     * Two paths end the page early: an empty list string, or a deserialization that throws
     * IOException or yields null, leaving wholeSaleWine null for the second check.
     */
    private void initData() {
        orderAddress = getIntent().getStringExtra("OrderAddress");
        areaCode = getIntent().getStringExtra("AREA_CODE");
        lat = getIntent().getDoubleExtra("ShowLat", 0);
        lng = getIntent().getDoubleExtra("ShowLng", 0);
        String dataStr = getIntent().getStringExtra("BUY_WINE_LIST");
        if (!CommonUtils.isEmpty(dataStr)) {
            try {
                wholeSaleWine = (WholeSaleWineBean) SerializableUtils.str2Obj(dataStr);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            CommonUtils.showToast("数据异常");
            finish();
            return;
        }

        if (wholeSaleWine == null) {
            CommonUtils.showToast("数据异常");
            finish();
            return;
        }
        // The adapter always receives a one-element list, so the page shows exactly one group.
        List<WholeSaleWineBean> saleWineBeanList = new ArrayList<>();
        saleWineBeanList.add(wholeSaleWine);
        adapter = new WholesaleWineAdapter(this, saleWineBeanList, areaCode);
        wineListView.setAdapter(adapter);
        adapter.setCartChangeCallback(wholesaleItemCallback);

        wineListView.setOnChildClickListener(new ChildClickCallback(this));

        String lastOrderUserName = PreferenceUtils.getString("OrderUserName");
        WidgetUtils.setTextViewData(etUserName, lastOrderUserName);

        String lastOrderPhone = PreferenceUtils.getString("OrderPhone");
        // A saved phone wins; otherwise the logged-in user's terminal id fills the field.
        if (CommonUtils.isEmpty(lastOrderPhone)) {
            lastOrderPhone = UserInfoUtils.getUser().getTerminalId();
        }
        WidgetUtils.setTextViewData(etPhone, lastOrderPhone);

        adapter.notifyDataSetChanged();

        WidgetUtils.setTextViewData(tvAddress, orderAddress);
        expandAllGroups();
    }

    /**
     * Called before the request is sent, so the typed name and phone prefill the next visit even
     * if submission fails.
     */
    private void saveUserInfo() {
        PreferenceUtils.putString("OrderUserName", etUserName.getText().toString());
        PreferenceUtils.putString("OrderPhone", etPhone.getText().toString());
    }

    /**
     * 打开商品详情页
     */
    private void openWineDetail(WineGoods mWineGoods) {
        if (mWineGoods != null) {
            Intent mainIntent = new Intent(WholeSaleConfirmActivity.this, WineDetailActivity.class);
            mainIntent.putExtra("ActivityFrom", WholeSaleConfirmActivity.class.getName());
            mainIntent.putExtra("WINE_GOODS", mWineGoods);
            startActivity(mainIntent);
        }
    }

    /**
     * Walks positions from last to first and passes each group's id, cast to int, to expandGroup.
     */
    public void expandAllGroups() {
        for (int i = adapter.getGroupCount() - 1; i >= 0; i--) {
            int groupId = (int) adapter.getGroupId(i);
            wineListView.expandGroup(groupId);
        }
    }

    /**
     * Phone is checked before name, so with both empty only the phone toast appears.
     */
    private void onConfirmClick() {
        String phone = etPhone.getText().toString();
        if (CommonUtils.isEmpty(phone)) {
            CommonUtils.showToast("请输入手机号");
            return;
        }
        final String orderUserName = etUserName.getText().toString();
        if (CommonUtils.isEmpty(orderUserName)) {
            CommonUtils.showToast("请输入联系人姓名");
            return;
        }

        // Deposit orders submit at once; others first show a cash-on-delivery confirmation whose
        // confirm button carries the phone and name captured here.
        if (wholeSaleWine.isNeedDeposit()) {
            submitOrder(phone, orderUserName);
        } else {
            dialogShow(this, "取消", "确定",
                    "此订单支付方式为货到付款，确认提交订单？",
                    new CancelClickCallback(this), new ConfirmClickCallback(this,phone,orderUserName));
        }
    }

    private void submitOrder( String phone, String orderUserName) {
        // With orderAddress "A" and detail "B" the sent address is "A B"; an empty detail leaves
        // it "A".
        String address = orderAddress;
        if (!CommonUtils.isEmpty(etAddressDetail.getText().toString())) {
            address = address + " " + etAddressDetail.getText().toString();
        }
        saveUserInfo();
        // The progress dialog stays up until onSuccess for the submit task or onException closes
        // it.
        showProgressDialog();
        InputSumbitWholesaleOrderVo wholeSaleOrderVo = buildOrderVo(phone, orderUserName, address);
        sendOrder(wholeSaleOrderVo);
    }

    private InputSumbitWholesaleOrderVo buildOrderVo(String phone, String orderUserName, String address) {
        InputSumbitWholesaleOrderVo wholeSaleOrderVo = new InputSumbitWholesaleOrderVo();
        wholeSaleOrderVo.setAddress(address);
        wholeSaleOrderVo.setAreaCode(areaCode);
        wholeSaleOrderVo.setGpsLatitude(lat);
        wholeSaleOrderVo.setGpsLongitude(lng);
        wholeSaleOrderVo.setShopId(wholeSaleWine.getShopId());
        // The contact phone is sent as the terminal id, not the logged-in user's id, which goes
        // into the submit user id below.
        wholeSaleOrderVo.setTerminalId(phone);
        wholeSaleOrderVo.setContactUsername(orderUserName);
        String msg = etMsg.getText().toString();
        // A memo list is attached only for a non-empty message; it holds one entry stamped with
        // the current time string.
        if (!CommonUtils.isEmpty(msg)) {
            WineOrderMemo item = new WineOrderMemo();
            item.setMessage(msg);
            item.setTime(TimeUtils.getTimeString());
            List<WineOrderMemo> list = new ArrayList<>();
            list.add(item);
            wholeSaleOrderVo.setMemos(list);
        }
        // Null until an invoice result arrives; an empty head from that page is sent as it is.
        wholeSaleOrderVo.setInvoiceSubject(invoiceHead);
        wholeSaleOrderVo.setRequireTime(requireTime);
        wholeSaleOrderVo.setSubmitUserId(UserInfoUtils.getUser().getUserId());

        List<WineOrderItem> wineOrderItemList = new ArrayList<>();
        // Each goods entry becomes one item with its count, id, name and per-goods shop price.
        if (wholeSaleWine.getWineGoodsList() != null && wholeSaleWine.getWineGoodsList().size() > 0) {
            for (int i = 0; i < wholeSaleWine.getWineGoodsList().size(); i++) {
                WineGoods wineGoods = wholeSaleWine.getWineGoodsList().get(i);
                WineOrderItem wineOrderItem = new WineOrderItem();
                wineOrderItem.setCount(wineGoods.getCount());
                wineOrderItem.setItemId(wineGoods.getId());
                wineOrderItem.setName(wineGoods.getName());
                wineOrderItem.setPrice(wineGoods.getShopPrice());
                wineOrderItemList.add(wineOrderItem);
            }
        }
        // An empty goods list leaves items unset on the request instead of sending an empty list.
        if (wineOrderItemList.size() > 0) {
            wholeSaleOrderVo.setItems(wineOrderItemList);
        }
        return wholeSaleOrderVo;
    }

    private void sendOrder(InputSumbitWholesaleOrderVo wholeSaleOrderVo) {
        // The request body is whatever the object's toString produces, and results come back to
        // onSuccess or onException with a task id.
        NetWork.getInstance().submitWholesaleOrder(wholeSaleOrderVo.toString(), this);
    }

    @Override
    protected void onResume() {
        if (wholeSaleWine != null) {
            // Prices are divided by 100.0 for display, so a stored 12345 shows as 123.45; this
            // refresh covers a return from the detail page.
            tvAllPrice.setText("￥" + (wholeSaleWine.getShopPrice()) / 100.0);
        }
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    //显示时间
    private void showTimePicker() {
        // The dialog and its listener are created once and reused on later taps.
        if (timeDialog == null) {
            timeDialog = new SelectDateTimeDialog(this);
            timeDialog.setDateTimeSelectedListener(timeSelectCallback);
        }
        if (CommonUtils.isEmpty(requireTime)) {
            requireTime = TimeUtils.getTimeString();
        }
        // The dialog opens on the current requireTime value, or on the current time if that value
        // is empty.
        timeDialog.show(requireTime);
    }

    //去发票页面
    private void goToInvoice() {
        Intent intent = new Intent(WholeSaleConfirmActivity.this, AddInvoiceActivity.class);
        // REQUEST_ADD_INVOICE must match the check in onActivityResult.
        startActivityForResult(intent, Constants.REQUEST_ADD_INVOICE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                onConfirmClick();
                break;
            case R.id.view_receive_time:
                showTimePicker();
                break;
            case R.id.view_invoice_info:
                goToInvoice();
                break;
            default:
                // Unhandled ids go to the base class handler.
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onSuccess(int what, String json) {
        // Replies for other tasks are ignored here, including their progress dialog.
        if (what == NetWorkEnum.WHOLE_SALE_SUBMIT.getTaskID()) {
            closeProgressDialog();
            OutputSubmitWholesaleVo vo = CommonUtils.analyzeJson(json, OutputSubmitWholesaleVo.class);
            if (ErrorCode.SUCCESS.getCode().equals(vo.getFlag())) {
                // Deposit orders go to the deposit payment page with only the order id; others go
                // to the result page with the reply object enriched by shop name and total price.
                if(wholeSaleWine.isNeedDeposit()){
                    Intent mainIntent = new Intent(this, PayWholesaleDepositActivity.class);
                    mainIntent.putExtra("orderId", vo.getOrderId());
                    mainIntent.putExtra("ActivityFrom", getClass().getName());
                    startActivity(mainIntent);
                }else{
                    Intent mainIntent = new Intent(this, WholesaleOrderResultActivity.class);
                    vo.setShopName(wholeSaleWine.getShopName());
                    vo.setOrderPrice(wholeSaleWine.getShopPrice());
                    mainIntent.putExtra("WHOLE_SALE_RESULT", vo);
                    startActivity(mainIntent);
                }
                // The shop's cart for this area is cleared only after a success flag, and the page
                // then finishes.
                DrinkHelperApplication.clearShopCart(wholeSaleWine.getShopId(),areaCode);
                adapter.notifyDataSetChanged();
                finish();
            }
            // The order-change broadcast goes out for every submit reply, whether or not the flag
            // signals success.
            sendBroadcast(new Intent("ACTION_MAIN_RECEIVE_ORDER_CHANGE"));
        }
    }

    @Override
    public void onException(int what) {
        // Any failure only closes the dialog; the form stays filled so the user can press confirm
        // again.
        closeProgressDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed invoice results, and results for other request codes, leave the
        // invoice state untouched.
        if (RESULT_OK == resultCode) {
            if (Constants.REQUEST_ADD_INVOICE == requestCode) {
                handleInvoiceResult(data);
            }
        }
    }

    private void handleInvoiceResult(Intent data) {
        // A null intent keeps both the stored head and the label as they were.
        if (data != null) {
            invoiceHead = data.getStringExtra("InvoiceHead");
            // A non-empty head shows a detail line with that head; an empty one shows the
            // no-invoice label while the empty head is still stored for sending.
            if (!CommonUtils.isEmpty(invoiceHead)) {
                tvInvoiceInfo.setText("发票内容：明细  抬头：" + invoiceHead);
            } else {
                tvInvoiceInfo.setText("不开发票");
            }
        }
    }
    /** A count changed on the page: the total follows. */
    static class WholesaleItemCallback implements CartChangeCallback {
        private final WholeSaleConfirmActivity activity;

        WholesaleItemCallback(WholeSaleConfirmActivity activity) {
            this.activity = activity;
        }

        @Override
        public void cartChanged() {
            // Recomputes the total from the bean's shop price each time the adapter reports a
            // count change, using the same 100.0 divisor as onResume.
            activity.tvAllPrice.setText("￥" + (activity.wholeSaleWine.getShopPrice()) / 100.0);
        }
    }

    static class TimeSelectCallback implements DateTimeSelectedListener {
        private final WholeSaleConfirmActivity activity;

        TimeSelectCallback(WholeSaleConfirmActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(String showTime, String time) {
            // time is the value sent with the order, while showTime is only the label text.
            activity.requireTime = time;
            activity.tvReceiveTime.setText(showTime);
        }
    }

    static class ChildClickCallback implements ExpandableListView.OnChildClickListener {
        private final WholeSaleConfirmActivity activity;

        ChildClickCallback(WholeSaleConfirmActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // The child object is passed as goods; openWineDetail ignores a null child, and
            // returning true marks the click as handled.
            activity.openWineDetail((WineGoods) activity.adapter.getChild(groupPosition, childPosition));
            return true;
        }
    }

    static class CancelClickCallback implements View.OnClickListener {
        private final WholeSaleConfirmActivity activity;

        CancelClickCallback(WholeSaleConfirmActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.dialogDismis();
        }
    }

    static class ConfirmClickCallback implements View.OnClickListener {
        private final WholeSaleConfirmActivity activity;
        private final String phone;
        private final String userName;

        ConfirmClickCallback(WholeSaleConfirmActivity activity, String phone, String userName) {
            this.activity = activity;
            this.phone = phone;
            this.userName = userName;
        }

        @Override
        public void onClick(View v) {
            activity.dialogDismis();
            // The dialog is dismissed before submitting, and phone and name are the values
            // captured when confirm was first pressed, not the fields' current text.
            activity.submitOrder(phone, userName);
        }
    }
}
