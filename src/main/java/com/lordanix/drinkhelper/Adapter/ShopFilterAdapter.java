/*
 * Renders a single-choice list of filter labels. The selected row gets a visible icon and red
 * text, and every other row gets gray text with the icon hidden. The caller picks a row through
 * setSelectedIndex, which redraws the list, and reads the choice back with getSelectedIndex. Row
 * views are recycled through a ViewHolder kept in the tag.
 */
package com.lordanix.drinkhelper.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordanix.drinkhelper.R;

import java.util.List;

/**
 * 单选的筛选条件列表，选中的一行显示勾选标记
 */
public class ShopFilterAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> dataList;
    /**
     * Defaults to the first row. An index outside the list marks no row.
     */
    private int selectedIndex = 0;

    public ShopFilterAdapter(List<String> dataList, Context context) {
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Redraws the list, so the old row loses its mark and the new row gains it.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_shop_filter, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.icon_selected = view.findViewById(R.id.icon_selected);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_title.setText(dataList.get(i));
        if (i == selectedIndex) {
            holder.icon_selected.setVisibility(View.VISIBLE);
            // Both branches set the color, because a recycled row may still carry the other state.
            holder.tv_title.setTextColor(0xFFE8453C);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so titles do not shift when the
            // selection moves.
            holder.icon_selected.setVisibility(View.INVISIBLE);
            holder.tv_title.setTextColor(0xFF333333);
        }
        return view;
    }

    class ViewHolder {
        public TextView tv_title;
        public View icon_selected;
    }
}
