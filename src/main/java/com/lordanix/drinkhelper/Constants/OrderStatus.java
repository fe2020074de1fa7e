/*
 * Integer codes for an order's states, from 0 (unknown) to 7. Callers compare them as plain ints,
 * by value.
 */
package com.lordanix.drinkhelper.Constants;

public class OrderStatus {

    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_CANCEL = 2;
    public static final int STATUS_ACCEPT = 3;
    public static final int STATUS_DELIVERY = 4;
    public static final int STATUS_PAID = 5;
    public static final int STATUS_VOTE = 6;
    public static final int STATUS_CONFIRM = 7;
}
