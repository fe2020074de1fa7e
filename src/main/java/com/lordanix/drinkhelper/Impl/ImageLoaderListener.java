package com.lordanix.drinkhelper.Impl;

import android.graphics.Bitmap;

/**
 * Callback pair: loadSuccess receives the Bitmap, and loadFail receives nothing.
 */
public interface ImageLoaderListener {
    void loadSuccess(Bitmap bmLoaded);

    void loadFail();
}
