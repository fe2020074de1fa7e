/*
 * An ExpandableListView paired with an adapter base class. The base class's final getChildView and
 * getChildrenCount forward straight to the abstract getRealChildView and getRealChildrenCount.
 * Subclasses therefore supply children only through the real methods.
 */
package com.lordanix.drinkhelper.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 可展开列表：子项由适配器的 getRealChildView / getRealChildrenCount 提供
 */
public class AnimatedExpandableListView extends ExpandableListView {

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 子类只需实现 getRealChildView 和 getRealChildrenCount
	 */
	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

		public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent);

		public abstract int getRealChildrenCount(int groupPosition);

		/**
		 * Final, so subclasses cannot override it and skip the forwarding; every argument is
		 * passed on unchanged.
		 */
		@Override
		public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		}

		@Override
		public final int getChildrenCount(int groupPosition) {
			// Whatever count the subclass reports is the number of children the list asks views
			// for.
			return getRealChildrenCount(groupPosition);
		}
	}
}
