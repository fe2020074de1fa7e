/*
 * Lists the WineOrderItem lines of a wholesale order. Each row shows the name, the price formatted
 * by CommonUtils.formatPrice after a ￥ sign, and the count after an "x". Views are recycled, but
 * their children are looked up again on every bind.
 */
package com.lordanix.drinkhelper.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordanix.drinkhelper.Model.WineOrderItem;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;

import java.util.List;

/**
 * 批发订单的商品行：名称、单价（件）、数量
 */
public class OrderItemAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Must not be null, since getCount reads its size.
     */
    private List<WineOrderItem> itemList;

    public OrderItemAdapter(List<WineOrderItem> itemList, Context context) {
        this.itemList = itemList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int i) {
        return itemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_wholesale_order_goods, viewGroup, false);
        }
        WineOrderItem item = itemList.get(i);
        ((TextView) view.findViewById(R.id.tv_wine_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.tv_price)).setText("￥" + CommonUtils.formatPrice(item.getPrice()));
        ((TextView) view.findViewById(R.id.tv_count)).setText("x" + item.getCount());
        return view;
    }
}
