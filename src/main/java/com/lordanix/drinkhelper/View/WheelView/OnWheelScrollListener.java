/*
 * Callbacks fired once when a drag on the wheel begins and once when it ends.
 */
package com.lordanix.drinkhelper.View.WheelView;

/**
 * 滚轮滑动开始、结束的监听
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
