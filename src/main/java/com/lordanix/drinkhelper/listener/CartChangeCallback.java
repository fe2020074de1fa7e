package com.lordanix.drinkhelper.listener;

/**
 * Called after the count of goods in a wholesale cart changed.
 */
public interface CartChangeCallback {
    /**
     * Carries no arguments, so a listener must read the new count from the cart itself.
     */
    void cartChanged();
}
