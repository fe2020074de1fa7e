package com.lordanix.drinkhelper.Impl;

/**
 * Single no-argument callback, autoLoginSuccess, with nothing passed or returned.
 */
public interface LoginSuccessListener {
    void autoLoginSuccess();
}
