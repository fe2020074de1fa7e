/*
 * Keeps the overlays a subclass describes on a Baidu map. addToMap first takes off the overlays it
 * added earlier, then adds fresh ones from getOverlayOptions and records each one. removeFromMap
 * removes every recorded overlay.
 */
package com.lordanix.drinkhelper.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理一组覆盖物：子类给出要画的覆盖物，addToMap 画上地图，removeFromMap 全部移除
 */
public abstract class OverlayManager {

	BaiduMap mBaiduMap = null;

	private List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	/**
	 * 覆写此方法设置要管理的Overlay列表，可返回 null
	 */
	public abstract List<OverlayOptions> getOverlayOptions();

	/**
	 * 将所有Overlay 添加到地图上（先移除已添加的）
	 */
	public final void addToMap() {
		if (mBaiduMap == null) {
			return;
		}
		// Clearing first stops repeated calls from stacking duplicate overlays on the map.
		removeFromMap();
		List<OverlayOptions> overlayOptions = getOverlayOptions();
		// When the list is null, the map is simply left without this manager's overlays.
		if (overlayOptions != null) {
			for (OverlayOptions option : overlayOptions) {
				mOverlayList.add(mBaiduMap.addOverlay(option));
			}
		}
	}

	/**
	 * 将所有Overlay 从 地图上消除
	 */
	public final void removeFromMap() {
		for (Overlay marker : mOverlayList) {
			marker.remove();
		}
		// Emptied so that a later call does not try to remove the same overlays again.
		mOverlayList.clear();
	}
}
