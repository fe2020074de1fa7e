// Stand-in for the XG push SDK (com.tencent.android.tpush): XGPushShowedResult, a parameter type of an
// XGPushBaseReceiver callback. The stand-in never delivers this callback.
package com.tencent.android.tpush;

public class XGPushShowedResult {

    private String content;

    public String getContent() {
        return content;
    }
}
