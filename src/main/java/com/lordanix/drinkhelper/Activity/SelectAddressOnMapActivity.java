/*
 * Lets the user pick an address in one of two ways. The user can pan the map, and each time
 * panning ends the map center is reverse-geocoded into a list of nearby places. Or the user can
 * type a keyword, which requests suggestions limited to the current city. The first location fix
 * centers the map and fills the nearby list. Each reverse-geocode result also updates cityName and
 * areaCode, which the keyword search and the address models then use. Tapping an entry in either
 * list returns its name, coordinates and the area code to the caller, then closes the screen.
 */
package com.lordanix.drinkhelper.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.lordanix.drinkhelper.Adapter.AddressListAdapter;
import com.lordanix.drinkhelper.Model.AddressModel;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CityDBUtils;
import com.lordanix.drinkhelper.Utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressOnMapActivity extends BaseActivity implements
		OnGetGeoCoderResultListener, BaiduMap.OnMapStatusChangeListener,
		AdapterView.OnItemClickListener, TextWatcher, OnGetSuggestionResultListener {

	private MapView mapView;
	/**
	 * This is set only on the first location fix and never updated, so "my location" means the
	 * position from that first fix.
	 */
	private LatLng myPoint;//我的位置节点

	private View view_map_search;//地图选址模块
	private View view_key_search;//根据关键字搜索模块
	private EditText et_search_key;//地址关键词输入控件
	private View icon_del;//删除按钮
	private ListView list_key_result;//关键字结果列表

	private GeoCoder geoCoder;//地理编码控件
	private LocationClient client;//百度定位

	private ListView listView_local;//地址列表
	private AddressListAdapter addressListAdapter;//地址适配器
	private MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Location updates arrive every second. Only the first one moves the map and loads addresses;
	 * without this flag the map would jump back on every update while the user pans.
	 */
	private boolean isFirstLoc = true; // 是否首次定位

	private BaiduMap baiduMap = null;
	private List<AddressModel> addressModelList = new ArrayList<>();
	private List<AddressModel> keyResultList = new ArrayList<>();//根据关键字搜索的结果
	private AddressListAdapter keyResultAdapter;//关键字结果适配器
	private SuggestionSearch suggestionSearch;//检索建议

	/**
	 * Starts empty and is filled from reverse-geocode results, so keyword searches made before the
	 * first result have no city. areaCode stays null until then.
	 */
	private String cityName ="";
	private String areaCode;
	private CityDBUtils cityDBUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address_map);
		setBackBtnListener();
		cityDBUtils = new CityDBUtils(SelectAddressOnMapActivity.this);
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		initMap();
		listView_local = (ListView) findViewById(R.id.listView_local);
		listView_local.setOnItemClickListener(this);
		addressListAdapter = new AddressListAdapter(addressModelList, this);
		listView_local.setAdapter(addressListAdapter);

		icon_del = findViewById(R.id.icon_del);
		icon_del.setVisibility(View.GONE);
		icon_del.setOnClickListener(this);

		et_search_key = (EditText) findViewById(R.id.et_search_key);
		et_search_key.addTextChangedListener(this);

		view_map_search = findViewById(R.id.view_map_search);
		view_key_search = findViewById(R.id.view_key_search);

		list_key_result = (ListView) findViewById(R.id.list_key_result);
		list_key_result.setOnItemClickListener(this);
		keyResultAdapter = new AddressListAdapter(keyResultList, this);
		list_key_result.setAdapter(keyResultAdapter);
		view_key_search.setVisibility(View.GONE);
		view_map_search.setVisibility(View.VISIBLE);

		findViewById(R.id.icon_location).setOnClickListener(this);//定位到我的位置
	}

	/**
	 * 初始化地图
	 */
	private void initMap() {
		mapView =	(MapView) findViewById(R.id.mapview);
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(true);
		// The map starts at zoom level 18, a street-level view suited to choosing a nearby place.
		MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18).build());
		baiduMap.setMapStatus(status);
		baiduMap.setOnMapStatusChangeListener(this);
		mapView.requestFocus();

		// 定位初始化
		client = new LocationClient(this);
		client.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// Locations are requested in the bd09ll coordinate type and at a 1000 ms interval, so the
		// location marker keeps updating after the first fix.
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		client.setLocOption(option);
		client.start();

		//初始化地理编码控件
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);

		//隐藏缩放控件
		mapView.showZoomControls(false);
		mapView.removeViewAt(1);

		suggestionSearch = SuggestionSearch.newInstance();
		suggestionSearch.setOnGetSuggestionResultListener(this);
	}

	/**
	 * 定位服务连接
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mapView == null) {
				return;
			}

			// The direction is fixed at 100. Only the accuracy radius and coordinates come from
			// the fix.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			baiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				myPoint = new LatLng(location.getLatitude(), location.getLongitude());
				setAsMapCenter(myPoint);
				searchGeo(myPoint);
			}
		}
	}

	/**
	 * 设置地图中心
	 * @param point
	 */
	private void setAsMapCenter(LatLng point) {
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
	}

	/**
	 * 地址搜索
	 * @param point 搜索点
	 */
	private void searchGeo(LatLng point){
		// The result arrives asynchronously in onGetReverseGeoCodeResult, which refreshes the
		// nearby list.
		ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption().location(point);
		geoCoder.reverseGeoCode(reverseGeoCodeOption);
	}

	/*
	* 地址编码
	* */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	/*
	* 获取地址（根据点获取地址）
	* */
	private void getMyPointData(List<PoiInfo> list) {
		// The list is cleared and refilled in place, not replaced. The caller then notifies the
		// adapter that was built over this list. Each place gets the current areaCode.
		addressModelList.clear();
		for (int i = 0; i < list.size(); i++) {
			PoiInfo info = list.get(i);
			AddressModel model = new AddressModel();
			model.setAddress(info.name);
			model.setAddressDetail(info.address);
			model.setLng(info.location.longitude);
			model.setLat(info.location.latitude);
			model.setAreaCode(areaCode);
			addressModelList.add(model);
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if(result!=null){
			if (result!=null&&!CommonUtils.isEmpty(result.getAddress())) {
				//获取地区代号
				if(CommonUtils.isEmpty(cityName)||!cityName.equals(result.getAddressDetail().city)){
					cityName = result.getAddressDetail().city;
					// A trailing "市" is stripped before the lookup. For example, "杭州市" is looked
					// up as "杭州", while a name without the suffix is used as is.
					if(cityName.endsWith("市")){
						areaCode = cityDBUtils.getCityRegionCode(cityName.substring(0,cityName.length()-1));
					}else{
						areaCode = cityDBUtils.getCityRegionCode(cityName);
					}
				}
				getMyPointData(result.getPoiList());
				addressListAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {

	}

	@Override
	public void onMapStatusChange(MapStatus mapStatus) {

	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		// 地图状态改变结束
		LatLng target = mapStatus.bound.getCenter();
		searchGeo(target);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AddressModel model;
		// The tapped list is chosen by its view ID. Any list other than the nearby list is treated
		// as the keyword result list.
		if (parent.getId()==R.id.listView_local) {
			model = addressModelList.get(position);
		}else{
			model = keyResultList.get(position);
		}
		//选择地址后回传数据并关闭
		if (model != null) {
			Intent intent = new Intent();
			intent.putExtra("OrderAddress", model.getAddress());
			intent.putExtra("ShowLat", model.getLat());
			intent.putExtra("ShowLng", model.getLng());
			// The area code sent back is the current field value, taken from the most recent city
			// lookup.
			intent.putExtra("AREA_CODE",areaCode);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Every edit with non-empty text starts a new suggestion request and shows the keyword
		// panel. Clearing the text brings the map panel back.
		if (et_search_key.getText().toString().length()>0) {
			icon_del.setVisibility(View.VISIBLE);
			view_map_search.setVisibility(View.GONE);
			view_key_search.setVisibility(View.VISIBLE);
			searchSuggestion(et_search_key.getText().toString());
		}else{
			view_map_search.setVisibility(View.VISIBLE);
			view_key_search.setVisibility(View.GONE);
			icon_del.setVisibility(View.GONE);
		}
	}

	/**
	 * 地址关键词搜索
	 * @param key
	 */
	private void searchSuggestion(String key) {
		Log.e("540","key: "+key +" cityName: "+cityName);
		SuggestionSearchOption suggestionSearchOption = new SuggestionSearchOption();
		// The search is limited to cityName, which is empty until the first reverse-geocode result
		// has set it.
		suggestionSearchOption.city(cityName);
		suggestionSearchOption.keyword(key);
		suggestionSearch.requestSuggestion(suggestionSearchOption);
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult suggestionResult) {
		// The list is cleared before the null checks, so a null or empty result leaves the keyword
		// list empty instead of stale.
		keyResultList.clear();
		if (suggestionResult!=null) {
			if (suggestionResult.getAllSuggestions()!=null) {
				for (int i = 0; i < suggestionResult.getAllSuggestions().size(); i++) {
					SuggestionResult.SuggestionInfo info = suggestionResult.getAllSuggestions().get(i);
					//添加过滤条件
					if (info!=null&&info.pt!=null) {
						AddressModel model = new AddressModel();
						model.setLat(info.pt.latitude);
						model.setLng(info.pt.longitude);
						model.setAreaCode(areaCode);
						model.setAddress(info.key);
						model.setAddressDetail(info.district);
						keyResultList.add(model);
					}
				}
			}
		}
		keyResultAdapter.notifyDataSetChanged();
	}

	/**
	 * 定位到我的位置
	 */
	private void moveMapToMyLocation() {
		// Nothing happens before the first location fix.
		if (myPoint!=null) {
			setAsMapCenter(myPoint);
			searchGeo(myPoint);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId()==R.id.icon_location) {
			moveMapToMyLocation();//移动到我的位置
		}else if(view.getId()==R.id.icon_del){
			// Setting empty text triggers afterTextChanged, which hides the delete icon and
			// switches back to the map panel.
			et_search_key.setText("");
		}else{
			super.onClick(view);
		}
	}

	@Override
	public void onPause() {
		// The MapView is told about pause and resume so it follows the activity's lifecycle.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		if (client != null) {
			// Location updates are stopped before the map is destroyed, and the suggestion and
			// geocoder searches are released with it.
			client.stop();
		}
		suggestionSearch.destroy();

		mapView.onDestroy();
		geoCoder.destroy();

		super.onDestroy();
	}
}
