/*
 * Fills a shop detail panel inside a parent view from either a Baidu POI detail result or a server
 * shop record. The constructor looks up each child widget once, and both show overloads then
 * rewrite those same widgets. Anything one call leaves set, such as the phone click handler, tag
 * visibility or image, must therefore be reset by the next call. Both overloads hide the main-sale
 * and opening-time rows, and a tapped phone number opens a call confirmation through CommonUtils.
 */
package com.lordanix.drinkhelper.View;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.lordanix.drinkhelper.Activity.BaseActivity;
import com.lordanix.drinkhelper.Model.OutputVo.OutputShopDetailVo;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;

import net.tsz.afinal.FinalBitmap;

public class ShopDetailView {

	private View parentView;

	private BaseActivity baseActivity;

	private TextView tv_name;

	private TextView tv_address;

	private TextView tv_phone;

	private TextView tv_distance;

	private RatingBar ratingBar;

	private TextView tv_main_sale;

	private TextView tv_open_time;

	private TextView tv_other;

	private ImageView img_shop;

	/**
	 * Image loader bound to the activity; only the server-shop overload uses it, to fetch the shop
	 * picture.
	 */
	private FinalBitmap finalBitmap;

	public ShopDetailView(View parentView, BaseActivity baseActivity) {
		this.parentView = parentView;
		this.baseActivity = baseActivity;
		finalBitmap = FinalBitmap.create(baseActivity);
		initView();
	}

	private void initView() {
		tv_name = (TextView) parentView.findViewById(R.id.tv_name);
		tv_address = (TextView) parentView.findViewById(R.id.tv_address);
		tv_phone = (TextView) parentView.findViewById(R.id.tv_phone);
		tv_distance = (TextView) parentView.findViewById(R.id.tv_distance);
		ratingBar = (RatingBar) parentView.findViewById(R.id.rb_level);
		tv_main_sale = (TextView) parentView.findViewById(R.id.tv_main_sale);
		tv_open_time = (TextView) parentView.findViewById(R.id.tv_open_time);
		tv_other = (TextView) parentView.findViewById(R.id.tv_other);
		img_shop = (ImageView) parentView.findViewById(R.id.img_shop);
	}

	/**
	 * A null result changes nothing, so the shop shown before stays on screen.
	 */
	public void show(final PoiDetailResult poiDetailResult) {
		if (poiDetailResult != null) {
			tv_name.setText(poiDetailResult.getName());
			if (CommonUtils.isEmpty(poiDetailResult.getTelephone())) {
				tv_phone.setText("暂无");
				// Clearing the listener stops a tap from dialling the number of a shop shown
				// earlier.
				tv_phone.setOnClickListener(null);
			} else {
				tv_phone.setText("" + poiDetailResult.getTelephone());
				tv_phone.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CommonUtils.showConfirmCall(poiDetailResult.getTelephone(), baseActivity);
					}
				});
			}
			tv_address.setText("" + poiDetailResult.getAddress());
			// The POI rating is not a float, so it is narrowed to one for the RatingBar.
			ratingBar.setRating((float) poiDetailResult.getFacilityRating());
			tv_main_sale.setVisibility(View.GONE);
			tv_open_time.setVisibility(View.GONE);
			tv_other.setText(poiDetailResult.getTag());
			// A server shop shown earlier may have hidden the tag and set its own image.
			tv_other.setVisibility(View.VISIBLE);
			// POI results carry no picture here, so the placeholder replaces any image a server
			// shop left behind.
			img_shop.setImageResource(R.mipmap.noavatar_big);
		}

	}

	public void show(final OutputShopDetailVo outputShopDetailVo) {
		if (outputShopDetailVo != null) {
			tv_name.setText(outputShopDetailVo.getName());
			if (CommonUtils.isEmpty(outputShopDetailVo.getPhone())) {
				tv_phone.setText("暂无");
				tv_phone.setOnClickListener(null);
			} else {
				tv_phone.setText("" + outputShopDetailVo.getPhone());
				tv_phone.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CommonUtils.showConfirmCall(outputShopDetailVo.getPhone(), baseActivity);
					}
				});
			}
			tv_address.setText("" + outputShopDetailVo.getAddress());
			// Any exception from reading or applying the star value is swallowed, which leaves the
			// bar at the previous shop's rating.
			try {
				ratingBar.setRating(outputShopDetailVo.getStar());
			}
			catch (Exception e) {
			}

			tv_main_sale.setVisibility(View.GONE);
			tv_open_time.setVisibility(View.GONE);
			// The tag row is hidden for server shops; the POI overload turns it back on.
			tv_other.setVisibility(View.GONE);
			// noavatar_big is passed as the default image for the path.
			finalBitmap.display(img_shop, outputShopDetailVo.getImagePath(), R.mipmap.noavatar_big);
		}

	}

}
