package com.lordanix.drinkhelper.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordanix.drinkhelper.Activity.BaseActivity;
import com.lordanix.drinkhelper.Activity.WholeSaleConfirmActivity;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.Model.WholeSaleWineBean;
import com.lordanix.drinkhelper.Model.WineGoods;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.SerializableUtils;
import com.lordanix.drinkhelper.View.AnimatedExpandableListView;
import com.lordanix.drinkhelper.listener.CartChangeCallback;

import java.io.IOException;
import java.util.List;

/**
 * 批发购物车：每个商家一组（小计、定金提示、去结算），组内商品可调数量或删除
 */
public class WineCartAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private BaseActivity activity;
    private LayoutInflater inflater;
    private List<WholeSaleWineBean> shopList;
    private String areaCode;
    private String address;
    private double lat, lng;
    private CartChangeCallback cartChangeCallback;

    public WineCartAdapter(BaseActivity activity, List<WholeSaleWineBean> shopList, String areaCode,
                           String address, double lat, double lng) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.shopList = shopList;
        this.areaCode = areaCode;
        this.address = address;
        this.lat = lat;
        this.lng = lng;
    }

    public void setCartChangeCallback(CartChangeCallback cartChangeCallback) {
        this.cartChangeCallback = cartChangeCallback;
    }

    @Override
    public int getGroupCount() {
        return shopList.size();
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        return shopList.get(groupPosition).getWineGoodsList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return shopList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return shopList.get(groupPosition).getWineGoodsList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final WholeSaleWineBean shop = shopList.get(groupPosition);
        View view = WholesaleWineAdapter.shopRow(inflater, convertView, parent, shop);
        View confirmView = view.findViewById(R.id.tv_confirm_wine);
        confirmView.setVisibility(View.VISIBLE);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toConfirm(shop);
            }
        });
        return view;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
        return WholesaleWineAdapter.goodsRow(inflater, convertView, parent,
                shopList.get(groupPosition).getWineGoodsList().get(childPosition), true,
                new WholesaleWineAdapter.CountChange() {
                    @Override
                    public void onCount(WineGoods goods, int count) {
                        goods.setCount(count);
                        DrinkHelperApplication.addWineToCart(goods, true, count > 0, areaCode);
                        notifyDataSetChanged();
                        if (cartChangeCallback != null) {
                            cartChangeCallback.cartChanged();
                        }
                    }
                });
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /** Settles one shop: its goods go to the order confirmation when every count keeps the seller's rules. */
    private void toConfirm(WholeSaleWineBean shop) {
        if (DrinkHelperApplication.countShop(shop)) {
            CommonUtils.showToast("客官，你买的数量与商家要求不符，调整下数量吧！");
            return;
        }
        try {
            Intent i = new Intent(activity, WholeSaleConfirmActivity.class);
            i.putExtra("BUY_WINE_LIST", SerializableUtils.obj2Str(shop));
            i.putExtra("ShowLat", lat);
            i.putExtra("ShowLng", lng);
            i.putExtra("OrderAddress", address);
            i.putExtra("AREA_CODE", areaCode);
            activity.startActivity(i);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
