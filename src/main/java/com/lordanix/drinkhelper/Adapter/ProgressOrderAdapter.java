/*
 * Binds in-progress wine orders to item_progressing_order rows, caching each row's views in a
 * ViewHolder tag across recycled calls. For each order it calls CommonUtils.resetOrderInfo, then
 * fills the address, wine list and status text. The require time then splits immediate orders from
 * scheduled ones, choosing the status icon and whether the time line is shown.
 */
package com.lordanix.drinkhelper.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordanix.drinkhelper.Model.WineOrder;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.TimeUtils;
import com.lordanix.drinkhelper.Utils.WidgetUtils;

import java.util.List;

public class ProgressOrderAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference, so changes made by the caller show only after notifyDataSetChanged.
     */
    private List<WineOrder> wineOrderList;

    public ProgressOrderAdapter(List<WineOrder> wineOrderList, Context context) {
        this.wineOrderList = wineOrderList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return wineOrderList.size();
    }

    @Override
    public Object getItem(int i) {
        return wineOrderList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        WineOrder order = wineOrderList.get(i);
        if (view == null) {
            view = inflater.inflate(R.layout.item_progressing_order, null);
            holder = new ViewHolder();
            holder.tv_wine = (TextView) view.findViewById(R.id.tv_wine);
            holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            holder.tv_order_status = (TextView) view.findViewById(R.id.tv_order_status);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.icon_status = view.findViewById(R.id.icon_status);
            holder.view_time = view.findViewById(R.id.view_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (order != null) {
            CommonUtils.resetOrderInfo(order);
            WidgetUtils.setTextViewData(holder.tv_address, order.getAddress());
            // "请帮我推荐" ("please recommend for me") is passed as the third argument along with the
            // wine list string.
            WidgetUtils.setTextViewData(holder.tv_wine, order.getWineListStr(), "请帮我推荐");
            WidgetUtils.setTextViewData(holder.tv_order_status, CommonUtils.getOrderStatus(order.getStatus()));
            // An empty require time or the literal "现在" ("now") marks an immediate order, which
            // hides the time view and shows icon_shishi. Any other value is formatted by
            // TimeUtils.getShowTimeForOrder and shown with icon_yuyue.
            if (CommonUtils.isEmpty(order.getRequireTime()) || order.getRequireTime().equals("现在")) {
                holder.view_time.setVisibility(View.GONE);
                holder.icon_status.setBackgroundResource(R.mipmap.icon_shishi);
            } else {
                // Both branches set the visibility and the icon, so a recycled row never keeps the
                // previous order's mode.
                holder.view_time.setVisibility(View.VISIBLE);
                WidgetUtils.setTextViewData(holder.tv_time, TimeUtils.getShowTimeForOrder(order.getRequireTime()));
                holder.icon_status.setBackgroundResource(R.mipmap.icon_yuyue);
            }
        }
        return view;
    }


    class ViewHolder {
        public TextView tv_wine;
        public TextView tv_address;
        public TextView tv_order_status;
        public TextView tv_time;
        public View icon_status;
        public View view_time;

    }
}
