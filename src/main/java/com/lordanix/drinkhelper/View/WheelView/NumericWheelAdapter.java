/*
 * Supplies wheel rows either from a fixed list of strings or from the inclusive range
 * minValue..maxValue, formatted one row at a time. If a list is given, it takes precedence over
 * the range.
 */
package com.lordanix.drinkhelper.View.WheelView;

import java.util.List;

/**
 * 滚轮数据：一段数字（按格式显示）或一组文字
 */
public class NumericWheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;
	private List<String> items;
	// 为true时第一项（当前小时）显示为"现在"
	private boolean hasToday;

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public NumericWheelAdapter(List<String> items) {
		this.items = items;
	}

	public void setHasToday(boolean hasToday) {
		this.hasToday = hasToday;
	}

	public int getItemsCount() {
		if (items != null) {
			return items.size();
		}
		// The range is inclusive at both ends: 0..23 gives 24 items.
		return maxValue - minValue + 1;
	}

	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			// An out-of-range index returns null, which the wheel uses to leave that slot blank.
			return null;
		}
		if (items != null) {
			return items.get(index);
		}
		// Only applies in range mode; the list form ignores hasToday.
		if (hasToday && index == 0) {
			return "现在";
		}
		int value = minValue + index;
		// With min 0, format "%02d" and index 5 this gives "05"; without a format it gives the
		// plain number.
		return format != null ? String.format(format, value) : Integer.toString(value);
	}
}
