/*
 * Lists the user's orders under two tabs, in-progress and finished, each a pull-to-refresh list
 * with its own backing list, adapter and page index. onCreate wires both lists and loads the
 * in-progress tab. Tapping a tab goes through showList, which fetches only while that tab's list
 * is empty, and then changeTabStatus marks that tab. onSuccess routes each reply by task id to the
 * matching receive method, which replaces the list when the index is 1 and appends otherwise. An
 * order-change broadcast resets both indexes and reloads both tabs, and tapping a row opens a
 * detail screen chosen by the order's status.
 */
package com.lordanix.drinkhelper.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanix.drinkhelper.Adapter.OrderListAdapter;
import com.lordanix.drinkhelper.Constants.OrderStatus;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.InputVo.InputListVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputOrderListVo;
import com.lordanix.drinkhelper.Model.WineOrder;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements NetTaskListener,AdapterView.OnItemClickListener{

    private View line_processing;
    private View line_finish;
    private TextView tv_processing;
    private TextView tv_finish;
    private View view_processing;
    private final int MODEL_PROCESSING=1;
    private final int MODEL_FINISH=2;
    private int showModel=MODEL_PROCESSING;
    private View view_finish;
    private PullToRefreshListView list_processing;
    private PullToRefreshListView list_finish;
    private OrderListAdapter processingAdapter;
    private OrderListAdapter finishAdapter;
    /**
     * Each backing list is shared with its adapter, so it is cleared and filled in place and never
     * reassigned; after each change the adapter must be notified.
     */
    private List<WineOrder> processingOrderList=new ArrayList<>();
    private List<WineOrder> finishOrderList=new ArrayList<>();
    private MyReceiver myReceiver;
    /**
     * True from the end of onCreate until onDestroy; the receiver drops broadcasts while it is
     * false.
     */
    private boolean isShow=false;
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_order);
        setHeaderTitle("订单中心");
        setBackBtnListener();
        line_processing=findViewById(R.id.line_processing);
        line_finish=findViewById(R.id.line_finish);
        tv_processing=(TextView)findViewById(R.id.tv_processing);
        tv_finish=(TextView)findViewById(R.id.tv_finish);
        view_processing=findViewById(R.id.view_processing);
        view_finish=findViewById(R.id.view_finish);
        view_processing.setOnClickListener(this);
        view_finish.setOnClickListener(this);
        list_processing=(PullToRefreshListView)findViewById(R.id.list_processing);
        processingAdapter=new OrderListAdapter(processingOrderList,this);
        list_processing.setAdapter(processingAdapter);
        list_processing.setOnItemClickListener(this);
        list_finish=(PullToRefreshListView)findViewById(R.id.list_finish);
        finishAdapter=new OrderListAdapter(finishOrderList,this);
        list_finish.setAdapter(finishAdapter);
        list_finish.setOnItemClickListener(this);
        list_processing.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
        list_processing.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新数据");
        list_processing.setMode(PullToRefreshBase.Mode.BOTH);
        list_processing.setOnRefreshListener(processingRefreshListener);
        list_finish.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
        list_finish.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新数据");
        list_finish.setMode(PullToRefreshBase.Mode.BOTH);
        list_finish.setOnRefreshListener(finishRefreshListener);
        // showModel starts as MODEL_PROCESSING, so this shows the in-progress tab, and its first
        // page is requested directly rather than through showList.
        changeTabStatus();
        showProgressDialog();
        requestProgressingData();
        myReceiver=new MyReceiver();
        // Registered here and unregistered in onDestroy; the action string must match the one
        // senders broadcast.
        registerReceiver(myReceiver, new IntentFilter("ACTION_MY_ORDER_RECEIVE_ORDER_CHANGE"));
        isShow=true;
    }

    @Override
    protected void onDestroy() {
        isShow=false;
        unregisterReceiver(myReceiver);
        super.onDestroy();
    }

    /**
     * Asks for up to 50 orders starting at processIndex; the reply returns through onSuccess under
     * the GET_PROCESSING_ORDER task id. Callers set processIndex first: 1 for a fresh load, or the
     * list size plus one for the next page.
     */
    private void requestProgressingData(){

        InputListVo inputVo=new InputListVo();
        inputVo.setBegin(processIndex);
        inputVo.setCount(50);
        NetWork.getInstance().getProcessingOrderByCreator(inputVo.toString(),this);
    }

    /**
     * Index 1 means a pull-down refresh or a reload on a push, so the old list is replaced; any
     * other index appends a page. A null page leaves the list untouched, a reply that cannot be
     * read is reported with a toast, and so is a failure flag, with the server's message.
     */
    private void receiveProgressingRsp(String responseStr){
        try {
            OutputOrderListVo rsp= CommonUtils.analyzeJson(responseStr, OutputOrderListVo.class);
            if(!ErrorCode.SUCCESS.getCode().equals(rsp.getFlag())){
                CommonUtils.showToast(rsp.getMsg());
            }
            // Example: with 50 orders shown, a pull-up sets processIndex to 51, and a reply of 20
            // orders makes the list 70; an empty reply at index 51 changes nothing, while an empty
            // reply at index 1 empties the list.
            if(rsp.getOrderList()!=null&&(rsp.getOrderList().size()>0||processIndex==1)){
                if(processIndex==1){
                    processingOrderList.clear();
                }
                processingOrderList.addAll(rsp.getOrderList());
                processingAdapter.notifyDataSetChanged();

            }
            if(rsp.getOrderList()==null||rsp.getOrderList().size()<50){
            }
        }catch (Exception e){
            CommonUtils.showToast("数据异常");
        }

    }

    private void requestFinishData(){
        InputListVo inputVo=new InputListVo();
        inputVo.setBegin(finishIndex);
        inputVo.setCount(50);
        NetWork.getInstance().getFinishOrderByCreator(inputVo.toString(),this);
    }

    /**
     * Same rules as receiveProgressingRsp, applied to finishIndex, finishOrderList and
     * finishAdapter: index 1 replaces the list, a later index appends, and an empty page past the
     * first leaves the list as it is.
     */
    private void receiveFinishRsp(String responseStr){
        try {
            OutputOrderListVo rsp= CommonUtils.analyzeJson(responseStr, OutputOrderListVo.class);
            if(!ErrorCode.SUCCESS.getCode().equals(rsp.getFlag())){
                CommonUtils.showToast(rsp.getMsg());
            }
            if(rsp.getOrderList()!=null&&(rsp.getOrderList().size()>0||finishIndex==1)){
                if(finishIndex==1){
                    finishOrderList.clear();
                }
                finishOrderList.addAll(rsp.getOrderList());
                finishAdapter.notifyDataSetChanged();

            }
            if(rsp.getOrderList()==null||rsp.getOrderList().size()<50){
            }
        }catch (Exception e){
            CommonUtils.showToast("数据异常");
        }

    }

    /**
     * 1-based start positions sent as begin in each page request; they are fields so that the
     * refresh listeners and the broadcast receiver can reset them before requesting.
     */
    private int processIndex=1;
    private int finishIndex=1;
    /**
     * A tab is fetched on a switch only while its list is empty, so switching back to a loaded tab
     * shows the orders already held without a request; a pull-down is then the way to refresh it.
     */
    private void showList(int model){
        if(MODEL_PROCESSING==model&&processingOrderList.size()==0){
            showProgressDialog();
            requestProgressingData();
        }else if(MODEL_FINISH==model&&finishOrderList.size()==0){
            showProgressDialog();
            requestFinishData();
        }
        showModel=model;
        changeTabStatus();

    }

    /**
     * Resets both tabs to the unselected look first and then marks only the one in showModel, so
     * for the two known values exactly one list is visible.
     */
    private void changeTabStatus(){
        tv_finish.setTextColor(Color.BLACK);
        tv_processing.setTextColor(Color.BLACK);
        line_finish.setVisibility(View.INVISIBLE);
        line_processing.setVisibility(View.INVISIBLE);
        list_finish.setVisibility(View.GONE);
        list_processing.setVisibility(View.GONE);
        if(showModel==MODEL_PROCESSING){
            tv_processing.setTextColor(getResources().getColor(R.color.orange_primary));
            line_processing.setVisibility(View.VISIBLE);
            list_processing.setVisibility(View.VISIBLE);
        }else if(showModel==MODEL_FINISH){
            tv_finish.setTextColor(getResources().getColor(R.color.orange_primary));
            line_finish.setVisibility(View.VISIBLE);
            list_finish.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Any other view id goes to BaseActivity's handler.
        switch (v.getId()){
            case R.id.view_processing:
                showList(MODEL_PROCESSING);
                break;
            case R.id.view_finish:
                showList(MODEL_FINISH);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Posted after every reply or failure to stop the refresh indicator.
     */
    private final int MSG_HIDE=1001;
    @Override
    public void onSuccess(int reqTaskId, String responseStr) {
        closeProgressDialog();
        // Which list started the request is not tracked, so MSG_HIDE completes the refresh on both
        // lists.
        handler.sendEmptyMessage(MSG_HIDE);
        // The task id, not the visible tab, picks the list that takes the data, so a reply for a
        // hidden tab still fills that tab.
        if(reqTaskId==NetWorkEnum.GET_PROCESSING_ORDER.getTaskID()){
            receiveProgressingRsp(responseStr);
        }else if(reqTaskId==NetWorkEnum.GET_FINIFH_ORDER.getTaskID()){
            receiveFinishRsp(responseStr);
        }
    }

    @Override
    public void onException(int reqTaskId) {
        // A failed request leaves both lists and indexes as they were, so a pull-up after a
        // failure asks for the same page again.
        CommonUtils.showToast("获取数据失败!，请检查网络");
        handler.sendEmptyMessage(MSG_HIDE);
        closeProgressDialog();
    }

    /**
     * Created on the activity's thread, so handleMessage calls onRefreshComplete there after the
     * current callback returns.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==MSG_HIDE){
                list_processing.onRefreshComplete();
                list_finish.onRefreshComplete();
            }
            super.handleMessage(msg);
        }
    };

    private PullToRefreshBase.OnRefreshListener2 processingRefreshListener=new PullToRefreshBase.OnRefreshListener2<ListView>(){
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            processIndex=1;
            requestProgressingData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The next page begins right after the orders already held, so the index follows the
            // list size rather than a page counter.
            processIndex=processingOrderList.size()+1;
            requestProgressingData();

        }
    };

    private PullToRefreshBase.OnRefreshListener2 finishRefreshListener=new PullToRefreshBase.OnRefreshListener2<ListView>(){
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            finishIndex=1;
            requestFinishData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            // Same paging rule as the in-progress list: start at the finished list's size plus
            // one.
            finishIndex=finishOrderList.size()+1;
            requestFinishData();
        }
    };

    /**
     * Waiting orders open WaitAcceptActivity with only the id, and all other statuses open
     * ProgressingOrderActivity with the whole order. Both receive the orderLocation extra this
     * screen was started with, and the cast picks the Parcelable overload of putExtra.
     */
    private void showOrderDetail(WineOrder wineOrder){
        if(wineOrder.getStatus()==OrderStatus.STATUS_WAITING){
            Intent intent=new Intent(context,WaitAcceptActivity.class);
            intent.putExtra("orderLocation", (Parcelable) this.getIntent().getParcelableExtra("orderLocation"));
            intent.putExtra("orderId",wineOrder.getId());
            this.startActivity(intent);
        }else{
            Intent intent=new Intent(this,ProgressingOrderActivity.class);
            intent.putExtra("orderLocation", (Parcelable) this.getIntent().getParcelableExtra("orderLocation"));
            intent.putExtra("WineOrder",wineOrder);
            this.startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WineOrder wineOrder=null;
        // position 0 is the pull-to-refresh header
        if(showModel==MODEL_PROCESSING){
            // The list is chosen by showModel, which matches the visible list because
            // changeTabStatus shows only that one.
            wineOrder=processingOrderList.get(position-1);
        }else if(showModel==MODEL_FINISH){
            wineOrder=finishOrderList.get(position-1);
        }
        if(wineOrder!=null){
            showOrderDetail(wineOrder);
        }

    }

    class MyReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null){
                // Broadcasts that arrive before onCreate finishes or after onDestroy are ignored.
                if(!isShow){
                    return;
                }
                if(intent.getAction().equals("ACTION_MY_ORDER_RECEIVE_ORDER_CHANGE")){
                    // Both indexes go back to 1 so each reply replaces its list instead of
                    // appending; both tabs reload even if one was never opened.
                    processIndex=1;
                    finishIndex=1;
                    requestProgressingData();
                    requestFinishData();
                }
            }

        }
    }
}
