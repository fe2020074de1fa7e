/*
 * Sends the user's feedback text, plus an email when one is given, as a JSON body. Content is
 * required after trimming. A progress dialog stays up while the request runs, and on success the
 * server's message is shown and both fields are cleared.
 */
package com.lordanix.drinkhelper.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lordanix.drinkhelper.Model.OutputVo.OutputBaseVo;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements NetTaskListener {

	private EditText et_content;
	private EditText et_email;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		setHeaderTitle("意见反馈");
		setBackBtnListener();
		et_content = (EditText) findViewById(R.id.et_content);
		et_email = (EditText) findViewById(R.id.et_email);
		findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestFeedback();
			}
		});
	}

	private void requestFeedback() {
		// Trimming makes content made only of spaces count as empty, so it is rejected.
		String content = et_content.getText().toString().trim();
		String email = et_email.getText().toString().trim();
		if (CommonUtils.isEmpty(content)) {
			CommonUtils.showToast("请输入反馈内容");
		} else {
			showProgressDialog();
			JSONObject json = new JSONObject();
			json.put("description", content);
			// The email key is left out entirely when the field is empty.
			if (!CommonUtils.isEmpty(email))
				json.put("email", email);
			NetWork.getInstance().feedback(json.toString(), this);
		}
	}

	@Override
	public void onSuccess(int id, String result) {
		// The dialog is closed here only for the feedback task, while onException closes it
		// without showing any message.
		if(id == NetWorkEnum.FEED_BACK.getTaskID()){
			closeProgressDialog();
			OutputBaseVo feedbackVo=CommonUtils.analyzeJson(result, OutputBaseVo.class);
			CommonUtils.showToast(feedbackVo.getMsg());
			et_content.setText("");
			et_email.setText("");
		}
	}

	@Override
	public void onException(int id) {
		closeProgressDialog();
	}
}
