/*
 * Top-anchored, full-width dialog that lists filter choices, marks one as selected and reports the
 * tapped choice to a SelectBrandListener. Call setData before the first show. onCreate runs when
 * the dialog is first shown and builds the adapter from the list and index held at that moment.
 */
package com.lordanix.drinkhelper.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lordanix.drinkhelper.Adapter.ShopFilterAdapter;
import com.lordanix.drinkhelper.Impl.SelectBrandListener;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;

import java.util.List;

public class ShopFilterDialog extends Dialog implements AdapterView.OnItemClickListener {

	
	private ListView listview;

	private ShopFilterAdapter shopFilterAdapter;
	
	private Context context;
	
	private List<String> dataList;
	
	/**
	 * Index the adapter marks as chosen; it stays 0 unless setData passes another.
	 */
	private int selectedIndex=0;
	
	private SelectBrandListener selectBrandListener;
	

	
	public ShopFilterDialog(Context context){
		super(context, R.style.BG_TRANS_NoTitle);
		this.context =context;
	}
	
	public void setData(List<String> dataList,int selectedIndex){
		this.dataList =dataList;
		this.selectedIndex = selectedIndex;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_shop_filter);
		listview = (ListView) findViewById(R.id.listview);
		shopFilterAdapter = new ShopFilterAdapter(dataList,context);
		shopFilterAdapter.setSelectedIndex(selectedIndex);
		listview.setAdapter(shopFilterAdapter);
		listview.setOnItemClickListener(this);
	}

	public void setSelectBrandListener(SelectBrandListener selectBrandListener) {
		this.selectBrandListener = selectBrandListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(selectBrandListener!=null){
			// The position indexes dataList directly, so the adapter must present the items in the
			// same order.
			selectBrandListener.onWineChange(dataList.get(position));
		}
		dismiss();
	}
	
	@Override
	public void show() {
		Window window = getWindow();
	    window.setGravity(Gravity.TOP);
	    window.setWindowAnimations(R.style.dialog_style);
		super.show();
		// The width is applied after super.show(), replacing the layout width with the screen
		// width from CommonUtils.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = CommonUtils.getWidth(context);
	    getWindow().setAttributes(lp);
    }
}
