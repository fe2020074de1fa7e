/*
 * Receives the result of a WeChat payment, passes it on to the app, then closes. onCreate and
 * onNewIntent both hand the current intent to the WeChat API object, which calls back onResp. For
 * a pay response, success is broadcast under ACTION_PAY_DEPOSIT_RESULT and known failures show a
 * toast. Either way a message with what 1 goes to PayResultHandler, which finishes the activity.
 */
package com.lordanix.drinkhelper.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private static final String LOG_TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    private IWXAPI wxApi;
    private Handler handler = new PayResultHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	setContentView(R.layout.pay_result);
    	wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The callback target is this activity, so onResp runs for the intent that started the
        // screen.
        wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent keeps getIntent in step with the newest delivery, since an existing instance
		// receives it here instead of through onCreate.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Log.e("540", "onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5 is the WeChat pay command type
		if (resp.getType() == 5) {
			if(resp.errCode == 0) {
				Intent intent = new Intent("ACTION_PAY_DEPOSIT_RESULT");
				// Only success reaches this branch, so PAY_RESULT always carries 0.
				intent.putExtra("PAY_RESULT", resp.errCode);
				sendBroadcast(intent);
			}else {
				// Error codes other than the four checked here show no toast but still close the
				// screen.
				if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				CommonUtils.showToast("用户主动取消");
			}else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
				CommonUtils.showToast("认证失败");
			}else if (resp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {
				CommonUtils.showToast("不支持该功能");
			}else if (resp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED) {
				CommonUtils.showToast("发送失败");
			}
			}
			// Posting the message instead of calling finish directly defers it to a later pass of
			// the handler's looper, after this callback returns.
			handler.sendEmptyMessage(1);
		}
	}
	
	/** Closes the screen once the payment's answer is handled, paid or not. */
	static class PayResultHandler extends Handler {
		private final Activity activity;

		PayResultHandler(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				activity.finish();
			}
		}
	}
}
