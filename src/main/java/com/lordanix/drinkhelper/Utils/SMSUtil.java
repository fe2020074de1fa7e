package com.lordanix.drinkhelper.Utils;

import android.app.Activity;
import android.content.IntentFilter;
import android.widget.EditText;

import com.lordanix.drinkhelper.Receiver.SMSReceiver;

/**
 * Registers an SMSReceiver that types the captcha of an incoming SMS into the EditText.
 */
public class SMSUtil {

	private SMSReceiver receiver;

	public SMSUtil(EditText editText) {
		receiver = new SMSReceiver(editText);
	}

	public void registerBc(Activity activity) {
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// One below system priority, so this receiver runs ahead of receivers with ordinary
		// priority.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
		activity.registerReceiver(receiver, filter);
	}

	public void unregisterBc(Activity activity) {
		// Pair this with registerBc on the same activity. Unregistering a receiver that isn't
		// registered throws IllegalArgumentException.
		activity.unregisterReceiver(receiver);
	}
}
