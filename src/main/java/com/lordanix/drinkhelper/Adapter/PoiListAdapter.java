/*
 * Lists shops as item_poi rows, each ShowPoiInfo holding one of two records, read through
 * getUnVerPoiInfo or getVerPoiInfo, with the first checked first. getView fills name, phone,
 * address and distance from that record and wires the call icon to CommonUtils.showConfirmCall.
 * Distances need setMyLatLng to have been called. Each is computed from the user's position once,
 * then stored on the ShowPoiInfo with setDistance so later binds reuse it.
 */
package com.lordanix.drinkhelper.Adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.lordanix.drinkhelper.Activity.BaseActivity;
import com.lordanix.drinkhelper.Model.ShowPoiInfo;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;

import java.util.List;

public class PoiListAdapter extends BaseAdapter {

    private List<ShowPoiInfo> poiInfoList;
    private LayoutInflater inflater;
    private BaseActivity baseActivity;
    /**
     * The user's position; while it is null, neither branch writes the distance text.
     */
    private LatLng myLatLng;

    public void setMyLatLng(LatLng myLatLng) {
        this.myLatLng = myLatLng;
    }

    public PoiListAdapter(List<ShowPoiInfo> poiInfoList, BaseActivity baseActivity) {
        this.poiInfoList = poiInfoList;
        this.baseActivity = baseActivity;
        inflater = LayoutInflater.from(baseActivity);
    }

    @Override
    public int getCount() {
        return poiInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return poiInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Final so the click listeners created below can capture it and dial this row's shop.
        final ShowPoiInfo poiInfo = poiInfoList.get(i);

        ViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_poi, null);
            holder = new ViewHolder();
            holder.tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
            holder.tv_shop_address = (TextView) view.findViewById(R.id.tv_shop_address);
            holder.tv_shop_phone = (TextView) view.findViewById(R.id.tv_shop_phone);
            holder.tv_shop_distance = (TextView) view.findViewById(R.id.tv_shop_distance);
            holder.rb_shop_level = (RatingBar) view.findViewById(R.id.rb_shop_level);
            holder.icon_call = view.findViewById(R.id.icon_call);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (poiInfo != null) {
            // Any exception thrown while binding is caught and ignored, and the row is returned
            // with whatever was set before it.
            try {
                if (poiInfo.getUnVerPoiInfo() != null) {
                    holder.tv_shop_name.setText(poiInfo.getUnVerPoiInfo().name);
                    // With no phone number both the phone text and the call icon are hidden, so a
                    // listener left from a recycled row cannot be reached.
                    if (CommonUtils.isEmpty(poiInfo.getUnVerPoiInfo().phoneNum)) {
                        holder.tv_shop_phone.setVisibility(View.GONE);
                        holder.icon_call.setVisibility(View.GONE);
                    } else {
                        holder.tv_shop_phone.setVisibility(View.VISIBLE);
                        holder.icon_call.setVisibility(View.VISIBLE);
                        holder.tv_shop_phone.setText("电话: " + poiInfo.getUnVerPoiInfo().phoneNum);
                        // A new listener is set on every bind and replaces the one from the row's
                        // previous item.
                        holder.icon_call.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonUtils.showConfirmCall(poiInfo.getUnVerPoiInfo().phoneNum, baseActivity);
                            }
                        });
                    }


                    // The rating bar is hidden for both kinds of record.
                    holder.rb_shop_level.setVisibility(View.GONE);
                    holder.tv_shop_address.setText("地址: " + poiInfo.getUnVerPoiInfo().address);
                    // Clears any badge the verified branch may have left on a recycled row.
                    holder.tv_shop_name.setCompoundDrawables(null, null, null, null);
                    if (myLatLng != null && poiInfo.getUnVerPoiInfo().location != null) {

                        double distance = 0;
                        // A stored distance of 0 counts as not yet computed, so a shop at exactly
                        // 0 is recomputed on each bind. For example, a first bind that computes
                        // 350 stores it, and scrolling back shows 350 without recomputing.
                        if (poiInfo.getDistance() != 0) {
                            distance = poiInfo.getDistance();
                        } else {
                            distance = CommonUtils.getDistanceDouble(myLatLng.latitude, myLatLng.longitude,
                                    poiInfo.getUnVerPoiInfo().location.latitude, poiInfo.getUnVerPoiInfo().location.longitude);
                        }
                        poiInfo.setDistance(distance);
                        // A distance of 0 is shown bare; any other gets "内" ("within") appended to
                        // the text from getDistanceStr.
                        if (distance == 0) {
                            holder.tv_shop_distance.setText(CommonUtils.getDistanceStr(distance));
                        } else {
                            holder.tv_shop_distance.setText(CommonUtils.getDistanceStr(distance) + "内");
                        }
                    } else if (myLatLng != null) {
                        // A shop without a location has no distance, not a recycled row's.
                        holder.tv_shop_distance.setText("");
                    }

                } else if (poiInfo.getVerPoiInfo() != null) {
                    holder.tv_shop_name.setText(poiInfo.getVerPoiInfo().getName());
                    // Unlike the first branch, a record without a phone keeps the phone line
                    // visible, reading "电话: 暂无" ("phone: none yet"), and hides only the call icon.
                    if (CommonUtils.isEmpty(poiInfo.getVerPoiInfo().getPhone())) {
                        holder.tv_shop_phone.setVisibility(View.VISIBLE);
                        holder.tv_shop_phone.setText("电话: 暂无");
                        holder.icon_call.setVisibility(View.GONE);
                    } else {
                        holder.tv_shop_phone.setVisibility(View.VISIBLE);
                        holder.icon_call.setVisibility(View.VISIBLE);
                        holder.tv_shop_phone.setText("电话: " + poiInfo.getVerPoiInfo().getPhone());
                        holder.icon_call.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonUtils.showConfirmCall(poiInfo.getVerPoiInfo().getPhone(), baseActivity);
                            }
                        });
                    }
                    holder.tv_shop_address.setText("地址: " + poiInfo.getVerPoiInfo().getAddress());
                    // status 为 3 时在名称后显示认证标识
                    if (poiInfo.getVerPoiInfo().getStatus() == 3) {
                        // setCompoundDrawables draws with the drawable's own bounds, so setBounds
                        // must come first; 48 by 12 dp are converted to pixels for the screen
                        // density.
                        Drawable drawable = view.getResources().getDrawable(R.mipmap.icon_ver_shop);
                        drawable.setBounds(0, 0, CommonUtils.dp2px(view.getContext(), 48), CommonUtils.dp2px(view.getContext(), 12));
                        holder.tv_shop_name.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        // Other statuses clear the badge so a recycled row does not keep it.
                        holder.tv_shop_name.setCompoundDrawables(null, null, null, null);
                    }

                    holder.rb_shop_level.setVisibility(View.GONE);
                    // No location null check is made here; the record's GPS coordinates go
                    // straight to getDistanceDouble.
                    if (myLatLng != null) {

                        double distance = 0;
                        if (poiInfo.getDistance() != 0) {
                            distance = poiInfo.getDistance();
                        } else {
                            distance = CommonUtils.getDistanceDouble(myLatLng.latitude, myLatLng.longitude,
                                    poiInfo.getVerPoiInfo().getGpsLatitude(), poiInfo.getVerPoiInfo().getGpsLongitude());
                        }
                        poiInfo.setDistance(distance);
                        if (distance == 0) {
                            holder.tv_shop_distance.setText(CommonUtils.getDistanceStr(distance));
                        } else {
                            holder.tv_shop_distance.setText(CommonUtils.getDistanceStr(distance) + "内");
                        }
                    }
                }
            } catch (Exception e) {

            }

        }

        return view;
    }


    class ViewHolder {
        public TextView tv_shop_name;
        public TextView tv_shop_address;
        public TextView tv_shop_phone;
        public TextView tv_shop_distance;
        public RatingBar rb_shop_level;
        public View icon_call;
    }
}
