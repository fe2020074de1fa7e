package com.lordanix.drinkhelper.NetWork;

import android.os.AsyncTask;

/**
 * The upload task NetWork names (its uploadTask field and executeUploadTask); nothing creates one.
 */
public abstract class UploadTask extends AsyncTask<String, Void, String> {
}
