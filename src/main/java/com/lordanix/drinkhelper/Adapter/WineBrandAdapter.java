/*
 * Lists brand names as item_wine_brand_list rows, with the text in tv_brand. A null list gives
 * zero rows. getItem returns the name string itself, and each row's id is its position. Recycled
 * rows only have their text replaced.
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
 * 品牌名称列表
 */
public class WineBrandAdapter extends BaseAdapter {
	private List<String> brandList;
	private Context context;

	public WineBrandAdapter(List<String> brandList, Context context) {
		this.brandList = brandList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return brandList == null ? 0 : brandList.size();
	}

	@Override
	public Object getItem(int position) {
		return brandList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wine_brand_list, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_brand)).setText(brandList.get(position));
		return convertView;
	}
}
