// Stand-in for the WeChat SDK (com.tencent.mm.sdk): the IWXAPI behind WXAPIFactory, a billing stand-in.
// sendReq(PayReq) answers as WeChat does, by starting the app's <package>.wxapi.WXPayEntryActivity;
// handleIntent turns that intent into a PayResp for onResp. The answer is unpaid (ERR_USER_CANCEL) unless a
// test has called setNextPayResult, which holds for one pay request only.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXPayStandIn implements IWXAPI {

    private static final String EXTRA_COMMAND = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    private static Integer nextPayResult;

    /** For tests only: the answer (a BaseResp.ErrCode value, 0 = paid) to the next pay request. */
    public static synchronized void setNextPayResult(int errCode) {
        nextPayResult = errCode;
    }

    private static synchronized int takePayResult() {
        int result = nextPayResult != null ? nextPayResult : BaseResp.ErrCode.ERR_USER_CANCEL;
        nextPayResult = null;
        return result;
    }

    private final Context context;

    WXPayStandIn(Context context, String appId) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        // Always true here. The SDK's registerApp gives false when WeChat is not installed.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        // Any request other than a PayReq fails here, unlike in the SDK.
        if (!(req instanceof PayReq)) {
            return false;
        }
        String pkg = context.getPackageName();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"));
        intent.putExtra(EXTRA_COMMAND, req.getType());
        intent.putExtra(EXTRA_ERR_CODE, takePayResult());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || intent.getIntExtra(EXTRA_COMMAND, 0) != 5) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
        handler.onResp(resp);
        return true;
    }
}
