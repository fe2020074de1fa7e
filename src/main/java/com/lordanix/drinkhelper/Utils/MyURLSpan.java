/*
 * A clickable text span that works in one of two ways when tapped. TYPE_CALL asks the user to
 * confirm a call to its text, with the dashes taken out of the number. TYPE_SHOP_LIST opens the
 * shop list and hands on the order location from the current activity's intent. The span is always
 * drawn underlined.
 */
package com.lordanix.drinkhelper.Utils;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lordanix.drinkhelper.Activity.BaseActivity;
import com.lordanix.drinkhelper.Activity.ShopListActivity;

/**
 * A link in a text: calls the hotline or opens the nearby shop list.
 */
public class MyURLSpan extends ClickableSpan {

	public static final int TYPE_CALL = 0;
	public static final int TYPE_SHOP_LIST = 1;

	private String text;
	private BaseActivity activity;
	private int type;

	public MyURLSpan(String text, BaseActivity activity, int type) {
		this.text = text;
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onClick(View widget) {
		if (type == TYPE_CALL) {
			// Only the number passed first has its dashes removed, so "400-123" becomes "400123";
			// the prompt still shows the text as given.
			CommonUtils.showConfirmCall(text.replace("-", ""), "确认拨打" + text + "?", activity);
		} else if (type == TYPE_SHOP_LIST) {
			Intent intent = new Intent(activity, ShopListActivity.class);
			// The cast picks the Parcelable overload of putExtra. The location is passed on as it
			// is, and is null when the launching intent carried none.
			intent.putExtra("orderLocation", (Parcelable) activity.getIntent().getParcelableExtra("orderLocation"));
			activity.startActivity(intent);
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// Keeps the default link styling from super and forces the underline on.
		ds.setUnderlineText(true);
	}
}
