/*
 * Downloads an update package from the URL in the start intent into the app's private files
 * directory, shows the progress in a notification, and then opens the system package installer on
 * the saved file. onStartCommand reads the "downurl" and "version" extras and builds the
 * notification before the request is queued to the worker thread. onHandleIntent then streams the
 * response to disk and posts progress messages to notifyHandler, which updates or cancels the
 * notification. The fields are shared by the start call and the worker, so every new start
 * overwrites them.
 */
package com.lordanix.drinkhelper.Service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.lordanix.drinkhelper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends IntentService {

	private String downurl, version;
	// 下载后的路径
	private String filepath;
	private String dir;

	/**
	 * One notification id is used by both notify and cancel, so progress updates replace a single
	 * notification.
	 */
	private int progressId = 222;
	private Notification notification;
	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder nBuilder;

	public UpdateService() {
		super("com.lordanix.drinkhelper.Service.UpdateService");
	}

	private void initNotification() {
		mNotificationManager = (NotificationManager) getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle("酒司令" + version + "版本更新")
				.setContentText("请等待")
				.setTicker("开始更新酒司令" + version + "版本")
				.setUsesChronometer(true)
				.setAutoCancel(false)
				.setProgress(100, 0, true);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		downurl = intent.getStringExtra("downurl");
		version = intent.getStringExtra("version");
		initNotification();
		return super.onStartCommand(intent, flags, startId);

	}

	@Override
	protected void onHandleIntent(Intent intent) {
		HttpURLConnection con = null;
		InputStream in = null;
		FileOutputStream outStream = null;
		try {
			// The download goes ahead only when external storage reports mounted; otherwise the
			// request ends before any notification is shown.
			if (haveSDCARD()) {
				// 目录：应用私有目录，其他应用无法在安装前替换安装包
				dir = getFilesDir().getPath() + "/";
				File temp = new File(dir);
				if (!temp.exists()) {
					temp.mkdirs();
				}
				// 文件名
				if (downurl.lastIndexOf("/") != -1) {
					String filename = downurl.substring(
							downurl.lastIndexOf("/"), downurl.length());
					filepath = dir + filename;
				}
			} else {
				return;
			}
			URL url = new URL(downurl);
			con = (HttpURLConnection) url.openConnection();
			// 文件的大小
			int fileSize = con.getContentLength();
			// Progress is a percentage of this length, so a missing (-1) or zero length ends the
			// request silently.
			if (fileSize < 0 || fileSize == 0) {
				return;
			}

			File fileOut = new File(filepath);
			if (!fileOut.exists()) {
				fileOut.createNewFile();
			}
			// 输出流
			outStream = new FileOutputStream(fileOut);
			byte[] buffer = new byte[8192];
			// 输入流
			in = con.getInputStream();
			int currentSize = 0;
			long time = SystemClock.uptimeMillis();
			int readBytes = 1;

			mNotificationManager.notify(progressId, nBuilder.build());
			while ((readBytes = in.read(buffer)) > 0) {
				currentSize += readBytes;
				// 下载进度百分比
				int progress = (int) ((long) currentSize * 100 / fileSize);
				long thisTime = SystemClock.uptimeMillis();

				// Updates are throttled to one per second, but 100 is always sent so the final
				// update reaches the handler.
				if ((thisTime - time) >= 1000 || progress == 100) {
					time = thisTime;
					Message nMeg = notifyHandler.obtainMessage();
					nMeg.what = 1;
					nMeg.arg1 = progress;
					notifyHandler.sendMessage(nMeg);
				}
				// 写入到文件中
				outStream.write(buffer, 0, readBytes);
				
			}

			// The streams are closed before installing so the file is complete; the finally block
			// closes them again.
			con.disconnect();
			in.close();
			outStream.close();            
			installApk(filepath);

		} catch (Exception ex) {
			  // Any failure sends what=2, which cancels the progress notification.
			  notifyHandler.sendEmptyMessage(2);

		} finally {
			try {
				if (con != null)
					con.disconnect();
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (outStream != null) {
					outStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean haveSDCARD() {
		return (Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Built while the service is constructed on the main thread, so notification updates run there
	 * rather than on the download thread.
	 */
	private Handler notifyHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				int progress = msg.arg1;
				nBuilder.setContentText("下载中").setProgress(100, progress, false)
						.setSmallIcon(R.mipmap.ic_launcher)
					    // 更新通知栏中百分比
						.setContentInfo(progress+" %");
				mNotificationManager.notify(progressId, nBuilder.build());
				// At 100 the notification is posted once more and then removed.
				if (progress == 100)
					mNotificationManager.cancel(progressId);
				break;
			case 2:
				// 下载异常
				mNotificationManager.cancel(progressId);
				break;
			}
		}
	};

	// 安装apk
	private void installApk(String filename) {
		File file = new File(filename);
		// 安装程序可读，仍只有本应用可写
		file.setReadable(true, false);
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(file), type);
		startActivity(intent);
	}

	
}
