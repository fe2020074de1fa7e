/*
 * Sends one POST request on an AsyncTask background thread and reports the outcome to a
 * NetTaskListener on the UI thread, tagged with the id given at construction. execute takes the
 * URL first and an optional body second. The body and the response are Base64-then-hex encoded
 * whenever kw or sid is non-null. Headers carry kw, the stored session id, the token and user id
 * while logged on, and device details. Exceptions and non-200 replies lead to onException; any
 * other reply is turned into a JSON object string for onSuccess.
 */
package com.lordanix.drinkhelper.NetWork;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lordanix.drinkhelper.Constants.Constants;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.Utils.Base64Utils;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.HexUtils;
import com.lordanix.drinkhelper.Utils.PreferenceUtils;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpTask extends AsyncTask<String, Void, String> {

	private static final String LOG_TAG = "HttpTask";

	private Context context;
	private NetTaskListener listener;
	/**
	 * Caller-chosen id passed back in both listener callbacks, so one listener can tell several
	 * tasks apart.
	 */
	private int id;

	public HttpTask(Context context, int id, NetTaskListener listener) {
		this.context = context;
		this.id = id;
		this.listener = listener;
	}

	@Override
	protected final String doInBackground(String... params) {
		String result = null;
		String kw = null;
		String sid = null;

		// With no URL nothing is sent; the null result becomes onException in onPostExecute.
		if (params.length == 0) {
			return null;
		}
		String url = params[0];
		kw = CommonUtils.getVerifyString();
		sid = PreferenceUtils.getValue(context, "store_pet_qa", "SID", "");

		String sendDataBody = getSendDataBody(kw, sid, params);
		HttpPost post = new HttpPost(url);
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, Constants.NET_WORK_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, Constants.NET_WORK_TIMEOUT);
		// A new client is built for each task, and its connection manager is shut down in finally
		// whatever the outcome.
		HttpClient httpclient = new DefaultHttpClient(httpParameters);

		try {
			// 头信息
			setHead(post, sendDataBody, kw, sid);
			HttpResponse response = httpclient.execute(post);
			result = analyzeResponse(response, kw, sid);
			Log.e(LOG_TAG, "return: url--" + url + "   data = " + result);
		} catch (Exception e) {
			Log.e(LOG_TAG, "HttpTask exception:" + url, e);
			// Any exception, including the NET_WORK_TIMEOUT timeouts, maps to the RETURN_ERROR
			// sentinel, which onPostExecute treats like null.
			result = NetTaskResult.RETURN_ERROR;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * 编码请求数据
	 * 
	 * @param kw
	 *            校验字符串
	 * @param sid
	 *            服务器产生的session
	 * @param params
	 *            请求数据
	 * @return 编码后数据
	 */
	private String getSendDataBody(String kw, String sid, String... params) {

		// Stays null when there is no second parameter or it is empty, so setHead then sends a
		// POST without a body.
		String sendDataBody = null;
		String data;
		if (params.length > 1) {
			data = params[1];
			if (data != null && !"".equals(data)) {
				// 请求数据含密码等，不写入日志
				Log.e(LOG_TAG, "send: url = " + params[0]);
				// 发送数据编码方式：先base64编码，再进行16进制编码
				if (kw != null || sid != null) {
					// The data's bytes are Base64 encoded, and those Base64 bytes are then written
					// out as hexadecimal characters.
					sendDataBody = HexUtils.encodeHexString(Base64Utils.encode(data.getBytes()));
				} else {
					sendDataBody = data;
				}
			}
		} else {
			Log.d(LOG_TAG, params[0]);
		}

		return sendDataBody;
	}

	/**
	 * 设置http请求头信息
	 * 
	 * @param post
	 * @param body
	 *            请求数据
	 * @param kw
	 *            校验字符串
	 * @param sid
	 *            服务端产生的sessionid
	 * @throws UnsupportedEncodingException
	 */
	private void setHead(HttpPost post, String body, String kw, String sid) throws UnsupportedEncodingException {
		post.getParams().setParameter("http.socket.timeout", Constants.NET_WORK_TIMEOUT);
		if (body != null) {
			StringEntity sendData = new StringEntity(body, "UTF-8");
			post.setEntity(sendData);
		}

		if (kw != null) {
			post.setHeader("KW", kw);
		}

		if (sid != null) {
			post.setHeader("SID", sid);
		}

		// 业务信息
		if (UserInfoUtils.getUser().getToken() != null && DrinkHelperApplication.isLogon) {
			post.setHeader("token", UserInfoUtils.getUser().getToken());
		}
		if (UserInfoUtils.getUser().getUserId() != 0 && DrinkHelperApplication.isLogon) {
			post.setHeader("uid", String.valueOf(UserInfoUtils.getUser().getUserId()));
		}
		post.setHeader("clientName", "ANDROID");
		String version = CommonUtils.getVersionName();
		post.setHeader("version", version);
		post.setHeader("imei", CommonUtils.getIMEI(context));
		post.setHeader("imsi", CommonUtils.getIMSI(context));
		post.setHeader("channel", "");
	}

	/**
	 * 处理http响应信息
	 * 
	 * @param response
	 * @param kw
	 * @param sid
	 * @return 解码后，相应数据流字符串。如果失败，返回null
	 * @throws Exception
	 */
	private String analyzeResponse(HttpResponse response, String kw, String sid) throws Exception {
		// A non-200 body is read through and discarded, and the null result makes onPostExecute
		// call onException.
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			// 取出回应字串
			InputStream is = response.getEntity().getContent();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[Constants.BYTE_SIZE];
			int readBytes = 0;
			while ((readBytes = is.read(buffer)) != -1) {
				baos.write(buffer, 0, readBytes);
			}
			is.close();
			return null;
		}
		// 取出回应字串
		InputStream is = response.getEntity().getContent();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[Constants.BYTE_SIZE];
		int readBytes = 0;
		while ((readBytes = is.read(buffer)) != -1) {
			baos.write(buffer, 0, readBytes);
		}
		is.close();

		String responseStr = null;
		if (kw != null || sid != null) {
			// Reverses the request encoding: hex to bytes, Base64 decode, then a String in the
			// default charset; the kw/sid condition must match getSendDataBody.
			responseStr = new String(Base64Utils.decode(HexUtils.decodeHex(baos.toString().toCharArray())));
		} else {
			responseStr = baos.toString();
		}

		// Makes the result a JSON object: empty becomes "{}", and any other text not starting with
		// "{" is wrapped, e.g. "[1,2]" becomes {"DATA":[1,2]}.
		if (responseStr.length() == 0) {
			responseStr = "{}";
		}
		if (! responseStr.startsWith("{") ) {
			responseStr = "{\"DATA\":" + responseStr + "}";
		}
		return responseStr;
	}

	@Override
	protected final void onPostExecute(String result) {
		// Cancelled tasks get no callback, and the listener is cleared after the single callback
		// so it runs at most once.
		if (!this.isCancelled() && this.listener != null) {
			if (result == null || result.equals(NetTaskResult.RETURN_ERROR)) {
				this.listener.onException(this.id);
			} else {
				this.listener.onSuccess(this.id, result);
			}
			this.listener = null;
		}
	}
}
