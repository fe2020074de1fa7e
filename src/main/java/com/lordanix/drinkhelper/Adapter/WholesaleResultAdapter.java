/*
 * Shows one row per submitted wholesale order from OutputSubmitWholesaleVo. The shop name is set
 * through WidgetUtils, the order id as plain text, and the order price formatted after a ￥ sign.
 * Row views are recycled and looked up again on each bind.
 */
package com.lordanix.drinkhelper.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordanix.drinkhelper.Model.OutputVo.OutputSubmitWholesaleVo;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.WidgetUtils;

import java.util.List;

/**
 * 批发下单结果：商家、订单号、订单金额
 */
public class WholesaleResultAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Must not be null, since getCount reads its size.
     */
    private List<OutputSubmitWholesaleVo> resultList;

    public WholesaleResultAdapter(List<OutputSubmitWholesaleVo> resultList, Context context) {
        this.resultList = resultList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public Object getItem(int i) {
        return resultList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated against the parent without attaching, so the row gets layout params suited
            // to that parent.
            view = inflater.inflate(R.layout.item_wholesale_result, viewGroup, false);
        }
        OutputSubmitWholesaleVo vo = resultList.get(i);
        // Only the shop name goes through WidgetUtils; the id and price are set directly.
        WidgetUtils.setTextViewData((TextView) view.findViewById(R.id.tv_shop_name), vo.getShopName());
        ((TextView) view.findViewById(R.id.tv_order_num)).setText(String.valueOf(vo.getOrderId()));
        ((TextView) view.findViewById(R.id.tv_order_amount)).setText("￥" + CommonUtils.formatPrice(vo.getOrderPrice()));
        return view;
    }
}
