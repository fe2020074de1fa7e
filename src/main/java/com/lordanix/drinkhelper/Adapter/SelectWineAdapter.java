/*
 * Binds a list of wine series to an animated expandable list. Each group header shows the series'
 * first name, and the children depend on the series' show type. A show-type-1 series with a wine
 * list gets one row per wine, with a picture, a name and +/− buttons that change that wine's
 * count. A show-type-2 series gets a single row with a price grid, a brand picker and +/− buttons
 * that build a cart item from the chosen price and brand. The model objects in the shared list are
 * changed in place. Each change is reported to the change listener as a WineOrderItem and is
 * followed by notifyDataSetChanged and then the activity's expandAll.
 */
package com.lordanix.drinkhelper.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lordanix.drinkhelper.Activity.SelectWineActivity;
import com.lordanix.drinkhelper.Impl.SelectBrandListener;
import com.lordanix.drinkhelper.Impl.SelectWineChangeListener;
import com.lordanix.drinkhelper.Model.WineBean;
import com.lordanix.drinkhelper.Model.WineOrderItem;
import com.lordanix.drinkhelper.Model.WineSeries;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.WidgetUtils;
import com.lordanix.drinkhelper.View.AnimatedExpandableListView;
import com.lordanix.drinkhelper.View.WineBrandListDialog;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SelectWineAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter{
	private LayoutInflater inflater;
	private List<WineSeries> wineSeriesList;
	/**
	 * Loads each wine's image from its path into the row's ImageView, showing the loading drawable
	 * until the image arrives.
	 */
	private FinalBitmap finalBitmap;
	/**
	 * Called without a null check in every +/− handler, so it must be set before the user can tap
	 * those buttons.
	 */
	private SelectWineChangeListener selectWineChangeListener;
	/**
	 * Serves as the context for inflating, toasts, dialogs and the price adapter, and is asked to
	 * re-expand all groups after each refresh.
	 */
	private SelectWineActivity selectWineActivity;
	
	private int selectedCount;

	public SelectWineAdapter(SelectWineActivity selectWineActivity,List<WineSeries> wineSeriesList){
		this.selectWineActivity=selectWineActivity;
		this.wineSeriesList=wineSeriesList;
		inflater = LayoutInflater.from(selectWineActivity);
		finalBitmap = FinalBitmap.create(selectWineActivity);
	}
	
	public void setSelectedCount(int selectedCount){
		this.selectedCount = selectedCount;
	}
	
	public void setSelectWineChangeListener(SelectWineChangeListener selectWineChangeListener){
		this.selectWineChangeListener=selectWineChangeListener;
	}

	@Override
	public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		SelectViewHolder holder = null;
		if(convertView == null) {
			holder = new SelectViewHolder();
			convertView = inflater.inflate(R.layout.item_wine_list, parent, false);
			
			holder.line_hor=convertView.findViewById(R.id.line_hor);
			holder.view_wine_list = convertView.findViewById(R.id.view_wine_list);
			holder.img_wine = (ImageView) convertView.findViewById(R.id.img_wine);
			holder.tv_wine_name = (TextView) convertView.findViewById(R.id.tv_wine_name);
			holder.icon_del = convertView.findViewById(R.id.icon_del);
			holder.icon_add = convertView.findViewById(R.id.icon_add);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			
			holder.view_wine_select_item=convertView.findViewById(R.id.view_wine_select_item);
			holder.grideview_price=(GridView)convertView.findViewById(R.id.grideview_price);
			holder.view_select_brand=convertView.findViewById(R.id.view_select_brand);
			holder.tv_select_item = (TextView) convertView.findViewById(R.id.tv_select_item);
			holder.icon_del_select = convertView.findViewById(R.id.icon_del_select);
			holder.icon_add_select = convertView.findViewById(R.id.icon_add_select);
			holder.tv_count_select = (TextView) convertView.findViewById(R.id.tv_count_select);
			
			convertView.setTag(holder);
		} else {
			holder = (SelectViewHolder)convertView.getTag();
		}
		
		WineSeries wineSeries = wineSeriesList.get(groupPosition);
		if(wineSeries != null) {
			setViewData(wineSeries,holder,childPosition);
		}

		return convertView;
	}
	
	private void setViewData(final WineSeries wineSeries, final SelectViewHolder holder, final int childPos) {
		// The type-1 branch needs a wine list. A show type other than 1 or 2 binds nothing, so a
		// recycled row keeps whatever it showed last.
		if(wineSeries.getShowType()==1 && wineSeries.getWineList()!=null){
			holder.view_wine_list.setVisibility(View.VISIBLE);
			holder.view_wine_select_item.setVisibility(View.GONE);
			final List<WineBean> wineBeanList = wineSeries.getWineList();
			final WineBean wineBean = wineBeanList.get(childPos);
			finalBitmap.display(holder.img_wine,wineBean.getIMG_PATH(),R.drawable.icon_loading);
			WidgetUtils.setTextViewData(holder.tv_wine_name,wineBean.getNAME());
			WidgetUtils.setTextViewData(holder.tv_count,wineBean.getCount()+"");
			// The divider is hidden only under the last wine of the group. With 3 wines, children
			// 0 and 1 show it and child 2 does not.
			if(childPos==wineBeanList.size()-1){
				holder.line_hor.setVisibility(View.GONE);
			}else{
				holder.line_hor.setVisibility(View.VISIBLE);
			}
			// The remove button and the count appear only once the wine has been added at least
			// once.
			if(wineBean.getCount() > 0) {
				holder.icon_del.setVisibility(View.VISIBLE);
				holder.tv_count.setText(""+wineBean.getCount());
				holder.tv_count.setVisibility(View.VISIBLE);
			} else {
				holder.icon_del.setVisibility(View.GONE);
				holder.tv_count.setText(""+wineBean.getCount());
				holder.tv_count.setVisibility(View.GONE);
			}
			
			holder.icon_add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The toast appears only on the first add, when the count goes from 0 to 1.
					if(wineBean.getCount() == 0) {
						CommonUtils.showToast("成功加入购物车");
					}
						
					wineBean.setCount(wineBean.getCount() + 1);
					
					// The count is changed on the shared WineBean first, so the refresh below
					// shows the new value. expandAll follows the refresh so the groups stay open.
					SelectWineAdapter.this.notifyDataSetChanged();
					selectWineActivity.expandAll();
					
					// 加入购物车
					WineOrderItem wineOrderItem=new WineOrderItem();
					// The cart item carries the wine's new total count, not a +1 delta. With a
					// count of 2 before the tap, the item is sent with count 3.
					wineOrderItem.setItemId(wineBean.getID());
					wineOrderItem.setCount(wineBean.getCount());
					wineOrderItem.setName(wineBean.getNAME());
					selectWineChangeListener.onWineChange(wineOrderItem);
				}
			});
			
			holder.icon_del.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// This guard keeps the count from going below 0. The item sent carries the
					// count after the decrement, so it can be 0.
					if(wineBean.getCount() > 0) {
						wineBean.setCount(wineBean.getCount() - 1);
						SelectWineAdapter.this.notifyDataSetChanged();
						selectWineActivity.expandAll();
						// 更新购物车
						WineOrderItem wineOrderItem=new WineOrderItem();
						wineOrderItem.setItemId(wineBean.getID());
						wineOrderItem.setCount(wineBean.getCount());
						wineOrderItem.setName(wineBean.getNAME());
						selectWineChangeListener.onWineChange(wineOrderItem);
					}
				}
			});
		}else if(wineSeries.getShowType()==2){
			if(wineSeries.getPriceList()!=null && wineSeries.getPriceList().size()>0){
				// A new price adapter is built on every bind. Its selected index is restored from
				// the series, so the chosen price survives scrolling and refreshes.
				final WinePriceAdapter adapter=new WinePriceAdapter(wineSeries.getPriceList(),selectWineActivity);
				adapter.setSelectedIndex(wineSeries.getSelectPriceIndex());
				holder.grideview_price.setAdapter(adapter);
				// Gives the grid a fixed height that covers all of its rows, so it is laid out in
				// full inside the list row.
				setListViewHeightBasedOnChildren(holder.grideview_price);
				holder.grideview_price.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
						adapter.setSelectedIndex(position);
						adapter.notifyDataSetChanged();
						// The position is stored on the series so the next bind restores it. Only
						// the grid adapter is refreshed here, not the whole list.
						wineSeries.setSelectPriceIndex(position);
					}
				});
				
				holder.view_select_brand.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The brand dialog opens only when the series has at least one brand;
						// otherwise a toast says no brand can be chosen.
						if(wineSeries.getWineBrandList()!=null && wineSeries.getWineBrandList().size()>0){
							WineBrandListDialog wineBrandListDialog=new WineBrandListDialog(selectWineActivity,wineSeries.getWineBrandList());
							wineBrandListDialog.setSelectBrandListener(new SelectBrandListener() {
								@Override
								public void onWineChange(String brandName) {
									// The chosen brand is stored on the series, and the refresh
									// shows it in the row and uses it in the brand range of later
									// cart items.
									wineSeries.setBrandName(brandName);
									SelectWineAdapter.this.notifyDataSetChanged();
									selectWineActivity.expandAll();
								}
							});
							wineBrandListDialog.show();
						}else{
							CommonUtils.showToast("当前没有可选品牌");
						}
					}
				});
				
				
				holder.icon_add_select.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						wineSeries.setSelected(!wineSeries.isSelected());
						WineOrderItem wineOrderItem=new WineOrderItem();
						// The item count is the series count plus 1. Because the series count is
						// reset to 0 after each add or remove, this is normally 1.
						wineOrderItem.setCount(wineSeries.getCount()+1); 
						// The brand range is the first name in 【】 followed by either the chosen
						// brand or the text for any brand. The same format is used when removing.
						if(CommonUtils.isEmpty(wineSeries.getBrandName())){
							wineOrderItem.setBrandRange("【"+wineSeries.getFirstName()+"】"+"任意品牌");
						}else{
							wineOrderItem.setBrandRange("【"+wineSeries.getFirstName()+"】"+wineSeries.getBrandName());
						}
						
						
						CommonUtils.showToast("成功加入购物车");
						// The price comes from the grid adapter's current selected index. That
						// index equals the series' stored index, because a tap updates both.
						wineOrderItem.setPriceRange(wineSeries.getPriceList().get(adapter.getSelectedIndex()));
						selectWineChangeListener.onWineChange(wineOrderItem);
						wineSeries.setCount(0);
						SelectWineAdapter.this.notifyDataSetChanged();
						selectWineActivity.expandAll();
					}
				});
				
				holder.icon_del_select.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The cart item goes with count -1, which the listener adds to the matching
						// cart entry (same brand range as an add); the series count is then reset
						// to 0 as after an add.
						wineSeries.setCount(wineSeries.getCount()-1);
						wineSeries.setSelected(!wineSeries.isSelected());
						WineOrderItem wineOrderItem=new WineOrderItem();
						if(CommonUtils.isEmpty(wineSeries.getBrandName())){
							wineOrderItem.setBrandRange("【"+wineSeries.getFirstName()+"】"+"任意品牌");
						}else{
							wineOrderItem.setBrandRange("【"+wineSeries.getFirstName()+"】"+wineSeries.getBrandName());
						}
						
						wineOrderItem.setPriceRange(wineSeries.getPriceList().get(adapter.getSelectedIndex()));
						wineOrderItem.setCount(wineSeries.getCount());
						selectWineChangeListener.onWineChange(wineOrderItem);
						wineSeries.setCount(0);
						SelectWineAdapter.this.notifyDataSetChanged();
						selectWineActivity.expandAll();
					}
				});
			}else{
				// No prices: a recycled row drops the grid and the taps of the series it showed before.
				holder.grideview_price.setAdapter(null);
				holder.grideview_price.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				holder.view_select_brand.setOnClickListener(null);
				holder.icon_add_select.setOnClickListener(null);
				holder.icon_del_select.setOnClickListener(null);
			}
			
			// The count, the brand and the row's look are set with prices or without.
			WidgetUtils.setTextViewData(holder.tv_count_select,wineSeries.getCount()+"");
			WidgetUtils.setTextViewData(holder.tv_select_item,wineSeries.getBrandName(),"请选择品牌");

			holder.line_hor.setVisibility(View.GONE);
			holder.view_wine_list.setVisibility(View.GONE);
			holder.view_wine_select_item.setVisibility(View.VISIBLE);
		}
	}
	

	/**
	 * Each row of the two-column grid is measured through its first item, and one 4dp gap is added
	 * per row, minus one gap at the end. Example: 5 prices give i = 0, 2 and 4, which makes 3
	 * rows. If each item is 40px and 4dp is 8px, the height is 3 × 48 − 8 = 136px.
	 */
	public static void setListViewHeightBasedOnChildren(GridView listView) {  
		ListAdapter listAdapter = listView.getAdapter();   
		if (listAdapter == null) {  
			return;  
		}  
		int totalHeight = 0;  
		int column=2;//列数  
		for (int i = 0; i < listAdapter.getCount(); i+=column) {
			View listItem = listAdapter.getView(i, null, listView);  
			// measure(0, 0) passes an UNSPECIFIED spec in both directions, so each item reports
			// its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight()+CommonUtils.dp2px(listView.getContext(),4); //间隙
		}  
		ViewGroup.LayoutParams params = listView.getLayoutParams();  
		params.height = totalHeight-CommonUtils.dp2px(listView.getContext(),4);
		listView.setLayoutParams(params);
	}
	
	
	/**
	 * A single layout holds both child sections. The holder keeps the views of both, and
	 * setViewData shows only one section at a time.
	 */
	class SelectViewHolder {
		View line_hor;
		View view_wine_list;
		ImageView img_wine;
		TextView tv_wine_name;
		View icon_del;
		TextView tv_count;
		View icon_add;
		
		View view_wine_select_item;
		GridView grideview_price;
		View view_select_brand;
		TextView tv_select_item;
		View icon_del_select;
		View icon_add_select;
		TextView tv_count_select;
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		WineSeries wineSeries = wineSeriesList.get(groupPosition);
		if(wineSeries != null) {
			if(wineSeries.getWineList() != null) {
				return wineSeries.getWineList().size();
			} else {
				return 1;
			}
		}
		
		return 0;
	}


	@Override
	public int getGroupCount() {
		return wineSeriesList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds is false, so the list does not keep item
		// identity across changes. Rows are bound straight from wineSeriesList rather than through
		// getGroup or getChild.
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
		TitleViewHolder holder;
		if (convertView == null) {
			holder = new TitleViewHolder();
			// 通过inflate引用item_wine_list_title.xml布局的方式，实例化一个View，用来展示分组标题
			convertView = inflater.inflate(R.layout.item_wine_list_title, parent, false);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (TitleViewHolder) convertView.getTag();
		}
		
		WineSeries group = wineSeriesList.get(groupPosition);
		if(group != null) {
			WidgetUtils.setTextViewData(holder.tv_title, group.getFirstName());

		}
		return convertView;
	}

	class TitleViewHolder {
		TextView tv_title;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
