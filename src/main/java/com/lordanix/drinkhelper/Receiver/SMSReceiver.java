/*
 * Fills an EditText with a verification code taken from incoming SMS. onReceive joins the bodies
 * of the message parts sent from either of two fixed sender numbers. When the joined text holds
 * one of the two code phrases, the text between the first '[' and the last ']' goes into the
 * field.
 */
package com.lordanix.drinkhelper.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.gsm.SmsMessage;
import android.widget.EditText;

public class SMSReceiver extends BroadcastReceiver {
    private EditText editText;

    /**
     * Leaves editText null, so a matching message fails in setText and the exception is swallowed
     * below.
     */
    public SMSReceiver() {
    }


    public SMSReceiver(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Object[] objs = (Object[]) intent.getExtras().get("pdus");
            SmsMessage[] smsMessage = new SmsMessage[objs.length];
            StringBuilder sb = new StringBuilder(70);
            for (int i = 0; i < objs.length; i++) {
                smsMessage[i] = SmsMessage.createFromPdu((byte[]) objs[i]);
                if ("10658585".equals(smsMessage[i].getOriginatingAddress()) || "1065888040".equals(smsMessage[i].getOriginatingAddress())) {
                    sb.append(smsMessage[i].getDisplayMessageBody());
                }
            }
            if (sb.toString().length() > 1) {
                if (sb.toString().contains("本次验证码：") || sb.toString().contains("本次支付验证码：")) {
                    // 验证码位于方括号之间
                    String number = sb.substring(sb.indexOf("[") + 1, sb.lastIndexOf("]"));
                    editText.setText(number);
                }

            }

        } catch (Exception ex) {
        }

    }
}
