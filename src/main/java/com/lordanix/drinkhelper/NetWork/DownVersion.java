/*
 * Downloads a file on a worker thread into the app's files directory, posting progress and error
 * messages to a Handler, then opens the system package installer on it and finishes the calling
 * Activity. run() cancels the supplied dialog on success, on an empty or unknown length and on
 * other exceptions; an InterruptedException returns without cancelling. getDomain and
 * getUrlNoDomain split an http address into host and path.
 */
package com.lordanix.drinkhelper.NetWork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.lordanix.drinkhelper.View.MProcessDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownVersion implements Runnable {
	private static final String LOG_TAG = "StoreAlliance -> DownVersion";
	private Context context;
	private Handler messageHandler;
	private MProcessDialog m_pDialog;
	/**
	 * Message.what codes for messageHandler: an error message carries a user-facing text in obj,
	 * and a progress message carries an Integer percentage.
	 */
	public static final int DOWNVERSION_MESSAGE_ERROR = 15;
	public static final int DOWNVERSION_PROCESS_UPDATE = 16;
	private String downurl, dir, filepath;
	/**
	 * Uptime of the last progress message, used to limit updates to one per second.
	 */
	private long time;

	public DownVersion(Context context, String downurl,
			Handler messageHandler, MProcessDialog m_pDialog) {
		this.context = context;
		this.downurl = downurl;
		this.m_pDialog = m_pDialog;
		this.messageHandler = messageHandler;
	}

	public void run() {
		InputStream in = null;
		FileOutputStream out = null;
		HttpURLConnection con = null;
		try {
			// Continues only while external storage reports mounted; otherwise an error message is
			// posted.
			if (this.haveSDCARD()) {
				// 存到应用私有目录，其他应用无法在安装前替换安装包
				dir = context.getFilesDir().getPath() + "/";
				// 如果该路径不存在,则以该路径创建一个
				File rootFile = new File(dir);
				if (!rootFile.exists()) {
					rootFile.mkdirs();
				}
				// 获取要下载的文件名称
				if (downurl.lastIndexOf("/") != -1) {
					// 得到路劲文件名称
					String filename = downurl.substring(
							downurl.lastIndexOf("/"), downurl.length());

					// 拼接下载路径
					filepath = dir + filename;
				}
				URL u = new URL(downurl);
				con = (HttpURLConnection) u.openConnection();
				// The length is the divisor of the progress percentage, so an unknown (-1) or zero
				// length aborts with an error before any file is created.
				int fileMax = con.getContentLength();
				if (fileMax < 0 || fileMax == 0) {
					 m_pDialog.cancel();
					 Message m = new Message();
					 m.what = DOWNVERSION_MESSAGE_ERROR;m.obj = "下载异常，请重试!";
					 messageHandler.sendMessage(m);
					 return;
				}
				File file = new File(filepath);
				if (!file.exists()) {
					file.createNewFile();
				}
				out = new FileOutputStream(file);
				byte buf[] = new byte[1024*8];
				int downloadCount = 0;
				int realDown = 0;
				in = con.getInputStream();
				time = SystemClock.uptimeMillis();
				while ((realDown = in.read(buf)) > 0) {
					out.write(buf, 0, realDown);
					downloadCount += realDown;
					long now = SystemClock.uptimeMillis();
					if (now - time >= 1000) {
						time = now;
						// The 100L widens to long so the product can't overflow int; e.g.
						// 3,000,000 of 12,000,000 bytes gives 25.
						int progress = (int) (downloadCount * 100L / fileMax);
						Message m = new Message();
						m.what = DOWNVERSION_PROCESS_UPDATE;
						m.obj = progress;
						 messageHandler.sendMessage(m);
					}
					if (Thread.currentThread().isInterrupted()) {
						break;
					}
				}
				// The streams and connection are closed here before installing; the finally block
				// closes them again and only prints any exception.
				Thread.sleep(1500);
					con.disconnect();
					in.close();
					out.close();
					 m_pDialog.cancel();
					//update application
					 installApk(filepath);
			} else {
				 m_pDialog.cancel();
				 Message m = new Message();
				 m.what = DOWNVERSION_MESSAGE_ERROR;m.obj = "需要SD卡支持，请插入SD卡再下载！";
				 messageHandler.sendMessage(m);
				return;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			return;
		} catch (Exception e) {
			 m_pDialog.cancel();
			 Message m = new Message();
			 m.what = DOWNVERSION_MESSAGE_ERROR;m.obj = "下载异常，请重试!";
			 messageHandler.sendMessage(m);
			e.printStackTrace();
			return;
		} finally {
			try {
				con.disconnect();
				if (in != null)
					in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean haveSDCARD() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * Starts a VIEW intent with the APK MIME type in a new task; the cast requires the context to
	 * be an Activity, which is then finished.
	 */
	private void installApk(String path) {
		File file = new File(path);
		// 安装程序可读，仍只有本应用可写
		file.setReadable(true, false);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(file), type);
		context.startActivity(intent);
		((Activity) context).finish();
	}

	public static String getUrlNoDomain(String address) {
		String ret = "";
		if (address == null || "".equals(address))
			return ret;
		ret = address.replaceAll("http://", "");
		int index = ret.indexOf('/');
		ret = ret.substring(index + 1);
		return ret;
	}

	public static String getDomain(String address) {
		String ret = "";
		if (address == null || "".equals(address))
			return ret;
		ret = address.replaceAll("http://", "");
		int index = ret.indexOf('/');
		ret = ret.substring(0, index);
		return ret;
	}
}
