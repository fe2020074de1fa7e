/*
 * A bottom sheet dialog that picks an hour today, tomorrow or the day after on two wheels.
 * show(selectedTime) records the current day and hour, reads back a previous selection, then
 * positions the wheels through initData. When either wheel stops scrolling, the shared listener
 * rebuilds the hour wheel to suit the day, then recomputes selectTime ("现在" or a yyyyMMddHH0000
 * string) and its display text. A tap on tv_selected dismisses the dialog and hands both strings
 * to the listener.
 */
package com.lordanix.drinkhelper.View;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lordanix.drinkhelper.Activity.BaseActivity;
import com.lordanix.drinkhelper.Impl.DateTimeSelectedListener;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.TimeUtils;
import com.lordanix.drinkhelper.View.WheelView.NumericWheelAdapter;
import com.lordanix.drinkhelper.View.WheelView.OnWheelScrollListener;
import com.lordanix.drinkhelper.View.WheelView.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SelectDateTimeDialog extends Dialog implements View.OnClickListener {
	
	private BaseActivity activity;
	// 滚轮效果控件
	private WheelView wv_day, wv_hour;
	private TextView tv_select_time;
	// 滚轮滑动监听
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}
		
		// Both wheels share this listener. Only the day wheel rebuilds the hour wheel: on today it
		// runs from currentHour, so index i means currentHour + i; on other days it runs 0 to 23
		// and jumps to index 10.
		@Override
		public void onScrollingFinished(WheelView wheel) {
			// 选中今天时,小时从当前小时开始
			if (wheel.getId() == R.id.wv_day && wheel.getCurrentItem() == 0) {
				NumericWheelAdapter numericWheelAdapter;
				numericWheelAdapter = new NumericWheelAdapter(
						currentHour, 23, "%02d 点");
				numericWheelAdapter.setHasToday(true);
				wv_hour.setAdapter(numericWheelAdapter);
				if (currentHour != 23) {
					wv_hour.setCurrentItem(0);
				}
			} else if(wheel.getId() == R.id.wv_day && wheel.getCurrentItem() !=0){
				wv_hour.setAdapter(new NumericWheelAdapter(
						0, 23, "%02d 点"));
				wv_hour.setCurrentItem(10);
				
			}
			// "现在" is shown as is, and any other value goes through TimeUtils to get its display
			// text.
			selectTime = getSelectTime();
			if(selectTime.equals("现在")){
				showTime = selectTime;
			}else{
				showTime = TimeUtils.getShowTimeForOrder(selectTime);
			}
			tv_select_time.setText(showTime);
			Log.e("540", "time: " + selectTime);
		}
	};
	// 选中时间："现在" 或 yyyyMMddHHmmss 格式的字符串，以及其显示文本
	private String showTime, selectTime;
	// 当前及选中的日期和小时
	private int selectedDay, currentDay, currentHour, selectedHour;
	private DateTimeSelectedListener dateTimeSelectedListener;
	
	public DateTimeSelectedListener getDateTimeSelectedListener() {
		return dateTimeSelectedListener;
	}

	public void setDateTimeSelectedListener(DateTimeSelectedListener dateTimeSelectedListener) {
		this.dateTimeSelectedListener = dateTimeSelectedListener;
	}
	
	/**
	 * Only the activity is stored here; views are looked up in onCreate, which runs on the first
	 * show.
	 */
	public SelectDateTimeDialog(BaseActivity activity) {
		super(activity, R.style.Translucent_NoTitle);
		this.activity = activity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_datetime);
		// 获取滚轮实例，并添加滚轮滑动监听器
		wv_day = (WheelView) findViewById(R.id.wv_day);
		wv_day.addScrollingListener(scrollListener);
		wv_hour = (WheelView) findViewById(R.id.wv_hour);
		wv_hour.addScrollingListener(scrollListener);
		// 将数据渲染到滚轮上
		List<String> dayList = new ArrayList<String>();
		dayList.add("今天");
		dayList.add("明天");
		dayList.add("后天");
		wv_day.setAdapter(new NumericWheelAdapter(dayList));
		
		tv_select_time = (TextView)findViewById(R.id.tv_select_time);
		
		findViewById(R.id.tv_selected).setOnClickListener(this);
		
		// A new dialog starts on "现在" until a wheel is scrolled.
		selectTime = "现在";
		showTime = "现在";
		tv_select_time.setText(showTime);
	}
	
	// 根据已选时间设置滚轮位置
	private void initData() {
		// With "现在", the hour wheel starts at the current hour, and index 0 stands for now.
		if(selectTime.equals("现在")) {
			NumericWheelAdapter numericWheelAdapter;
			numericWheelAdapter = new NumericWheelAdapter(
					currentHour, 23, "%02d 点");
			numericWheelAdapter.setHasToday(true);
			wv_hour.setCurrentItem(0);
			wv_hour.setAdapter(numericWheelAdapter);
		} else {
			// The wheel index is the day offset from today; a day already past opens at today.
			wv_day.setCurrentItem(Math.max(0, selectedDay - currentDay));
			if (selectedDay <= currentDay) {
				NumericWheelAdapter numericWheelAdapter;
				numericWheelAdapter = new NumericWheelAdapter(
						currentHour, 23, "%02d 点");
				numericWheelAdapter.setHasToday(true);
				wv_hour.setAdapter(numericWheelAdapter);
				// An hour already past (or a past day) opens at "现在".
				wv_hour.setCurrentItem(selectedDay < currentDay ? 0 : Math.max(0, selectedHour - currentHour));
			} else {
				wv_hour.setAdapter(new NumericWheelAdapter(
						0, 23, "%02d 点"));
				// For a later day the wheel covers 0 to 23, so the index equals the hour.
				wv_hour.setCurrentItem(selectedHour);
			}
		}
	}
	
	// 根据滚轮选中的位置，拼出选中时间字符串
	private String getSelectTime() {
		Calendar date;
		int hour;
		date = Calendar.getInstance(Locale.US);
		// The wheel offset is added to today's date, so day 30 plus offset 2 rolls into the next
		// month.
		date.add(Calendar.DAY_OF_MONTH, wv_day.getCurrentItem());
		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH) + 1;
		int day = date.get(Calendar.DAY_OF_MONTH);
		// On today, index 0 returns "现在". For example, with currentHour 14 and hour index 3, the
		// hour becomes 17.
		if (wv_day.getCurrentItem() == 0) {
			hour = currentHour + wv_hour.getCurrentItem();
			if(wv_hour.getCurrentItem() == 0){
				return "现在";
			}
		} else {
			hour = wv_hour.getCurrentItem();
		}
		// Builds a 14-character string, long enough for show() to parse it back.
		String seletcTime = year
				+ (month < 10 ? "0" + month : month + "")
				+ (day < 10 ? "0" + day : day + "")
				+ (hour < 10 ? "0" + hour : hour + "") + "00" + "00";
		Log.e("540", "seletcTime: " + seletcTime);
		return seletcTime;
	}
	
	public void show(String selectedTime){
		getWindow().setGravity(Gravity.BOTTOM);
		// super.show runs onCreate on the first call, so the wheels exist before initData and the
		// width change below.
		super.show();
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.width = CommonUtils.getWidth(activity);
		getWindow().setAttributes(lp);
		Calendar date = Calendar.getInstance(Locale.US);
		// Refreshed on every show; the listener and getSelectTime read these values.
		currentDay = date.get(Calendar.DAY_OF_MONTH);
		currentHour = date.get(Calendar.HOUR_OF_DAY);
		try{
			// Only strings longer than 12 characters are parsed as yyyyMMddHH. selectedDay is
			// today's day plus the days from today to the selected date, so it holds across a month
			// or year end. A null or malformed value is ignored and the previous selection is kept.
			if(selectedTime.length()>12){
				Calendar selected = (Calendar) date.clone();
				selected.set(Integer.parseInt(selectedTime.substring(0,4)),
						Integer.parseInt(selectedTime.substring(4,6)) - 1, Integer.parseInt(selectedTime.substring(6,8)));
				// Example: today is the 30th of a 30-day month and the selection is the 1st of the
				// next month, so the gap rounds to 1 day and selectedDay becomes 31. The clone
				// keeps today's time of day, and rounding absorbs any gap that is not a whole day.
				selectedDay = currentDay + Math.round((selected.getTimeInMillis() - date.getTimeInMillis()) / 86400000f);
				selectedHour = Integer.parseInt(selectedTime.substring(8,10));
			}
		} catch(Exception e){}
		
		initData();
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.tv_selected){
			// The dialog closes before the listener gets the display text and the raw selection
			// string.
			dismiss();
			if(dateTimeSelectedListener != null){
				dateTimeSelectedListener.onSelected(showTime, selectTime);
			}
		}
	}
}
