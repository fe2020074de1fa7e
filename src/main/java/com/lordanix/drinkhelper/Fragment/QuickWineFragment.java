/*
 * Shows a Baidu map around an order point and finds liquor shops near it in two ways at once: a
 * server search and a Baidu POI keyword search. refreshShops starts both and resets the
 * searchFinished and poiResultReady flags. Each callback sets its own flag, and whichever result
 * arrives second merges both lists into the static shops list and draws them as markers. When a
 * map drag ends, the new centre becomes location and is reverse-geocoded to fill the address
 * labels. If the city or district changed, the area code is looked up and wine series and share
 * content are fetched and cached. Clicks open the shop list or address picker, start a phone
 * order, or submit an order, all using the static location, city and areaCode.
 */
package com.lordanix.drinkhelper.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lordanix.drinkhelper.Activity.BaseActivity;
import com.lordanix.drinkhelper.Activity.ConfirmSubmitOrderActivity;
import com.lordanix.drinkhelper.Activity.SelectAddressOnMapActivity;
import com.lordanix.drinkhelper.Activity.ShopListActivity;
import com.lordanix.drinkhelper.Constants.Constants;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.InputVo.InputAreaCode;
import com.lordanix.drinkhelper.Model.InputVo.InputPhoneOrderRegisterVo;
import com.lordanix.drinkhelper.Model.InputVo.InputSearchShopVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputSearchShopListVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputShareContentVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputWineSeriesVo;
import com.lordanix.drinkhelper.Model.ShowPoiInfo;
import com.lordanix.drinkhelper.Model.WineShop;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.AppUtils;
import com.lordanix.drinkhelper.Utils.CacheManager;
import com.lordanix.drinkhelper.Utils.CallParamBuilder;
import com.lordanix.drinkhelper.Utils.CityFileDBUtils;
import com.lordanix.drinkhelper.Utils.UserManager;
import com.lordanix.drinkhelper.Utils.ViewUtils;
import com.lordanix.drinkhelper.View.ShopOverlay;
import com.lordanix.drinkhelper.View.SubmitOrderButton;
import com.lordanix.drinkhelper.api.ApiCallback;
import com.lordanix.drinkhelper.api.ApiClient;
import com.lordanix.drinkhelper.api.RequestType;

import java.util.ArrayList;
import java.util.List;

public class QuickWineFragment extends Fragment implements View.OnClickListener,BaiduMap.OnMapClickListener,BaiduMap.OnMapLoadedCallback,
BaiduMap.OnMapStatusChangeListener,BaiduMap.OnMarkerClickListener,OnGetGeoCoderResultListener,
OnGetPoiSearchResultListener,ApiCallback {
	/**
	 * Current order point, static so other screens read the same value; written by drag end,
	 * setTargetLocation, locateMe and onAddressSelected, and read by both searches and the order
	 * intents.
	 */
	public static LatLng location;
	/**
	 * Compared with the reverse-geocode city, together with district, to decide whether the area
	 * code and wine data must be fetched again.
	 */
	public static String city;
	public static String areaCode;
	private SubmitOrderButton submitButton;
	private MapView mapView = null;
	private TextView poiCountView;
	private InfoWindow infoWindow;
	private TextView selectAddressView,selectAddressDetailView;
	BaiduMap baiduMap = null;
	private GeoCoder geoCoder;
	private String orderAddress;
	/**
	 * Turns a trimmed city and district name into the area code in onGetReverseGeoCodeResult.
	 */
	private CityFileDBUtils cityDbUtils;
	
	public static List<WineShop> shops=new ArrayList<WineShop>();
	private ShopOverlay shopOverlay;
	BaseActivity hostActivity;
	private View pinIcon,submitDisableIcon,noShopView;
	private PoiSearch poiSearch=null;
	/**
	 * Kept so that a value set before the map exists can be applied in initMap.
	 */
	private MyLocationData myLocationData;
	private List<String> poiNames =new ArrayList<String>();
	/**
	 * fullAddress is district + street + street number from the last reverse geocode; district
	 * starts empty, so the first geocode in each instance always counts as a district change.
	 */
	private String fullAddress="",district="";
	/**
	 * Scratch list built by mergeShopsAndPois before it is copied into shops.
	 */
	private List<WineShop> poiShops=new ArrayList<WineShop>();
	private List<WineShop> searchShops=new ArrayList<WineShop>();
	private PoiResult poiResult;
	/**
	 * The two searches run in parallel; each flag records that its result has arrived so the merge
	 * runs once both are in.
	 */
	private boolean poiResultReady=false,searchFinished=false;
	/**
	 * Location handed in by setTargetLocation; locateMe returns to it and drag distance is
	 * measured from it for the far dialog.
	 */
	LatLng targetLocation;
	View localPop;
	/**
	 * The far-location dialog is offered only while this stays false.
	 */
	boolean farDialogShown=false;
	/**
	 * Inflated once and reused for every marker popup; its fields and listeners are rewritten on
	 * each marker click.
	 */
	private View popView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be a BaseActivity; any other host throws
		// ClassCastException here.
		hostActivity=(BaseActivity) getActivity();
		cityDbUtils=new CityFileDBUtils(hostActivity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView=inflater.inflate(R.layout.fragment_quick_wine, null);
		initViews(mView);
		return mView;
	}
	
	/**
	 * 初始化界面控件
	 */
	private void initViews(View mView){
		localPop=mView.findViewById(R.id.view_local_pop);
		localPop.setVisibility(View.GONE);
		poiCountView=(TextView) mView.findViewById(R.id.tv_poi_count_end);
		pinIcon=mView.findViewById(R.id.icon_pin);
		selectAddressView=(TextView) mView.findViewById(R.id.tv_select_address);
		selectAddressDetailView=(TextView) mView.findViewById(R.id.tv_select_address_detail);
		
		submitButton=(SubmitOrderButton) mView.findViewById(R.id.btn_submit_order);
		mView.findViewById(R.id.view_call_order).setOnClickListener(this);
		mView.findViewById(R.id.btn_submit_order).setOnClickListener(this);
		mView.findViewById(R.id.icon_location).setOnClickListener(this);
		mView.findViewById(R.id.view_shop_result).setOnClickListener(this);
		mView.findViewById(R.id.view_select_address).setOnClickListener(this);
		mView.findViewById(R.id.view_nearby).setOnClickListener(this);
		// The submit button starts stopped; onResume starts it and onPause and onDestroy stop it
		// again.
		submitButton.stop();
		
		submitDisableIcon=mView.findViewById(R.id.icon_submit_disable);
		submitDisableIcon.setOnClickListener(null);
		
		noShopView=mView.findViewById(R.id.view_no_online_shop);
		
		
		initMap(mView);
	}
	
	/**
	 * 初始化地图
	 */
	private void initMap(View view){
		mapView = (MapView) view.findViewById(R.id.mapview);
		baiduMap = mapView.getMap();
		baiduMap.setOnMapClickListener(this);
		//开启定位图层
		baiduMap.setMyLocationEnabled(true);
		// Opens at zoom level 18; moveMapTo later changes only the centre, so this zoom is kept.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus
                .Builder().zoom(18).build()));
		baiduMap.setOnMapStatusChangeListener(this);
		baiduMap.setOnMapLoadedCallback(this);
		baiduMap.setOnMarkerClickListener(this);
		mapView.requestFocus();
		poiSearch=PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		geoCoder=GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		//隐藏缩放按钮,移除地图的第二个子视图
        mapView.showZoomControls(false);
        mapView.removeViewAt(1);
        shopOverlay=new ShopOverlay(baiduMap);
        
        // setMyLocationData and setTargetLocation may run before the view exists and then only
        // store their values, so they are replayed here once the map is built.
        if (myLocationData!=null) {
        	baiduMap.setMyLocationData(myLocationData);
		}
        if (targetLocation!=null) {
        	refreshShops();
        	moveMapTo(targetLocation);
        	reverseGeocodeCenter();
		}
	}
	
    @Override
    public void onPause() {
    	// MapView must get the fragment's pause, resume and destroy events forwarded to it.
    	if(mapView!=null)mapView.onPause();
    	if (submitButton!=null) {
    		submitButton.stop();
		}
		super.onPause();
    }
    @Override
    public void onResume() {
    	if (mapView!=null)mapView.onResume();
    	if (submitButton!=null) {
    		submitButton.start();
		}
        super.onResume();
    }
    
	@Override
	public void onDestroy() {
		if (mapView!=null)mapView.onDestroy();
		if (submitButton!=null) {
    		submitButton.stop();
		}
		// Both searchers are created in initMap, so they exist only if the view was created before
		// this runs.
		poiSearch.destroy();
		geoCoder.destroy();
		super.onDestroy();
	}
	
	@Override
	public void onMapLoaded() {
		// shops is static, so a list left by an earlier instance skips the initial search here.
		if (location !=null) {
			if (shops.size()==0) {
				refreshShops();
			}
		}
	}
	/**
	 * 更新周边酒仙
	 */
	final void refreshShops(){
		// Does nothing until a location is known; clearing both flags first makes the merge wait
		// for both new results.
		if (location !=null) {
			searchFinished=false;
			poiResultReady=false;
			searchPoiNearby();
			searchShopsNear(location);
		}
	}
	
	/**
	 * 查找周边poi
	 */
	private void searchPoiNearby(){
		PoiNearbySearchOption itemOption=new PoiNearbySearchOption();
		// Nearest results first, at most 50 within a 20000 m radius, matched on the keyword.
		itemOption.sortType(PoiSortType.distance_from_near_to_far);
		itemOption.pageCapacity(50);//每页50条
		itemOption.radius(20000);//半径20KM
		itemOption.keyword("烟酒");
		itemOption.location(location);
		poiSearch.searchNearby(itemOption);
	}
	
	/**
	 * 查找附近系统添加的酒仙
	 */
	private void searchShopsNear(LatLng location){
		InputSearchShopVo inputSearchShopVo=new InputSearchShopVo();
		// Server search: first page (begin 1), up to 50 shops within a range of 10, narrower than
		// the 20 km POI search; the reply arrives in onSuccess or onFailure under SEARCH_SHOP.
		inputSearchShopVo.setBegin(1);
		inputSearchShopVo.setGpsLatitude(location.latitude);
		inputSearchShopVo.setGpsLongitude(location.longitude);
		inputSearchShopVo.setCount(50);
		inputSearchShopVo.setRange(10);//范围10Km
		ApiClient.getInstance().searchShop(inputSearchShopVo.toString(), this);
	}
	
	@Override
	public void onSuccess(int taskId, String responseBody) {
		// Dispatches by task id; replies for any other id, such as the phone-order registration,
		// are ignored.
		if (taskId==RequestType.SEARCH_SHOP.getValue()) {
			handleShopSearch(responseBody);
		}else if (taskId==RequestType.GET_RECOMMEND_WINE.getValue()) {
			handleWineSeries(responseBody);
		}else if (taskId==RequestType.GET_SHARE_WORDS.getValue()) {
			handleShareContent(responseBody);
		}
	}

	@Override
	public void onFailure(int taskId) {
		if (taskId==RequestType.SEARCH_SHOP.getValue()) {
			// A failed server search is passed as null so searchFinished is still set and the
			// merge can run with POIs alone.
			handleShopSearch(null);
		}
	}
	
	private void handleShopSearch(String responseBody){
		// Set before parsing so the merge in onGetPoiResult is never blocked. A reply whose flag
		// is not SUCCESS leaves searchShops and the no-shop views as they were.
		searchFinished=true;
		if (!AppUtils.isEmpty(responseBody)) {
			OutputSearchShopListVo vo=AppUtils.fromJson(responseBody,OutputSearchShopListVo.class);
			if (vo.getFlag().equals(ErrorCode.SUCCESS.getCode())) {
				searchShops.clear();
				if (vo.getShops()!=null && vo.getShops().size()>0) {
					searchShops.addAll(vo.getShops());
					noShopView.setVisibility(View.GONE);
					submitDisableIcon.setVisibility(View.GONE);
					submitButton.setVisibility(View.VISIBLE);
				}else {
					// An empty but successful result shows the no-online-shop notice and swaps the
					// submit button for its disabled icon.
					noShopView.setVisibility(View.VISIBLE);
					submitDisableIcon.setVisibility(View.VISIBLE);
					submitButton.setVisibility(View.GONE);
				}
			}
		}
		if (poiResultReady) {
			mergeShopsAndPois();
		}
	}
	
	/**
	 * 反向地图搜索出地址
	 */
	private void reverseGeocodeCenter(){
		// Geocodes location, not the live map centre; the result handler always ends by calling
		// refreshShops, so each geocode also refreshes the shops.
		if (location!=null)geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(location));
	}
	
	/**
	 * 移动地图
	 */
	public void moveMapTo(LatLng latLng){
    	if (latLng!=null) {
			// Changes only the centre, keeping the current zoom.
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
		}
	}
	
	/**
	 * 根据定位点显示附近酒
	 */
	private void locateMe(){
		// Does nothing when no target location was ever set.
		if (targetLocation!=null) {
			moveMapTo(targetLocation);
			location=targetLocation;
			reverseGeocodeCenter();
		}
	}
	
	@Override
	public void onGetPoiResult(PoiResult result) {
		poiResultReady=true;
		poiResult=result;
		//系统酒仙已查询完成时,合并POI结果
		if (searchFinished) {
			mergeShopsAndPois();
   	 	}
	}
	
	/**
	 * Server shops come first, marked with setVer(true), then every POI that is not a duplicate,
	 * marked false. Example: 3 server shops and 10 POIs, 2 of them duplicates, give 11 markers and
	 * the count text "11个".
	 */
	private void mergeShopsAndPois(){
		try {
			poiShops.clear();
			for (int i = 0; i < searchShops.size(); i++) {
   	 			WineShop wineShop=searchShops.get(i);
   	 			// Server shops carry only raw coordinates, so a LatLng is built for the overlay.
   	 			wineShop.setLocation(new LatLng(wineShop.getGpsLatitude(),wineShop.getGpsLongitude()));
   	 			wineShop.setVer(true);
   	 			poiShops.add(wineShop);
   	 		}
			if (poiResult!=null && poiResult.getAllPoi()!=null) {
				List<PoiInfo> poiInfos=poiResult.getAllPoi();
				for (int i = 0; i < poiInfos.size(); i++) {
					PoiInfo poiInfo=poiInfos.get(i);
					if(!isDuplicateShop(poiInfo)){
						// POIs are wrapped as ShowPoiInfo so both kinds fit in one WineShop list.
						ShowPoiInfo item=new ShowPoiInfo();
						item.setAddress(poiInfo.address);
						item.setVer(false);
						item.setName(poiInfo.name);
						item.setGpsLatitude(poiInfo.location.latitude);
						item.setGpsLongitude(poiInfo.location.longitude);
						item.setLocation(new LatLng(poiInfo.location.latitude, poiInfo.location.longitude));
						item.setPhone(poiInfo.phoneNum);
						item.setUid(poiInfo.uid);
						poiShops.add(item);
					}
				}
			}
			
			// shops is static and shared outside this fragment. It is cleared and refilled in one
			// pass after the merge, so a merge that throws keeps the old list, markers and count.
			shops.clear();
			shops.addAll(poiShops);
			// Removes all existing overlays before the merged markers are drawn.
			baiduMap.clear();
			shopOverlay.setShops(shops);
			shopOverlay.addToMap();
			poiCountView.setText(shops.size() + "个");
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {
		
	}
	
	/**
	 * A POI counts as a duplicate only when its name equals a server shop's name exactly and
	 * AppUtils.getDistance between them is under 300. A same-named POI farther away is kept as a
	 * separate shop.
	 */
	private boolean isDuplicateShop(PoiInfo poiInfo){
		boolean result=false;
		for(int index=0;index<searchShops.size();index++){
			WineShop serverShop=searchShops.get(index);
			if (serverShop.getName().equals(poiInfo.name)) {
				if (AppUtils.getDistance(serverShop.getGpsLatitude(), serverShop.getGpsLongitude(), poiInfo.location.latitude,
						poiInfo.location.longitude)<300) {
					result=true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Message codes posted to handler by the map status callbacks below.
	 */
	private final int mapStatusMessage=100,mapStartMessage=101;
	private Handler handler=new FragmentHandler(this);
	
	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
		handler.sendEmptyMessage(mapStartMessage);
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
		
		if (infoWindow==null) {
			// While no popup is open, every move step posts a message delayed by 1000 ms and shows
			// the centre pin.
			handler.sendEmptyMessageDelayed(mapStatusMessage, 1000);
			//显示大头针图标
			pinIcon.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		// The centre of the visible bounds becomes the new order point.
		LatLng latLng=mapStatus.bound.getCenter();

		//如果显示InfoWindow，关闭时就不搜索ReverseGeocode
		if (infoWindow==null) {
			//得到地图响应的中心坐标
			location=latLng;
			reverseGeocodeCenter();
			//刷新泡泡的状态
			shopOverlay.updateMarkers();
		}else {
			// While a popup is open, the move that ends only closes it; location stays the same,
			// so no geocode or shop refresh happens.
			baiduMap.hideInfoWindow();
			infoWindow=null;
			pinIcon.setVisibility(View.VISIBLE);
			localPop.setVisibility(View.VISIBLE);
		}
		
		//如果离开选定点的距离超过某个值,弹出选择框
		if (!farDialogShown && targetLocation!=null) {
        	// DistanceUtil gives metres, so a drag ending more than 10 km (10000 m) from the
        	// target, e.g. 12 km away, asks the user to confirm this delivery spot.
        	double distance=DistanceUtil.getDistance(latLng,targetLocation);
        	if (distance>10000) {
        		showFarDialog();
			}
		}
	}
	
	/**
	 * 用户离当前位置太远，提醒用户是否还在当前位置叫酒
	 */
	private void showFarDialog(){
		hostActivity.showDialog(hostActivity, "取消", "确认", "", "", "您所选的位置距离您较远，是否确认送到这里？",
				new FarCancelListener(this),new FarConfirmListener(this),
				null,0,R.drawable.btn_gray,R.drawable.btn_theme,R.drawable.btn_gray,
				-1);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result!=null) {
			if (!AppUtils.isEmpty(result.getAddress())) {
				if (result.getPoiList()!=null) {
					// Needs a non-null result, a non-empty address and a POI list; otherwise the
					// labels stay unchanged and only the shop refresh below runs.
					fullAddress=result.getAddressDetail().district+result.getAddressDetail().street+result.getAddressDetail().streetNumber;
					if (result.getPoiList().size()>0) {
						// The order address is the detail address plus the first nearby POI name,
						// while the main label shows the POI name alone.
						orderAddress=fullAddress+result.getPoiList().get(0).name;
						//菜单地址取第一个poi的name
						ViewUtils.setTextOrDefault(selectAddressView, result.getPoiList().get(0).name, "请选择您的收酒地址");
					}else {
						orderAddress=fullAddress;
						ViewUtils.setTextOrDefault(selectAddressView, orderAddress, "请选择您的收酒地址");
					}
					//显示详细地址
					ViewUtils.setTextOrDefault(selectAddressDetailView, fullAddress, "");
					updatePoiNames(result.getPoiList());
					//城市或区县变化后,重新获取区域编码和酒列表
					if (!AppUtils.isEmpty(city) && city.equals(result.getAddressDetail().city)
							&& !AppUtils.isEmpty(district) && district.equals(result.getAddressDetail().district)) {
						//城市和区县都未变化,不做处理
					}else {
						//定位城市变化,显示或刷新列表
						city=result.getAddressDetail().city;
						district=result.getAddressDetail().district;
						
						String cityQuery=city;
						// Strips one trailing 市 for the lookup, e.g. 北京市 becomes 北京.
						if (cityQuery.endsWith("市")) {
							cityQuery=cityQuery.substring(0,cityQuery.length()-1);
						}
						
						String districtQuery=result.getAddressDetail().district;
						if (AppUtils.isEmpty(districtQuery)) {
							districtQuery="";
						}else {
							// Strips one trailing 市, 区 or 县 from the district, e.g. 朝阳区 becomes
							// 朝阳; an empty district is sent as "".
							if (districtQuery.endsWith("市") || districtQuery.endsWith("区") 
									|| districtQuery.endsWith("县")) {
								districtQuery=districtQuery.substring(0,districtQuery.length()-1);
							}
						}
						
						areaCode=cityDbUtils.getAreaCode(cityQuery,districtQuery);
						fetchWineSeries();
						fetchShareContent();
					}
				}
			}
		}
		// Runs for every result, including null, so a geocode always ends with a new shop search
		// at location.
		refreshShops();
	}
	
	
	private void updatePoiNames(List<PoiInfo> infos){
		// Rebuilt from the POI list in the same order on each geocode.
		poiNames.clear();
		for (int i = 0; i < infos.size(); i++) {
			poiNames.add(infos.get(i).name);
		}
	}

	@Override
	public void onMapClick(LatLng arg0) {
		//点击地图时关闭弹出的InfoWindow
		if (infoWindow!=null) {
			baiduMap.hideInfoWindow();
			infoWindow=null;
			pinIcon.setVisibility(View.VISIBLE);
			localPop.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Markers carry their WineShop under "SHOW_POI"; returning true marks the click as handled
		// even when no shop is attached.
		if (marker.getExtraInfo()!=null) {
			WineShop item=(WineShop) marker.getExtraInfo().getSerializable("SHOW_POI");
			if (item!=null) {
				showInfoPop(marker,item);
			}
		}
		return true;
	}
	
	private View createPopView(final WineShop item){
		if (popView==null) {
			popView=LayoutInflater.from(hostActivity).inflate(R.layout.layout_poi_pop, null);
		}
		TextView tvName=(TextView) popView.findViewById(R.id.tv_pop_name);
		TextView tvAddress=(TextView) popView.findViewById(R.id.tv_pop_address);
		View view_call=popView.findViewById(R.id.icon_pop_call);
		
		ViewUtils.setText(tvAddress, item.getAddress());
		ViewUtils.setText(tvName, item.getName());
		
		// The call action shows only when the shop has a phone number; the detail listener is set
		// on every open.
		if (!AppUtils.isEmpty(item.getPhone())) {
			view_call.setVisibility(View.VISIBLE);
			popView.findViewById(R.id.view_call).setOnClickListener(new CallShopClickListener(this, item));
		}else {
			view_call.setVisibility(View.GONE);
		}
		popView.findViewById(R.id.view_detail_shop).setOnClickListener(new ShopDetailClickListener(this, item));
		return popView;
	}
	
	private void showInfoPop(Marker marker,WineShop item){
		View view=createPopView(item);
		// The popup is anchored at the marker with a y offset of -50; the pin and local popup hide
		// while it shows, and onMapClick or the next drag end restores them.
		infoWindow=new InfoWindow(view, marker.getPosition(), -50);
		localPop.setVisibility(View.GONE);
		pinIcon.setVisibility(View.GONE);
		baiduMap.showInfoWindow(infoWindow);
	}
	
	/**
	 * 获取酒列表
	 */
	private void fetchWineSeries(){
		InputAreaCode code=new InputAreaCode();
		// Cached per area code under areaCode + "_wine_json"; its TIME value is sent, or a fixed
		// fallback when nothing is cached.
		String json=CacheManager.getInstance(hostActivity).getString(areaCode+"_wine_json");
		String updateTime;
		if (!AppUtils.isEmpty(json)) {
			OutputWineSeriesVo vo=AppUtils.fromJson(json, OutputWineSeriesVo.class);
			updateTime=vo.getTIME();
		}else {
			updateTime="19000101154046";
		}
		code.setUpdateTime(updateTime);
		code.setAreaCode(areaCode);
		ApiClient.getInstance().getRecommendWine(code.toString(), QuickWineFragment.this);
	}
	
	private void handleWineSeries(String json){
		OutputWineSeriesVo vo=AppUtils.fromJson(json, OutputWineSeriesVo.class);
		if (vo.getFlag().equals(ErrorCode.SUCCESS.getCode())) {
			String updateAreaCode=vo.getAreaCode();
			// If the reply is for a different area code, the entry under the current code is
			// removed and the reply is stored under the returned code.
			if (!updateAreaCode.equals(areaCode)) {
				CacheManager.getInstance(hostActivity).remove(areaCode+"_wine_json");
			}
			CacheManager.getInstance(hostActivity).putString(updateAreaCode+"_wine_json", json);
		}
	}
	
	/**
	 * 获取分享内容
	 */
	private void fetchShareContent(){
		InputAreaCode code=new InputAreaCode();
		// Share content is cached under one key for all areas, with the same TIME or fallback
		// handling as the wine list.
		String json=CacheManager.getInstance(hostActivity).getString("share_content");
		String updateTime;
		if (!AppUtils.isEmpty(json)) {
			OutputShareContentVo vo=AppUtils.fromJson(json, OutputShareContentVo.class);
			updateTime=vo.getTIME();
		}else {
			updateTime="19000101154046";
		}
		code.setUpdateTime(updateTime);
		code.setAreaCode(areaCode);
		ApiClient.getInstance().getShareWords(code.toString(), QuickWineFragment.this);
	}
	
	private void handleShareContent(String json){
		OutputShareContentVo vo=AppUtils.fromJson(json, OutputShareContentVo.class);
		if (vo.getFlag().equals(ErrorCode.SUCCESS.getCode())) {
			CacheManager.getInstance(hostActivity).putString("share_content", json);
		}
	}
	
	/**
	 * 电话叫酒
	 */
	private void callOrder(){
		// Needs an order address first. Then network, login and location are checked, and if any
		// fails it returns without a message. Otherwise a phone order is registered before the
		// dialer prompt opens.
		if (AppUtils.isEmpty(orderAddress)) {
			AppUtils.showToast("您还没有获取到定位地址");
			return;
		}
		if (AppUtils.isNetworkAvailable(hostActivity)) {
			if (AppUtils.isLoggedIn(hostActivity)) {
				if (location!=null) {
					InputPhoneOrderRegisterVo vo=new InputPhoneOrderRegisterVo();
					vo.setGpsLatitude(location.latitude);
					vo.setGpsLongitude(location.longitude);
					ApiClient.getInstance().registerPhoneOrder(vo.toString(), this);
					//拨打客服电话
					AppUtils.callPhone("4000000000", "确认拨打400-000-0000叫酒？\n客服热线服务时间\n(上午9：00-晚上20：00)", hostActivity, 
							CallParamBuilder.build(UserManager.getUser().getUserId(), location.latitude, location.longitude, city, areaCode, "首页"),"100000");
				}
			}
		}
	}
	
	/**
	 * Same address, network and login checks as callOrder; coordinates are added only when
	 * location is known, but the address and area code are always passed.
	 */
	private void submitOrder(){
		if (AppUtils.isEmpty(orderAddress)) {
			AppUtils.showToast("您还没有获取到定位地址");
			return;
		}
		if (AppUtils.isNetworkAvailable(hostActivity)) {
			if (AppUtils.isLoggedIn(hostActivity)) {
				Intent intent=new Intent(hostActivity, ConfirmSubmitOrderActivity.class);
				if (location!=null) {
					intent.putExtra("ShowLat", location.latitude);
					intent.putExtra("ShowLng", location.longitude);
				}
				intent.putExtra("OrderAddress", orderAddress);
				intent.putExtra("AREA_CODE", areaCode);
				startActivity(intent);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.icon_location://定位当前位置
			locateMe();
			break;
		case R.id.view_select_address:
			openSelectAddress();
			break;
		case R.id.view_shop_result:
		// Both views open the same shop list for the current location, area code and city.
		case R.id.view_nearby:
			if (location!=null) {
				Intent intent=new Intent(hostActivity, ShopListActivity.class);
				intent.putExtra("orderLocation", location);
				intent.putExtra("AREA_CODE", areaCode);
				intent.putExtra("city", city);
				startActivity(intent);
			}else {
				AppUtils.showToast("您还没获取到定位信息");
			}
			break;
		case R.id.view_call_order://电话叫酒
			callOrder();
			break;
		case R.id.btn_submit_order:
			submitOrder();
			break;
		}
	}
	
	/**
	 * 选择地址
	 */
	private void openSelectAddress(){
		Intent intent=new Intent(hostActivity, SelectAddressOnMapActivity.class);
		// The request code REQUEST_SELECT_ADDRESS goes through the host activity, so the result
		// reaches this fragment only through onAddressSelected.
		hostActivity.startActivityForResult(intent, Constants.REQUEST_SELECT_ADDRESS);
	}
	
    /**
     * Called by the host activity with the address picker's result. A zero latitude or longitude
     * is treated as missing and leaves location unchanged. Only when an area code was already
     * known are wines and shops refreshed for the new code and point; then the picked address and
     * labels are applied.
     */
    public void onAddressSelected(Intent data){
    	double lat=data.getDoubleExtra("ShowLat", 0),lng=data.getDoubleExtra("ShowLng",0);
    	if (lat!=0 && lng!=0) {
			location=new LatLng(lat, lng);
			moveMapTo(location);
		}
    	
    	if (areaCode!=null) {
    		areaCode=data.getStringExtra("AREA_CODE");
    		fetchWineSeries();
    		refreshShops();
		}
    	
    	areaCode=data.getStringExtra("AREA_CODE");
    	orderAddress=data.getStringExtra("OrderAddress");
    	String addressName=data.getStringExtra("ADDRESS_NAME");
    	String addressDetail=data.getStringExtra("ADDRESS_DETAIL");
    	ViewUtils.setTextOrDefault(selectAddressView, addressName, "请选择您的收酒地址");
    	ViewUtils.setTextOrDefault(selectAddressDetailView, addressDetail, "");
    }

    /**
     * 初始化显示目标地点,重要显示目标地点附近的酒仙
     */
	public void setTargetLocation(LatLng target) {
		targetLocation=target;
		location=target;
		if (mapView!=null) {
			refreshShops();
			moveMapTo(target);
			reverseGeocodeCenter();
		}
	}
	/**
	 * 设置当前定位信息
	 */
	public void setMyLocationData(MyLocationData myLocationData){
		// Applied to the map at once when it exists; otherwise initMap applies the stored value.
		this.myLocationData=myLocationData;
		if (baiduMap!=null) {
			baiduMap.setMyLocationData(myLocationData);
		}
	}
}
