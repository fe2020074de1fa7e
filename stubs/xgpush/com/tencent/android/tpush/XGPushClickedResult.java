// Stand-in for the XG push SDK (com.tencent.android.tpush): XGPushClickedResult, a parameter type of an
// XGPushBaseReceiver callback. The stand-in never delivers this callback.
package com.tencent.android.tpush;

public class XGPushClickedResult {

    private String content;

    public String getContent() {
        return content;
    }
}
