package com.lordanix.drinkhelper.Impl;

/**
 * Single no-argument callback, uploadAvatarSuccess, with nothing passed or returned.
 */
public interface UploadAvatarListener {
    void uploadAvatarSuccess();
}
