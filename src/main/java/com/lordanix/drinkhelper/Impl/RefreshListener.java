package com.lordanix.drinkhelper.Impl;

/**
 * Single no-argument callback, refreshData, with nothing passed or returned.
 */
public interface RefreshListener {
    void refreshData();
}
