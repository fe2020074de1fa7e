/*
 * Shows a wholesale wine screen for one delivery area, in two parts: a goods search shown in a
 * grid, and an area home config that fills a hot-wine list and local-wine titles and layout.
 * updateArea or restoreFromIntent set the area; loadWineData and requestHomeConfig then send two
 * requests, and onRequestSuccess sends each answer to its own handler by request type. Both the
 * search results in wineGoodsList and the area code are shared with LocalWineAdapter, which
 * reports cart changes and image positions back. Those callbacks refresh the cart badge and fly
 * the tapped image to the cart icon. The home config is cached per area, so the server can answer
 * "no update".
 */
package com.lordanix.drinkhelper.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordanix.drinkhelper.Activity.BaseActivity;
import com.lordanix.drinkhelper.Activity.SelectAddressOnMapActivity;
import com.lordanix.drinkhelper.Activity.WineCartActivity;
import com.lordanix.drinkhelper.Activity.WineDetailActivity;
import com.lordanix.drinkhelper.Activity.WineListActivity;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.Model.AreaCartModel;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.HomeTitleBean;
import com.lordanix.drinkhelper.Model.InputVo.InputAreaCode;
import com.lordanix.drinkhelper.Model.InputVo.InputSearchGoodsVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputHomeConfigVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputWholesaleGoodsVo;
import com.lordanix.drinkhelper.Model.WineGoods;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.MyURLSpan;
import com.lordanix.drinkhelper.Utils.TextMovementHelper;
import com.lordanix.drinkhelper.Utils.ViewUtils;
import com.lordanix.drinkhelper.Utils.AppUtils;
import com.lordanix.drinkhelper.Utils.CacheManager;
import com.lordanix.drinkhelper.adapter.HotWineAdapter;
import com.lordanix.drinkhelper.adapter.LocalWineAdapter;
import com.lordanix.drinkhelper.api.ApiCallback;
import com.lordanix.drinkhelper.api.ApiClient;
import com.lordanix.drinkhelper.api.RequestType;
import com.lordanix.drinkhelper.listener.CartChangeCallback;
import com.lordanix.drinkhelper.listener.WineItemListener;
import com.lordanix.drinkhelper.View.InScrollGridView;
import com.lordanix.drinkhelper.View.InScrollListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 说明:批发商酒水
 */
public class WholeSaleWineFragment extends Fragment implements View.OnClickListener, ApiCallback {

    /**
     * Cast in onCreate, so the host activity must be a BaseActivity; it supplies the progress
     * dialog, the window for the fly animation and the context for every Intent.
     */
    BaseActivity baseActivity;
    private InScrollListView hotListView;
    private InScrollGridView localGridView;
    private View localTitleView, hotTitleView, hotWineView, localWineView;
    private TextView localTitle, hotTitle, localSubtitle, hotSubtitle;
    private ImageView localTitleImg, hotTitleImg;
    private View moreWineView;
    private View cartIcon;
    private View noNetworkText, noNetworkLayout;
    private double showLat, showLng;
    private String orderAddress;
    private String areaCode;
    private FinalBitmap imageLoader;
    private TextView addressText, cartCountText, noDataText;
    /**
     * The same list object is given to localAdapter and read by itemClickListener, so it is
     * cleared and refilled in place rather than replaced.
     */
    List<WineGoods> wineGoodsList = new ArrayList<WineGoods>();
    private LocalWineAdapter localAdapter;
    private ViewGroup animLayer;
    private AreaCartModel areaCart;
    /**
     * Set by loadWineData and never cleared; once true, updateArea no longer starts a load.
     */
    private boolean searchStarted = false;
    ImageView placeholderImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept from onCreate because initViews runs later and needs it to create the image loader
        // and the adapter.
        baseActivity = (BaseActivity)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout params are not applied from a
        // container.
        View root = inflater.inflate(R.layout.fragment_wholesale_wine,null);
        initViews(root);
        return root;
    }

    /**
     * The adapter must exist before any load, because loadWineData notifies it. The load at the
     * end of this method only runs if updateArea set an area before the view was created.
     */
    private void initViews(View view){
        imageLoader = FinalBitmap.create(baseActivity);
        //热销
        hotWineView = view.findViewById(R.id.view_hot_wine);
        hotTitleView = view.findViewById(R.id.view_hot_title);
        hotTitle = (TextView) view.findViewById(R.id.tv_hot_title);
        hotSubtitle = (TextView) view.findViewById(R.id.tv_hot_subtitle);
        hotTitleImg = (ImageView) view.findViewById(R.id.img_hot_title);
        hotListView = (InScrollListView) view.findViewById(R.id.listview_hot);
        //本地
        localWineView = view.findViewById(R.id.view_local_wine);
        localTitleView = view.findViewById(R.id.view_local_title);
        localTitle = (TextView) view.findViewById(R.id.tv_local_title);
        localSubtitle = (TextView) view.findViewById(R.id.tv_local_subtitle);
        localTitleImg = (ImageView) view.findViewById(R.id.img_local_title);
        moreWineView = view.findViewById(R.id.view_more_wine);

        // The adapter holds the shared wineGoodsList, so later changes to the list only need
        // notifyDataSetChanged.
        localAdapter = new LocalWineAdapter(wineGoodsList, baseActivity);
        localAdapter.setAreaCode(areaCode);
        localAdapter.setWineItemListener(wineItemListener);
        localAdapter.setThreeColumnMode(false);
        localGridView = (InScrollGridView) view.findViewById(R.id.gridview_local);
        // Two columns until a home config says otherwise in showLocalWine.
        localGridView.setNumColumns(2);
        localGridView.setAdapter(localAdapter);
        localGridView.setOnItemClickListener(itemClickListener);
        localAdapter.setCartChangeCallback(goodsListener);
        //地址
        addressText = (TextView) view.findViewById(R.id.tv_address);

        cartCountText = (TextView) view.findViewById(R.id.tv_wine_count);
        //无信息提示
        noDataText = (TextView) view.findViewById(R.id.tv_nodata);
        cartIcon = view.findViewById(R.id.icon_cart);

        noNetworkLayout = view.findViewById(R.id.ll_no_network);
        noNetworkText = view.findViewById(R.id.tv_no_network);
        noNetworkText.setOnClickListener(this);

        final View locationView = view.findViewById(R.id.view_to_change_address);
        locationView.setOnClickListener(this);

        moreWineView.setOnClickListener(this);

        final View cartView = view.findViewById(R.id.view_cart);
        cartView.setOnClickListener(this);

        // Needs cartCountText, so it runs after the lookups above. With no area yet, the map
        // lookup in refreshCartCount finds no cart and the badge stays hidden.
        refreshCartCount();

        if(!AppUtils.isEmpty(areaCode)){
            loadWineData();
            requestHomeConfig();
        }

        ViewUtils.setTextOrDefault(addressText,orderAddress,"地址加载中");
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes straight into wineGoodsList, which has the same order as the
            // grid because the adapter shows that list.
            openWineDetail(wineGoodsList.get(position));
        }
    };

    /**
     * Clears the old results and hides both sections before the request, so stale goods never show
     * while the new answer is pending. The progress dialog is only shown here when an earlier
     * search has finished (searchState 1) and an area is set.
     */
    public void loadWineData(){
        if(searchState==1&&!AppUtils.isEmpty(areaCode)){
            baseActivity.showProgress();
        }

        wineGoodsList.clear();
        localAdapter.notifyDataSetChanged();
        localWineView.setVisibility(View.GONE);
        hotWineView.setVisibility(View.GONE);
        searchStarted = true;
        // Asks for page 1 with 13 items, one more than the grid shows, so onRequestSuccess can
        // tell whether a "more" entry is needed. The sort and price fields are sent as fixed
        // values.
        InputSearchGoodsVo searchGoodsVo = new InputSearchGoodsVo();
        searchGoodsVo.setBegin(1);
        searchGoodsVo.setCount(13);
        searchGoodsVo.setMaxPrice(1410065408);
        searchGoodsVo.setMinPrice(0);
        searchGoodsVo.setSortBy(2);
        searchGoodsVo.setSortDir(0);

        // The search is limited to the single current area code.
        List<String>codes = new ArrayList<String>();
        codes.add(areaCode);
        searchGoodsVo.setSaleRegionCodes(codes);

        ApiClient.getInstance().searchWholesaleGoods(searchGoodsVo.toString(),this);
    }

    @Override
    public void onRequestSuccess(int requestType, String response) {
        // Any successful answer, search or home config, hides the no-network layout.
        noNetworkLayout.setVisibility(View.GONE);
        baseActivity.dismissProgress();
        if(requestType == RequestType.WHOLE_SALE_GOODS_SEARCH.getValue()){
            // Marks the search as finished, so a later onResume will not show the progress dialog
            // again.
            searchState = 1;
            baseActivity.dismissProgress();
            OutputWholesaleGoodsVo searchGoodsOutputVo = AppUtils.fromJson(response,OutputWholesaleGoodsVo.class);
            wineGoodsList.clear();
            //有更多的时候
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) localGridView.getLayoutParams();
            // More than 12 results means there is more to show: the request asks for 13 (see
            // loadWineData), only the first 12 are kept and the "more" entry is shown. Exactly 12 or fewer
            // hides it.
            if(searchGoodsOutputVo.getInfos().size()>12) {
                wineGoodsList.addAll(searchGoodsOutputVo.getInfos().subList(0,12));
                localAdapter.notifyDataSetChanged();
                moreWineView.setVisibility(View.VISIBLE);

                // With the "more" entry shown below the grid the bottom margin is 20dp; without it
                // (the else branch) the grid gets 40dp instead.
                layoutParams.setMargins(AppUtils.dip2px(baseActivity,8), AppUtils.dip2px(baseActivity,3), AppUtils.dip2px(baseActivity,8), AppUtils.dip2px(baseActivity,20));

            }else{
                wineGoodsList.addAll(searchGoodsOutputVo.getInfos());
                localAdapter.notifyDataSetChanged();
                moreWineView.setVisibility(View.GONE);

                layoutParams.setMargins(AppUtils.dip2px(baseActivity,8), AppUtils.dip2px(baseActivity,3), AppUtils.dip2px(baseActivity,8), AppUtils.dip2px(baseActivity,40));
            }

            // Layout params are set back after the margins change, so the grid's new spacing is
            // applied.
            localGridView.setLayoutParams(layoutParams);

            // This checks the server's count, not the trimmed list, though both are empty or
            // non-empty together. An empty result hides the local section and puts a tip with
            // linked phrases into noDataText.
            if(searchGoodsOutputVo.getInfos().size()>0){
                noDataText.setVisibility(View.GONE);
                localWineView.setVisibility(View.VISIBLE);
            }else{
                noDataText.setVisibility(View.VISIBLE);
                localWineView.setVisibility(View.GONE);
                showNoWholesaleTip("\t\t您选择的送酒地址所在地暂时还没有批发商，您可以访问快送，查看附近酒铺，直接电话联系掌柜。\n\n\t\t商务合作请拨打客服热线（400-555-0100）咨询。");
            }

        }else if(requestType == RequestType.GET_HOME_JSON.getValue()){
            // Home config answers go to handleHomeConfig, which may show the hot section and
            // restyle the local section.
            handleHomeConfig(response);
        }
    }

    @Override
    public void onRequestFailed(int requestType) {
        // On a failed request of either kind, the progress dialog is closed and the no-network
        // layout is shown; tapping its text retries in onClick.
        baseActivity.dismissProgress();
        AppUtils.showToast("网络请求失败");
        noNetworkLayout.setVisibility(View.VISIBLE);

        if(requestType == RequestType.WHOLE_SALE_GOODS_SEARCH.getValue()){
            // Only a failed search ends the search state; a failed home config leaves searchState
            // as it was.
            searchState = 1;
            baseActivity.dismissProgress();
        }

    }

    /**
     * Moves from -1 to 0 on the first onResume and to 1 once a search answer or failure arrives.
     * loadWineData and onResume read it to decide whether to show the progress dialog.
     */
    private int searchState = -1;//0:开始搜索   1:搜索结束   -1:未知

    @Override
    public void onResume() {
        super.onResume();
        // While no search has finished, a resume with state 0 and a known area shows the progress
        // dialog; otherwise the dialog is closed. The first resume only moves -1 to 0 and closes
        // the dialog.
        if(searchState!=1){
            if(searchState==0&&!AppUtils.isEmpty(areaCode)){
                baseActivity.showProgress();
            }else{
                baseActivity.dismissProgress();
            }
            if(searchState==-1){
                searchState = 0;
            }
        }
        // Runs on every resume, so the badge picks up cart changes made in other screens such as
        // the cart or detail pages.
        refreshCartCount();
    }

    //发送首页配置请求
    private void requestHomeConfig(){
        // Sends the TIME of the cached config for this area, or a fixed default when there is no
        // cache. The server can then answer DB_NO_UPDATE, and handleHomeConfig replays the cached
        // JSON.
        InputAreaCode inputAreaCode = new InputAreaCode();
        String json = CacheManager.getInstance(baseActivity).getString(areaCode+"_home_config_json");
        if(!AppUtils.isEmpty(json)){
            OutputHomeConfigVo output = AppUtils.fromJson(json,OutputHomeConfigVo.class);
            inputAreaCode.setUpdateTime(output.getTIME());
        }else{
            inputAreaCode.setUpdateTime("190000000000");
        }

        inputAreaCode.setAreaCode(areaCode);
        ApiClient.getInstance().getHomeConfig(inputAreaCode.toString(),this);
    }

    //处理首页配置
    private void handleHomeConfig(String response){
        // On SUCCESS the raw response is cached under the area code the server returned. If that
        // code differs from the requested one, the entry under the old code is removed first.
        // Example: a request for area A answered for area B removes the cache for A and stores the
        // response under B.
        OutputHomeConfigVo output = AppUtils.fromJson(response,OutputHomeConfigVo.class);
        if(output.getFlag().equals(ErrorCode.SUCCESS.getCode())){
            String newAreaCode = output.getAreaCode();
            if(!newAreaCode.equals(areaCode)){
                CacheManager.getInstance(baseActivity).remove(areaCode+"_home_config_json");
            }
            //更新缓存
            CacheManager.getInstance(baseActivity).put(newAreaCode + "_home_config_json", response);

            // The hot section is only shown when the config has a non-empty hot wine list.
            // Otherwise it stays hidden from loadWineData.
            if(output.getHotWine()!=null&&output.getHotWine().getHotWineList()!=null&&output.getHotWine().getHotWineList().size()>0){
                showHotWine(output);
            }
            //本地酒
            if(output.getLocalWine()!=null){
                showLocalWine(output);
            }

        }else if(output.getFlag().equals(ErrorCode.DB_NO_UPDATE.getCode())){
            // With DB_NO_UPDATE the answer has no content, so the cached response for the current
            // area is read and shown the same way. With no cache nothing is shown.
            String json = CacheManager.getInstance(baseActivity).getString(areaCode+"_home_config_json");
            if(!AppUtils.isEmpty(json)){
                OutputHomeConfigVo cache = AppUtils.fromJson(json,OutputHomeConfigVo.class);
                //热销酒
                if(cache.getHotWine()!=null&&cache.getHotWine().getHotWineList()!=null&&cache.getHotWine().getHotWineList().size()>0){
                    showHotWine(cache);
                }
                //本地酒
                if(cache.getLocalWine()!=null){
                    showLocalWine(cache);
                }
            }
        }
    }

    //展示本地
    private void showLocalWine(OutputHomeConfigVo output){
        //本地酒
        localWineView.setVisibility(View.VISIBLE);
        // The title bar is hidden unless at least one of title, subtitle or image is present. Each
        // of those three views is shown or hidden on its own.
        if(output.getLocalWine().getTitleInfo()!=null){
            final HomeTitleBean localTitleBean = output.getLocalWine().getTitleInfo();
            boolean showTitleArea = false;
            if(!AppUtils.isEmpty(localTitleBean.getTitle())){
                showTitleArea = true;
                localTitle.setVisibility(View.VISIBLE);
                localTitle.setText(localTitleBean.getTitle());
            }else{
                localTitle.setVisibility(View.GONE);
            }

            if(!AppUtils.isEmpty(localTitleBean.getSubTitle())){
                showTitleArea = true;
                localSubtitle.setVisibility(View.VISIBLE);
                localSubtitle.setText(localTitleBean.getSubTitle());
            }else{
                localSubtitle.setVisibility(View.GONE);
            }

            if(!AppUtils.isEmpty(localTitleBean.getTitleImg())){
                showTitleArea = true;
                localTitleImg.setVisibility(View.VISIBLE);
                // Image paths that do not start with "http" are treated as relative and get the
                // API host prefixed.
                if(localTitleBean.getTitleImg().startsWith("http")){
                    imageLoader.display(localTitleImg,localTitleBean.getTitleImg());
                }else{
                    imageLoader.display(localTitleImg, "http://api.wineshop.example"+localTitleBean.getTitleImg());
                }
            }else{
                localTitleImg.setVisibility(View.GONE);
            }

            if(!showTitleArea){
                localTitleView.setVisibility(View.GONE);
            }else{
                localTitleView.setVisibility(View.VISIBLE);
            }
        }else{
            localTitleView.setVisibility(View.GONE);
        }

        // The layout value is used directly as the grid's column count, and only the value 3
        // switches the adapter to three-column mode. For example, layout 2 gives two columns in
        // normal mode.
        int layout = output.getLocalWine().getLocalWineLayout();
        if(layout==3){
            localAdapter.setThreeColumnMode(true);
        }else{
            localAdapter.setThreeColumnMode(false);
        }

        localGridView.setNumColumns(layout);
        localAdapter.notifyDataSetChanged();
    }

    //展示热销
    private void showHotWine(OutputHomeConfigVo output) {
        hotWineView.setVisibility(View.VISIBLE);
        // The title bar is built by the same rules as in showLocalWine: it shows only when the
        // title, subtitle or image is non-empty.
        if(output.getHotWine().getTitleInfo()!=null){
            final HomeTitleBean hotTitleBean = output.getHotWine().getTitleInfo();
            boolean showTitleArea = false;
            if(!AppUtils.isEmpty(hotTitleBean.getTitle())){
                showTitleArea = true;
                hotTitle.setVisibility(View.VISIBLE);
                hotTitle.setText(hotTitleBean.getTitle());
            }else{
                hotTitle.setVisibility(View.GONE);
            }

            if(!AppUtils.isEmpty(hotTitleBean.getSubTitle())){
                showTitleArea = true;
                hotSubtitle.setVisibility(View.VISIBLE);
                hotSubtitle.setText(hotTitleBean.getSubTitle());
            }else{
                hotSubtitle.setVisibility(View.GONE);
            }

            if(!AppUtils.isEmpty(hotTitleBean.getTitleImg())){
                showTitleArea = true;
                hotTitleImg.setVisibility(View.VISIBLE);
                if(hotTitleBean.getTitleImg().startsWith("http")){
                    imageLoader.display(hotTitleImg, hotTitleBean.getTitleImg());
                }else{
                    imageLoader.display(hotTitleImg,"http://api.wineshop.example" + hotTitleBean.getTitleImg());
                }
            }else{
                hotTitleImg.setVisibility(View.GONE);
            }

            if(!showTitleArea){
                hotTitleView.setVisibility(View.GONE);
            }else{
                hotTitleView.setVisibility(View.VISIBLE);
            }
        }else{
            hotTitleView.setVisibility(View.GONE);
        }
        // A new adapter is built for each config, with the list and the server's layout value. It
        // gets the current address, coordinates and area so that screens it opens carry the same
        // location.
        HotWineAdapter adapter = new HotWineAdapter(output.getHotWine().getHotWineList(),
                output.getHotWine().getHotWineLayout(), baseActivity);
        adapter.setLocation(orderAddress,showLat,showLng,areaCode);
        hotListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        // Views are told apart by id, since this single listener serves the address, more, cart
        // and no-network views.
        if(view.getId() == R.id.view_to_change_address){
            openAddressSelect();
        }else if(view.getId() == R.id.view_more_wine){
            openWineList();
        }else if(view.getId() == R.id.view_cart){
            openCart();
        }else if(view.getId() == R.id.tv_no_network){
            // The retry hides the no-network layout and refreshes the badge. It reloads the search
            // and home config only when an area is known.
            noNetworkLayout.setVisibility(View.GONE);
            //刷新酒车数量
            refreshCartCount();
            //刷新批发商酒
            if(!AppUtils.isEmpty(areaCode)){
                loadWineData();
                requestHomeConfig();
            }
        }
    }

    /**
     * Called when the delivery area becomes known. Data is loaded here only if no search has
     * started yet and the view exists; initViews loads it instead, and gives the adapter the
     * area, when the area was already set before the view existed.
     */
    public void updateArea(String address,String areaCode,double latitute,double longitude){
        this.areaCode = areaCode;
        if(localAdapter!=null){
            localAdapter.setAreaCode(areaCode);
        }
        areaCart = DrinkHelperApplication.areaCarts.get(areaCode);
        this.orderAddress = address;
        this.showLat = latitute;
        this.showLng = longitude;
        ViewUtils.setTextOrDefault(addressText,orderAddress,"地址加载中");
        if(!searchStarted&&localAdapter!=null){
            loadWineData();
            requestHomeConfig();
        }
    }

    private void openAddressSelect(){
        Intent intent = new Intent(baseActivity,SelectAddressOnMapActivity.class);
        // The chosen address comes back to the host activity's onActivityResult under this request
        // code, not to this fragment.
        baseActivity.startActivityForResult(intent, 1018);
    }

    private void openWineList(){
        // The wine list, cart and detail screens all get the same four extras (coordinates,
        // address and area code), so they work on the same location.
        Intent intent = new Intent(baseActivity,WineListActivity.class);
        intent.putExtra("ShowLat", showLat);
        intent.putExtra("ShowLng", showLng);
        intent.putExtra("OrderAddress", orderAddress);
        intent.putExtra("AREA_CODE", areaCode);
        startActivity(intent);
    }

    private void openCart(){
        // The cart screen only opens when AppUtils.checkLogin passes; otherwise nothing here
        // starts it.
        if(AppUtils.checkLogin(baseActivity)){
            Intent intent = new Intent(baseActivity,WineCartActivity.class);
            intent.putExtra("ShowLat", showLat);
            intent.putExtra("ShowLng", showLng);
            intent.putExtra("OrderAddress", orderAddress);
            intent.putExtra("AREA_CODE", areaCode);
            startActivity(intent);
        }
    }

    private void openWineDetail(WineGoods wine){
        Intent intent = new Intent(baseActivity, WineDetailActivity.class);
        intent.putExtra("WINE_GOODS", wine);
        intent.putExtra("ShowLat", showLat);
        intent.putExtra("ShowLng", showLng);
        intent.putExtra("OrderAddress", orderAddress);
        intent.putExtra("AREA_CODE", areaCode);
        startActivity(intent);
    }


    //重要  监听酒车中酒数量变化
    private CartChangeCallback goodsListener = new CartChangeCallback(){
        @Override
        public void cartChanged() {
            refreshCartCount();
        }
    };

    //重要 动画效果
    private WineItemListener wineItemListener = new WineItemListener() {
        @Override
        public void onWineImageLocation(int[]location,View imgView) {
            //动画
            animateToCart(imgView,location);
        }
    };

    //重要
    public void restoreFromIntent(Intent intent) {
        // Missing coordinate extras become 0, and a missing address becomes null and shows the
        // loading text.
        showLat = intent.getDoubleExtra("ShowLat",0);
        showLng = intent.getDoubleExtra("ShowLng",0);
        orderAddress = intent.getStringExtra("OrderAddress");

        // A reload happens only when both the current and the incoming area codes are non-null and
        // differ. Otherwise the area is replaced without new requests.
        if(areaCode!=null&&intent.getStringExtra("AREA_CODE")!=null){
            if(!areaCode.equals(intent.getStringExtra("AREA_CODE"))){
                areaCode = intent.getStringExtra("AREA_CODE");
                loadWineData();
                requestHomeConfig();
            }
        }

        // Always takes the intent's area code, even null, and dereferences localAdapter, so this
        // must be called after onCreateView.
        this.areaCode = intent.getStringExtra("AREA_CODE");
        localAdapter.setAreaCode(areaCode);
        areaCart = DrinkHelperApplication.areaCarts.get(areaCode);
        ViewUtils.setTextOrDefault(addressText,orderAddress,"地址加载中");
    }

    //重要 刷新酒车数量
    final void refreshCartCount(){
        // Reads the cart for the current area from the application-wide map on every call. A
        // missing cart or a count of 0 hides the badge.
        areaCart = DrinkHelperApplication.areaCarts.get(areaCode);
        if(areaCart!=null&&areaCart.cartCount>0) {
            cartCountText.setText(areaCart.cartCount+"");
            cartCountText.setVisibility(View.VISIBLE);
        } else {
            cartCountText.setVisibility(View.GONE);
        }
    }

    //提示
    private void showNoWholesaleTip(String tips){
        // Each key must appear in tips, since span bounds come from indexOf, and only its first
        // occurrence gets a span. Each MyURLSpan gets a different numeric argument, so the three
        // phrases lead to different actions.
        SpannableString spStr = SpannableString.valueOf(tips);
        String keyA = "没有批发商";
        MyURLSpan spanA = new MyURLSpan(keyA, (BaseActivity) getActivity(), 100, "下单界面");
        int startPos = tips.indexOf(keyA);
        int endPos = tips.indexOf(keyA);
        spStr.setSpan(spanA, startPos, endPos+keyA.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //快送
        String keyB = "快送";
        MyURLSpan spanB = new MyURLSpan(keyB, (BaseActivity) getActivity(), 4, "下单界面");
        startPos = tips.indexOf(keyB);
        endPos = tips.indexOf(keyB);
        spStr.setSpan(spanB, startPos, endPos+keyB.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //客服热线
        String keyC = "400-555-0100";
        MyURLSpan spanC = new MyURLSpan(keyC, (BaseActivity) getActivity(), 0, "下单界面");
        startPos = tips.indexOf(keyC);
        endPos = tips.indexOf(keyC);
        spStr.setSpan(spanC, startPos, endPos+keyC.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        noDataText.setText(spStr);
        // The link movement method is only set when the TextView allows clickable links; without
        // it the spans would not react to taps.
        if(noDataText.getLinksClickable()){
            noDataText.setMovementMethod(TextMovementHelper.getInstance());
        }
    }


    /**
     * Adds a full-screen transparent layer to the window's decor view to hold the flying image
     * above all other content. A new layer is added on every call and taken off when the flight
     * ends.
     */
    private ViewGroup createOverlay(BaseActivity baseActivity){
        ViewGroup decorView = (ViewGroup) baseActivity.getWindow().getDecorView();
        LinearLayout animLayer = new LinearLayout(baseActivity);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayer.setLayoutParams(lParams);
        // The layer gets a fixed id and is added straight onto the decor view, above the
        // activity's content.
        animLayer.setId(Integer.MIN_VALUE);
        animLayer.setBackgroundResource(android.R.color.transparent);
        decorView.addView(animLayer);
        return animLayer;
    }

    /**
     * Sizes the flying view to 35dp square and puts the start location into its left and top
     * margins inside the overlay. For example, location (100, 800) gives margins of 100 and 800
     * px.
     */
    private View layoutFlyView(View view, int[]loction){
        int x = loction[0];
        int y = loction[1];
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                AppUtils.dip2px(baseActivity,35),
                AppUtils.dip2px(baseActivity,35));
        lParams.leftMargin = x;
        lParams.topMargin = y;
        view.setLayoutParams(lParams);
        return view;
    }



    //重要 动画
    final void animateToCart(View view, int[] loction) {
        // The field only keeps the newest layer. Each layer is removed through the flying view's
        // parent, so taps that overlap still clean up their own layers.
        animLayer = null;
        animLayer = createOverlay(baseActivity);
        animLayer.addView(view);
        final View vi = layoutFlyView(view,loction);
        int[] cartloc = new int[2];
        cartIcon.getLocationOnScreen(cartloc);
        // The offsets are the distance from the image to the cart icon. For example, an image at
        // (100, 800) and a cart at (600, 1700) gives transX 500 and transY 900.
        int transX = cartloc[0] - loction[0];
        int transY = cartloc[1] - loction[1];
        // X moves linearly while Y accelerates, so the image drops along a curve toward the cart
        // instead of a straight line.
        final TranslateAnimation transLateAnimationX = new TranslateAnimation(0, transX, 0, 0);
        transLateAnimationX.setInterpolator(new LinearInterpolator());
        transLateAnimationX.setRepeatCount(0);
        transLateAnimationX.setFillAfter(true);
        TranslateAnimation transLateAnimationY = new TranslateAnimation(0, 0, 0, transY);
        transLateAnimationY.setInterpolator(new AccelerateInterpolator());
        transLateAnimationY.setRepeatCount(0);
        transLateAnimationX.setFillAfter(true);
        // With false, each child keeps its own interpolator instead of sharing one from the set,
        // which is what makes the curved path.
        AnimationSet set = new AnimationSet(false);
        // The set does not keep its end state; the image leaves with its layer once the animation
        // ends.
        set.setFillAfter(false);
        set.addAnimation(transLateAnimationY);
        set.addAnimation(transLateAnimationX);
        final long duration = 600;
        // The duration is set on the set, so both moves finish together after 600 ms.
        set.setDuration(duration);
        vi.startAnimation(set);
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removed after this drawing pass, so no layer or image is left on the window.
                final ViewGroup decorView = (ViewGroup) baseActivity.getWindow().getDecorView();
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view's parent is the overlay layer created for this flight, so
                        // removing it takes both the image and its layer off the window.
                        decorView.removeView((View) vi.getParent());
                    }
                });
            }
        });
    }

}
