// Stand-in for the WeChat SDK (com.tencent.mm.sdk): BaseResp, the answer IWXAPI.handleIntent hands to
// IWXAPIEventHandler.onResp. ErrCode holds the SDK's values.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /**
     * The SDK's ERR_OK (0) and ERR_COMM (-1) are missing here. In the SDK, 0 means success.
     */
    public interface ErrCode {
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;

    public abstract int getType();
}
