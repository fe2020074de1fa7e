/*
 * Lets the user write a note for the shop, typed in or built from preset phrases in a grid, and
 * then either returns it or sends it. With no orderId in the Intent, the note goes back to the
 * caller as an "orderMsg" result. With an orderId, toConfirm posts the order id and the message
 * through NetWork.leaveMessage. This activity, as the NetTaskListener, then closes the progress
 * dialog in onSuccess or onException. The edit box starts with the "orderMsg" extra.
 */
package com.lordanix.drinkhelper.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.lordanix.drinkhelper.Adapter.AddMsgAdapter;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.OutputVo.OutputBaseVo;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.WidgetUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 捎句话给酒铺掌柜：下单时把留言带回订单确认页，已有订单（orderId）时直接提交留言
 */
public class AddMsgActivity extends BaseActivity implements NetTaskListener, AdapterView.OnItemClickListener {
	private EditText et_msg;
	private AddMsgAdapter adapter;
	/**
	 * Preset phrases. The grid adapter is built on this same list, so a grid position indexes it
	 * directly in onItemClick.
	 */
	private List<String> listMsg = new ArrayList<String>(Arrays.asList(
			"请尽快送达", "送到后请打电话", "请带开瓶器", "请送冰镇的", "需要小票", "送到楼下即可"));
	private long orderId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_msg);
		setHeaderTitle("捎句话");
		setBackBtnListener();
		et_msg = (EditText) findViewById(R.id.et_msg);
		findViewById(R.id.icon_del).setOnClickListener(this);
		findViewById(R.id.tv_confirm).setOnClickListener(this);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		adapter = new AddMsgAdapter(listMsg, this);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);

		// 0 means there is no existing order. toConfirm uses this to choose between returning the
		// note and posting it.
		orderId = getIntent().getLongExtra("orderId", 0);
		WidgetUtils.setEditTextData(et_msg, getIntent().getStringExtra("orderMsg"));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 快捷留言接在已输入内容之后
		String msg = et_msg.getText().toString();
		if (CommonUtils.isEmpty(msg)) {
			msg = listMsg.get(position);
		} else {
			// Example: with "请带开瓶器" already typed, tapping the first preset gives "请带开瓶器，请尽快送达".
			msg = msg + "，" + listMsg.get(position);
		}
		et_msg.setText(msg);
		// Moves the cursor to the end, so further typing continues after the appended phrase.
		et_msg.setSelection(msg.length());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.icon_del:
				et_msg.setText("");
				break;
			case R.id.tv_confirm:
				toConfirm();
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	private void toConfirm() {
		String msg = et_msg.getText().toString().trim();
		if (orderId == 0) {
			Intent intent = new Intent();
			intent.putExtra("orderMsg", msg);
			setResult(RESULT_OK, intent);
			finish();
			return;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("orderId", orderId);
			jsonObject.put("message", msg);
		} catch (JSONException e) {
		}
		// The dialog stays up until onSuccess or onException closes it.
		showProgressDialog();
		NetWork.getInstance().leaveMessage(jsonObject.toString(), this);
	}

	@Override
	public void onSuccess(int taskId, String result) {
		closeProgressDialog();
		OutputBaseVo vo = CommonUtils.analyzeJson(result, OutputBaseVo.class);
		// Either of two success codes counts as sent. The caller then gets RESULT_OK with no data,
		// unlike the no-order path, which returns the text.
		if (ErrorCode.SUCCESS.getCode().equals(vo.getFlag()) || ErrorCode.WINE_SUCCESS.getCode().equals(vo.getFlag())) {
			CommonUtils.showToast("已捎话给掌柜");
			setResult(RESULT_OK);
			finish();
		} else {
			// On failure the screen stays open with the server's message, so the user can confirm
			// again.
			CommonUtils.showToast(vo.getMsg());
		}
	}

	@Override
	public void onException(int taskId) {
		closeProgressDialog();
		CommonUtils.showToast("连接服务器失败");
	}
}
