/*
 * Drives a single-choice grid of price-range labels. The cell at selectedIndex gets the selected
 * background and the title-bar text color, and the other cells get the unselected background with
 * gray text. Views are recycled through a ViewHolder kept in the tag.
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
 * 价格区间单选网格
 */
public class WinePriceAdapter extends BaseAdapter {
	private List<String> priceList;
	private Context context;
	/**
	 * Starts on the first label.
	 */
	private int selectedIndex = 0;

	public WinePriceAdapter(List<String> priceList, Context context) {
		this.priceList = priceList;
		this.context = context;
	}

	/**
	 * This does not redraw, unlike ShopFilterAdapter. The grid shows the new choice only after the
	 * caller refreshes it, for example with notifyDataSetChanged.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public int getCount() {
		return priceList == null ? 0 : priceList.size();
	}

	@Override
	public Object getItem(int position) {
		return priceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wine_price, parent, false);
			holder = new ViewHolder();
			holder.main_select = convertView.findViewById(R.id.main_select);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_price.setText(priceList.get(position));
		// Both branches set the background and the color, because a recycled cell keeps whatever
		// state it was last given.
		if (position == selectedIndex) {
			holder.main_select.setBackgroundResource(R.drawable.bg_price_selected);
			holder.tv_price.setTextColor(context.getResources().getColor(R.color.titlebar_bg));
		} else {
			holder.main_select.setBackgroundResource(R.drawable.bg_price_unselect);
			holder.tv_price.setTextColor(context.getResources().getColor(R.color.gray));
		}
		return convertView;
	}

	final class ViewHolder {
		View main_select;
		TextView tv_price;
	}
}
