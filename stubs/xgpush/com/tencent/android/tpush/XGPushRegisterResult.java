// Stand-in for the XG push SDK (com.tencent.android.tpush): XGPushRegisterResult, a parameter type of an
// XGPushBaseReceiver callback. The stand-in never delivers this callback.
package com.tencent.android.tpush;

public class XGPushRegisterResult {

    private String token;

    public String getToken() {
        return token;
    }
}
