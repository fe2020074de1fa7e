/*
 * Shows the user's wholesale orders in two tabs, processing and finished, each a pull-to-refresh
 * expandable list with its own adapter, order list and page number. onCreateView builds the views
 * and fetches the processing list, and each server reply comes back through onResponse, which
 * routes it by request type to a parser that fills that tab's list and refreshes its adapter.
 * Order actions raised by the adapters open confirm dialogs or other activities. A confirmed
 * cancel or receipt sends a request whose reply reloads both lists from page one, and an
 * order-change broadcast does the same. The shared currentTab field decides which tab's empty view
 * and no-network banner a reply or error may touch.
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
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lordanix.drinkhelper.Activity.BaseActivity;
import com.lordanix.drinkhelper.Activity.PayAndCommentActivity;
import com.lordanix.drinkhelper.Activity.PayWholesaleDepositActivity;
import com.lordanix.drinkhelper.Activity.ProgressingOrderActivity;
import com.lordanix.drinkhelper.Activity.WaitAcceptActivity;
import com.lordanix.drinkhelper.Activity.WineDetailActivity;
import com.lordanix.drinkhelper.Constants.Constants;
import com.lordanix.drinkhelper.Model.InputVo.InputCancelOrderVo;
import com.lordanix.drinkhelper.Model.InputVo.InputListVo;
import com.lordanix.drinkhelper.Model.InputVo.InputOrderVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputOrderListVo;
import com.lordanix.drinkhelper.Model.WineOrder;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.adapter.WineOrderAdapter;
import com.lordanix.drinkhelper.api.ApiCallback;
import com.lordanix.drinkhelper.api.ApiClient;
import com.lordanix.drinkhelper.api.RequestType;
import com.lordanix.drinkhelper.listener.OrderActionListener;
import com.lordanix.drinkhelper.listener.OrderStatusListener;
import com.lordanix.drinkhelper.Utils.AppUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class WholeSaleOrderFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, ApiCallback {
	/**
	 * Tab ids compared against currentTab; any other value would leave both lists hidden in
	 * updateTabViews.
	 */
	private final int TAB_PROCESSING = 1;
	private final int TAB_FINISHED = 2;
	/**
	 * Set in onCreate, which runs before onCreateView, so initViews can already use it for
	 * loading, dialogs and receiver registration.
	 */
	BaseActivity activity;
	private int currentTab = TAB_PROCESSING;
	private WineOrderAdapter processingAdapter;
	private WineOrderAdapter finishedAdapter;
	PullToRefreshExpandableListView processingList;
	PullToRefreshExpandableListView finishedList;

	/**
	 * The adapters are built over these two lists, and notifyDataSetChanged follows each change,
	 * so the lists are changed in place and never reassigned.
	 */
	List<WineOrder> processingOrders = new ArrayList<WineOrder>();
	List<WineOrder> finishedOrders = new ArrayList<WineOrder>();

	private View processingView;
	private View finishedView;
	private TextView processingText;
	private TextView finishedText;
	private View processingLine;
	private View finishedLine;
	private OrderChangeReceiver orderReceiver;
	/**
	 * Guards both registration in initViews and handling in OrderChangeReceiver; cleared in
	 * onDestroy.
	 */
	private boolean receiverRegistered = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (BaseActivity)this.getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wholesale_order, null);
		initViews(view);
		// Kept so the parsers and switchTab can reach the empty view and message that both tabs
		// share.
		rootView = view;
		return view;
	}

	/**
	 * Page numbers sent as the begin value of each list request; they start at 1 and are set back
	 * to 1 on a cancel, a receipt or a broadcast, and page 1 makes the parser replace the list
	 * instead of appending.
	 */
	int processingPage = 1;
	int finishedPage = 1;
	private final int MSG_REFRESH_DONE = 1001;
	/**
	 * Set to false by the parsers when a reply holds fewer than 50 orders or none.
	 */
	boolean processingHasMore = true;
	boolean finishedHasMore = true;
	private View rootView;
	private View noNetworkLayout;
	private View noNetworkText;

	/**
	 * Both onResponse and onError send MSG_REFRESH_DONE to this handler, once for every finished
	 * request.
	 */
	Handler handler = new RefreshHandler(this);

	/**
	 * Each tab gets its own child click listener, while both adapters share the single action and
	 * status listeners below; every listener is built with this fragment.
	 */
	private ExpandableListView.OnChildClickListener finishedClickListener = new FinishedChildClickListener(
			this);

	private ExpandableListView.OnChildClickListener processingClickListener = new ProcessingChildClickListener(
			this);
	OrderActionListener orderActionListener = new OrderActionCallback(this);

	private OrderStatusListener orderStatusListener = new OrderStatusCallback(
			this);

	private void initViews(View view) {
		processingLine = view.findViewById(R.id.line_processing);
		finishedLine = view.findViewById(R.id.line_finish);
		processingText = (TextView) view.findViewById(R.id.tv_processing);
		finishedText = (TextView) view.findViewById(R.id.tv_finish);
		processingView = view.findViewById(R.id.view_processing);
		finishedView = view.findViewById(R.id.view_finish);

		// Both tab headers route to onClick, which calls switchTab.
		processingView.setOnClickListener(this);
		finishedView.setOnClickListener(this);
		processingList = (PullToRefreshExpandableListView) view
				.findViewById(R.id.list_processing);
		processingList.getRefreshableView()
				.setOnChildClickListener(processingClickListener);
		// Each adapter receives the same action and status listeners, so order buttons behave
		// alike in both tabs.
		processingAdapter = new WineOrderAdapter(this, processingOrders);
		processingAdapter.setOrderActionListener(orderActionListener);
		processingAdapter.setOrderStatusListener(orderStatusListener);
		processingList.getRefreshableView()
				.setAdapter(processingAdapter);
		processingList.setPullToRefreshOverScrollEnabled(true);
		// 设置下拉刷新文本
		processingList.getFooterLayout().setPullLabel("上拉加载更多");
		processingList.getHeaderLayout().setPullLabel("下拉刷新数据");
		// BOTH enables pulling from the top and from the bottom, which is why header and footer
		// labels are both set.
		processingList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		processingList
				.setOnRefreshListener(processingRefreshListener);

		finishedList = (PullToRefreshExpandableListView) view
				.findViewById(R.id.list_finish);
		finishedAdapter = new WineOrderAdapter(this, finishedOrders);
		finishedAdapter.setOrderActionListener(orderActionListener);
		finishedAdapter.setOrderStatusListener(orderStatusListener);

		finishedList.getRefreshableView()
				.setAdapter(finishedAdapter);
		finishedList.getRefreshableView()
				.setOnChildClickListener(finishedClickListener);
		finishedList.getFooterLayout().setPullLabel("上拉加载更多");
		finishedList.getHeaderLayout().setPullLabel("下拉刷新数据");
		finishedList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		finishedList.setPullToRefreshOverScrollEnabled(true);
		finishedList.setOnRefreshListener(finishedRefreshListener);
		// Group indicators and dividers are removed from both lists, and each list gets its own
		// group click listener.
		processingList.getRefreshableView()
				.setGroupIndicator(null);
		processingList.getRefreshableView()
				.setDivider(null);
		processingList.getRefreshableView()
		.setOnGroupClickListener(new ProcessingGroupClickListener(this));

		finishedList.getRefreshableView()
				.setGroupIndicator(null);
		finishedList.getRefreshableView()
				.setDivider(null);
		finishedList.getRefreshableView()
				.setOnGroupClickListener(new FinishedGroupClickListener(this));
		
		noNetworkLayout = view.findViewById(R.id.ll_no_network);
		noNetworkText = view.findViewById(R.id.tv_no_network);
		noNetworkText.setOnClickListener(this);
		
		// currentTab starts as TAB_PROCESSING, so only the processing tab is highlighted and
		// fetched here; the finished list is first requested when its tab is opened.
		updateTabViews();
		activity.showLoading();
		requestProcessingList();
		// The receiver is registered with the first view only, so the one unregister in
		// onDestroy releases it when the view is built again.
		if (!receiverRegistered) {
			orderReceiver = new OrderChangeReceiver();
			activity.registerReceiver(orderReceiver, new IntentFilter(
					"ACTION_MY_ORDER_RECEIVE_ORDER_CHANGE"));
			receiverRegistered = true;
		}
	}

	/**
	 * Opens the wine detail screen with the wine id and this class's name as the caller.
	 */
	private void openWineDetail(long wineId) {
		Intent detailIntent = new Intent(activity, WineDetailActivity.class);
		detailIntent.putExtra("WINE_ID", wineId);
		detailIntent.putExtra("ActivityFrom", WholeSaleOrderFragment.class
				.getName());
		startActivity(detailIntent);
	}

	private void openDepositPayment(long orderId) {
		Intent payIntent = new Intent(activity, PayWholesaleDepositActivity.class);
		payIntent.putExtra("orderId", orderId);
		startActivity(payIntent);
	}

	// Handles the action button of an order according to its status
	private void onOrderAction(WineOrder order) {
		// The order's status picks the action: 1 opens deposit payment with the order id, 4 or 7
		// asks to confirm receipt, 3 asks to confirm cancelling, 5 or 8 opens payment and comment,
		// and any other status does nothing.
		if (order.getStatus() == 1) {
			openDepositPayment(order.getId());
		} else if (order.getStatus() == 4
				|| order.getStatus() == 7) {
			confirmReceipt(order);
		} else if (order.getStatus() == 3) {
			confirmCancel(order);
		} else if (order.getStatus() == 5
				|| order.getStatus() == 8) {
			Intent intent = new Intent(activity, PayAndCommentActivity.class);
			intent.putExtra("WineOrder", order);
			// Started for a result with request code REQUEST_PAY_COMMENT.
			startActivityForResult(intent, Constants.REQUEST_PAY_COMMENT);
		}
	}

	/**
	 * Sends only the order id; onResponse reloads both tabs when the reply's type is
	 * WHOLE_SALE_RECEIVE.
	 */
	private void requestReceiveOrder(WineOrder order) {
		activity.showLoading();
		InputOrderVo input = new InputOrderVo();
		input.setOrderId(order.getId());
		ApiClient.getInstance().receiveWholesaleOrder(input.toString(), this);
	}

	private void confirmReceipt(WineOrder order) {
		// The confirm button gets a listener built with this order, so the dialog carries the
		// order to the confirm step.
		activity.showConfirmDialog(activity, getString(R.string.cancel), getString(R.string.confirm), "确认已收到货?",
				new CancelDialogDismissListener(this),
				new ConfirmReceiptListener(this, order));
	}

	private void confirmCancel(WineOrder order) {
		String message = "确认取消该订单?";
		// The longer message, which mentions the deposit refund, is used only when a deposit was
		// set and paid: for example, a deposit of 100 with a deposit time gets it, while a deposit
		// of 0 or an empty time gets the short question.
		if (order.getDepositAmount() > 0 && !AppUtils.isEmpty(order.getDepositTime())) {
			message = "确认取消该订单?\n订单取消后，我们将在0-2个工作日内退回您支付的定金！";
		}
		activity.showConfirmDialog(activity, "不取消了", "确定取消", message,
				new AbortCancelListener(this), new ConfirmCancelListener(
						this, order));
	}
	
	/**
	 * Shows loading before sending; onResponse reloads both tabs when the reply's type is
	 * CANCEL_ORDER.
	 */
	private void requestCancelOrder(long orderId) {
		activity.showLoading();
		InputCancelOrderVo input = new InputCancelOrderVo();
		input.setOrderType(1);
		input.setOrderId(orderId);
		input.setCancelSource(1);
		ApiClient.getInstance().cancelOrder(input.toString(), this);
	}
	

	@Override
	public void onDestroy() {
		// Cleared before unregistering, so a broadcast still being delivered is ignored by
		// OrderChangeReceiver.
		receiverRegistered = false;
		activity.unregisterReceiver(orderReceiver);
		super.onDestroy();
	}

	final void requestProcessingList() {
		InputListVo input = new InputListVo();
		input.setBegin(processingPage);
		// 50 per page; both parsers treat a reply shorter than this as the last page.
		input.setCount(50);
		ApiClient.getInstance().getWholesaleProcessingOrders(input.toString(), this);
	}

	/**
	 * Runs for replies of type GET_WS_PROCESSING_ORDER; any exception, including a reply that does
	 * not parse, only shows a toast and leaves the list and views as they were.
	 */
	private void parseProcessingList(String jsonString) {
		try {
			OutputOrderListVo output = AppUtils.parseJson(jsonString,
					OutputOrderListVo.class);
			// The first page clears the list only once the reply has parsed into a list, so a
			// malformed or unexpected reply keeps the old orders.
			if (processingPage == 1 && output.getOrderList() != null) {
				processingOrders.clear();
			}
			// An empty or null page adds nothing, yet still ends paging below and can show the
			// empty view on page 1 only if the list was already empty.
			if (output.getOrderList() != null
					&& output.getOrderList().size() > 0) {
				processingOrders.addAll(output.getOrderList());
			}
			// A page shorter than the requested 50 is taken as the last one. For example, a reply
			// of 50 keeps paging on, and a reply of 49 or null stops it. This threshold must match
			// setCount in requestProcessingList.
			if (output.getOrderList() == null
					|| output.getOrderList().size() < 50) {
				processingHasMore = false;
			}
			// The empty view is shared by both tabs: it follows the orders collected so far, and
			// only while this tab is shown.
			if (currentTab == TAB_PROCESSING && processingOrders.size() == 0) {
				rootView.findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
				((TextView)rootView.findViewById(R.id.tv_empty_msg)).setText("暂无此分类订单");
			}else if (currentTab == TAB_PROCESSING) {
				rootView.findViewById(R.id.view_empty).setVisibility(View.GONE);
			}
			processingAdapter.notifyDataSetChanged();
			// Expanding after notifyDataSetChanged makes sure any newly added groups exist before
			// they are opened.
			expandProcessingGroups();
		} catch (Exception ex) {
			AppUtils.showToast("数据异常");
		}
	}

	final void requestFinishedList() {
		InputListVo input = new InputListVo();
		input.setBegin(finishedPage);
		input.setCount(50);
		ApiClient.getInstance().getWholesaleFinishedOrders(input.toString(), this);
	}

	/**
	 * Same flow as parseProcessingList, for replies of type GET_WS_FINISH_ORDER and the finished
	 * tab's state.
	 */
	private void parseFinishedList(String jsonString) {
		try {
			OutputOrderListVo output = AppUtils.parseJson(jsonString,
					OutputOrderListVo.class);
			// As on the processing tab, the finished list is cleared only once the reply has parsed
			// into a list, so a malformed or unexpected reply keeps the old orders.
			if (finishedPage == 1 && output.getOrderList() != null) {
				finishedOrders.clear();
			}

			if (output.getOrderList() != null
					&& output.getOrderList().size() > 0) {
				finishedOrders.addAll(output.getOrderList());
			}
			// Same threshold of 50 as the processing tab, matching setCount in
			// requestFinishedList.
			if (output.getOrderList() == null
					|| output.getOrderList().size() < 50) {
				finishedHasMore = false;
			}
			// Touches the shared empty view only while the finished tab is shown, so a late reply
			// cannot change the processing tab's view.
			if (currentTab == TAB_FINISHED && finishedOrders.size() == 0) {
				rootView.findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
				((TextView)rootView.findViewById(R.id.tv_empty_msg)).setText("暂无此分类订单");
			}else if (currentTab == TAB_FINISHED) {
				rootView.findViewById(R.id.view_empty).setVisibility(View.GONE);
			}
			finishedAdapter.notifyDataSetChanged();
			expandFinishedGroups();
		} catch (Exception ex) {
			AppUtils.showToast("数据异常");
		}
	}

	private void switchTab(int tab) {
		// A tab is fetched only when its list is empty. Otherwise, switching just shows the cached
		// orders, without the empty view the other tab may have left.
		if (TAB_PROCESSING == tab && processingOrders.size() == 0) {
			activity.showLoading();
			requestProcessingList();
		} else if (TAB_FINISHED == tab && finishedOrders.size() == 0) {
			activity.showLoading();
			requestFinishedList();
		} else {
			rootView.findViewById(R.id.view_empty).setVisibility(View.GONE);
		}

		// updateTabViews reads currentTab, so it must be assigned first.
		currentTab = tab;
		updateTabViews();
	}

	/**
	 * Resets both tabs to unselected, then highlights the current one and shows only its list.
	 */
	private void updateTabViews() {
		finishedText.setTextColor(Color.BLACK);
		processingText.setTextColor(Color.BLACK);
		finishedLine.setVisibility(View.INVISIBLE);
		processingLine.setVisibility(View.INVISIBLE);
		finishedList.setVisibility(View.GONE);
		processingList.setVisibility(View.GONE);

		if (currentTab == TAB_PROCESSING) {
			processingText.setTextColor(this.getResources().getColor(
					R.color.orange_primary));
			processingLine.setVisibility(View.VISIBLE);
			processingList.setVisibility(View.VISIBLE);
		} else if (currentTab == TAB_FINISHED) {
			finishedText.setTextColor(this.getResources().getColor(
					R.color.orange_primary));
			finishedLine.setVisibility(View.VISIBLE);
			finishedList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Every click hides the no-network banner first; if the resulting request fails, onError
		// shows it again.
		noNetworkLayout.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.view_processing:
			switchTab(TAB_PROCESSING);
			break;
		case R.id.view_finish:
			switchTab(TAB_FINISHED);
			break;
		case R.id.tv_no_network:
			// Retrying goes through switchTab, so it fetches again only if the current tab's list
			// is still empty.
			switchTab(currentTab);
			break;
		default:
			break;
		}
	}
	

	@Override
	public void onResponse(int requestType, String responseStr) {
		// Every reply, whatever its type, hides loading and the banner and ends the
		// pull-to-refresh state before it is routed.
		activity.hideLoading();
		noNetworkLayout.setVisibility(View.GONE);
		handler.sendEmptyMessage(MSG_REFRESH_DONE);
		if (requestType == RequestType.GET_WS_PROCESSING_ORDER.getValue()) {
			parseProcessingList(responseStr);
		} else if (requestType == RequestType.GET_WS_FINISH_ORDER.getValue()) {
			parseFinishedList(responseStr);
		} else if (requestType == RequestType.CANCEL_ORDER.getValue() ||
		requestType == RequestType.WHOLE_SALE_RECEIVE.getValue()) {
			// After a cancel or a receipt, both tabs are reloaded from the first page, because the
			// order may now belong to the other list.
			processingPage = 1;
			finishedPage = 1;
			requestProcessingList();
			requestFinishedList();
		}
	}

	@Override
	public void onError(int requestType) {
		AppUtils.showToast("获取数据失败!，请检查网络");
		handler.sendEmptyMessage(MSG_REFRESH_DONE);
		activity.hideLoading();
		// The no-network banner, whose retry fetches an empty tab, is shown only when the current
		// tab has no orders. A tab with orders keeps them and just gets the toast.
		if (currentTab == TAB_PROCESSING && processingOrders != null && processingOrders.size() == 0) {
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
		if (currentTab == TAB_FINISHED && finishedOrders != null && finishedOrders.size() == 0) {
			noNetworkLayout.setVisibility(View.VISIBLE);
		}
	}

	private PullToRefreshBase.OnRefreshListener2<ExpandableListView> processingRefreshListener = new ProcessingRefreshListener(
			this);
	private PullToRefreshBase.OnRefreshListener2<ExpandableListView> finishedRefreshListener = new FinishedRefreshListener(
			this);

	/**
	 * Status 1 opens the waiting screen with only the order id; every other status opens the
	 * progress screen with the whole order.
	 */
	private void openOrderDetail(WineOrder order) {
		if (order.getStatus() == 1) {
			Intent orderIntent = new Intent(activity,
					WaitAcceptActivity.class);
			// The location is taken from the hosting activity's intent and passed on unchanged;
			// when that extra is absent, getParcelableExtra yields null.
			Parcelable location = activity.getIntent().getParcelableExtra("orderLocation");
			orderIntent.putExtra("orderLocation", location);
			orderIntent.putExtra("orderId",
					order.getId());
			startActivity(orderIntent);
		} else {
			Intent orderIntent = new Intent(activity,
					ProgressingOrderActivity.class);
			Parcelable location = activity.getIntent().getParcelableExtra("orderLocation");
			orderIntent.putExtra("orderLocation", location);
			orderIntent.putExtra("WineOrder", order);
			startActivity(orderIntent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		// Picks the order from the current tab's list, shifted by one: position 1 maps to index 0,
		// position 2 to index 1.
		WineOrder order = null;
		if (currentTab == TAB_PROCESSING) {
			order = processingOrders.get(position - 1);
		} else if (currentTab == TAB_FINISHED) {
			order = finishedOrders.get(position - 1);
		}
		if (order != null) {
			openOrderDetail(order);
		}

	}

	/**
	 * Expands every group, from the last to the first, using each group's id cast to int; with 3
	 * groups it expands the ids of groups 2, 1 and 0.
	 */
	public void expandProcessingGroups() {
		for (int i = processingAdapter.getGroupCount() - 1; i >= 0; i--) {
			processingList.getRefreshableView()
					.expandGroup((int) processingAdapter.getGroupId(i));
		}
	}

	public void expandFinishedGroups() {
		for (int i = finishedAdapter.getGroupCount() - 1; i >= 0; i--) {
			finishedList.getRefreshableView()
					.expandGroup((int) finishedAdapter.getGroupId(i));
		}
	}

	/**
	 * Reloads both tabs from page one whenever the order-change action arrives.
	 */
	class OrderChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores broadcasts once onDestroy has cleared the flag, and checks the action
			// against the same string the filter uses.
			if (intent != null && receiverRegistered) {
				if (intent.getAction().equals(
						"ACTION_MY_ORDER_RECEIVE_ORDER_CHANGE")) {
					processingPage = 1;
					finishedPage = 1;
					requestProcessingList();
					requestFinishedList();
				}
			}
		}
	}
}
