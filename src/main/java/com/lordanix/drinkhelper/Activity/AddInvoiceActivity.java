/*
 * Collects invoice details and hands them back to the calling screen as a result; nothing is sent
 * to a server here. The done button ends the screen with RESULT_OK and an "InvoiceHead" extra, and
 * any other click goes to BaseActivity's handler.
 */
package com.lordanix.drinkhelper.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.lordanix.drinkhelper.R;

/**
 * 发票信息：返回发票抬头（"InvoiceHead"，为空表示不开发票）
 */
public class AddInvoiceActivity extends BaseActivity {
	private EditText et_head;
	private RadioButton rb_detail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_invoice);
		setHeaderTitle("发票信息");
		setBackBtnListener();
		et_head = (EditText) findViewById(R.id.et_head);
		rb_detail = (RadioButton) findViewById(R.id.rb_detail);
		findViewById(R.id.btn_done).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_done) {
			String head = "";
			// Only the detail option passes on the typed head. Otherwise head stays empty, which
			// the caller reads as no invoice. Whitespace-only input also trims to empty.
			if (rb_detail.isChecked()) {
				head = et_head.getText().toString().trim();
			}
			Intent intent = new Intent();
			intent.putExtra("InvoiceHead", head);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			super.onClick(v);
		}
	}
}
