/*
 * Receives callbacks from the Tencent XG push SDK. The registration, tag and notification
 * callbacks only log under the tag 540. onTextMessage parses the message's custom content as JSON
 * into an OutputCustomerContentVo. Only when a user is logged in and the message's toUserId equals
 * that user's ID does it broadcast the object to four screens, and it may then show an in-app
 * dialog through the current base activity.
 */
package com.lordanix.drinkhelper.Receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.lordanix.drinkhelper.Activity.PayAndCommentActivity;
import com.lordanix.drinkhelper.Activity.ProgressingOrderActivity;
import com.lordanix.drinkhelper.Activity.WaitAcceptActivity;
import com.lordanix.drinkhelper.Constants.XGCmdType;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.Model.OutputVo.OutputCustomerContentVo;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 信鸽返回处理
 */
public class XingeMessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult xgPushRegisterResult) {
        Log.e("540", "onRegisterResult: " + xgPushRegisterResult.getToken());
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        Log.e("540", "onUnregisterResult: ");
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        Log.e("540", "onSetTagResult: " + tagName);
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        Log.e("540", "onDeleteTagResult: " + tagName);
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        Log.e("540", "onTextMessage: " + xgPushTextMessage.getContent() + xgPushTextMessage.getContent() + " customerContent: " + xgPushTextMessage.getCustomContent() + " title: " + xgPushTextMessage.getTitle());

        String customContent = xgPushTextMessage.getCustomContent();
        // Messages with empty custom content are ignored.
        if (!CommonUtils.isEmpty(customContent)) {
            // Any exception here, such as a non-numeric toUserId rejected by Long.parseLong, ends
            // processing silently. A null cmdType in showPushMsgPop also lands here, after the
            // four broadcasts have already gone out.
            try {

                OutputCustomerContentVo outputCustomerContentVo = CommonUtils.analyzeJson(customContent, OutputCustomerContentVo.class);
                long toUserId = Long.parseLong(outputCustomerContentVo.getToUserId());
                // Pushes addressed to another user, or arriving while logged out, are dropped.
                if (DrinkHelperApplication.isLogon && UserInfoUtils.getUser().getUserId() == toUserId) {
                    sendMessageToMain(context, outputCustomerContentVo);
                    sendMessageToDetail(context, outputCustomerContentVo);
                    sendMessageToWaiting(context, outputCustomerContentVo);
                    sendMessageToMyOrderList(context, outputCustomerContentVo);
                    showPushMsgPop(outputCustomerContentVo);
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Each of the four senders wraps the whole value object as the extra xgNewMsg under its own
     * action string, so each screen's receiver gets it by registering for that action. putExtra
     * accepts the object only as a Serializable or Parcelable.
     */
    private void sendMessageToMain(Context context, OutputCustomerContentVo outputCustomerContentVo) {
        Intent intent = new Intent("ACTION_MAIN_RECEIVE_ORDER_CHANGE");
        intent.putExtra("xgNewMsg", outputCustomerContentVo);
        context.sendBroadcast(intent);
    }

    private void sendMessageToWaiting(Context context, OutputCustomerContentVo outputCustomerContentVo) {
        Intent intent = new Intent("ACTION_WAITING_RECEIVE_ORDER_CHANGE");
        intent.putExtra("xgNewMsg", outputCustomerContentVo);
        context.sendBroadcast(intent);
    }

    private void sendMessageToDetail(Context context, OutputCustomerContentVo outputCustomerContentVo) {
        Intent intent = new Intent("ACTION_DETAIL_RECEIVE_ORDER_CHANGE");
        intent.putExtra("xgNewMsg", outputCustomerContentVo);
        context.sendBroadcast(intent);
    }

    private void sendMessageToMyOrderList(Context context, OutputCustomerContentVo outputCustomerContentVo) {
        Intent intent = new Intent("ACTION_MY_ORDER_RECEIVE_ORDER_CHANGE");
        intent.putExtra("xgNewMsg", outputCustomerContentVo);
        context.sendBroadcast(intent);
    }


    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        Log.e("540", "onNotifactionClickedResult: " + xgPushClickedResult.getContent());
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        Log.e("540", "onNotifactionShowedResult: " + xgPushShowedResult.getContent());
    }


    /**
     * 显示推送消息
     */
    private void showPushMsgPop(final OutputCustomerContentVo customerContentVo) {
        // The dialog needs a current base activity; with none set, only the broadcasts happen.
        if (DrinkHelperApplication.baseActivity != null) {

            Log.e("540", " NAME: " + DrinkHelperApplication.baseActivity.getClass().getName());
            // No dialog while baseActivity is one of the three order screens. The check compares
            // exact class names, so subclasses of those screens still get the dialog.
            if (!DrinkHelperApplication.baseActivity.getClass().getName().equals(ProgressingOrderActivity.class.getName())
                    && !DrinkHelperApplication.baseActivity.getClass().getName().equals(WaitAcceptActivity.class.getName())
                    && !DrinkHelperApplication.baseActivity.getClass().getName().equals(PayAndCommentActivity.class.getName())) {
                String cmdType = customerContentVo.getCmdType();
                // Only the five order status commands show a dialog, and its message text comes
                // from CommonUtils.getPushMsgByStatus for that command.
                if (cmdType.equals(XGCmdType.ORDER_ACCEPT) || cmdType.equals(XGCmdType.ORDER_AGREE) || cmdType.equals(XGCmdType.ORDER_DELIVERY) || cmdType.equals(XGCmdType.ORDER_DISAGREE) || cmdType.equals(XGCmdType.ORDER_CANCEL)) {
                    // The first listener, on the cancel button, only dismisses the dialog; the
                    // second, on the view-details button, opens the order.
                    DrinkHelperApplication.baseActivity.dialogShow(DrinkHelperApplication.baseActivity, "取消", "查看详情", CommonUtils.getPushMsgByStatus(customerContentVo.getCmdType()), 3000L, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DrinkHelperApplication.baseActivity.dialogDismis();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("540", "activity: " + DrinkHelperApplication.baseActivity.getClass().getName());
                            Intent intent = new Intent(DrinkHelperApplication.baseActivity, ProgressingOrderActivity.class);
                            // orderId arrives as a string and is passed on as a long extra. If it
                            // does not parse, no activity starts and the dialog stays open.
                            try {
                                long orderId = Long.parseLong(customerContentVo.getOrderId());
                                intent.putExtra("orderId", orderId);
                                DrinkHelperApplication.baseActivity.startActivity(intent);
                                DrinkHelperApplication.baseActivity.dialogDismis();
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            }
        }

    }
}
