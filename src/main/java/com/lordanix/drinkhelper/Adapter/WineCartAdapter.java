/*
 * Shows cart entries, each as a row with a name, a count, +/− buttons and an underlined delete
 * link. Every handler changes the WineOrderItem of its row in place and passes that same object to
 * the optional change listener. None of the handlers refresh the list, so a refresh has to come
 * from outside this adapter. An entry with a non-zero item id is shown by its wine name. An entry
 * with item id 0 is shown as its brand range followed by its price range.
 */
package com.lordanix.drinkhelper.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordanix.drinkhelper.Impl.SelectWineChangeListener;
import com.lordanix.drinkhelper.Model.WineOrderItem;
import com.lordanix.drinkhelper.R;

import java.util.List;

public class WineCartAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Public, so the owner can change the list the adapter reads.
	 */
	public List<WineOrderItem> wineOrderItemList;
	private SelectWineChangeListener selectWineChangeListener;
	public WineCartAdapter(List<WineOrderItem> wineOrderItemList,Context context){
		this.wineOrderItemList=wineOrderItemList;
		this.context=context;
	}

	@Override
	public int getCount() {
		return wineOrderItemList==null? 0 : wineOrderItemList.size();
	}

	@Override
	public Object getItem(int position) {
		// For a position past the end this returns null instead of throwing.
		if(wineOrderItemList!=null && wineOrderItemList.size()>position){
			return wineOrderItemList.get(position);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wine_cart, parent,false);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.icon_del = convertView.findViewById(R.id.icon_del);
			holder.icon_add = convertView.findViewById(R.id.icon_add);
			holder.tv_delete_wine=(TextView)convertView.findViewById(R.id.tv_delete_wine);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The row's item is taken as final so that the click handlers below act on this position's
		// object.
		final WineOrderItem bean=wineOrderItemList.get(position);
		holder.tv_name.setText(bean.getBrandRange());
		holder.tv_count.setText(bean.getCount()+"");
		// The delete label is set from HTML so that it shows underlined.
		holder.tv_delete_wine.setText(Html.fromHtml("<u>删除</u>"));

		if(bean.getItemId()!=0){
			holder.tv_name.setText(bean.getName());
		}else{
			holder.tv_name.setText(bean.getBrandRange()+" "+bean.getPriceRange());
		}
		
		holder.icon_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count never goes below 0. At 0, a tap does nothing and the listener is not
				// called.
				if(bean.getCount() > 0) {
					bean.setCount(bean.getCount() - 1);
					if(selectWineChangeListener!=null){
						selectWineChangeListener.onWineChange(bean);
					}
				}
			}
		});
		
		holder.icon_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bean.setCount(bean.getCount() + 1);
				if(selectWineChangeListener!=null){
					selectWineChangeListener.onWineChange(bean);
				}
			}
		});
		
		holder.tv_delete_wine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete sets the count to 0 and reports the item. It does not remove the entry
				// from the list.
				bean.setCount(0);
				if(selectWineChangeListener!=null){
					selectWineChangeListener.onWineChange(bean);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Optional: every handler checks it for null before calling it.
	 */
	public void setSelectWineChangeListener(SelectWineChangeListener selectWineChangeListener){
		this.selectWineChangeListener=selectWineChangeListener;
	}

	final class ViewHolder {
		TextView tv_name;
		TextView tv_count;
		public View icon_del;
		public View icon_add;
		public TextView tv_delete_wine;
	}
}
