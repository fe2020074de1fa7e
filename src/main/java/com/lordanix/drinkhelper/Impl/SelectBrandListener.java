package com.lordanix.drinkhelper.Impl;

/**
 * Callback that passes the selected brand as a string through onWineChange.
 */
public interface SelectBrandListener {
    void onWineChange(String selectedBrand);
}
