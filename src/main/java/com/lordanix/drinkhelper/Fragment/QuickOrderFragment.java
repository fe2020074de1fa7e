/*
 * Shows orders in two pull-to-refresh lists, in progress and finished, switched by two tabs, and
 * opens a detail screen when an order is tapped. Each list is filled by a request to ApiClient
 * with this fragment as the callback. onRequestSuccess passes the response, by request type, to a
 * parse method that replaces its list when the begin value is 1 and appends to it otherwise. Every
 * response, success or failure, posts a message to RefreshHandler, which ends the refresh
 * animation on both lists. A broadcast on the order-change action reloads both lists from the
 * start, and a failed load with an empty current tab shows a retry panel.
 */
package com.lordanix.drinkhelper.Fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanix.drinkhelper.Activity.BaseActivity;
import com.lordanix.drinkhelper.Activity.ProgressingOrderActivity;
import com.lordanix.drinkhelper.Activity.WaitAcceptActivity;
import com.lordanix.drinkhelper.Model.InputVo.InputListVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputOrderListVo;
import com.lordanix.drinkhelper.Model.WineOrder;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.AppUtils;
import com.lordanix.drinkhelper.adapter.OrderAdapter;
import com.lordanix.drinkhelper.api.ApiCallback;
import com.lordanix.drinkhelper.api.ApiClient;
import com.lordanix.drinkhelper.api.RequestType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class QuickOrderFragment extends Fragment implements OnClickListener,
		OnItemClickListener, ApiCallback {

	/**
	 * Host activity, cast in onCreate; it supplies the loading indicator and is the context for
	 * the adapters, the receiver and the detail intents.
	 */
	private BaseActivity activity;
	PullToRefreshListView processingList;//进行中的订单
	private OrderAdapter processingAdapter;
	PullToRefreshListView finishedList;//已完成的订单
	private OrderAdapter finishedAdapter;
	private View processingTab;
	private View finishedTab;
	private TextView processingTabText;
	private TextView finishedTabText;
	private View processingLine;
	private View finishedLine;
	private View noNetworkText;//重新加载
	private View noNetworkLayout;//重新加载界面
	private OrderChangeReceiver orderChangeReceiver;
	
	private View rootView;

	/**
	 * Values of currentTab; each one selects a list, its tab highlight and which parse handler may
	 * change the shared empty view.
	 */
	private final int processingTabType = 1;
	private final int finishedTabType = 2;
	private int currentTab = processingTabType;

	List<WineOrder> processingOrders = new ArrayList<WineOrder>();
	List<WineOrder> finishedOrders = new ArrayList<WineOrder>();

	private boolean receiverRegistered = false;

	/**
	 * 1-based position of the first order to request for each list, sent as begin; the value 1
	 * also tells the parse handlers to replace the list rather than append to it.
	 */
	int processingPage = 1;
	int finishedPage = 1;
	
	/**
	 * The only message code that RefreshHandler acts on.
	 */
	private final int refreshMessage = 1001;
	
	/**
	 * The handler holds the fragment through a weak reference, so a message still in the queue
	 * does not keep the fragment reachable.
	 */
	private Handler refreshHandler = new RefreshHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a BaseActivity; any other host fails this cast.
		activity = (BaseActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_quick_order, null);
		initViews(rootView);
		this.rootView = rootView;
		return this.rootView;
	}

	/**
	 * 初始化所有控件
	 * 
	 * @param rootView
	 */
	private void initViews(View rootView) {
		// 整理bar
		processingLine = rootView.findViewById(R.id.line_processing);
		finishedLine = rootView.findViewById(R.id.line_finish);
		processingTabText = (TextView) rootView.findViewById(R.id.tv_processing);
		finishedTabText = (TextView) rootView.findViewById(R.id.tv_finish);
		processingTab = rootView.findViewById(R.id.view_processing);
		finishedTab = rootView.findViewById(R.id.view_finish);
		processingTab.setOnClickListener(this);
		finishedTab.setOnClickListener(this);

		// list
		processingList = (PullToRefreshListView) rootView
				.findViewById(R.id.list_processing);
		// Each adapter is given the list that the parse handlers later clear and fill before they
		// call notifyDataSetChanged.
		processingAdapter = new OrderAdapter(processingOrders,
				activity);
		processingList.setAdapter(processingAdapter);
		processingList.setOnItemClickListener(this);

		finishedList = (PullToRefreshListView) rootView
				.findViewById(R.id.list_finish);
		finishedAdapter = new OrderAdapter(finishedOrders,
				activity);
		finishedList.setAdapter(finishedAdapter);
		finishedList.setOnItemClickListener(this);

		noNetworkLayout = rootView.findViewById(R.id.ll_no_network);
		noNetworkText = rootView.findViewById(R.id.tv_no_network);
		noNetworkText.setOnClickListener(this);

		processingList.getFooterLayout().setPullLabel("上拉加载更多");
		processingList.getHeaderLayout().setPullLabel("下拉刷新数据");
		// BOTH enables pull-down (reload from begin 1) and pull-up (load the next orders); the
		// listener tells them apart by which loading view is shown.
		processingList.setMode(Mode.BOTH);
		processingList.setOnRefreshListener(processingRefreshListener);

		finishedList.getFooterLayout().setPullLabel("上拉加载更多");
		finishedList.getHeaderLayout().setPullLabel("下拉刷新数据");
		finishedList.setMode(Mode.BOTH);
		finishedList.setOnRefreshListener(finishedRefreshListener);

		// The fragment starts on the processing tab, so only that list is requested now; the
		// finished list loads the first time its tab is opened, or on an order-change broadcast.
		refreshTabs();
		activity.showLoading();
		loadProcessingOrders();

		// The receiver is registered with the first view only, so the one unregister in onDestroy
		// releases it when the view is created again.
		if (!receiverRegistered) {
			this.orderChangeReceiver = new OrderChangeReceiver();
			activity.registerReceiver(orderChangeReceiver, new IntentFilter(
					"ACTION_MY_ORDER_RECEIVE_ORDER_CHANGE"));
			this.receiverRegistered = true;
		}
	}

	@Override
	public void onDestroy() {
		this.receiverRegistered = false;
		activity.unregisterReceiver(orderChangeReceiver);
		super.onDestroy();
	}

	final void loadProcessingOrders() {
		InputListVo param = new InputListVo();
		param.setBegin(processingPage);
		// At most 50 orders per request; the pull-up offset builds on the count already loaded.
		param.setCount(50);
		ApiClient.getInstance().getProcessingOrders(param.toString(), this);
	}

	private void onProcessingLoaded(String content) {
		try {
			OutputOrderListVo message = AppUtils
					.parseJson(content, OutputOrderListVo.class);
			// A null list changes nothing. An empty list at a begin other than 1 also changes
			// nothing: if 50 orders are held and begin 51 returns none, the 50 stay.
			if (message.getOrderList() != null
					&& (message.getOrderList().size() > 0 || processingPage == 1)) {
				// Page 1 means a pull-down refresh, a reload or the first load, so the list is
				// replaced, even by an empty page; later pages are appended.
				if (processingPage == 1) {
					processingOrders.clear();
				}
				processingOrders.addAll(message.getOrderList());
				processingAdapter.notifyDataSetChanged();
			}

			// The empty view is shared by both tabs: it follows the orders this list holds, and
			// only while its tab is shown.
			if (currentTab == processingTabType && processingOrders.size() == 0) {
				rootView.findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
				((TextView)rootView.findViewById(R.id.tv_empty_msg)).setText("暂无此分类订单");
			} else if (currentTab == processingTabType) {
				rootView.findViewById(R.id.view_empty).setVisibility(View.GONE);
			}

		} catch (Exception e) {
			// Any exception here, such as a response that cannot be parsed, ends in this toast;
			// the lists keep whatever changes were already applied.
			AppUtils.showToast("数据异常");
		}
	}

	final void loadFinishedOrders() {
		InputListVo param = new InputListVo();
		param.setBegin(finishedPage);
		param.setCount(50);
		ApiClient.getInstance().getFinishedOrders(param.toString(), this);
	}

	/**
	 * Works like onProcessingLoaded, but for the finished list and finishedPage; it changes the
	 * shared empty view only while the finished tab is shown.
	 */
	private void onFinishedLoaded(String content) {
		try {
			OutputOrderListVo message = AppUtils
					.parseJson(content, OutputOrderListVo.class);
			if (message.getOrderList() != null
					&& (message.getOrderList().size() > 0 || finishedPage == 1)) {
				if (finishedPage == 1) {
					finishedOrders.clear();
				}
				finishedOrders.addAll(message.getOrderList());
				finishedAdapter.notifyDataSetChanged();
			}
			if (currentTab == finishedTabType && finishedOrders.size() == 0) {
				rootView.findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
				((TextView)rootView.findViewById(R.id.tv_empty_msg)).setText("暂无此分类订单");
			} else if (currentTab == finishedTabType) {
				rootView.findViewById(R.id.view_empty).setVisibility(View.GONE);
			}

		} catch (Exception e) {
			AppUtils.showToast("数据异常");
		}
	}

	/**
	 * A tab loads from the server only the first time it is shown with no orders; after that,
	 * switching tabs only changes which list is visible, and hides the empty view of the other.
	 */
	private void switchTab(int currentTab) {
		if (processingTabType == currentTab && processingOrders.size() == 0) {
			activity.showLoading();
			loadProcessingOrders();
		} else if (finishedTabType == currentTab && finishedOrders.size() == 0) {
			activity.showLoading();
			loadFinishedOrders();
		} else {
			// No load is started here, so any empty view left from the other tab's last load is
			// hidden; a tab that has orders never needs it.
			rootView.findViewById(R.id.view_empty).setVisibility(View.GONE);
		}
		this.currentTab = currentTab;
		refreshTabs();
	}

	/**
	 * Resets both tabs to black text, hidden underline and hidden list, then marks the current tab
	 * in the orange color and shows its list; a currentTab that matches neither type leaves
	 * everything hidden.
	 */
	private void refreshTabs() {

		finishedTabText.setTextColor(Color.BLACK);
		processingTabText.setTextColor(Color.BLACK);
		finishedLine.setVisibility(View.INVISIBLE);
		processingLine.setVisibility(View.INVISIBLE);
		finishedList.setVisibility(View.GONE);
		processingList.setVisibility(View.GONE);

		if (currentTab == processingTabType) {
			processingTabText
					.setTextColor(getResources().getColor(R.color.orange_primary));
			processingLine.setVisibility(View.VISIBLE);
			processingList.setVisibility(View.VISIBLE);
		} else if (currentTab == finishedTabType) {
			finishedTabText
					.setTextColor(getResources().getColor(R.color.orange_primary));
			finishedLine.setVisibility(View.VISIBLE);
			finishedList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Any click, including a tab switch, first hides the no-network panel.
		noNetworkLayout.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.view_processing:
			switchTab(processingTabType);
			break;
		case R.id.view_finish:
			switchTab(finishedTabType);
			break;
		case R.id.tv_no_network:
			// Retry: calling switchTab on the same tab reloads it, because the panel is only shown
			// when that tab has no orders.
			switchTab(currentTab);
			break;
		}

	}

	@Override
	public void onRequestSuccess(int requestType, String content) {
		activity.hideLoading();
		noNetworkLayout.setVisibility(View.GONE);
		// The message stops the refresh animation on both lists, whichever request this response
		// belongs to.
		refreshHandler.sendEmptyMessage(refreshMessage);
		// The request type code picks the list; a code that matches neither only clears the
		// loading state and the panel.
		if (requestType == RequestType.GET_PROCESSING_ORDER.getCode()) {
			onProcessingLoaded(content);
		} else if (requestType == RequestType.GET_FINIFH_ORDER.getCode()) {
			onFinishedLoaded(content);
		}

	}

	@Override
	public void onRequestFailed(int requestType) {
		AppUtils.showToast("获取数据失败!，请检查网络");
		// Stops the pull animation even though no data arrived, so a failed pull does not stay
		// spinning.
		refreshHandler.sendEmptyMessage(refreshMessage);
		activity.hideLoading();
		// The no-network panel, whose retry loads an empty tab, is shown only when the current
		// tab has no orders; a tab with orders keeps them and gets just the toast.
		if (currentTab == processingTabType && processingOrders != null && processingOrders.size() == 0) {
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
		if (currentTab == finishedTabType && finishedOrders != null && finishedOrders.size() == 0) {
			noNetworkLayout.setVisibility(View.VISIBLE);
		}

	}

	class OrderChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver is registered in initViews and unregistered in onDestroy; the flag
			// blocks broadcasts delivered after onDestroy starts. Both lists reload from the
			// first page.
			if (intent != null
					&& receiverRegistered
					&& intent.getAction().equals(
							"ACTION_MY_ORDER_RECEIVE_ORDER_CHANGE")) {
				processingPage = 1;
				finishedPage = 1;
				loadProcessingOrders();
				loadFinishedOrders();
			}

		}

	}

	private void openOrderDetail(WineOrder order) {
		// Status 1 opens WaitAcceptActivity with only the order id; any other status opens
		// ProgressingOrderActivity with the whole order. Both pass on the host activity's own
		// orderLocation extra.
		if (order.getStatus() == 1) {
			Intent locationIntent = new Intent(activity, WaitAcceptActivity.class);
			locationIntent.putExtra("orderLocation", (Parcelable) activity.getIntent().getParcelableExtra("orderLocation"));
			locationIntent.putExtra("orderId", order.getId());
			startActivity(locationIntent);
		} else {
			Intent locationIntent = new Intent(activity, ProgressingOrderActivity.class);
			locationIntent.putExtra("orderLocation", (Parcelable) activity.getIntent().getParcelableExtra("orderLocation"));
			locationIntent.putExtra("WineOrder", order);
			startActivity(locationIntent);

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The click position is one more than the list index: position 1 is the first order. A tab
		// value that matches neither type leaves the order null, and nothing opens.
		WineOrder order = null;
		if (currentTab == processingTabType) {
			order = processingOrders.get(position - 1);
		} else if (currentTab == finishedTabType) {
			order = finishedOrders.get(position - 1);
		}

		if (order != null) {
			openOrderDetail(order);
		}

	}
	
	/**
	 * Ends the pull-to-refresh state of both lists when it receives refreshMessage; other message
	 * codes are ignored.
	 */
	private static class RefreshHandler extends Handler {
		
		private WeakReference<QuickOrderFragment> weakReference;
		
		public RefreshHandler(QuickOrderFragment quickOrderFragment) {
			weakReference = new WeakReference<QuickOrderFragment>(quickOrderFragment);
		}
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == weakReference.get().refreshMessage) {
				if (weakReference.get().processingList != null) {
					weakReference.get().processingList.onRefreshComplete();
				}
				if (weakReference.get().finishedList != null) {
					weakReference.get().finishedList.onRefreshComplete();
				}
			}
		}
		
	}
	
	/**
	 * Pull-down reloads from begin 1, and pull-up requests the orders after those already loaded.
	 * Without a network it only ends the animation, so nothing is requested.
	 */
	private OnRefreshListener<ListView> processingRefreshListener = new OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			boolean hasNetWord = AppUtils.isNetWork(activity);
			
			//没有网络，不刷新
			if (!hasNetWord) {
				refreshHandler.sendEmptyMessage(refreshMessage);
				return;
			}
			
			if (refreshView.isHeaderShown()) {
				// 刷新，重置分页信息，并重新加载数据
				processingPage = 1;
				loadProcessingOrders();
			} else {
				// Pulling up asks for the orders after those loaded: with 50 loaded, begin is 51.
				processingPage = processingOrders.size() + 1;
				loadProcessingOrders();
			}
		}

	};
	
	private  OnRefreshListener<ListView> finishedRefreshListener = new OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			boolean hasNetWord = AppUtils.isNetWork(activity);
			
			//没有网络，不刷新
			if (!hasNetWord) {
				refreshHandler.sendEmptyMessage(refreshMessage);
				return;
			}
			
			if (refreshView.isHeaderShown()) {
				// 刷新，重置分页信息，并重新加载数据
				finishedPage = 1;
				loadFinishedOrders();
			} else {
				// Same offset rule as the processing list: with 20 finished orders loaded, begin
				// becomes 21.
				finishedPage = finishedOrders.size() + 1;
				loadFinishedOrders();
			}
		}

	};

}
