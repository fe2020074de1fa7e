/*
 * Right-anchored dialog that lists wine brands and passes the tapped brand to a
 * SelectBrandListener before closing. The brand list is fixed at construction. It is handed to the
 * adapter in onCreate, which runs when the dialog is first shown.
 */
package com.lordanix.drinkhelper.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lordanix.drinkhelper.Adapter.WineBrandAdapter;
import com.lordanix.drinkhelper.Impl.SelectBrandListener;
import com.lordanix.drinkhelper.R;

import java.util.List;

public class WineBrandListDialog extends Dialog implements AdapterView.OnItemClickListener {

	private List<String> brandList;
	
	private ListView listview;

	private WineBrandAdapter wineBrandAdapter;
	
	private Context context;
	
	private SelectBrandListener selectBrandListener;
	

	public WineBrandListDialog(Context context,List<String> brandList){
		super(context, R.style.Translucent_NoTitle);
		this.context =context;
		this.brandList = brandList;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wine_brand);
		listview = (ListView) findViewById(R.id.listview);
		wineBrandAdapter = new WineBrandAdapter(brandList,context);
		listview.setAdapter(wineBrandAdapter);
		listview.setOnItemClickListener(this);
	}

	public void setSelectBrandListener(SelectBrandListener selectBrandListener) {
		this.selectBrandListener = selectBrandListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(selectBrandListener!=null){
			// The position indexes brandList directly, so the adapter must keep the list's order.
			selectBrandListener.onWineChange(brandList.get(position));
		}
		// The dialog closes on every tap, whether or not a listener is set.
		dismiss();
	}
	
	@Override
	public void show() {
		Window window = getWindow();
	    // Unlike the filter dialog, this window keeps its layout width; only gravity and animation
	    // are set before showing.
	    window.setGravity(Gravity.RIGHT);
	    window.setWindowAnimations(R.style.dialog_style);
		super.show();

    }
}
