package com.lordanix.drinkhelper.Impl;

/**
 * Single callback taking no arguments and returning nothing, named for dismissal.
 */
public interface DismissDialogListener {
    void alreadyDismiss();
}
