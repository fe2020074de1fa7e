package com.lordanix.drinkhelper.Utils;

import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;

/**
 * Link movement for texts with MyURLSpan links: a tap on a link runs it.
 */
public class LongClickableLinkMovementMethod extends LinkMovementMethod {

	private static LongClickableLinkMovementMethod instance;

	/**
	 * Creates one shared instance on the first call and returns that same instance afterwards.
	 */
	public static MovementMethod getInstance() {
		if (instance == null) {
			instance = new LongClickableLinkMovementMethod();
		}
		return instance;
	}
}
