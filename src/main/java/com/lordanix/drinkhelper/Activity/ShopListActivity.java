/*
 * Lists shops near a location passed in the intent by merging two sources: verified shops fetched
 * from the app's own server through NetWork.searchShop, and tobacco-and-liquor points of interest
 * from a Baidu nearby search. requestData sends both requests, skipping Baidu when only verified
 * merchants are wanted. Each response handler sets its own "returned" flag and calls showPoiList
 * only if the other source's flag is already set. showPoiList appends verified shops first, then
 * Baidu results whose name matches no loaded verified shop. Paging lives in requestBaiduIndex and
 * requestVerIndex, and choosing a distance or type filter resets paging and reloads.
 */
package com.lordanix.drinkhelper.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.lordanix.drinkhelper.Adapter.PoiListAdapter;
import com.lordanix.drinkhelper.Adapter.ShopFilterAdapter;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.InputVo.InputSearchShopVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputSearchShopListVo;
import com.lordanix.drinkhelper.Model.ShowPoiInfo;
import com.lordanix.drinkhelper.Model.WineShop;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ShopListActivity extends BaseActivity implements AdapterView.OnItemClickListener, NetTaskListener, OnGetPoiSearchResultListener {

    //家附近所有的poi点
    private List<ShowPoiInfo> showPoiInfoList = new ArrayList<ShowPoiInfo>();
    /**
     * Adapter over showPoiInfoList; it is notified after each change to that list, including the
     * clears in requestData.
     */
    private PoiListAdapter poiListAdapter;
    //家附件不同认证的对象
    private List<WineShop> allVerPoiInfoList = new ArrayList<WineShop>();
    /**
     * Holds only the server page currently being fetched, while allVerPoiInfoList accumulates
     * every page and feeds both name matching and the next pull-up offset.
     */
    private List<WineShop> verPoiInfoList = new ArrayList<WineShop>();
    /**
     * These two flags are cleared when a request is sent and set when its response is handled, so
     * whichever reply comes second triggers showPoiList.
     */
    private boolean isUnVerPoiReturn = false;
    private boolean isVerPoiReturn = false;
    private ShopFilterAdapter distanceAdapter;
    private List<String> distanceFilterList = new ArrayList<>();
    private ShopFilterAdapter typeAdapter;
    private List<String> typeFilterList = new ArrayList<>();
    /**
     * Radius in metres, sent to Baidu as int metres and to the server as kilometres (20000 becomes
     * 20.0).
     */
    private long distance = 20 * 1000;
    /**
     * False only when type filter index 1 (verified merchants) is selected; then Baidu is not
     * queried at all.
     */
    private boolean isAllType = true;

    /**
     * Baidu page numbers start at 0 and the server offset starts at 1; the pair 0 and 1 is what
     * requestData reads as a fresh load.
     */
    private int requestBaiduIndex = 0;
    private int requestVerIndex = 1;

    private View view_filter_distance, view_filter_type;
    private TextView tv_filter_distance, tv_filter_type;
    private View icon_arrow_distance, icon_arrow_type;

    private ListView listview_filter;
    private PullToRefreshListView list_view;
    private View line_filter;

    private PoiSearch mPoiSearch = null;
    private LatLng myPoint;
    /**
     * Set once a source reports its last page and cleared only on a fresh load; requestData skips
     * a source while its flag is set.
     */
    private boolean isBaiduNoMore = false;
    private boolean isVerNoMore = false;
    /**
     * Latest Baidu page result; null until the first reply and again after each fresh load.
     */
    private PoiResult unVerPoiResult;

    private final int MSG_HIDE = 1001;

    // 结束下拉/上拉刷新状态
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_HIDE) {
                // The handler uses the looper of the thread that built the activity, so
                // onRefreshComplete runs there no matter which callback posted MSG_HIDE.
                list_view.onRefreshComplete();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);
        setHeaderTitle("附近酒铺");
        setBackBtnListener();
        // The same LatLng feeds the adapter, both searches, and the extra forwarded to the detail
        // screen.
        myPoint = getIntent().getParcelableExtra("orderLocation");
        poiListAdapter = new PoiListAdapter(showPoiInfoList, ShopListActivity.this);
        poiListAdapter.setMyLatLng(myPoint);
        list_view = (PullToRefreshListView) findViewById(R.id.list_view);
        // The false/true proxy holds the pull-up (end) labels and the true/false proxy the
        // pull-down (start) labels.
        list_view.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
        list_view.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新数据");
        // BOTH enables pull-down and pull-up, which refreshListener maps to reload and next page.
        list_view.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置刷新监听事件
        list_view.setOnRefreshListener(refreshListener);
        list_view.setAdapter(poiListAdapter);
        list_view.setOnItemClickListener(this);

        view_filter_distance = findViewById(R.id.view_filter_distance);
        view_filter_type = findViewById(R.id.view_filter_type);
        tv_filter_distance = (TextView) findViewById(R.id.tv_filter_distance);
        tv_filter_type = (TextView) findViewById(R.id.tv_filter_type);
        icon_arrow_type = findViewById(R.id.icon_arrow_type);
        icon_arrow_distance = findViewById(R.id.icon_arrow_distance);
        // Taps on the two filter headers go to onClick below.
        view_filter_distance.setOnClickListener(this);
        view_filter_type.setOnClickListener(this);

        listview_filter = (ListView) findViewById(R.id.listview_filter);
        listview_filter.setOnItemClickListener(filterListClick);

        line_filter = findViewById(R.id.line_filter);

        // List positions matter: type index 1 means verified only, and distance indexes 0 to 6 are
        // decoded by the switch in toFilterShop.
        typeFilterList.add("全部");
        typeFilterList.add("认证商户");
        distanceFilterList.add("默认");
        distanceFilterList.add("500米内");
        distanceFilterList.add("1公里内");
        distanceFilterList.add("2公里内");
        distanceFilterList.add("5公里内");
        distanceFilterList.add("10公里内");
        distanceFilterList.add("20公里内");
        distanceAdapter = new ShopFilterAdapter(distanceFilterList, ShopListActivity.this);
        typeAdapter = new ShopFilterAdapter(typeFilterList, ShopListActivity.this);
        // 初始化搜索模块，注册事件监听
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        requestData();
    }

    private AdapterView.OnItemClickListener filterListClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Which filter was tapped is told by the adapter currently attached; the show methods
            // attach only one at a time.
            if (listview_filter.getAdapter().equals(distanceAdapter)) {
                tv_filter_distance.setText(distanceFilterList.get(position));
                icon_arrow_distance.setBackgroundResource(R.mipmap.icon_filter_down);
                distanceAdapter.setSelectedIndex(position);
            } else {
                tv_filter_type.setText(typeFilterList.get(position));
                icon_arrow_type.setBackgroundResource(R.mipmap.icon_filter_down);
                typeAdapter.setSelectedIndex(position);
            }
            // toFilterShop reads the selected indexes, so setSelectedIndex must run first.
            toFilterShop();
            listview_filter.setVisibility(View.GONE);
            // Detaching the adapter makes the next header tap see no match and open the list
            // instead of closing it.
            listview_filter.setAdapter(null);
            list_view.setVisibility(View.VISIBLE);
        }
    };

    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Resetting to 0 and 1 makes requestData clear every list and the no-more flags before
            // fetching.
            requestBaiduIndex = 0;
            requestVerIndex = 1;
            requestData();

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The server offset continues after what has been accumulated: with 50 verified shops
            // loaded, the next begin is 51.
            requestBaiduIndex += 1;
            requestVerIndex = allVerPoiInfoList.size() + 1;
            requestData();

        }
    };

    private void toFilterShop() {
        // Maps a position to a radius; for example "1公里内" at index 2 gives 1000 m, index 1 gives
        // 1000 / 2 = 500 m, and indexes 0, 6 and any other value give 20000 m.
        switch (distanceAdapter.getSelectedIndex()) {
            case 0:
                distance = 20 * 1000;
                break;
            case 1:
                distance = 1000 / 2;
                break;
            case 2:
                distance = 1000;
                break;
            case 3:
                distance = 2000;
                break;
            case 4:
                distance = 5 * 1000;
                break;
            case 5:
                distance = 10 * 1000;
                break;
            case 6:
                distance = 20 * 1000;
                break;

            default:
                distance = 20 * 1000;
                break;
        }
        if (typeAdapter.getSelectedIndex() == 1) {
            isAllType = false;
        } else {
            isAllType = true;
        }
        // Paging is reset so the filtered results replace the old list instead of being appended
        // to it.
        requestBaiduIndex = 0;
        requestVerIndex = 1;
        requestData();
    }

    private void requestData() {
        // Fresh-load branch: empties all lists, refreshes the adapter at once and clears both
        // no-more flags.
        if (requestBaiduIndex == 0 && requestVerIndex == 1) {
            unVerPoiResult = null;
            showPoiInfoList.clear();
            verPoiInfoList.clear();
            allVerPoiInfoList.clear();
            poiListAdapter.notifyDataSetChanged();
            isBaiduNoMore = false;
            isVerNoMore = false;
        }
        // Emptied on every call so showPoiList appends only the page about to be fetched.
        verPoiInfoList.clear();
        // The dialog is closed by onSuccess, onException, showPoiList or the no-more branch below.
        showProgressDialog();
        if (!isVerNoMore) {
            searchNearbyShop();
        }
        if(isAllType && !isBaiduNoMore) {
            searchBaiduPoi();
        }
        // Nothing is left to fetch when both sources are exhausted, or when in verified-only mode
        // the server is exhausted; refresh is ended and a "no more content" toast is shown.
        if ((isVerNoMore && isBaiduNoMore) || (!isAllType && isVerNoMore)) {
            handler.sendEmptyMessage(MSG_HIDE);
            CommonUtils.showToast("没有更多内容");
            closeProgressDialog();
        }

    }

    private void searchBaiduPoi() {
        isUnVerPoiReturn = false;
        // Results arrive asynchronously in onGetPoiResult; page size 50 matches the server count
        // so both sources page alike.
        PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
        poiNearbySearchOption.sortType(PoiSortType.distance_from_near_to_far);
        poiNearbySearchOption.pageCapacity(50);
        // The long radius is cast to int metres; all values set by toFilterShop fit.
        poiNearbySearchOption.radius((int) distance);
        poiNearbySearchOption.keyword("烟酒");
        poiNearbySearchOption.location(myPoint);
        poiNearbySearchOption.pageNum(requestBaiduIndex);
        mPoiSearch.searchNearby(poiNearbySearchOption);
        Log.e("540", "requestBaiduIndex: " + requestBaiduIndex);
    }

    private void searchNearbyShop() {
        isVerPoiReturn = false;
        InputSearchShopVo inputSearchShopVo = new InputSearchShopVo();
        // One-based offset and a page of 50; the reply comes to onSuccess or onException because
        // this activity is the listener.
        inputSearchShopVo.setBegin(requestVerIndex);
        inputSearchShopVo.setGpsLatitude(myPoint.latitude);
        inputSearchShopVo.setGpsLongitude(myPoint.longitude);
        inputSearchShopVo.setCount(50);
        // Converts metres to kilometres in floating point, so 500 m is sent as 0.5.
        inputSearchShopVo.setRange((double) distance / 1000);
        NetWork.getInstance().searchShop(inputSearchShopVo.toString(), this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ShopListActivity.this, ShopDetalActivity.class);
        intent.putExtra("orderLocation", (Parcelable) getIntent().getParcelableExtra("orderLocation"));
        // Subtracts one from the list position to index showPoiInfoList, so list position 1 opens
        // entry 0.
        ShowPoiInfo showPoiInfo = showPoiInfoList.get(position - 1);
        // Each entry built by showPoiList holds exactly one of the two shop kinds, so the detail
        // screen gets either a Baidu uid or a server id string.
        if (showPoiInfo.getUnVerPoiInfo() != null) {
            intent.putExtra("SHOP_UID", showPoiInfo.getUnVerPoiInfo().uid);
        } else if (showPoiInfo.getVerPoiInfo() != null) {
            intent.putExtra("SHOP_ID", showPoiInfo.getVerPoiInfo().getId() + "");
        }
        startActivity(intent);
    }

    /**
     * 收到进行了品牌认证的商户的列表
     */
    private void receiveNeabyShopRsp(String responseBody) {
        // The flag is set even for an empty or failed body, so the pairing with the Baidu reply
        // still completes.
        verPoiInfoList.clear();
        isVerPoiReturn = true;
        if (!CommonUtils.isEmpty(responseBody)) {
            OutputSearchShopListVo outputShopList = CommonUtils.analyzeJson(responseBody, OutputSearchShopListVo.class);
            if (outputShopList.getFlag().equals(ErrorCode.SUCCESS.getCode())) {
                if (outputShopList.getShops() != null && outputShopList.getShops().size() > 0) {
                    verPoiInfoList.addAll(outputShopList.getShops());
                }
                // A page shorter than 50 marks the server exhausted, for example 37 shops; a null
                // shop list leaves the flag unchanged.
                if (outputShopList.getShops() != null && outputShopList.getShops().size() < 50) {
                    isVerNoMore = true;
                }
                // The first page replaces the accumulated list instead of extending it.
                if (requestVerIndex == 1) {
                    allVerPoiInfoList.clear();
                }
                allVerPoiInfoList.addAll(verPoiInfoList);
            }
        }
        // If Baidu has not answered yet, onGetPoiResult will render when it does.
        if (isUnVerPoiReturn) {
            showPoiList();
        }
    }

    @Override
    public void onSuccess(int TaskID, String body) {
        // Refresh and dialog are ended for any task id, and only SEARCH_SHOP replies are parsed.
        handler.sendEmptyMessage(MSG_HIDE);
        closeProgressDialog();
        if (TaskID == NetWorkEnum.SEARCH_SHOP.getTaskID()) {
            receiveNeabyShopRsp(body);
        }
    }

    @Override
    public void onException(int TaskID) {
        // Only the UI is reset; isVerPoiReturn stays false, so a later Baidu reply does not call
        // showPoiList for this round.
        handler.sendEmptyMessage(MSG_HIDE);
        closeProgressDialog();
    }

    private void showPoiList() {
        Log.e("540", "showPoiList");
        handler.sendEmptyMessage(MSG_HIDE);
        closeProgressDialog();
        try {
            // Page 0 means a fresh load or filter change, so the list is rebuilt; later pages
            // append.
            if (requestBaiduIndex == 0) {
                showPoiInfoList.clear();
            }
            for (int i = 0; i < verPoiInfoList.size(); i++) {
                WineShop wineShop = verPoiInfoList.get(i);
                // Builds a LatLng from the server's GPS fields for each verified shop before
                // wrapping it.
                wineShop.setLocation(new LatLng(wineShop.getGpsLatitude(), wineShop.getGpsLongitude()));
                ShowPoiInfo showPoiInfo = new ShowPoiInfo();
                showPoiInfo.setVerPoiInfo(wineShop);
                showPoiInfoList.add(showPoiInfo);
            }
            if (unVerPoiResult != null && unVerPoiResult.getAllPoi() != null) {
                List<PoiInfo> poiInfoList = unVerPoiResult.getAllPoi();
                for (int i = 0; i < poiInfoList.size(); i++) {
                    ShowPoiInfo showPoiInfo = new ShowPoiInfo();
                    // Skips a Baidu result when a verified shop with the same name is already
                    // loaded.
                    if (!checkIsExistInVer(poiInfoList.get(i))) {
                        showPoiInfo.setUnVerPoiInfo(poiInfoList.get(i));
                        showPoiInfoList.add(showPoiInfo);

                    }
                }
            }
            poiListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Compares each verified shop's name against the POI's name. Returns false
     * when no verified shops have been loaded.
     */
    private boolean checkIsExistInVer(PoiInfo unVerPoiInfo) {
        boolean isExist = false;
        for (int i = 0; i < allVerPoiInfoList.size(); i++) {
            WineShop wineShop = allVerPoiInfoList.get(i);
            // Exact, case-sensitive String.equals; the first match ends the loop.
            if (wineShop.getName().equals(unVerPoiInfo.name)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // The result is stored before the check so showPoiList, called here or later from the
        // server reply, reads this page.
        isUnVerPoiReturn = true;
        unVerPoiResult = poiResult;
        if (isVerPoiReturn) {
            showPoiList();
        }
        // Page indexes start at 0, so with 3 pages in total the flag is set only when the reply
        // for index 3, one past the last page, arrives.
        if (poiResult != null && poiResult.getTotalPageNum() == requestBaiduIndex) {
            isBaiduNoMore = true;
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    /**
     * Toggles the distance list: if it is open, close it and show shops again; otherwise attach
     * the distance adapter, hide shops, reset the type arrow and point the distance arrow up.
     */
    private void showDistanceFilterList() {
        if (listview_filter.getAdapter() == distanceAdapter) {
            listview_filter.setVisibility(View.GONE);
            list_view.setVisibility(View.VISIBLE);
            icon_arrow_distance.setBackgroundResource(R.mipmap.icon_filter_down);
            listview_filter.setAdapter(null);
        } else {
            listview_filter.setAdapter(distanceAdapter);
            listview_filter.setVisibility(View.VISIBLE);
            list_view.setVisibility(View.GONE);
            icon_arrow_type.setBackgroundResource(R.mipmap.icon_filter_down);
            icon_arrow_distance.setBackgroundResource(R.mipmap.icon_filter_up);
        }
    }

    /**
     * Mirror of showDistanceFilterList for the type filter, resetting the distance arrow when
     * opening.
     */
    private void showTypeFilterList() {
        if (listview_filter.getAdapter() == typeAdapter) {
            listview_filter.setVisibility(View.GONE);
            list_view.setVisibility(View.VISIBLE);
            icon_arrow_type.setBackgroundResource(R.mipmap.icon_filter_down);
            listview_filter.setAdapter(null);
        } else {
            listview_filter.setAdapter(typeAdapter);
            listview_filter.setVisibility(View.VISIBLE);
            list_view.setVisibility(View.GONE);
            icon_arrow_distance.setBackgroundResource(R.mipmap.icon_filter_down);
            icon_arrow_type.setBackgroundResource(R.mipmap.icon_filter_up);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_filter_distance:
                showDistanceFilterList();
                break;
            case R.id.view_filter_type:
                showTypeFilterList();
                break;
            default:
                // Any other view id goes to the BaseActivity click handler.
                super.onClick(v);
                break;
        }
    }
}
