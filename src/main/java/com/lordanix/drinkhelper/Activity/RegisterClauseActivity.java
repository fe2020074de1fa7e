/*
 * Shows one bundled HTML document chosen by the type extra and reports back whether the user
 * accepted it. Type 0 loads the service terms with an accept button, types 1 and 2 load other
 * pages with the button hidden, and any other value loads nothing. Back returns isAdmit false and
 * the accept button returns isAdmit true, both under result code 2.
 */
package com.lordanix.drinkhelper.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lordanix.drinkhelper.R;

public class RegisterClauseActivity extends BaseActivity {
	
	private WebView service = null;
	private static final int RESULT_CODE_DOG = 2;
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registerclause);
		// Defaults to 0, the service terms page, which is the value RegisterActivity sends.
		type = getIntent().getIntExtra("type", 0);
		service = (WebView) findViewById(R.id.register_service);
		String Sever_Url= "file:///android_asset/www/service.html";
		String Copyright_Url= "file:///android_asset/www/copyright.html";
		String Agreement_Url= "file:///android_asset/www/agreement.html";
		if (type==0) {
			setHeaderTitle("用户服务协议");
			service.loadUrl(Sever_Url);
		}else if (1==type) {
			setHeaderTitle("版权与免责声明");
			service.loadUrl(Copyright_Url);
			findViewById(R.id.btn_accept).setVisibility(View.GONE);
		}else if (RESULT_CODE_DOG==type) {
			setHeaderTitle("用户协议");
			service.loadUrl(Agreement_Url);
			findViewById(R.id.btn_accept).setVisibility(View.GONE);
		}
		setBackBtnListener();
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("isAdmit", false);
		setResult(RESULT_CODE_DOG, intent);
		finish();
		super.onBackPressed();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_left:
			onBackPressed();
			break;
		case R.id.btn_accept:
			// Reuses the launching intent, so its extras, such as type, go back alongside isAdmit.
			Intent intent = getIntent();
			intent.putExtra("isAdmit", true);
			setResult(RESULT_CODE_DOG, intent);
			finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

}
