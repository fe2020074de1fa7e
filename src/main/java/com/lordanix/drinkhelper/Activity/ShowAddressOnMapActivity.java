/*
 * Shows one draggable marker at coordinates passed as the "ShowLat" and "ShowLng" intent extras,
 * with the map zoomed to level 18 and centred on the marker. The title reads as a customer address
 * when "OrderAddress" is non-empty and as a shop address otherwise. If either coordinate is
 * missing, it shows an error toast and finishes. Pause, resume and destroy are passed on to the
 * MapView.
 */
package com.lordanix.drinkhelper.Activity;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;

public class ShowAddressOnMapActivity extends BaseActivity {
	private MapView mapView;
	private BaiduMap baiduMap;
	private LatLng postion;
	/**
	 * Marker icon descriptor, built when the activity object is created, before onCreate.
	 */
	BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding);

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_map);
		setBackBtnListener();
		mapView = (MapView) findViewById(R.id.mapview);
     	double lat = getIntent().getDoubleExtra("ShowLat", -1);
     	double lng = getIntent().getDoubleExtra("ShowLng", -1);
     	// A missing extra reads as the default -1 and sends control to the error branch.
     	if(lat != -1 && lng != -1) {
            String address = getIntent().getStringExtra("OrderAddress");
            if (!CommonUtils.isEmpty(address)) {
                setHeaderTitle("客户地址");
            }else{
                setHeaderTitle("酒铺地址");
            }
     		postion = new LatLng(lat, lng);
			baiduMap = mapView.getMap();
	    	MarkerOptions markerOptions = new MarkerOptions().position(postion).icon(bitmapDescriptor).zIndex(9).draggable(true);
	    	baiduMap.addOverlay(markerOptions);

	    	// Zoom is applied first and centring second, as two separate status updates.
	    	baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18).build()));
	    	baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(postion));
     	} else {
            CommonUtils.showToast("数据异常");
            finish();
		}
    }

    @Override
    public void onPause() {
        // mapView is found before the coordinates are checked, so it is set even when onCreate
        // finishes for want of them.
        mapView.onPause();
        super.onPause();
    }
	
    @Override
    protected void onResume() {
        // The MapView is driven by the activity's own resume and destroy calls, each made before
        // the superclass call.
        mapView.onResume();
        super.onResume();
    }  
	
    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    } 


}
