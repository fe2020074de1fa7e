/*
 * An expandable adapter for the wholesale order page, with one group per shop and one child per
 * goods item. Its static builders shopRow and goodsRow are shared with WineCartAdapter. goodsRow
 * wires the minus, plus and delete buttons to a CountChange. This adapter's CountChange writes the
 * new count to the goods, pushes it into the area's cart through DrinkHelperApplication, and
 * passes the shop to countShop. It then refreshes the list and tells the CartChangeCallback.
 */
package com.lordanix.drinkhelper.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lordanix.drinkhelper.Activity.BaseActivity;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.Model.WholeSaleWineBean;
import com.lordanix.drinkhelper.Model.WineGoods;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.listener.CartChangeCallback;

import java.util.List;

/**
 * 批发订单确认页的商品：每个商家一组，组内为商品；数量可调，调整同步到该区域的购物车
 */
public class WholesaleWineAdapter extends BaseExpandableListAdapter {

    /** A count button was pressed on a goods row. */
    interface CountChange {
        /**
         * Receives the goods and its proposed count: one more, one less, or 0 for delete. No
         * bounds are applied before it is called.
         */
        void onCount(WineGoods goods, int count);
    }

    private LayoutInflater inflater;
    private List<WholeSaleWineBean> shopList;
    /**
     * Passed to the cart on every count change, so the cart for this area is the one updated.
     */
    private String areaCode;
    private CartChangeCallback cartChangeCallback;

    public WholesaleWineAdapter(BaseActivity activity, List<WholeSaleWineBean> shopList, String areaCode) {
        // The activity is used only to get an inflater.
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

    @Override
    public int getChildrenCount(int groupPosition) {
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

    /**
     * Ids are plain positions and not stable, so the list does not keep row identity across data
     * changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return shopRow(inflater, convertView, parent, shopList.get(groupPosition));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        final WholeSaleWineBean shop = shopList.get(groupPosition);
        return goodsRow(inflater, convertView, parent, shop.getWineGoodsList().get(childPosition), false,
                new CountChange() {
                    @Override
                    public void onCount(WineGoods goods, int count) {
                        // The count is set first, so the cart call and countShop below see the new
                        // value.
                        goods.setCount(count);
                        // the page holds a copy of the shop's goods: the area's cart follows it
                        DrinkHelperApplication.addWineToCart(goods, true, true, areaCode);
                        DrinkHelperApplication.countShop(shop);
                        // Redraws the rows so the new count, the rule note and the shop row are
                        // all refreshed.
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

    /** The shop row: name, total of its goods, deposit note. */
    static View shopRow(LayoutInflater inflater, View view, ViewGroup parent, WholeSaleWineBean shop) {
        // Reuses the recycled view when one is given; otherwise it inflates without attaching to
        // the parent.
        if (view == null) {
            view = inflater.inflate(R.layout.item_wholesale_shop, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_shop_name)).setText(shop.getShopName());
        ((TextView) view.findViewById(R.id.tv_order_amount)).setText("小计：￥" + CommonUtils.formatPrice(shop.getShopPrice()));
        // The deposit note is shown only for shops that need a deposit.
        view.findViewById(R.id.tv_msg).setVisibility(shop.isNeedDeposit() ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * A goods row: name, box price and size, count with minus/plus, the seller's rule
     * the count breaks (minimum batch or limit), and delete where the page allows it.
     */
    static View goodsRow(LayoutInflater inflater, View view, ViewGroup parent, final WineGoods goods,
                         boolean canDelete, final CountChange change) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_wholesale_goods, parent, false);
        }
        ((TextView) view.findViewById(R.id.tv_wine_name)).setText(goods.getName());
        ((TextView) view.findViewById(R.id.tv_price)).setText("￥" + CommonUtils.formatPrice(goods.getShopPrice()) + "/件");
        ((TextView) view.findViewById(R.id.tv_standard)).setText("规格：1*" + goods.getBoxNum());
        ((TextView) view.findViewById(R.id.tv_count)).setText(String.valueOf(goods.getCount()));
        TextView errorView = (TextView) view.findViewById(R.id.tv_error);
        // The minimum is checked first, so a count under it shows only that note; with a minimum
        // of 5 and a count of 3 the note reads "5件起批". The limit is checked only when the maximum
        // is above 0.
        if (goods.getCount() < goods.getMinBuyCount()) {
            errorView.setText(goods.getMinBuyCount() + "件起批");
            errorView.setVisibility(View.VISIBLE);
        } else if (goods.getMaxBuyCount() > 0 && goods.getCount() > goods.getMaxBuyCount()) {
            errorView.setText("每人限购" + goods.getMaxBuyCount() + "件");
            errorView.setVisibility(View.VISIBLE);
        } else {
            // Hidden explicitly because a recycled row may still show an error left from other
            // goods.
            errorView.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind, so a recycled row acts on the goods it now shows.
        view.findViewById(R.id.icon_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                change.onCount(goods, goods.getCount() + 1);
            }
        });
        view.findViewById(R.id.icon_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus is not bounded here, so a count of 1 is passed on as 0.
                change.onCount(goods, goods.getCount() - 1);
            }
        });
        View deleteView = view.findViewById(R.id.tv_delete_wine);
        // Delete is shown only when canDelete is true: the cart page passes true and this order
        // page passes false. The click listener is still set either way.
        deleteView.setVisibility(canDelete ? View.VISIBLE : View.GONE);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete sends a count of 0 through the same handler as the buttons.
                change.onCount(goods, 0);
            }
        });
        return view;
    }
}
