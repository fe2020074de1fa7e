/*
 * Shows one wholesale goods item with its prices, box size, buy limits and shop, plus an optional
 * web page of picture details that the user slides to. It also lets the user add the item to the
 * area's cart, open that cart, call service or share it. Goods arrive either as a serialized
 * object in the intent or as an id fetched through NetWork; onSuccess stores the fetched goods and
 * calls bindGoods. When both are given, the passed object is shown first and later replaced by the
 * fetched one. initData must run before either path because it looks up the views they fill. The
 * cart badge is read again from DrinkHelperApplication.areaCartMap on every resume and after each
 * add.
 */
package com.lordanix.drinkhelper.Activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.Model.AreaCartModel;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.OutputVo.OutputWholesaleGoodsDetailVo;
import com.lordanix.drinkhelper.Model.WineGoods;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.View.slidedetails.SlideDetailsLayout;
import com.lordanix.drinkhelper.View.slidedetails.SlideDetailsListener;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.WidgetUtils;
import com.umeng.socialize.UMShareAPI;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class WineDetailActivity extends BaseActivity implements
        SlideDetailsListener, NetTaskListener {
    /**
     * 商品详情
     */
    private WineGoods goods;
    private long wineId;

    private String areaCode;
    private AreaCartModel cartModel;

    private SlideDetailsLayout slideLayout;
    private FinalBitmap imageLoader;
    private ImageView imageView;
    private TextView nameView;



    private TextView marketContentView;
    private TextView standardView;
    private TextView minCountView;
    private TextView saleCountView;
    private TextView originPriceView;
    private TextView priceView;
    private TextView shopView;
    private TextView msgView;

    private View msgContainer;
    private View picDetailView;
    private View showPicDetailView;
    private TextView singlePriceView;
    private TextView cartCountView;
    private TextView callServiceView;

    WebView webView;

    private double latitude;
    private double longitude;
    private String address;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wine_detail);

        setHeaderTitle("商品详情");
        setBackBtnListener();

        goods = (WineGoods) getIntent().getSerializableExtra("WINE_GOODS");
        // -1 marks "no id"; it is checked below and in the share handler.
        wineId = getIntent().getLongExtra("WINE_ID",-1);
        // At least one source of goods is needed; with neither, the page shows an error toast and
        // closes, and no views are bound or set up.
        if (goods == null && wineId == -1) {
            CommonUtils.showToast("数据异常!");
            finish();
        } else {

            // Runs before loadGoodsById and bindGoods, since both write to views that initData
            // looks up.
            initData();

            if(wineId != -1){
                // With both extras, the passed goods are bound now and overwritten when the
                // response arrives.
                loadGoodsById();
            }

            if (goods != null) {
                bindGoods();
            }
            //分享
            findViewById(R.id.view_share).setVisibility(View.VISIBLE);
            findViewById(R.id.view_share).setOnClickListener(this);
        }


    }

    private void initData() {
        address = getIntent().getStringExtra("OrderAddress");
        areaCode = getIntent().getStringExtra("AREA_CODE");
        latitude = getIntent().getDoubleExtra("ShowLat", 0.00);
        longitude = getIntent().getDoubleExtra("ShowLng", 0.00);

        String activityFrom = getIntent().getStringExtra("ActivityFrom");

        // The caller's class name, compared as a string, decides whether the bottom bar is shown.
        // Coming from the wholesale order list or the order confirmation screen, it is hidden.
        if (!CommonUtils.isEmpty(activityFrom) && (activityFrom.equals("com.lordanix.drinkhelper.Fragment.WholeSaleOrderFragment")
                || activityFrom.equals(WholeSaleConfirmActivity.class.getName()))) {
                //从批发订单页或订单确认页进入时，不显示底部的按钮
                findViewById(R.id.view_bottom).setVisibility(View.GONE);

        }


        imageLoader = FinalBitmap.create(this);

        cartCountView = (TextView) findViewById(R.id.tv_wine_count);

        imageView = (ImageView) findViewById(R.id.img_head);
        nameView = (TextView) findViewById(R.id.tv_wine_name);
        marketContentView = (TextView) findViewById(R.id.tv_market_content);
        standardView = (TextView) findViewById(R.id.tv_standard);
        minCountView = (TextView) findViewById(R.id.tv_min_count);
        saleCountView = (TextView) findViewById(R.id.tv_sale_count);
        originPriceView = (TextView) findViewById(R.id.tv_orign_price);
        // setFlags replaces the paint flags, so anti-aliasing is set again along with the
        // strike-through on the market price.
        originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                | Paint.ANTI_ALIAS_FLAG);
        priceView = (TextView) findViewById(R.id.tv_price);
        msgView = (TextView) findViewById(R.id.tv_msg);
        shopView = (TextView) findViewById(R.id.tv_shop);
        webView = (WebView) findViewById(R.id.web_view);
        msgContainer = findViewById(R.id.view_msg);
        picDetailView = findViewById(R.id.view_pic_detail);
        showPicDetailView = findViewById(R.id.view_show_pic_detail);
        singlePriceView = (TextView) findViewById(R.id.tv_single_price);
        callServiceView = (TextView) findViewById(R.id.tv_call_service);

        findViewById(R.id.view_selected_count).setOnClickListener(this);
        findViewById(R.id.icon_cart).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);


        callServiceView.setOnClickListener(this);

        showPicDetailView.setVisibility(View.VISIBLE);

        slideLayout = (SlideDetailsLayout) findViewById(R.id.slidedetails);
        slideLayout.setOnSlideDetailsListener(this);
        // The picture detail area starts hidden; loadDetailPage makes it visible.
        picDetailView.setVisibility(View.GONE);

        showPicDetailView.setOnClickListener(this);

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(
                LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= 7) {
            WebSettingsHelper helper = new WebSettingsHelper(
                    this);
            // JavaScript, DOM storage and database support are switched on through the helper.
            helper.apply(true);
        }
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // Posted to the decor view so it runs after the first layout pass, when the slide layout's
        // position is known.
        getWindow().getDecorView().post(new PostLayoutTask(this));
    }

    /**
     * Set by PostLayoutTask; stays 0 until that task has run.
     */
    private float headerOffset = 0;

    /**
     * Stops the detail page from being requested again on later slides.
     */
    boolean remarkLoaded = false;

    /**
     * 加载详情页
     */
    private void loadDetailPage() {
        picDetailView.setVisibility(View.VISIBLE);
        // The page URL is the wholesale host followed by the remark path; an empty remark loads
        // nothing.
        if (!CommonUtils.isEmpty(goods.getRemark()) && !remarkLoaded) {
            remarkLoaded = true;
            webView.loadUrl(wholesaleHost() + goods.getRemark());
        }
    }

    private void loadGoodsById() {
        showProgressDialog();

        try {
            JSONObject json = new JSONObject();
            // The request body is {"id": wineId}. The reply reaches onSuccess under the
            // GET_WINEGOODS_BY_ID task id.
            json.put("id", wineId);

            NetWork.getInstance().getWineGoodsById(json.toString(), this);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindGoods() {
        if (goods != null) {
            // The image URL is the wholesale host plus the goods' image path, with the loading
            // drawable shown until it arrives.
            imageLoader.display(imageView,
                    wholesaleHost() + goods.getImgPath(),
                    R.drawable.icon_loading);

            WidgetUtils.setTextViewData(nameView, goods.getName());

            WidgetUtils.setTextViewData(marketContentView, goods.getMarketContent(),
                    marketContentView);

            // Reads as one box of that many bottles; for example, a box number of 6 gives "1*6".
            WidgetUtils.setTextViewData(standardView, ("1*" + goods.getBoxNum()));
            /**
             * 内容：起批和限购件数
             */
            String content = "";
            // A zero count is left out. For example, minimum 5 and maximum 20 give "(5件起批)
            // 每人限购20件", and both zero leave the text empty.
            if (goods.getMinBuyCount() != 0) {
                content += "(" + goods.getMinBuyCount() + "件起批)";
            }
            if (goods.getMaxBuyCount() != 0) {
                content += "   每人限购" + goods.getMaxBuyCount() + "件";
            }

            WidgetUtils.setTextViewData(minCountView, content);
            WidgetUtils.setTextViewData(saleCountView, ("已售： " + goods.getSaleCount()),
                    saleCountView);

            WidgetUtils.setTextViewData(originPriceView, "(￥" + CommonUtils.formatPrice(goods.getMarketPrice()) + ")");


            WidgetUtils.setTextViewData(shopView, goods.getShopName());
            WidgetUtils.setTextViewData(priceView, "￥" + CommonUtils.formatPrice(goods.getShopPrice()));

            WidgetUtils.setTextViewData(msgView, goods.getWarmPromt(), msgContainer);

            // The per-bottle price is the box price divided by the box number. For example, a
            // price of 120 with a box number of 6 gives 20 before "元/瓶".
            WidgetUtils.setTextViewData(singlePriceView,
                    CommonUtils.formatPrice(goods.getShopPrice() / goods.getBoxNum())
                            + "元/瓶");

            // Without a remark there is no detail page. Removing the picture view leaves the slide
            // layout with one child, so sliding has nothing to reveal, and the button that opens
            // it is hidden too.
            if (CommonUtils.isEmpty(goods.getRemark())) {
                slideLayout.removeView(picDetailView);// 移除图文详情布局，那么下面的就只剩一个布局了滑动也没效果了
                showPicDetailView.setVisibility(View.GONE);
            }

        }
    }

    private void refreshCartCount() {
        // Read again each time, because the cart may have changed on other screens.
        cartModel = DrinkHelperApplication.areaCartMap.get(areaCode);

        // The badge shows only for a positive count; a missing cart or a zero count hides it.
        if (cartModel != null && cartModel.cartCount > 0) {
            cartCountView.setText(cartModel.cartCount + "");
            cartCountView.setVisibility(View.VISIBLE);
        } else {
            cartCountView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updates the badge after returning from the cart screen, where counts may have changed.
        refreshCartCount();
    }

    /**
     * 购物车
     */
    private void openCart() {
        // Needs a logged-in user. The location extras carry over so the cart opens for the same
        // area.
        if (CommonUtils.checkIsLogin(this)) {
            Intent i = new Intent(this, WineCartActivity.class);
            i.putExtra("ShowLat", latitude);
            i.putExtra("ShowLng", longitude);
            i.putExtra("OrderAddress", address);
            i.putExtra("AREA_CODE", areaCode);
            startActivity(i);
        }

    }

    /**
     * 加入购物车
     */
    private void addToCart() {
        if (CommonUtils.checkIsLogin(this)) {

            // goods is still null while the by-id request is pending, so the button does nothing
            // until then.
            if (goods != null) {

                DrinkHelperApplication.addWineToCart(goods, false,
                        true, areaCode);
                refreshCartCount();
                CommonUtils.showToast("加入购物车成功");
            }

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_confirm:
                addToCart();
                break;
            case R.id.view_selected_count:
            case R.id.icon_cart:
                openCart();
                break;

            case R.id.tv_call_service:
                CommonUtils.callPhone("4000000000", this);
                break;

            case R.id.view_show_pic_detail:
                onSlideToDetail(true);
                break;
            case R.id.view_share:
                //分享
                CommonUtils.share(this,2,""+(goods != null ? goods.getId() : wineId));
                break;
            default:
                super.onClick(v);
                break;
        }

    }

    /*
      *分享逻辑处理
      */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so it can finish the share flow it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onSuccess(int type, String result) {
        // The dialog shown by loadGoodsById is closed first, whatever the task type.
        closeProgressDialog();

        if (type == NetWorkEnum.GET_WINEGOODS_BY_ID.getTaskID()) {
            OutputWholesaleGoodsDetailVo res = CommonUtils.analyzeJson(result,
                    OutputWholesaleGoodsDetailVo.class);

            // A success flag with a non-null first item replaces goods and rebinds the views; an
            // empty list leaves the page as it was. A failure flag shows the server's message
            // instead.
            if (ErrorCode.SUCCESS.getCode().equals(res.getFlag())) {
                if (res.getGoods() != null && res.getGoods().size() > 0
                        && res.getGoods().get(0) != null) {
                    goods = res.getGoods().get(0);

                    bindGoods();
                }
            } else {
                CommonUtils.showToast(res.getMsg());
            }
        }
    }

    @Override
    public void onException(int type) {
        // On a network error only the dialog closes; the views keep whatever the intent supplied.
        closeProgressDialog();
    }

    @Override
    public void onSlideToDetail(boolean openDetail) {

        // Sliding to detail is allowed only once the goods are there and carry a remark path for
        // the web page.
        if (goods != null && !CommonUtils.isEmpty(goods.getRemark())) {
            slideLayout.open(openDetail);

            // Makes the detail area visible; the web page itself is requested on the first slide
            // only.
            loadDetailPage();
        }

    }

    @Override
    public void onSlideStateChanged(boolean toBottom) {
        // The state change is passed straight back to the layout's close call.
        slideLayout.close(toBottom);
    }

    /** The wholesale host of images and detail pages; the server setting points it at another server. */
    private static String wholesaleHost() {
        // Read on every call, so a property set at run time applies to the next image or page
        // load.
        String server = System.getProperty(DrinkHelperApplication.SERVER_PROPERTY);
        return server != null ? server : "http://api.wineshop.example";
    }

    /** Turns on the WebView settings of API 7 and later the detail pages use. */
    static class WebSettingsHelper {
        private final WineDetailActivity activity;

        WebSettingsHelper(WineDetailActivity activity) {
            this.activity = activity;
        }

        /**
         * One flag turns JavaScript, DOM storage and the database API on or off together; onCreate
         * passes true.
         */
        void apply(boolean enabled) {
            WebSettings settings = activity.webView.getSettings();
            settings.setJavaScriptEnabled(enabled);
            settings.setDomStorageEnabled(enabled);
            settings.setDatabaseEnabled(enabled);
        }
    }

    /** After the first layout: the height above the slide layout (title bar). */
    static class PostLayoutTask implements Runnable {
        private final WineDetailActivity activity;

        PostLayoutTask(WineDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // getTop gives the slide layout's top in pixels relative to its parent, i.e. the
            // height of what sits above it.
            activity.headerOffset = activity.slideLayout.getTop();
        }
    }
}
