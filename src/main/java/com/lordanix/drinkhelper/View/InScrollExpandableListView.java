/*
 * An expandable list meant to sit inside a scroll container; it measures itself tall enough to
 * show every row.
 */
package com.lordanix.drinkhelper.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 嵌在 ScrollView 中的可展开列表：按全部内容的高度测量，自身不滚动
 */
public class InScrollExpandableListView extends ExpandableListView {

	public InScrollExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge height lets the list measure all its rows. MAX_VALUE >> 2 keeps the
		// size clear of the spec's two top mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
