/*
 * Shows the wholesale cart of one delivery area as an expandable list, with shops as groups and
 * goods as children, and leads on to goods detail, a new address on the map, or order
 * confirmation. The cart is looked up in DrinkHelperApplication.areaCartMap by the area code from
 * the intent. The adapter, the empty view and the group expansion all follow from that cart.
 * Address, area code and coordinates are passed on to every screen started here, and an address
 * picked on the map can swap in another area's cart. The nested listener classes hold the activity
 * and call back into its fields and methods.
 */
package com.lordanix.drinkhelper.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.Model.AreaCartModel;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.View.AnimatedExpandableListView;
import com.lordanix.drinkhelper.Model.WineGoods;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.SerializableUtils;
import com.lordanix.drinkhelper.Utils.WidgetUtils;
import com.lordanix.drinkhelper.adapter.WineCartAdapter;
import com.lordanix.drinkhelper.listener.CartChangeCallback;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 我的批发购物车页面
 */

public class WineCartActivity extends BaseActivity {
	/**
	 * Null when the area has no cart, so each use checks for null or runs only after an adapter
	 * was built.
	 */
	WineCartAdapter adapter;

	/**
	 * 购物车
	 */
	AreaCartModel cartModel;
	private AnimatedExpandableListView listView;

	/**
	 * Coordinates default to 0.0 when the extra is absent. They, the address and the area code are
	 * forwarded unchanged to the detail and confirmation screens.
	 */
	private double latitude;
	private double longitude;
	private String address;
	private String areaCode;

	private TextView addressView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);

		setHeaderTitle("购物车");
		setBackBtnListener();

		initViews();

		// Runs after initViews so that any adapter is already on the list when groups are
		// expanded.
		expandAllGroups();
	}

	private ExpandableListView.OnChildClickListener childClickListener = new ChildClickListener(
			this);

	private void initViews() {
		listView = (AnimatedExpandableListView) findViewById(R.id.select_wine_list);

		listView.setGroupIndicator(null); // 去掉组指示器
		listView.setDivider(null);

		address = getIntent().getStringExtra("OrderAddress");
		areaCode = getIntent().getStringExtra("AREA_CODE");

		latitude = getIntent().getDoubleExtra("ShowLat", 0.00);
		longitude = getIntent().getDoubleExtra("ShowLng", 0.00);

		// Null if the map has no cart under this area code; then no adapter is set and only the
		// empty view shows.
		cartModel = DrinkHelperApplication.areaCartMap.get(areaCode);

		findViewById(R.id.view_to_change_address).setOnClickListener(this);
		addressView = (TextView) findViewById(R.id.tv_address);
		addressView.setText(address);

		if (cartModel != null) {
			// 初始化适配器
			adapter = new WineCartAdapter(this,
					cartModel.getWholeSaleWineBeanList(), areaCode,
					address, latitude, longitude);
			listView.setAdapter(adapter);
			adapter.setCartChangeCallback(cartChangeListener);
		}

		updateEmptyView();

		listView.setOnChildClickListener(childClickListener);

		listView.setOnGroupClickListener(new GroupClickListener(this));

		findViewById(R.id.btn_confirm).setOnClickListener(this);


	}

	@Override
	protected void onResume() {
		if (adapter != null) {
			// Redraws rows on return, since the shared cart in areaCartMap may have been changed
			// on another screen such as the detail page.
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	/**
	 * Expand all groups
	 * */
	public void expandAllGroups() {
		if (adapter != null) {
			// Each group from the last down to the first is expanded by its group id, cast to int,
			// not by its position.
			for (int i = adapter.getGroupCount() - 1; i >= 0; i--) {
				listView.expandGroup((int) adapter.getGroupId(i));
			}
		}

	}

	private void goToConfirm() {
		// 验证：是否有未通过的商品
		if (cartModel != null) {
			// A cart flagged with a count outside the seller's limits blocks confirmation with a
			// toast. An empty cart does nothing.
			if (cartModel.hasErrorNum) {
				CommonUtils.showToast("客官，你买的数量与商家要求不符，调整下数量吧！");
			} else if (!cartModel.getWholeSaleWineBeanList().isEmpty()) {

				Intent i = new Intent(this, WholeSaleConfirmActivity.class);

				i.putExtra("ShowLat", latitude);
				i.putExtra("ShowLng", longitude);
				i.putExtra("OrderAddress", address);
				i.putExtra("AREA_CODE", areaCode);
				// The confirmation takes one shop's goods: the first shop of the cart.
				try {
					// Only index 0 of the wholesale list is serialized, so goods of any other shop
					// in the cart are not passed on. If serialization throws, the confirmation
					// screen still starts without this extra.
					i.putExtra("BUY_WINE_LIST", SerializableUtils.obj2Str(cartModel.getWholeSaleWineBeanList().get(0)));
				} catch (IOException e) {
					e.printStackTrace();
				}

				startActivity(i);
			}
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.view_to_change_address:
				openAddressSelector();
				break;
			case R.id.btn_confirm:
				goToConfirm();
				break;

			default:
				super.onClick(v);
				break;
		}

	}


	/**
	 * 打开地图选择新地址
	 */

	private void openAddressSelector() {
		Intent i = new Intent(this, SelectAddressOnMapActivity.class);
		// Request code 1018 must match the case in onActivityResult, or the picked address is
		// ignored.
		startActivityForResult(i, 1018);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and other request codes are ignored, so the current address and cart
		// stay.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1018:
					if (data != null) {
						applyAddressResult(data);
					}
					break;
			}
		}
	}

	public void applyAddressResult(Intent data) {
		latitude = data.getDoubleExtra("ShowLat", 0.00);
		longitude = data.getDoubleExtra("ShowLng", 0.00);
		address = data.getStringExtra("OrderAddress");

		String targetAreaCode = "";

		// A missing area code becomes the empty string, which then selects whatever cart is stored
		// under that key.
		if (data.getStringExtra("AREA_CODE") != null) {
			targetAreaCode = data.getStringExtra("AREA_CODE");
		}

		// A new adapter is built only when the area changes. Otherwise the existing adapter is not
		// given the new address or coordinates, and only the address text changes.
		if (!areaCode.equals(targetAreaCode)) {
			cartModel = DrinkHelperApplication.areaCartMap.get(targetAreaCode);

			// With no cart for the new area, an empty list backs the adapter so the list and the
			// empty view still work. cartModel stays null, so confirm then does nothing.
			if (cartModel == null) {
				adapter = new WineCartAdapter(this,
						new ArrayList<>(),
						targetAreaCode, address, latitude, longitude);
				adapter.setCartChangeCallback(cartChangeListener);

			} else {
				adapter = new WineCartAdapter(this,
						cartModel.getWholeSaleWineBeanList(), targetAreaCode,
						address, latitude, longitude);
			}
			adapter.setCartChangeCallback(cartChangeListener);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			expandAllGroups();
		}

		updateEmptyView();

		// Assigned only after the comparison above, which needs the old code.
		areaCode = targetAreaCode;
		WidgetUtils.setTextViewData(addressView, address);
	}

	/**
	 * 更新空列表项
	 */
	final void updateEmptyView() {
		// Empty covers both cases: no adapter at all, or an adapter with zero shop groups.
		if (adapter == null || adapter.getGroupCount() == 0) {
			findViewById(R.id.view_empty).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_empty_msg)).setText("您的购物车为空");
		} else {
			findViewById(R.id.view_empty).setVisibility(View.GONE);
		}
	}

	/**
	 * 购物车变更回调
	 */
	private CartChangeCallback cartChangeListener = new CartChangeListener(this);


	/** A goods row opens the goods' detail. */
	static class ChildClickListener implements ExpandableListView.OnChildClickListener {
		private final WineCartActivity activity;

		ChildClickListener(WineCartActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			Intent i = new Intent(activity, WineDetailActivity.class);
			// The adapter is read from the activity at click time, so after an area switch the row
			// comes from the current cart.
			i.putExtra("WINE_GOODS", (WineGoods) activity.adapter.getChild(groupPosition, childPosition));
			i.putExtra("ShowLat", activity.latitude);
			i.putExtra("ShowLng", activity.longitude);
			i.putExtra("OrderAddress", activity.address);
			i.putExtra("AREA_CODE", activity.areaCode);
			activity.startActivity(i);
			// Returning true marks the click as handled.
			return true;
		}
	}

	/** Shop rows stay open. */
	static class GroupClickListener implements ExpandableListView.OnGroupClickListener {
		private final WineCartActivity activity;

		GroupClickListener(WineCartActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
			// Consuming every group click stops the list from collapsing a shop, which keeps the
			// state set by expandAllGroups.
			return true;
		}
	}

	/** After a count changed: the empty view, and every shop open. */
	static class CartChangeListener implements CartChangeCallback {
		private final WineCartActivity activity;

		CartChangeListener(WineCartActivity activity) {
			this.activity = activity;
		}

		@Override
		public void cartChanged() {
			// Groups are expanded again after each change, so every group the adapter now shows is
			// open, not only those present at start.
			activity.updateEmptyView();
			activity.expandAllGroups();
		}
	}
}
