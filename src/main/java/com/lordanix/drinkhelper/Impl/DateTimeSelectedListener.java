/*
 * Callback that receives a chosen date and time as two strings.
 */
package com.lordanix.drinkhelper.Impl;

public interface DateTimeSelectedListener {
    void onSelected(String date, String time);
}
