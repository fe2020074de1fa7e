/*
 * Registers the device with the Tencent XG push service each time the service is started, and
 * saves the token it returns through PreferenceUtils. Binding hands back a binder that exposes
 * this service instance.
 */
package com.lordanix.drinkhelper.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.lordanix.drinkhelper.Utils.PreferenceUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

public class XGService extends Service {

    /**
     * Class for clients to access.
     */
    public class BackGroundBinder extends Binder {
        /**
         * Lets clients in the same process reach the running service directly.
         */
        public XGService getService() {
            return XGService.this;
        }
    }

    private final IBinder mBinder = new BackGroundBinder();

    public XGService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        // 开启tpush调试信息
        regusterXG();
        return super.onStartCommand(intent, flag, startId);
    }

    private void regusterXG() {

        // Push-library debug logging is turned on before every registration.
        XGPushConfig.enableDebug(getApplicationContext(), true);
        XGPushManager.registerPush(getApplicationContext(),
                                   new XGIOperateCallback() {
                                       @Override
                                       public void onSuccess(Object data, int flag) {
                                           Log.e("540", "注册成功");
                                           // On success the data is cast to String and stored as
                                           // the push token; a failure is only logged.
                                           PreferenceUtils.setXGToken((String) data);
                                       }

                                       @Override
                                       public void onFail(Object data, int errCode, String msg) {
                                           Log.e("540", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                                       }
                                   }
                );
    }
}
