package com.lordanix.drinkhelper.Impl;

/**
 * Callback that passes the current amount as a double after text changes.
 */
public interface MoneyChangedListener {
    void afterTextChanged(double currentMoney);
}
