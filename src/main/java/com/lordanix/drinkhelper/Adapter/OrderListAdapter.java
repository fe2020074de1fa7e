/*
 * Binds a list of wine orders to rows of the item_order layout. getView inflates a row only when
 * none is passed in. It keeps the row's four text views in a ViewHolder stored as the view's tag,
 * so recycled rows skip the lookups. Each bind runs CommonUtils.resetOrderInfo on the order before
 * reading its wine list, address, submit time and status.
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

public class OrderListAdapter extends BaseAdapter {
    /**
     * Held by reference, so changes made by the caller show only after notifyDataSetChanged;
     * getCount and getItem read it directly.
     */
    private List<WineOrder> wineOrderList;
    private LayoutInflater inflater;
    private Context context;

    public OrderListAdapter(List<WineOrder> orderList, Context context) {
        this.wineOrderList = orderList;
        this.context = context;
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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        WineOrder order = wineOrderList.get(i);
        if (view == null) {
            view = inflater.inflate(R.layout.item_order, null);
            holder = new ViewHolder();
            holder.tv_time = (TextView) view.findViewById(R.id.tv_order_time);
            holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            holder.tv_msg = (TextView) view.findViewById(R.id.tv_msg);
            holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            view.setTag(holder);
        } else {
            // A recycled row already carries its holder from the inflate branch, so the cast
            // relies on every row coming from this adapter.
            holder = (ViewHolder) view.getTag();
        }
        if (order != null) {
            // Runs before any getter, so the fields shown below come from the order as
            // resetOrderInfo leaves it.
            CommonUtils.resetOrderInfo(order);
            // "请帮我推荐" ("please recommend for me") is passed as the third argument along with the
            // wine list string.
            WidgetUtils.setTextViewData(holder.tv_msg, order.getWineListStr(),"请帮我推荐");
            holder.tv_address.setText(order.getAddress());
            holder.tv_time.setText(TimeUtils.getShowTimeForOrder(order.getSubmitTime()));
            holder.tv_status.setText(CommonUtils.getOrderStatus(order.getStatus()));
        }
        return view;
    }

    class ViewHolder {
        public TextView tv_time;
        public TextView tv_address;
        public TextView tv_msg;
        public TextView tv_status;
    }
}
