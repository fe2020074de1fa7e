/*
 * Shows AddressModel entries as rows holding a name and a detail text, both set through
 * WidgetUtils.setTextViewData. Each view is inflated once and then reused. A ViewHolder stored in
 * the view's tag keeps the two TextViews, so recycled rows skip the findViewById lookups.
 */
package com.lordanix.drinkhelper.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordanix.drinkhelper.Model.AddressModel;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.WidgetUtils;

import java.util.List;

/**
 * 候选地址列表：地址名称和详细地址
 */
public class AddressListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference and must not be null, since getCount calls size() on it.
     */
    private List<AddressModel> addressModelList;

    public AddressListAdapter(List<AddressModel> addressModelList, Context context) {
        this.addressModelList = addressModelList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return addressModelList.size();
    }

    @Override
    public Object getItem(int i) {
        return addressModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_address, null);
            holder = new ViewHolder();
            holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            holder.tv_address_detail = (TextView) view.findViewById(R.id.tv_address_detail);
            view.setTag(holder);
        } else {
            // Every view this adapter creates gets a ViewHolder tag above, so the cast holds for
            // recycled views.
            holder = (ViewHolder) view.getTag();
        }
        AddressModel model = addressModelList.get(i);
        WidgetUtils.setTextViewData(holder.tv_address, model.getAddress());
        WidgetUtils.setTextViewData(holder.tv_address_detail, model.getAddressDetail());
        return view;
    }

    /**
     * Caches a row's two TextViews and is stored as that row's tag.
     */
    class ViewHolder {
        public TextView tv_address;
        public TextView tv_address_detail;
    }
}
