/*
 * Lets the user pick wines and quantities for a region, with a cart of chosen items. Initial data
 * arrives through intent extras: an area code, an earlier cart, and an optional wine series list.
 * Without that list, the series come from a cached JSON file for the area, then a default cache,
 * then a bundled asset. An expandable list shows every series with its wines, a side list shows
 * the same series as brands, and a cart list shows the chosen WineOrderItems. Changes from the
 * wine list merge into the cart. Changes from the cart write counts back onto the matching wines
 * and drop items whose count reaches zero. Leaving the screen returns both lists with RESULT_OK.
 */
package com.lordanix.drinkhelper.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordanix.drinkhelper.Adapter.ParentListWineAdapter;
import com.lordanix.drinkhelper.Adapter.SelectWineAdapter;
import com.lordanix.drinkhelper.Adapter.WineCartAdapter;
import com.lordanix.drinkhelper.Impl.SelectWineChangeListener;
import com.lordanix.drinkhelper.Model.OutputVo.OutputWineSeriesVo;
import com.lordanix.drinkhelper.Model.WineBean;
import com.lordanix.drinkhelper.Model.WineOrderItem;
import com.lordanix.drinkhelper.Model.WineSeries;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.FileCache;
import com.lordanix.drinkhelper.View.AnimatedExpandableListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectWineActivity extends BaseActivity implements NetTaskListener {
    protected AnimatedExpandableListView animatedExpandableListView;
    private TextView tv_wine_count;//已选酒的数量显示
    private ListView winebrand_list;
    private ParentListWineAdapter parentListWineAdapter;
    private SelectWineAdapter selectWineAdapter;
    private WineCartAdapter wineCartAdapter;
    /**
     * Backs both SelectWineAdapter and ParentListWineAdapter, so a brand row position equals a
     * group position in the expandable list.
     */
    private ArrayList<WineSeries> wineSeriesList = new ArrayList<WineSeries>();
    private ListView cart_listview;//购物车列表
    private View view_cart;
    /**
     * Given to WineCartAdapter; the activity edits this list in place and then calls
     * notifyDataSetChanged on the cart adapter.
     */
    private List<WineOrderItem> wineOrderItemList = new ArrayList<WineOrderItem>();
    private String areaCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_wine);
        // initWineData must run first, because it replaces both list fields and initView builds
        // the adapters from them.
        initWineData();
        initView();
    }

    private void initView() {
        setHeaderTitle("选择您要买的酒");
        setBackBtnListener();
        animatedExpandableListView = (AnimatedExpandableListView) findViewById(R.id.select_wine_list);
        animatedExpandableListView.setGroupIndicator(null);
        animatedExpandableListView.setDivider(null);
        selectWineAdapter = new SelectWineAdapter(this, wineSeriesList);
        selectWineAdapter.setSelectWineChangeListener(selectWineChangeListener);
        animatedExpandableListView.setAdapter(selectWineAdapter);
        animatedExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true marks the group click as handled, so tapping a header never
                // collapses a group.
                return true;
            }
        });
        animatedExpandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The brand highlight is updated only when scrolling stops, not on every scroll
                // frame.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    updateWineTypeStatus();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        winebrand_list = (ListView) findViewById(R.id.winebrand_list);
        parentListWineAdapter = new ParentListWineAdapter(wineSeriesList, this);
        winebrand_list.setAdapter(parentListWineAdapter);
        winebrand_list.setOnItemClickListener(onItemClickBrandListener);

        tv_wine_count = (TextView) findViewById(R.id.tv_wine_count);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.view_selected_count).setOnClickListener(this);

        cart_listview = (ListView) findViewById(R.id.listview);
        wineCartAdapter = new WineCartAdapter(wineOrderItemList, this);
        wineCartAdapter.setSelectWineChangeListener(selectedWineChangeListener);
        cart_listview.setAdapter(wineCartAdapter);
        view_cart = findViewById(R.id.view_cart);
        findViewById(R.id.icon_hide_cart).setOnClickListener(this);
        findViewById(R.id.view_cart).setOnClickListener(this);
        expandAll();
        refreshWineCount();
    }

    /**
     * 需要对滚动事件进行处理，并且对子选项进行按区域选择
     */
    private void updateWineTypeStatus(){
        int firstItem= animatedExpandableListView.getFirstVisiblePosition();
        // The highlighted brand is the group (one per brand) of the first visible row.
        setBrandSelect(ExpandableListView.getPackedPositionGroup(animatedExpandableListView.getExpandableListPosition(firstItem)));

    }

    private AdapterView.OnItemClickListener onItemClickBrandListener
            = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Scrolls the wine list to the tapped brand's group; this works because both lists
            // index the same wineSeriesList.
            animatedExpandableListView.setSelectedGroup(position);
            setBrandSelect(position);
        }
    };

    private void setBrandSelect(int position){
        winebrand_list.setSelection(position);
        // Leaves exactly one series flagged as selected, and the brand adapter redraws from those
        // flags.
        for (int i = 0; i < wineSeriesList.size(); i++) {
            if (i == position) {
                wineSeriesList.get(i).setSelected(true);
            } else {
                wineSeriesList.get(i).setSelected(false);
            }
        }
        parentListWineAdapter.notifyDataSetChanged();
    }

    public void expandAll() {
        // Expands each group by its adapter id cast to int, working from the last group to the
        // first.
        for (int i = selectWineAdapter.getGroupCount() - 1; i >= 0; i--) {
            animatedExpandableListView.expandGroup((int) selectWineAdapter.getGroupId(i));
        }

    }

    private void refreshWineCount() {
        // An empty cart hides the count badge and the cart panel together.
        if (wineOrderItemList.size() > 0) {
            tv_wine_count.setText(wineOrderItemList.size() + "");
            tv_wine_count.setVisibility(View.VISIBLE);
        } else {
            tv_wine_count.setVisibility(View.GONE);
            view_cart.setVisibility(View.GONE);
        }
    }

    /**
     * Receives count changes made in the cart list.
     */
    SelectWineChangeListener selectedWineChangeListener = new SelectWineChangeListener() {
        @Override
        public void onWineChange(WineOrderItem wineOrderItem) {
            updateWineItem(wineOrderItem);
            // Removes the item by object equality once its count reaches 0, after updateWineItem
            // has already copied the 0 onto the matching wine.
            if (wineOrderItem.getCount() == 0) {
                wineOrderItemList.remove(wineOrderItem);
            }
            // The selected count is set after a zero-count item is removed.
            selectWineAdapter.setSelectedCount(wineOrderItemList.size());
            refreshWineCount();
            selectWineAdapter.notifyDataSetChanged();
            wineCartAdapter.notifyDataSetChanged();
            // Groups are expanded again after the wine list refreshes.
            expandAll();
        }
    };

    private void updateWineItem(WineOrderItem orderItem) {
        // Items with id 0 are skipped because they are matched only by brand and price range,
        // never by wine ID; otherwise only the first wine with an equal ID gets the count.
        if (orderItem == null || orderItem.getItemId() == 0) {
            return;
        }
        for (int i = 0; i < wineSeriesList.size(); i++) {
            WineSeries series = wineSeriesList.get(i);
            if (series.getWineList() == null || series.getWineList().size() <= 0) {
                continue;
            }
            for (int j = 0; j < series.getWineList().size(); j++) {
                WineBean orderWineItem = series.getWineList().get(j);
                if (orderWineItem.getID() == orderItem.getItemId()) {
                    orderWineItem.setCount(orderItem.getCount());
                    return;
                }
            }
        }
    }

    /**
     * Receives count changes made in the wine list; it refreshes the cart adapter but not the wine
     * adapter that raised the change.
     */
    SelectWineChangeListener selectWineChangeListener = new SelectWineChangeListener() {
        @Override
        public void onWineChange(WineOrderItem wineOrderItem) {
            updateSelectedWineItem(wineOrderItem);
            selectWineAdapter.setSelectedCount(wineOrderItemList.size());
            wineCartAdapter.notifyDataSetChanged();
            refreshWineCount();
        }
    };

    /**
     * Items with a nonzero id are matched by id and their count is replaced. Items with id 0 are
     * matched on equal, non-empty brand and price ranges, and the new count is added to the old
     * one (adding 2 to an existing 3 gives 5). A count of 0 (for id 0: a sum of 0 or less) removes
     * the match, and an item with no match is appended when its count is above 0.
     */
    private void updateSelectedWineItem(WineOrderItem wineOrderItem) {
        // The loop returns right after a remove or an update, so the index shift from remove(i)
        // never reaches a later pass.
        for (int i = 0; i < wineOrderItemList.size(); i++) {
            WineOrderItem orderItem = wineOrderItemList.get(i);
            if (wineOrderItem.getItemId() != 0 && wineOrderItem.getItemId() == orderItem.getItemId()) {
                if (wineOrderItem.getCount() == 0) {
                    wineOrderItemList.remove(i);
                } else {
                    orderItem.setCount(wineOrderItem.getCount());
                }
                return;
            } else if (orderItem.getItemId() == 0 && !CommonUtils.isEmpty(orderItem.getBrandRange())
                    && !CommonUtils.isEmpty(wineOrderItem.getBrandRange())
                    && !CommonUtils.isEmpty(orderItem.getPriceRange())
                    && !CommonUtils.isEmpty(wineOrderItem.getPriceRange())
                    && orderItem.getBrandRange().equals(wineOrderItem.getBrandRange())
                    && orderItem.getPriceRange().equals(wineOrderItem.getPriceRange())) {
                if (wineOrderItem.getCount() + orderItem.getCount() <= 0) {
                    wineOrderItemList.remove(i);
                } else {
                    orderItem.setCount(wineOrderItem.getCount() + orderItem.getCount());
                }
                return;
            }
        }

        if (wineOrderItem.getCount() > 0) {
            wineOrderItemList.add(wineOrderItem);
        }
    }

    private void initWineData() {
        // Picks the cache file name: area code "A" reads "A_wine_json".
        areaCode = getIntent().getStringExtra("AREA_CODE");
        // Restores the cart handed back from an earlier visit; a missing extra starts an empty
        // cart.
        wineOrderItemList = (List<WineOrderItem>) getIntent().getSerializableExtra("SELECTED_WINE");
        if (wineOrderItemList == null) {
            wineOrderItemList = new ArrayList<WineOrderItem>();
        }
        wineSeriesList = (ArrayList<WineSeries>) getIntent().getSerializableExtra("WINE_LIST");
        if (wineSeriesList == null) {
            String jsonStr = "";
            if (!CommonUtils.isEmpty(areaCode)) {
                jsonStr = FileCache.newInstance(this).getJsonFromFile(areaCode + "_wine_json");
            }
            // With no area code, or an empty area cache, the shared "000000" cache is read, and
            // the bundled asset is read only if that is empty too.
            if (CommonUtils.isEmpty(jsonStr) || CommonUtils.isEmpty(areaCode)) {
                jsonStr = FileCache.newInstance(this).getJsonFromFile("000000_wine_json");
            }
            if (CommonUtils.isEmpty(jsonStr)) {
                jsonStr = CommonUtils.getStringFromAsset(SelectWineActivity.this, "json/wine_config_data");
            }
            OutputWineSeriesVo wineSeriesVo = CommonUtils.analyzeJson(jsonStr, OutputWineSeriesVo.class);
            wineSeriesList = new ArrayList<WineSeries>();
            wineSeriesList.addAll(wineSeriesVo.getDATA());
            // Flags the first series so the first brand starts out highlighted.
            if (wineSeriesList != null && wineSeriesList.size() > 0) {
                wineSeriesList.get(0).setSelected(true);
            }
        }
    }



    @Override
    public void onBackPressed() {
        // toConfirmWineList sets the result and calls finish before the default back handling
        // runs.
        toConfirmWineList();
        super.onBackPressed();
    }

    private void toConfirmWineList() {
        Intent intent = new Intent();
        // The cast is needed because putExtra accepts a Serializable, not a List. The series list
        // goes back as well, so the wine counts show again when it is passed in next time.
        intent.putExtra("SELECTED_WINE", (Serializable) wineOrderItemList);
        intent.putExtra("WINE_LIST", wineSeriesList);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void toUpdateCartStatus() {
        // Toggles the cart panel; an empty cart shows a toast and keeps the panel hidden.
        if (view_cart.getVisibility() == View.VISIBLE) {
            view_cart.setVisibility(View.GONE);
        } else {
            if (wineOrderItemList.size() == 0) {
                CommonUtils.showToast("您的购物车为空");
                return;
            }
            if (wineCartAdapter != null) {
                wineCartAdapter.notifyDataSetChanged();
            }
            view_cart.setVisibility(View.VISIBLE);
        }
    }


    private void toHideCartView() {
        view_cart.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // A click on layout_left returns the selection the same way as the confirm button,
            // instead of going to the base class handler.
            case R.id.layout_left:
                toConfirmWineList();
                break;
            case R.id.btn_confirm:
                toConfirmWineList();
                break;
            case R.id.view_selected_count:
                toUpdateCartStatus();
                break;
            case R.id.icon_hide_cart:
            // A tap on the panel itself, not only on the hide icon, closes the cart.
            case R.id.view_cart:
                toHideCartView();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public void onSuccess(int mTaskMethod, String jsonResult) {

    }

    @Override
    public void onException(int mTaskMethod) {

    }
}
