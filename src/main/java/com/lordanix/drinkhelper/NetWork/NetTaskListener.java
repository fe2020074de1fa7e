/*
 * Receives HttpTask outcomes: onSuccess gets the request id and the response text, and onException
 * gets only the id.
 */
package com.lordanix.drinkhelper.NetWork;

public interface NetTaskListener {
	
	public void onSuccess(int id,String data);
	
	public void onException(int id);

}
