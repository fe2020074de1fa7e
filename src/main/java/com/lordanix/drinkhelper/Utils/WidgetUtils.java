/*
 * Null-tolerant static helpers that fill TextView, EditText and Button widgets from strings that
 * may be empty. Each overload tests the data with CommonUtils.isEmpty. Empty data then gets
 * placeholder text, a hint, a different colour or a hidden container, or leaves the widget
 * unchanged. Non-empty data is written as given, with a prefix, with a currency sign, or as a
 * formatted time. No state is held between calls.
 */
package com.lordanix.drinkhelper.Utils;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class WidgetUtils {

	/**
	 * 填充数据-TextView
	 * @param textView
	 * @param data
	 * @param unKnown
	 */
	public static void setTextViewData(TextView textView, String data,
			String unKnown) {
		// A null widget is ignored, and empty data shows the unKnown placeholder instead.
		if (textView == null) {
			return;
		}

		if (CommonUtils.isEmpty(data)) {
			textView.setText(unKnown);
		} else {
			textView.setText(data);
		}
	}

	
	/**
	 * The prefix goes only on real data: pretex "Tel: " with data "123" shows "Tel: 123", while
	 * empty data shows unKnown alone.
	 */
	public static void setTextViewData(TextView textView, String data,
			String unKnown, String pretex) {
		if (textView == null) {
			return;
		}
		if (CommonUtils.isEmpty(data)) {
			textView.setText(unKnown);
		} else {
			textView.setText(pretex + data);
		}
	}


	/**
	 * 填充数据-TextView
	 * @param textView
	 * @param data
	 */
	public static void setTextViewData(TextView textView, String data) {
		// Empty data leaves the current text in place rather than clearing it.
		if (textView == null || CommonUtils.isEmpty(data)) {
			return;
		}
		
		textView.setText(data);	
	}
	
	/**
	 * 填充时间数据-TextView
	 * @param textView
	 * @param data
	 * @param parent 控制控件是否显示
	 */
	public static void setTextViewTimeData(TextView textView, String data,
			View parent) {

		// The parent container is shown or hidden as a whole; a null TextView or empty data hides
		// it with GONE, so parent itself must not be null.
		if (textView == null || CommonUtils.isEmpty(data)) {
			parent.setVisibility(View.GONE);
		} else {
			parent.setVisibility(View.VISIBLE);
			// The literal "现在" is shown unchanged, and any other value is reformatted by
			// TimeUtils.getShowTimeForOrder.
			if(data.equals("现在")){
				textView.setText(data);	
			}else{
			    textView.setText(TimeUtils.getShowTimeForOrder(data));		
			}
		}
	}
	
	/**
	 * 填充时间数据-TextView
	 * @param textView
	 * @param data
	 */
	public static void setTextViewTimeData(TextView textView, String data) {
		// Same time formatting as above, but with no container; null or empty input leaves the
		// view as it is.
		if (textView == null || CommonUtils.isEmpty(data)){
			return;
		}
		if(data.equals("现在")){
			textView.setText(data);	
		}else{
		    textView.setText(TimeUtils.getShowTimeForOrder(data));		
		}
	}


	/**
	 * 填充数据-TextView
	 * @param textView
	 * @param data
	 * @param parent 控制控件是否显示
	 */
	public static void setTextViewData(TextView textView, String data,
			View parent) {

		// Same hide-or-show rule as the time variant, with the text written as given.
		if (textView == null || CommonUtils.isEmpty(data)) {
			parent.setVisibility(View.GONE);
		} else {
			parent.setVisibility(View.VISIBLE);
			textView.setText(data);
		}
	}
	
	/**
	 *  填充数据-TextView(价格)
	 * @param textView
	 * @param data
	 * @param parent 控制控件是否显示
	 */
	public static void setTextViewMoneyData(TextView textView, String data,
			View parent) {

		if (textView == null || CommonUtils.isEmpty(data)) {
			parent.setVisibility(View.GONE);
		} else {
			// A "￥" sign is put before the amount, so "12.5" shows as "￥12.5".
			textView.setText("￥" + data);
			parent.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 填充数据-TextView
	 * @param textView
	 * @param data
	 * @param unKnown
	 * @param txtColor 有内容的字体颜色
	 * @param txtColorUS 无内容的字体颜色
	 */
	public static void setTextViewData(TextView textView, String data,
			String unKnown ,int txtColor, int txtColorUS) {
		if (textView == null) 
			return;
		
		// The colour is chosen along with the text, so placeholder and real data can look
		// different.
		if(CommonUtils.isEmpty(data)){
			textView.setTextColor(txtColorUS);
			textView.setText(unKnown);
		}else{
			textView.setTextColor(txtColor);
			textView.setText(data);
		}		
	}
    /**
     * 填充数据-EditText
     * @param editText
     * @param data
     * @param unKnown
     */
	public static void setEditTextData(EditText editText, String data,
			String unKnown) {
		if (editText == null) 
			return;
		
		// Empty data sets only the hint and leaves any existing text untouched.
		if(CommonUtils.isEmpty(data)){
			editText.setHint(unKnown);
		}else{
			editText.setText(data);
		}
	}
	
	/**
	 * 填充数据-EditText
	 * @param editText
	 * @param data
	 */
	public static void setEditTextData(EditText editText, String data) {
		// A null widget or empty data leaves the field unchanged.
		if (editText == null || CommonUtils.isEmpty(data)){
			return;
		}
		
		editText.setText(data);
	}
	/**
	 * 填充数据-Button
	 * @param btn
	 * @param data
	 */
	  public static void setButtonData(Button btn, String data)  
	    {  
	        if(btn==null){  
	            return;  
	        }  
	          
	        // An empty label hides the button; a non-empty one sets the text and makes the button
	        // visible again.
	        if(CommonUtils.isEmpty(data)){  
	            btn.setVisibility(View.GONE);  
	        }else{  
	            btn.setText(data);  
	            btn.setVisibility(View.VISIBLE);  
	        }  
	    }  

}
