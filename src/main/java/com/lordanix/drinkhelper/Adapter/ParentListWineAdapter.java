/*
 * Shows wine categories as a strip of icons with names, one row per WineSeries, and highlights the
 * selected one. getView recycles rows through a ViewHolder tag and styles each row by isSelected.
 * It picks a default icon from the category's first name and loads the series image through
 * FinalBitmap. It also hides the connector view on the first row.
 */
package com.lordanix.drinkhelper.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordanix.drinkhelper.Model.WineSeries;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.WidgetUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ParentListWineAdapter extends BaseAdapter {

	/**
	 * Public and replaceable by callers; getCount returns 0 for null, so a ListView never asks
	 * getView for a row of a null list.
	 */
	public List<WineSeries> list;
	private Context context;
	private FinalBitmap finalBitmap;

	public ParentListWineAdapter(List<WineSeries> array, Context context) {
		list = array;
		this.context = context;
		// One FinalBitmap, created from the context, loads the image of every row.
		finalBitmap = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int postion) {
		// A position past the end, or a null list, returns null instead of throwing.
		return list != null && list.size() > postion ? list.get(postion) : null;
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_wine_brand, null);
			holder.img_brand = (ImageView) view.findViewById(R.id.img_brand);
			holder.line_connect = view.findViewById(R.id.line_connect);
			holder.tv_brand = (TextView) view.findViewById(R.id.tv_brand);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		WineSeries wineSeries = list.get(position);
		WidgetUtils.setTextViewData(holder.tv_brand, wineSeries.getFirstName());
		// Both branches set the background and the text colour, so a recycled row never keeps the
		// previous row's selected styling.
		if (wineSeries.isSelected()) {//被选中
			holder.img_brand.setBackgroundResource(R.drawable.bg_brand_selected);
			holder.tv_brand.setTextColor(view.getResources().getColor(R.color.brand_selected_color));
		} else {
			holder.img_brand.setBackgroundResource(R.drawable.bg_brand_unselect);
			holder.tv_brand.setTextColor(view.getResources().getColor(R.color.brand_unselect_color));
		}
		// The first name picks the resource passed to display: "推荐" (recommended) and any name not
		// matched below share the recommend icon, "白酒" gets the white icon, and both "红酒" and
		// "葡萄酒" get the red icon.
		if(wineSeries.getFirstName().equals("推荐")){
			finalBitmap.display(holder.img_brand, wineSeries.getImgPath(), R.mipmap.icon_brand_recommand);
		}else if(wineSeries.getFirstName().equals("白酒")){
			finalBitmap.display(holder.img_brand, wineSeries.getImgPath(), R.mipmap.icon_brand_white);
		}else if(wineSeries.getFirstName().equals("红酒") || wineSeries.getFirstName().equals("葡萄酒")){
			finalBitmap.display(holder.img_brand, wineSeries.getImgPath(), R.mipmap.icon_brand_red);
		}else{
			finalBitmap.display(holder.img_brand, wineSeries.getImgPath(), R.mipmap.icon_brand_recommand);
		}
		// Only the first row hides line_connect. Setting it both ways undoes whatever state a
		// recycled row carried.
		if(position == 0){
			holder.line_connect.setVisibility(View.GONE);
		}else{
			holder.line_connect.setVisibility(View.VISIBLE);
		}
		return view;
	}

	final class ViewHolder {
		ImageView img_brand;
		View line_connect;
		TextView tv_brand;
	}
}
