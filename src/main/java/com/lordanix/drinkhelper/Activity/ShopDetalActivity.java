/*
 * Shows one shop's details taken from one of two sources, chosen by the launching intent. A
 * SHOP_ID extra asks the app's own server, and otherwise a SHOP_UID extra runs a Baidu POI detail
 * search. Each source has its own show overload, and both fill the same views. Both overloads
 * compute the distance from the orderLocation extra and set shopLocation only when that extra was
 * given, and the address row needs shopLocation before it can open the map screen. The progress
 * dialog opened in initData is closed by whichever callback answers: onSuccess, onException or
 * onGetPoiDetailResult.
 */
package com.lordanix.drinkhelper.Activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.InputVo.InputShopDetailVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputShopDetailVo;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;

import net.tsz.afinal.FinalBitmap;

public class ShopDetalActivity extends BaseActivity implements OnGetPoiSearchResultListener, NetTaskListener {
	private TextView tv_name;
	private TextView tv_address;
	private TextView tv_phone;
	private TextView tv_distance;
	private RatingBar ratingBar;
	private TextView tv_main_sale;
	private TextView tv_open_time;
	private TextView tv_other;
	private ImageView img_shop;

	/**
	 * Created in initView and released in onDestroy.
	 */
	private PoiSearch poiSearch = null;
	/**
	 * Reference point taken from the intent. It may be null, and then no distance is shown.
	 */
	private LatLng latLng;
	/**
	 * Stays null unless latLng was given, and while it is null showAddressOnMap returns without
	 * doing anything.
	 */
	private LatLng shopLocation;

	/**
	 * Refers to this activity, for use inside anonymous listeners where "this" would be the
	 * listener.
	 */
	private BaseActivity baseActivity;
	private FinalBitmap finalBitmap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detail);
		setHeaderTitle("酒铺详情");
		finalBitmap = FinalBitmap.create(this);
		baseActivity = this;
		setBackBtnListener();
		// initView must run first, because initData uses the poiSearch it creates.
		initView();
		initData();
	}

	private void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		ratingBar = (RatingBar) findViewById(R.id.rb_level);
		tv_main_sale = (TextView) findViewById(R.id.tv_main_sale);
		tv_open_time = (TextView) findViewById(R.id.tv_open_time);
		tv_other = (TextView) findViewById(R.id.tv_other);
		img_shop = (ImageView) findViewById(R.id.img_shop);
		findViewById(R.id.view_address_info).setOnClickListener(this);
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
	}

	@Override
	protected void onDestroy() {
		poiSearch.destroy();
		super.onDestroy();
	}

	private void initData() {
		latLng = getIntent().getParcelableExtra("orderLocation");
		String shopId = getIntent().getStringExtra("SHOP_ID");
		// When both extras are present, SHOP_ID takes priority over SHOP_UID.
		if (!CommonUtils.isEmpty(shopId)) {
			showProgressDialog();
			InputShopDetailVo detailVo = new InputShopDetailVo();
			detailVo.setShopId(shopId);
			// The answer comes back through onSuccess or onException.
			NetWork.getInstance().shopDetail(detailVo.toString(), this);
		} else {
			String shopUid = getIntent().getStringExtra("SHOP_UID");
			if (!CommonUtils.isEmpty(shopUid)) {
				showProgressDialog();
				// The answer comes back through onGetPoiDetailResult.
				poiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(shopUid));
			} else {
				CommonUtils.showToast("数据异常!");
				// With neither id there is nothing to load, so the screen closes.
				finish();
			}
		}
	}

	public void show(final PoiDetailResult poiDetailResult) {
		if (poiDetailResult == null || poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		tv_name.setText(poiDetailResult.getName());
		// Removes any badge on the name. Only the server overload sets one.
		tv_name.setCompoundDrawables(null, null, null, null);
		if (CommonUtils.isEmpty(poiDetailResult.getTelephone())) {
			tv_phone.setText("暂无");
			tv_phone.setOnClickListener(null);
		} else {
			tv_phone.setText("" + poiDetailResult.getTelephone());
			tv_phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the captured result, so the number dialled is the one shown.
					CommonUtils.showConfirmCall(poiDetailResult.getTelephone(), baseActivity);
				}
			});
		}
		if (latLng != null) {
			// A found place always has a location. A zero distance is shown without the "内"
			// ("within") suffix.
			double distance = CommonUtils.getDistanceDouble(latLng.latitude, latLng.longitude, poiDetailResult.getLocation().latitude, poiDetailResult.getLocation().longitude);
			shopLocation = new LatLng(poiDetailResult.getLocation().latitude, poiDetailResult.getLocation().longitude);
			if (distance == 0) {
				tv_distance.setText(CommonUtils.getDistanceStr(distance));
			} else {
				tv_distance.setText(CommonUtils.getDistanceStr(distance) + "内");
			}
		}
		tv_address.setText("" + poiDetailResult.getAddress());
		// A facility rating of 0 hides the bar instead of showing empty stars.
		if (poiDetailResult.getFacilityRating() == 0) {
			ratingBar.setVisibility(View.GONE);
		} else {
			ratingBar.setVisibility(View.VISIBLE);
			ratingBar.setRating((float) poiDetailResult.getFacilityRating());
		}
		// POI results fill neither the sales nor the hours fields, so both are hidden and the
		// place's tag goes in the "other" field.
		tv_main_sale.setVisibility(View.GONE);
		tv_open_time.setVisibility(View.GONE);
		tv_other.setText(poiDetailResult.getTag());
	}

	public void show(final OutputShopDetailVo outputShopDetailVo) {
		if (outputShopDetailVo == null) {
			return;
		}
		tv_name.setText(outputShopDetailVo.getName());
		// A shop with status 3 gets an icon to the right of its name, sized 60 by 15 dp. setBounds
		// is needed because setCompoundDrawables draws with the bounds already set on the
		// drawable.
		if (outputShopDetailVo.getStatus() == 3) {
			Drawable nav_up = tv_name.getResources().getDrawable(R.mipmap.icon_ver_shop);
			nav_up.setBounds(0, 0, CommonUtils.dp2px(tv_name.getContext(), 60), CommonUtils.dp2px(tv_name.getContext(), 15));
			tv_name.setCompoundDrawables(null, null, nav_up, null);
		} else {
			tv_name.setCompoundDrawables(null, null, null, null);
		}

		if (CommonUtils.isEmpty(outputShopDetailVo.getPhone())) {
			tv_phone.setText("暂无");
			tv_phone.setOnClickListener(null);
		} else {
			tv_phone.setText("" + outputShopDetailVo.getPhone());
			tv_phone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonUtils.showConfirmCall(outputShopDetailVo.getPhone(), baseActivity);
				}
			});
		}
		tv_address.setText("" + outputShopDetailVo.getAddress());
		// A star value of 0 hides the rating bar.
		if (outputShopDetailVo.getStar() == 0) {
			ratingBar.setVisibility(View.GONE);
		} else {
			try {
				ratingBar.setVisibility(View.VISIBLE);
				ratingBar.setRating(outputShopDetailVo.getStar());
			} catch (Exception e) {
			}
		}
		if (latLng != null) {
			// getMapDim is used as the latitude and getMapLong as the longitude, matching the
			// LatLng(latitude, longitude) order below.
			double distance = CommonUtils.getDistanceDouble(latLng.latitude, latLng.longitude, outputShopDetailVo.getMapDim(), outputShopDetailVo.getMapLong());
			shopLocation = new LatLng(outputShopDetailVo.getMapDim(), outputShopDetailVo.getMapLong());
			if (distance == 0) {
				tv_distance.setText(CommonUtils.getDistanceStr(distance));
			} else {
				tv_distance.setText(CommonUtils.getDistanceStr(distance) + "内");
			}
		}
		tv_main_sale.setVisibility(View.GONE);
		tv_open_time.setVisibility(View.GONE);
		tv_other.setVisibility(View.GONE);
		// Loads the shop image through FinalBitmap, with the default shop icon as the fallback
		// image.
		finalBitmap.display(img_shop, outputShopDetailVo.getImagePath(), R.mipmap.icon_default_shop);
	}

	/**
	 * Only detail searches are issued here, so the list-result callback has nothing to do.
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// Also called when the search failed (a null result or one with an error). show() then
		// returns and the views stay empty, but the dialog is still closed.
		closeProgressDialog();
		show(result);
	}

	@Override
	public void onSuccess(int taskID, String result) {
		// The dialog is closed before the task check, so it closes whatever the task id is.
		closeProgressDialog();
		if (taskID == NetWorkEnum.SHOP_DETAIL.getTaskID()) {
			OutputShopDetailVo outputShopDetailVo = CommonUtils.analyzeJson(result, OutputShopDetailVo.class);
			// A flag other than SUCCESS leaves the views unfilled and shows no message.
			if (outputShopDetailVo.getFlag().equals(ErrorCode.SUCCESS.getCode())) {
				show(outputShopDetailVo);
			}
		}
	}

	private void showAddressOnMap() {
		if (shopLocation == null) {
			return;
		}
		Intent intent = new Intent(this, ShowAddressOnMapActivity.class);
		// The coordinates are passed as two separate doubles.
		intent.putExtra("ShowLat", shopLocation.latitude);
		intent.putExtra("ShowLng", shopLocation.longitude);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.view_address_info:
				showAddressOnMap();
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	public void onException(int taskID) {
		// A failure only closes the dialog. No message is shown and the screen stays as it is.
		closeProgressDialog();
	}
}
