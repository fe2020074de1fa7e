/*
 * The expandable adapter for the wholesale cart, with one group per shop and one child per goods
 * item. It uses WholesaleWineAdapter's shared row builders with the delete button shown. A count
 * change writes the goods count, updates the area's cart, refreshes the list and notifies the
 * CartChangeCallback. Unlike the order page, it does not call countShop.
 */
package com.lordanix.drinkhelper.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordanix.drinkhelper.Activity.BaseActivity;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.Model.WholeSaleWineBean;
import com.lordanix.drinkhelper.Model.WineGoods;
import com.lordanix.drinkhelper.View.AnimatedExpandableListView;
import com.lordanix.drinkhelper.listener.CartChangeCallback;

import java.util.List;

/**
 * 批发购物车：每个商家一组（小计、定金提示），组内商品可调数量或删除
 */
public class WineCartAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private LayoutInflater inflater;
    private List<WholeSaleWineBean> shopList;
    private String areaCode;
    private CartChangeCallback cartChangeCallback;

    public WineCartAdapter(BaseActivity activity, List<WholeSaleWineBean> shopList, String areaCode,
                           String address, double lat, double lng) {
        this.inflater = LayoutInflater.from(activity);
        this.shopList = shopList;
        this.areaCode = areaCode;
    }

    public void setCartChangeCallback(CartChangeCallback cartChangeCallback) {
        this.cartChangeCallback = cartChangeCallback;
    }

    @Override
    public int getGroupCount() {
        return shopList.size();
    }

    /**
     * The count that the base class's final getChildrenCount forwards to.
     */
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
        // Uses the same shop row as the order page: name, subtotal and deposit note.
        return WholesaleWineAdapter.shopRow(inflater, convertView, parent, shopList.get(groupPosition));
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
        // Passing true shows the delete button on each goods row.
        return WholesaleWineAdapter.goodsRow(inflater, convertView, parent,
                shopList.get(groupPosition).getWineGoodsList().get(childPosition), true,
                new WholesaleWineAdapter.CountChange() {
                    @Override
                    public void onCount(WineGoods goods, int count) {
                        goods.setCount(count);
                        // The third flag is count > 0, so delete, or minus down to 0, passes false
                        // and any positive count passes true. The order page always passes true
                        // there.
                        DrinkHelperApplication.addWineToCart(goods, true, count > 0, areaCode);
                        // Redraws so the new counts and rule notes show before the callback runs.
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
}
