/*
 * Runs the main ordering screen, built on the Baidu map SDK. The map center is the delivery point:
 * each time it settles it is reverse-geocoded, and that reply starts two nearby shop searches, one
 * on Baidu POIs and one on the app's own shop server. The two replies arrive separately and are
 * merged onto the map once both are in. Device location fixes, map gestures, marker taps, network
 * replies and broadcasts all feed the same fields: myPoint, selectPoint, the shop lists and the
 * in-progress order list. Recommended wine data is fetched and cached per city area code.
 */
package com.lordanix.drinkhelper.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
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
import com.lordanix.drinkhelper.Adapter.ProgressOrderAdapter;
import com.lordanix.drinkhelper.Constants.Constants;
import com.lordanix.drinkhelper.Constants.OrderStatus;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.InputVo.InputAreaCode;
import com.lordanix.drinkhelper.Model.InputVo.InputListVo;
import com.lordanix.drinkhelper.Model.InputVo.InputPhoneOrderRegisterVo;
import com.lordanix.drinkhelper.Model.InputVo.InputSearchShopVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputOrderListVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputSearchShopListVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputWineSeriesVo;
import com.lordanix.drinkhelper.Model.ShowPoiInfo;
import com.lordanix.drinkhelper.Model.WineOrder;
import com.lordanix.drinkhelper.Model.WineShop;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Service.XGService;
import com.lordanix.drinkhelper.Utils.CityDBUtils;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.FileCache;
import com.lordanix.drinkhelper.Utils.SystemUpdateProvider;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;
import com.lordanix.drinkhelper.Utils.WidgetUtils;
import com.lordanix.drinkhelper.View.PoiOverlay;
import com.lordanix.drinkhelper.View.UserCenterView;

import java.util.ArrayList;
import java.util.List;

/**
 * One object listens to map gestures, markers, POI search, geocoding and network tasks, so every
 * asynchronous result updates the fields below directly.
 */
public class MainActivity extends BaseActivity implements OnGetPoiSearchResultListener, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener, BaiduMap.OnMapClickListener, BaiduMap.OnMapLoadedCallback, NetTaskListener, BaiduMap.OnMarkerClickListener {
    // 地图相关
    private MapView mapView = null;
    private BaiduMap baiduMap = null;
    private LocationClient client;
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Only the first fix centers the map and starts the searches. Later fixes, requested every
     * 1000 ms, only move the location dot and update myPoint.
     */
    boolean isFirstLoc = true; // 是否是第一次定位
    private PoiSearch poiSearch = null;
    private GeoCoder geoCoder = null;
    private PoiOverlay overlay = null;
    private InfoWindow infoWindow = null;

    //GPS
    private CityDBUtils cityDBUtils;
    /**
     * Latest device fix. It stays null until the first fix, and checkIsGetLocation reads that null
     * as location being off.
     */
    private LatLng myPoint;
    /**
     * Delivery point. It comes from the first fix, the settled map center, the location button, or
     * an address picked on the select-address screen; searches and orders read it.
     */
    private LatLng selectPoint; //选中点
    /**
     * Names of the POIs from the last reverse geocode, filled by getMyPointData.
     */
    private List<String> geoNameList = new ArrayList<String>();
    /**
     * Street plus street number from the last reverse geocode; selectAddress is built on it.
     */
    private String myAddressPre = "";
    private String selectAddress;
    private List<ShowPoiInfo> showPoiInfoList = new ArrayList<ShowPoiInfo>();
    /**
     * Public and static, so other classes can read the merged shop list. After showPoiList it
     * holds the same entries as showPoiInfoList and feeds the map overlay.
     */
    public static List<ShowPoiInfo> allPoiInfoList = new ArrayList<ShowPoiInfo>();


    /**
     * Shops from the app's server for the current search, filled by receiveNeabyShopRsp.
     */
    private List<WineShop> verPoiInfoList = new ArrayList<WineShop>();
    /**
     * This flag and isVerPoiReturn form a join. searchPoi clears both, each reply handler sets its
     * own flag and calls showPoiList only if the other is already set, so the merge runs once both
     * replies are in.
     */
    private boolean isUnVerPoiReturn = false;
    private boolean isVerPoiReturn = false;
    /**
     * Holds the Baidu reply until the server reply arrives, because the merge needs both.
     */
    private PoiResult unVerPoiResult;


    // UI相关
    private DrawerLayout drawerLayout;
    private MainActivity mainActivity;
    private UserCenterView userCenterView;
    private TextView tv_poi_count_end;
    private TextView tv_select_address;
    private TextView tv_new_msg;
    private View icon_pin;
    private View view_local_pop;
    private View shopPopConvertView;
    private View icon_progressing;
    private View icon_close_progressing;
    private View view_progressing;
    private ListView listview_progressing;
    private ProgressOrderAdapter progressOrderAdapter;
    private String areaCode;
    private String cityName;
    /**
     * Message codes for handler: show or hide the location bubble, and the delayed GPS check.
     */
    private final int MSG_SHOW_MY_POS = 100;
    private final int MSG_HIDE_MY_POS = 101;
    private final int MSG_CHECK_GPS = 102;
    private List<WineOrder> processingOrderList = new ArrayList<WineOrder>();
    /**
     * Set by either button of the too-far dialog, after which that dialog never appears again for
     * this activity.
     */
    private boolean isNoCareFar = false;
    /**
     * Runs messages posted with delays from map gestures and from onCreate.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SHOW_MY_POS) {
                view_local_pop.setVisibility(View.VISIBLE);
            } else if (msg.what == MSG_HIDE_MY_POS) {
                view_local_pop.setVisibility(View.GONE);
            } else if (msg.what == MSG_CHECK_GPS) {
                checkIsGetLocation();
            }
        }
    };

    /**
     * initView must run after setContentView because it looks up views. The GPS check is posted 10
     * s ahead: if no fix has arrived by then, the user is offered the location settings.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DrinkHelperApplication.screenWidth = CommonUtils.getScreenWidth(this);
        cityDBUtils = new CityDBUtils(this);
        initView();
        autoLogin();
        Intent intent = new Intent(this, XGService.class);
        startService(intent);
        mainActivity = this;
        myReceiver = new MyReceiver();
        // One receiver is registered under three actions, so the single unregisterReceiver in
        // onDestroy removes all of them.
        registerReceiver(myReceiver, new IntentFilter("ACTION_CHANGE_LOGIN_STATUS"));
        registerReceiver(myReceiver, new IntentFilter("ACTION_CHANGE_DETAIL_STATUS"));
        registerReceiver(myReceiver, new IntentFilter("ACTION_MAIN_RECEIVE_ORDER_CHANGE"));
        handler.sendEmptyMessageDelayed(MSG_CHECK_GPS, 10000);
        // The update check reports back through this activity's onSuccess with the PAK_UPDATE task
        // id.
        SystemUpdateProvider.getInstance().updata(this, this, true);

    }

    /**
     * tv_new_msg is looked up before hideProgressingView, which hides it. Swapping these two lines
     * would hit a null view.
     */
    private void initView() {
        setHeaderTitle("酒司令", 17);
        setLeftImg(R.mipmap.icon_menu);
        setRightText("进行中订单");
        tv_new_msg = (TextView) findViewById(R.id.tv_new_msg);
        hideProgressingView();
        listview_progressing = (ListView) findViewById(R.id.listview_progressing);
        progressOrderAdapter = new ProgressOrderAdapter(processingOrderList, this);
        listview_progressing.setAdapter(progressOrderAdapter);
        listview_progressing.setOnItemClickListener(progressingItemClick);
        view_progressing = findViewById(R.id.view_progressing);
        icon_progressing = findViewById(R.id.icon_progressing);
        view_progressing.setOnClickListener(this);
        icon_close_progressing = findViewById(R.id.icon_close_progressing);
        icon_close_progressing.setOnClickListener(this);
        icon_close_progressing.setOnTouchListener(closeProgressListener);

        // The map and location client are set up here, before the user-center drawer, so map
        // listeners are registered before any fix can arrive.
        initMapInfo();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        userCenterView = new UserCenterView(drawerLayout, this, this, cityDBUtils);
        view_local_pop = findViewById(R.id.view_local_pop);
        view_local_pop.setVisibility(View.GONE);
        tv_poi_count_end = (TextView) findViewById(R.id.tv_poi_count_end);

        icon_pin = findViewById(R.id.icon_pin);
        tv_select_address = (TextView) findViewById(R.id.tv_select_address);

        findViewById(R.id.view_poi_list).setOnClickListener(this);
        findViewById(R.id.view_call_order).setOnClickListener(this);
        findViewById(R.id.view_to_order).setOnClickListener(this);
        findViewById(R.id.icon_location).setOnClickListener(this);
        findViewById(R.id.view_shop_result).setOnClickListener(this);
        findViewById(R.id.view_select_address).setOnClickListener(this);
    }

    /**
     * Registers this activity for map, marker and search callbacks. The location client asks for
     * bd09ll coordinates, the map's own system, every 1000 ms; each fix reaches
     * MyLocationListenner.
     */
    private void initMapInfo() {
        mapView = (MapView) findViewById(R.id.mapview);
        baiduMap = mapView.getMap();
        baiduMap.setOnMapClickListener(this);
        baiduMap.setMyLocationEnabled(true);
        // The map starts at zoom level 17.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).build()));
        baiduMap.setOnMapStatusChangeListener(this);
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMarkerClickListener(this);
        mapView.requestFocus();
        client = new LocationClient(this);
        client.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        client.setLocOption(option);
        client.start();
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        mapView.showZoomControls(false);
        mapView.removeViewAt(1);
        // The overlay is added empty here; showPoiList fills it after each search.
        overlay = new PoiOverlay(baiduMap);
        overlay.addToMap();
    }

    /**
     * Called once, 10 s after creation. The first button only closes the dialog; the second opens
     * the system location settings, and onActivityResult restarts the location client on return.
     */
    private void checkIsGetLocation() {
        if (myPoint == null) {
            dialogShow(this, "取消", "去设置", "", "提示", "您没有开启定位服务", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogDismis();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toSetLocationEnable();
                    dialogDismis();
                }
            }, null, 0, R.drawable.btn_gray, R.drawable.btn_theme, R.drawable.btn_gray, Constants.DIALOG_TOP_DEFAULT_BG);
        }
    }

    /**
     * Uses startActivityForResult so onActivityResult can restart location on return.
     */
    private void toSetLocationEnable() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, Constants.REQUEST_SETTING_LOCATION);
    }

    /**
     * Passes myPoint to the drawer, which may still be null if no fix has arrived.
     */
    private void showUserCenter() {
        drawerLayout.openDrawer(Gravity.START);
        userCenterView.show(myPoint);
    }

    /**
     * Does nothing until a delivery point exists. Otherwise it resets the join flags and starts
     * both searches at once; their replies can come back in either order.
     */
    private void searchPoi() {
        if (selectPoint != null) {
            isVerPoiReturn = false;
            isUnVerPoiReturn = false;
            searchBaiduPoi();
            searchNearbyShop(selectPoint);
        }
    }

    /**
     * Hides the header's head_edit view and the count badge, as when there are no in-progress
     * orders or the user is logged out.
     */
    private void hideProgressingView() {
        findViewById(R.id.head_edit).setVisibility(View.GONE);
        tv_new_msg.setVisibility(View.GONE);
    }


    /**
     * On a success flag the list is replaced. An empty list hides the header entry and the
     * drop-down; otherwise the badge shows the count, e.g. 3 orders gives "3". On a failure flag
     * the old list stays, and the adapter is refreshed either way.
     */
    private void receiveOrderListRsp(String result) {
        OutputOrderListVo vo = CommonUtils.analyzeJson(result, OutputOrderListVo.class);
        if (vo.getFlag().equals(ErrorCode.SUCCESS.getCode())) {
            processingOrderList.clear();
            processingOrderList.addAll(vo.getOrderList());
            if (processingOrderList.size() == 0) {
                hideProgressingView();
                hideProgressingList();
            } else {
                findViewById(R.id.head_edit).setVisibility(View.VISIBLE);
                tv_new_msg.setVisibility(View.VISIBLE);
                tv_new_msg.setText(processingOrderList.size() + "");
            }
        }
        progressOrderAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the first page of up to 50 in-progress orders; the reply arrives as
     * GET_PROCESSING_ORDER in onSuccess.
     */
    private void requestMyOrderData() {
        InputListVo vo = new InputListVo();
        vo.setBegin(1);
        vo.setCount(50);
        NetWork.getInstance().getProcessingOrderByCreator(vo.toString(), this);
    }

    /**
     * Searches Baidu POIs matching the keyword within 20000 m of selectPoint, nearest first, up to
     * 50 results. The reply arrives in onGetPoiResult.
     */
    private void searchBaiduPoi() {
        PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
        poiNearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
        poiNearbySearchOption.pageCapacity(50);
        poiNearbySearchOption.radius(20000);
        poiNearbySearchOption.keyword("烟酒");
        poiNearbySearchOption.location(selectPoint);
        poiSearch.searchNearby(poiNearbySearchOption);
    }

    /**
     * Asks the app's server for up to 50 shops around point with range 10. Success arrives as
     * SEARCH_SHOP in onSuccess, failure in onException; both end in receiveNeabyShopRsp.
     */
    private void searchNearbyShop(LatLng point) {
        InputSearchShopVo vo = new InputSearchShopVo();
        vo.setBegin(1);
        vo.setGpsLatitude(point.latitude);
        vo.setGpsLongitude(point.longitude);
        vo.setCount(50);
        vo.setRange(10);
        NetWork.getInstance().searchShop(vo.toString(), this);
    }

    /**
     * The first listener is the cancel button: it returns the map to the device location and
     * searches there. The second, the confirm button, keeps the far point. Both set isNoCareFar.
     */
    private void showTooFar() {
        dialogShow(this, "取消", "确认", "", "", "您所选的位置距离您较远，是否确认送到这里？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNoCareFar = true;
                setAsMapCenter(myPoint);
                selectPoint = myPoint;
                dialogDismis();
                searchPoi();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isNoCareFar = true;
                dialogDismis();
            }
        }, null, 0, R.drawable.btn_gray, R.drawable.btn_theme, R.drawable.btn_gray, Constants.DIALOG_TOP_DEFAULT_BG);
    }

    /**
     * A null result, as sent from onException, still marks the server reply as received, so a
     * failed request cannot block the merge. On an empty result or a failure flag, verPoiInfoList
     * keeps the shops of the previous search.
     */
    private void receiveNeabyShopRsp(String result) {
        isVerPoiReturn = true;
        if (!CommonUtils.isEmpty(result)) {
            OutputSearchShopListVo vo = CommonUtils.analyzeJson(result, OutputSearchShopListVo.class);
            if (vo.getFlag().equals(ErrorCode.SUCCESS.getCode())) {
                verPoiInfoList.clear();
                if (vo.getShops() != null && vo.getShops().size() > 0) {
                    verPoiInfoList.addAll(vo.getShops());
                }
            }
        }
        if (isUnVerPoiReturn) {
            showPoiList();
        }
    }


    /**
     * Reverse-geocodes selectPoint. The reply in onGetReverseGeoCodeResult sets the address and
     * then runs searchPoi.
     */
    private void searchGeo() {
        if (selectPoint != null) {
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(selectPoint));
        }
    }

    private void setAsMapCenter(LatLng point) {
        if (point != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
        }
    }

    /**
     * Makes the device location the delivery point and refreshes the address, which in turn runs a
     * new search.
     */
    private void moveMapToMyLocation() {
        if (myPoint != null) {
            setAsMapCenter(myPoint);
            selectPoint = myPoint;
            searchGeo();
        }
    }

    private void toSelectAddress() {
        Intent intent = new Intent(this, SelectAddressOnMapActivity.class);
        startActivityForResult(intent, Constants.REQUEST_SELECT_ADDRESS);
    }

    /**
     * Requires login. It opens the drop-down only when there is at least one order; otherwise it
     * shows a toast.
     */
    private void showWaitingMsgDialog() {
        if (CommonUtils.checkIsLogin(this)) {
            if (processingOrderList.size() > 0) {
                findViewById(R.id.head_edit).setVisibility(View.VISIBLE);
                showProgressingList();
            } else {
                CommonUtils.showToast("您没有进行中的订单");
            }
        }
    }

    private void hideProgressingList() {
        icon_progressing.setVisibility(View.GONE);
        view_progressing.setVisibility(View.GONE);

    }

    private void showProgressingList() {
        view_progressing.setVisibility(View.VISIBLE);
        icon_progressing.setVisibility(View.VISIBLE);
        progressOrderAdapter.notifyDataSetChanged();
    }

    /**
     * Y position of the last ACTION_DOWN on the close icon, read by the touch listener below.
     */
    private float initY = 0;
    // 在关闭图标上向上滑动时收起进行中订单列表
    private View.OnTouchListener closeProgressListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    initY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    if (initY - event.getY() > 2) {
                        hideProgressingList();
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };
    /**
     * Waiting orders open WaitAcceptActivity with just the order id; any other status opens
     * ProgressingOrderActivity with the whole order. Both pass the device location, not the
     * delivery point.
     */
    private AdapterView.OnItemClickListener progressingItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            WineOrder wineOrder = processingOrderList.get(position);
            if (wineOrder.getStatus() == OrderStatus.STATUS_WAITING) {
                Intent intent = new Intent(context, WaitAcceptActivity.class);
                intent.putExtra("orderId", wineOrder.getId());
                intent.putExtra("orderLocation", myPoint);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(MainActivity.this, ProgressingOrderActivity.class);
                intent.putExtra("orderLocation", myPoint);
                intent.putExtra("WineOrder", wineOrder);
                startActivity(intent);
            }
        }
    };

    /**
     * Needs login, a bound mobile number and a delivery point. It registers the phone order with
     * the point's coordinates and shows the call confirmation at once, without waiting for the
     * network reply.
     */
    private void toOrderByCall() {
        if (CommonUtils.checkIsLogin(mainActivity) && CommonUtils.checkIsBindMobile(this)) {
            if (selectPoint != null) {
                InputPhoneOrderRegisterVo vo = new InputPhoneOrderRegisterVo();
                vo.setGpsLatitude(selectPoint.latitude);
                vo.setGpsLongitude(selectPoint.longitude);
                NetWork.getInstance().phoneOrderRegister(vo.toString(), this);
                CommonUtils.showConfirmCall("4000000000", "确认拨打400-000-0000叫酒？\n客服热线服务时间\n(上午9：00-晚上20：00)", mainActivity);
            }
        }
    }

    /**
     * Opens the order form even when selectPoint is null; the latitude and longitude extras are
     * then absent, and the address or area code may still be null.
     */
    private void toOrderByCommon() {
        if (CommonUtils.checkIsLogin(this) && CommonUtils.checkIsBindMobile(this)) {
            Intent intent = new Intent(this, ConfirmSubmitOrderActivity.class);
            if (selectPoint != null) {
                intent.putExtra("ShowLat", selectPoint.latitude);
                intent.putExtra("ShowLng", selectPoint.longitude);
            }
            intent.putExtra("OrderAddress", selectAddress);
            intent.putExtra("AREA_CODE", areaCode);
            startActivity(intent);
        }

    }

    /**
     * layout_left and layout_right are header views; any id not listed here goes to BaseActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_location:
                moveMapToMyLocation();
                break;
            // The order drop-down is closed before the drawer opens, so the two are never shown
            // together.
            case R.id.layout_left:
                if (view_progressing.getVisibility() == View.VISIBLE) {
                    hideProgressingList();
                }
                showUserCenter();
                break;
            case R.id.view_select_address:
                toSelectAddress();
                break;
            case R.id.view_shop_result:
            case R.id.view_poi_list:
                if (selectPoint != null) {
                    Intent intent = new Intent(this, ShopListActivity.class);
                    intent.putExtra("orderLocation", selectPoint);
                    startActivity(intent);
                } else {
                    CommonUtils.showToast("还没获取到定位信息");
                }
                break;
            case R.id.view_progressing:
            case R.id.icon_close_progressing:
                hideProgressingList();
                break;
            case R.id.view_call_order:
                toOrderByCall();
                break;
            case R.id.view_to_order:
                toOrderByCommon();
                break;
            // Works as a toggle: it opens the order list when the list is hidden and closes it
            // when it is shown.
            case R.id.layout_right:
                if (view_progressing.getVisibility() == View.GONE) {
                    showWaitingMsgDialog();
                } else {
                    hideProgressingList();
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Back closes the drawer first, then the order list, and only then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else if (view_progressing.getVisibility() == View.VISIBLE) {
            hideProgressingList();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Stores the Baidu reply as it comes, including an empty or failed one; showPoiList checks it
     * for null.
     */
    @Override
    public void onGetPoiResult(PoiResult result) {
        isUnVerPoiReturn = true;
        unVerPoiResult = result;
        if (isVerPoiReturn) {
            showPoiList();
        }
    }

    /**
     * Verified shops are placed first, then Baidu POIs. For example, 3 shops and 5 POIs give 8
     * markers and the label "8个". baiduMap.clear also removes any open info window. An exception
     * leaves the map as far as it got, with no message.
     */
    private void showPoiList() {
        Log.e("540", "showPoiList");
        try {
            showPoiInfoList.clear();
            allPoiInfoList.clear();
            for (int i = 0; i < verPoiInfoList.size(); i++) {
                WineShop wineShop = verPoiInfoList.get(i);
                // Converts the shop's GPS fields into a LatLng so the overlay can place its
                // marker.
                wineShop.setLocation(new LatLng(wineShop.getGpsLatitude(), wineShop.getGpsLongitude()));
                ShowPoiInfo showPoiInfo = new ShowPoiInfo();
                showPoiInfo.setVerPoiInfo(wineShop);
                showPoiInfoList.add(showPoiInfo);
            }
            if (unVerPoiResult != null && unVerPoiResult.getAllPoi() != null) {
                List<PoiInfo> poiInfoList = unVerPoiResult.getAllPoi();
                for (int j = 0; j < poiInfoList.size(); j++) {
                    ShowPoiInfo showPoiInfo = new ShowPoiInfo();
                    showPoiInfo.setUnVerPoiInfo(poiInfoList.get(j));
                    showPoiInfoList.add(showPoiInfo);
                }
            }
            allPoiInfoList.addAll(showPoiInfoList);
            baiduMap.clear();
            overlay.setData(allPoiInfoList);
            overlay.addToMap();
            tv_poi_count_end.setText(allPoiInfoList.size() + "个");
        } catch (Exception e) {

        }
    }

    /**
     * Compares by name alone: it is true when any Baidu POI has exactly the shop's name, and false
     * when there is no Baidu result.
     */
    private boolean isExistInVer(WineShop wineShop, PoiResult unVerPoiResult) {
        if (unVerPoiResult != null) {
            for (int i = 0; i < unVerPoiResult.getAllPoi().size(); i++) {
                if (wineShop.getName().equals(unVerPoiResult.getAllPoi().get(i).name)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    /**
     * The location bubble hides as soon as a gesture starts; onMapStatusChange posts it back after
     * 1 s.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        handler.sendEmptyMessage(MSG_HIDE_MY_POS);
    }

    /**
     * With no info window open, each change step posts a delayed show and keeps the center pin
     * visible.
     */
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        if (infoWindow == null) {
            handler.sendEmptyMessageDelayed(MSG_SHOW_MY_POS, 1000);
            icon_pin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no info window open, the settled center becomes the delivery point, and the reverse
     * geocode leads on to a new search. With a window open, the gesture only closes it and
     * selectPoint stays. Either way, a center more than 10000 m from the device, e.g. 12 km away,
     * triggers the too-far dialog.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        Log.e(LOG_TAG, "onMapStatusChangeFinish");
        LatLng latLng = mapStatus.bound.getCenter();
        if (infoWindow == null) {
            selectPoint = latLng;
            searchGeo();
            overlay.refeshData();
        } else {
            baiduMap.hideInfoWindow();
            infoWindow = null;
            icon_pin.setVisibility(View.VISIBLE);
            view_local_pop.setVisibility(View.VISIBLE);
        }
        if (!isNoCareFar && myPoint != null) {
            if (DistanceUtil.getDistance(latLng, myPoint) > 10000) {
                showTooFar();
            }
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * Without an address or a POI list nothing changes and no search runs. The address is street
     * plus number plus the first POI's name. areaCode is looked up again only when it or the city
     * is missing or the city has changed, so wine data is requested once per city.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult != null && !CommonUtils.isEmpty(reverseGeoCodeResult.getAddress()) && reverseGeoCodeResult.getPoiList() != null) {
            myAddressPre = reverseGeoCodeResult.getAddressDetail().street + reverseGeoCodeResult.getAddressDetail().streetNumber;
            if (reverseGeoCodeResult.getPoiList().size() > 0) {
                selectAddress = myAddressPre + reverseGeoCodeResult.getPoiList().get(0).name;
            } else {
                selectAddress = myAddressPre;
            }
            WidgetUtils.setTextViewData(tv_select_address, selectAddress, "请选择您的收酒地址");
            getMyPointData(reverseGeoCodeResult.getPoiList());
            if (CommonUtils.isEmpty(areaCode) || CommonUtils.isEmpty(cityName) || !cityName.equals(reverseGeoCodeResult.getAddressDetail().city)) {
                cityName = reverseGeoCodeResult.getAddressDetail().city;
                // The trailing "市" is removed before the lookup, so "北京市" is looked up as "北京". A
                // city name without that suffix is looked up as it is.
                if (cityName.endsWith("市")) {
                    areaCode = cityDBUtils.getCityRegionCode(cityName.substring(0, cityName.length() - 1));
                } else {
                    areaCode = cityDBUtils.getCityRegionCode(cityName);
                }
                requestWineInfo();
            }
            searchPoi();
        }
    }

    /**
     * Replaces geoNameList with the names of the given POIs, in order.
     */
    private void getMyPointData(List<PoiInfo> poiInfoList) {
        geoNameList.clear();
        for (int i = 0; i < poiInfoList.size(); i++) {
            geoNameList.add(poiInfoList.get(i).name);
        }
    }


    /**
     * A map tap closes an open shop popup and brings back the pin and the location bubble.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        if (infoWindow != null) {
            baiduMap.hideInfoWindow();
            infoWindow = null;
            icon_pin.setVisibility(View.VISIBLE);
            view_local_pop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returning false leaves taps on Baidu's built-in POIs to the map's default handling.
     */
    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    /**
     * If a fix arrived before the map finished loading and nothing is shown yet, the search is run
     * again.
     */
    @Override
    public void onMapLoaded() {
        if (selectPoint != null && allPoiInfoList.size() == 0) {
            searchPoi();
        }
    }

    /**
     * Routes each reply by task id; replies with other ids are ignored here.
     */
    @Override
    public void onSuccess(int id, String result) {
        if (id == NetWorkEnum.SEARCH_SHOP.getTaskID()) {
            receiveNeabyShopRsp(result);
        } else if (id == NetWorkEnum.GET_PROCESSING_ORDER.getTaskID()) {
            receiveOrderListRsp(result);
        } else if (id == NetWorkEnum.GET_RECOMMEND_WINE.getTaskID()) {
            receiveWineInfoRsp(result);
        } else if (id == NetWorkEnum.PAK_UPDATE.getTaskID()) {
            SystemUpdateProvider.getInstance().showUpdateDialog(this, result);
        }
    }

    /**
     * Only the shop search failure is handled, so the POI join can still complete; other failures
     * leave the screen unchanged.
     */
    @Override
    public void onException(int id) {
        if (id == NetWorkEnum.SEARCH_SHOP.getTaskID()) {
            receiveNeabyShopRsp(null);
        }
    }

    /**
     * Only markers that carry a ShowPoiInfo under the "SHOW_POI" key open a popup. Returning true
     * consumes the tap in every case.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getExtraInfo() != null) {
            ShowPoiInfo showPoiInfo = (ShowPoiInfo) marker.getExtraInfo().getSerializable("SHOW_POI");
            if (showPoiInfo != null) {
                showShopPop(marker, showPoiInfo);
            }
        }
        return true;
    }

    /**
     * One popup view is inflated on first use and reused; its text and click listeners are rebound
     * on every call. Baidu POI fields are used when present, otherwise the verified shop's fields.
     * The call button hides when there is no phone number.
     */
    private View getInfoWindowView(final ShowPoiInfo showPoiInfo) {
        if (shopPopConvertView == null) {
            shopPopConvertView = LayoutInflater.from(context).inflate(R.layout.layout_poi_pop, null);
        }
        TextView tv_pop_name = (TextView) shopPopConvertView.findViewById(R.id.tv_pop_name);
        TextView tv_pop_address = (TextView) shopPopConvertView.findViewById(R.id.tv_pop_address);
        View icon_pop_call = shopPopConvertView.findViewById(R.id.icon_pop_call);
        String address = "";
        String name = "";
        String phoneNum = "";
        if (showPoiInfo.getUnVerPoiInfo() != null) {
            address = showPoiInfo.getUnVerPoiInfo().address;
            name = showPoiInfo.getUnVerPoiInfo().name;
            phoneNum = showPoiInfo.getUnVerPoiInfo().phoneNum;
        } else if (showPoiInfo.getVerPoiInfo() != null) {
            address = showPoiInfo.getVerPoiInfo().getAddress();
            name = showPoiInfo.getVerPoiInfo().getName();
            phoneNum = showPoiInfo.getVerPoiInfo().getPhone();
        }
        WidgetUtils.setTextViewData(tv_pop_address, address);
        WidgetUtils.setTextViewData(tv_pop_name, name);
        if (!CommonUtils.isEmpty(phoneNum)) {
            icon_pop_call.setVisibility(View.VISIBLE);
            final String finalPhoneNum = phoneNum;
            shopPopConvertView.findViewById(R.id.view_call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.showConfirmCall(finalPhoneNum, mainActivity);
                }
            });
        } else {
            icon_pop_call.setVisibility(View.GONE);
            shopPopConvertView.findViewById(R.id.view_call).setOnClickListener(null);
        }

        shopPopConvertView.findViewById(R.id.view_detail_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ShopDetalActivity.class);
                intent.putExtra("orderLocation", myPoint);
                if (showPoiInfo.getUnVerPoiInfo() != null) {
                    intent.putExtra("SHOP_UID", showPoiInfo.getUnVerPoiInfo().uid);
                } else if (showPoiInfo.getVerPoiInfo() != null) {
                    // The numeric shop id is sent as a string extra, while a Baidu POI sends its
                    // uid under a different key.
                    intent.putExtra("SHOP_ID", showPoiInfo.getVerPoiInfo().getId() + "");
                }
                startActivity(intent);
                baiduMap.hideInfoWindow();
                infoWindow = null;
            }
        });
        return shopPopConvertView;
    }

    /**
     * The window is drawn with a -50 y offset from the marker's position. Setting infoWindow makes
     * the next map gesture or tap close the popup instead of moving the delivery point.
     */
    private void showShopPop(Marker marker, final ShowPoiInfo showPoiInfo) {
        View convertView = getInfoWindowView(showPoiInfo);
        infoWindow = new InfoWindow(convertView, marker.getPosition(), -50);
        view_local_pop.setVisibility(View.GONE);
        icon_pin.setVisibility(View.GONE);
        baiduMap.showInfoWindow(infoWindow);

    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        /**
         * Fixes that arrive after mapView is gone are dropped. Each remaining fix moves the
         * location dot and updates myPoint; only the first one also selects that point.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mapView == null)
                return;
            // The direction is always 100, whatever the device heading.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            myPoint = new LatLng(location.getLatitude(), location.getLongitude());
            if (isFirstLoc) {
                isFirstLoc = false;
                selectPoint = myPoint;
                searchPoi();
                // Closes the GPS prompt if it appeared before the first fix.
                dialogDismis();
                setAsMapCenter(myPoint);
                searchGeo();
            }
        }
    }

    /**
     * Coordinates default to 0, so if either is missing the previous delivery point is kept. A new
     * area code is taken only when one is already known and differs; otherwise the returned code
     * is ignored. The address is replaced even if it is null, and the text view then shows its
     * hint.
     */
    private void receiveAddressInfo(Intent data) {
        if (data != null) {
            double lat = data.getDoubleExtra("ShowLat", 0);
            double lng = data.getDoubleExtra("ShowLng", 0);
            if (lat != 0 && lng != 0) {
                selectPoint = new LatLng(lat, lng);
                setAsMapCenter(selectPoint);
            }
            if (areaCode != null && data.getStringExtra("AREA_CODE") != null && !areaCode.equals(data.getStringExtra("AREA_CODE"))) {
                areaCode = data.getStringExtra("AREA_CODE");
                requestWineInfo();
            }
            selectAddress = data.getStringExtra("OrderAddress");
            WidgetUtils.setTextViewData(tv_select_address, selectAddress, "请选择您的收酒地址");
        }
    }

    /**
     * Sends the TIME field from the cached copy for this area, if there is one, along with the
     * area code. The reply is cached by receiveWineInfoRsp under the key areaCode + "_wine_json".
     */
    private void requestWineInfo() {
        InputAreaCode inputAreaCode = new InputAreaCode();
        String jsonStr = FileCache.newInstance(this).getJsonFromFile(areaCode + "_wine_json");
        if (!CommonUtils.isEmpty(jsonStr)) {
            OutputWineSeriesVo outputWineSeriesVo = CommonUtils.analyzeJson(jsonStr, OutputWineSeriesVo.class);
            inputAreaCode.setUpdateTime(outputWineSeriesVo.getTIME());
        } else {
            // 缓存中没有该区域的数据时，默认使用很早的时间 19000101154046
            inputAreaCode.setUpdateTime("19000101154046");
        }
        inputAreaCode.setAreaCode(areaCode);
        NetWork.getInstance().getRecommendWineInfo(inputAreaCode.toString(), this);
    }

    /**
     * The local areaCode, taken from the reply, hides the field. If the reply's area differs from
     * the current one, the current area's cache file is deleted, and the reply is then saved under
     * the reply's own area.
     */
    private void receiveWineInfoRsp(String result) {
        OutputWineSeriesVo vo = CommonUtils.analyzeJson(result, OutputWineSeriesVo.class);
        if (vo.getFlag().equals(ErrorCode.SUCCESS.getCode())) {
            String areaCode = vo.getAreaCode();
            if (!areaCode.equals(this.areaCode)) {
                FileCache.newInstance(this).delFile(this.areaCode + "_wine_json");
            }
            FileCache.newInstance(this).putTxt(areaCode + "_wine_json", result);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_SETTING_LOCATION opens the system location settings screen, which never returns RESULT_OK.
        // The client is started again so a fix can arrive after location is turned on.
        if (resultCode == RESULT_OK || requestCode == Constants.REQUEST_SETTING_LOCATION) {
            if (requestCode == Constants.REQUEST_SETTING_LOCATION) {
                if (client != null) {
                    client.start();
                }
            } else if (requestCode == Constants.REQUEST_SELECT_ADDRESS) {
                receiveAddressInfo(data);
            }
        }
        // The drawer view gets every result, whatever its code or type.
        if (userCenterView != null) {
            userCenterView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The map view must follow the activity lifecycle, so pause, resume and destroy are passed on
     * to it.
     */
    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    /**
     * The location client stops first so no fix arrives after the map is destroyed. Only the
     * pending GPS check message is removed here.
     */
    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if (client != null) {
            client.stop();
        }
        handler.removeMessages(MSG_CHECK_GPS);
        mapView.onDestroy();
        poiSearch.destroy();
        geoCoder.destroy();
        unregisterReceiver(myReceiver);
        super.onDestroy();
    }

    private MyReceiver myReceiver;

    /**
     * A login change fetches user details when logged in, recenters the map, and refreshes or
     * hides the order list. A detail change redraws the drawer. An order change reloads the
     * orders, and when it came from ConfirmSubmitOrderActivity it also opens the list before the
     * reply arrives.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_CHANGE_LOGIN_STATUS")) {
                if (userCenterView != null && DrinkHelperApplication.isLogon) {
                    NetWork.getInstance().requestUserDetail(UserInfoUtils.getUser().getUserId(), netTaskListener);
                }
                setAsMapCenter(myPoint);
                if (DrinkHelperApplication.isLogon) {
                    requestMyOrderData();
                } else {
                    hideProgressingView();
                }
            } else if (intent.getAction().equals("ACTION_CHANGE_DETAIL_STATUS")) {
                if (userCenterView != null) {
                    userCenterView.initViewData();
                }
            } else if (intent.getAction().equals("ACTION_MAIN_RECEIVE_ORDER_CHANGE")) {
                if (DrinkHelperApplication.isLogon) {
                    requestMyOrderData();
                    String from = intent.getStringExtra("ActivityFrom");
                    if (!CommonUtils.isEmpty(from) && from.equals(ConfirmSubmitOrderActivity.class.getName())) {
                        showProgressingList();
                    }
                }
            }
        }
    }
}
