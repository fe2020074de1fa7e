/*
 * Shows the about screen: a titled header with a back button, and a text line made of the version
 * label, a space and the version name that CommonUtils reports.
 */
package com.lordanix.drinkhelper.Activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;

/**
 * 关于：应用名称与版本号
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setHeaderTitle(getString(R.string.about));
		setBackBtnListener();
		((TextView) findViewById(R.id.version)).setText(getString(R.string.version) + " " + CommonUtils.getVersionName());
	}
}
