package com.lordanix.drinkhelper.Impl;

import com.lordanix.drinkhelper.Model.WineOrderItem;

/**
 * Callback that passes the selected WineOrderItem through onWineChange, with nothing returned.
 */
public interface SelectWineChangeListener {
    void onWineChange(WineOrderItem selectedWine);
}
