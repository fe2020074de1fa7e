package com.lordanix.drinkhelper.NetWork;

import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.File;

/**
 * 上传文件：params[0] 为地址，params[1] 为本地文件路径，文件内容作为请求体发送
 */
public class UploadTask extends AsyncTask<String, Void, String> {

	private static final String LOG_TAG = "UploadTask";
	private NetTaskListener listener;
	private int id;

	public UploadTask(int id, NetTaskListener listener) {
		this.id = id;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(params[0]);
			post.setEntity(new FileEntity(new File(params[1]), "application/octet-stream"));
			HttpResponse response = httpclient.execute(post);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			Log.e(LOG_TAG, "upload exception:" + params[0], e);
			return null;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (!isCancelled() && listener != null) {
			if (result == null) {
				listener.onException(id);
			} else {
				listener.onSuccess(id, result);
			}
			listener = null;
		}
	}
}
