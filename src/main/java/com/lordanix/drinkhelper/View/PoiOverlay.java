/*
 * Turns a list of ShowPoiInfo entries into Baidu map markers through the OverlayManager base
 * class. setData stores the list, refeshData clears the markers already drawn and draws them
 * again, and the base class calls getOverlayOptions to get the markers to draw. Each marker
 * carries its list index and its entry in a Bundle, so a marker tap can be traced back to the
 * entry; getPoiResult returns the same list.
 */
package com.lordanix.drinkhelper.View;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.Model.ShowPoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 点标记绘制
 */

public class PoiOverlay extends OverlayManager {
	

	/**
	 * Held by reference and read on each getOverlayOptions call, so changes to the list show up
	 * after the next refeshData.
	 */
	private List<ShowPoiInfo> showPoiInfoList = null;

	/**
	 * 构造函数
	 * 
	 * @param baiduMap 该类所依附的 BaiduMap 对象
	 */
	public PoiOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	/**
	 * 设置POI数据
	 * 
	 * @param showPoiInfoList
	 *            设置POI数据
	 */
	public void setData(List<ShowPoiInfo> showPoiInfoList) {
		this.showPoiInfoList = showPoiInfoList;
	}
	
	/**
	 * 刷新覆盖物
	 */
	public void refeshData() {
		// Removing first keeps old markers from piling up under the new ones.
		removeFromMap();
		addToMap();
	}

	/**
	 * 
	 * 覆写此方法设置要管理的Overlay列表
	 * 
	 * @return 管理的Overlay列表
	 */
	@Override
	public final List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> markerList = null;
		if (showPoiInfoList == null || showPoiInfoList.size() == 0) {
			// No list, or an empty list, gives null rather than an empty list.
			return null;
		} else {
			markerList = new ArrayList<OverlayOptions>();
		}

		for (int i = 0; i < showPoiInfoList.size(); i++) {
			ShowPoiInfo showPoiInfo = showPoiInfoList.get(i);
			if (showPoiInfo == null) {
				continue;
			}
			// Entries with neither info part set get no marker, but the index still counts them,
			// so "index" always matches the position in the original list.
			if (showPoiInfo.getUnVerPoiInfo() != null || showPoiInfo.getVerPoiInfo() != null) {
				Bundle bundle = new Bundle();
				bundle.putInt("index", i);
				bundle.putSerializable("SHOW_POI", showPoiInfo);
				MarkerOptions markerOptions = new MarkerOptions();
				// getVerPoiInfo wins when both parts are set; only a status of 3 picks the poi_ver
				// icon, and every other status uses poi_unver.
				if (showPoiInfo.getVerPoiInfo() != null) {
					if(showPoiInfo.getVerPoiInfo().getStatus() == 3) {
						markerOptions.icon(BitmapDescriptorFactory.fromBitmap(DrinkHelperApplication.poi_ver));
					} else {
						markerOptions.icon(BitmapDescriptorFactory.fromBitmap(DrinkHelperApplication.poi_unver));
					}
					markerOptions.position(showPoiInfo.getVerPoiInfo().getLocation());
				} else if (showPoiInfo.getUnVerPoiInfo() != null) {
					markerOptions.icon(BitmapDescriptorFactory.fromBitmap(DrinkHelperApplication.poi_unver));
					markerOptions.position(showPoiInfo.getUnVerPoiInfo().location);
				}
				markerOptions.extraInfo(bundle);
				markerList.add(markerOptions);
			}
		}
		return markerList;
	}

	/**
	 * 返回POI列表数据
	 * 
	 * @return POI列表
	 */
	public List<ShowPoiInfo> getPoiResult() {
		return showPoiInfoList;
	}

}
