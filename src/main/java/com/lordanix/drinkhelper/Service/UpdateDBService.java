/*
 * Downloads a database file in the background and reports progress in a status-bar notification.
 * onStartCommand runs first on the main thread, reading the download URL and version from the
 * intent and building the notification. onHandleIntent then runs on the IntentService worker
 * thread, streams the file to a temporary path and renames it into place once the stream ends.
 * Progress and failure go as messages to RefreshHandler, which updates or cancels the notification
 * on the main thread, so the fields onStartCommand sets must exist before any message is handled.
 */
package com.lordanix.drinkhelper.Service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.PreferenceUtils;
import com.lordanix.drinkhelper.Constants.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateDBService extends IntentService {
	/**
	 * Fixed id, so every notify and cancel call targets the same notification.
	 */
	int notificationId = 222;
	private Handler handler;
	private String downloadUrl;// 下载链接地址
	private String dbDir; // 数据库保存目录
	private String dbFilePath;// 数据库文件保存路径
	NotificationManager notificationManager;
	private Notification notification;

	private NotificationCompat.Builder notificationBuilder;
	private String version;

	public UpdateDBService() {
		super("com.lordanix.drinkhelper.Service.UpdateDBService");
		// Created in the constructor, so the handler binds to the thread that instantiates the
		// service, the main thread, and its messages run there rather than on the download thread.
		handler = new RefreshHandler(this);
	}

	private void createNotification() {
		notificationManager = (NotificationManager)getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
		// Only builds the notification; nothing appears until the first progress message calls
		// notify. The bar starts indeterminate and auto-cancel is off, so the notification goes
		// away only through the handler's cancel calls.
		notificationBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.ic_launcher).setContentTitle("酒司令" + version + "版本更新").setContentText("请等待").setTicker("开始更新酒司令" + version + "版本").setUsesChronometer(true).setAutoCancel(false).setProgress(100, 0, true);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// These extras are read later on the worker thread in onHandleIntent; version is used only
		// in the notification text.
		downloadUrl = intent.getStringExtra("downurl");
		version = intent.getStringExtra("version");
		createNotification();
		// The super call queues the intent for onHandleIntent, so the builder must already exist
		// here because the handler dereferences notificationBuilder.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		int currentSize = 0;
		try {
			// 判断SD卡是否存在，并且是否具有读写权限
			if (isExternalStorageMounted()) {
				String filename = "";
				// 获得存储卡的路径
				dbDir = Constants.DB_DIR;
				File dbdir = new File(dbDir);
				// 不存在创建
				if (!dbdir.exists()) {
					dbdir.mkdirs();
				}
				// Keeps the URL's last path segment without its extension as filename, e.g.
				// .../data/City_v2.db gives City_v2, and stores it in preferences after the
				// download. The local file is named City.db in dbDir whatever the URL calls it.
				if (downloadUrl.lastIndexOf("/") != -1) {
					filename = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
					if (filename.lastIndexOf(".") != -1) {
						filename = filename.substring(0, filename.lastIndexOf("."));
					}
					dbFilePath = dbDir + "/City.db";
				}
				// 开启连接
				URL url = new URL(downloadUrl);
				conn = (HttpURLConnection)url.openConnection();
				// getContentLength returns -1 when the server sends no length. Because progress
				// divides by fileSize, an unknown or zero size ends the download with message 2,
				// which cancels the notification.
				int fileSize = conn.getContentLength();
				if (fileSize < 0 || fileSize == 0) {
					handler.sendEmptyMessage(2);
					return;
				} else {
					// 先下载到临时文件，下载完整后再替换正在用的数据库
					File file = new File(dbFilePath + ".tmp");
					if (!file.exists()) {
						// A tmp file left by an earlier attempt is reused, and FileOutputStream
						// truncates it on opening.
						file.createNewFile();
					}
					// 获取输出 文件的输出流
					fos = new FileOutputStream(file);
					// 缓存大小
					byte[] bs = new byte[8192];
					int len = 0;
					is = conn.getInputStream();
					long nowTime = SystemClock.uptimeMillis();
					// 开始写文件
					while ((len = is.read(bs)) > 0) {
						// 记录当前下载字节数
						currentSize += len;
						// Worked example: with fileSize 2,000,000 and currentSize 500,000 this
						// gives 500,000 * 100 / 2,000,000 = 25.
						int progressNum = currentSize * 100 / fileSize;
						long newTime = SystemClock.uptimeMillis();
						// Sends at most one update per second of uptime, except that the 100
						// percent message always goes out so the handler can cancel the
						// notification on completion.
						if (((newTime - nowTime) >= 1000 || (progressNum == 100))) {
							nowTime = newTime;
							Message message = handler.obtainMessage();
							message.what = 1;
							message.arg1 = progressNum;
							handler.sendMessage(message);
						}
						// The chunk is written after the progress check, so the 100 percent
						// message is posted just before the last bytes reach the file.
						fos.write(bs, 0, len);
					}
					conn.disconnect();
					is.close();
					fos.close();
					// City.db is replaced only after the full copy. The file name taken from the
					// URL is then stored in preferences under the key filename.
					file.renameTo(new File(dbFilePath));
					PreferenceUtils.putString(this, "store_pet_qa", "filename", filename);
				}
			}
		} catch (Exception e) {
			// Any exception in the download cancels the notification through message 2, and no
			// retry follows.
			handler.sendEmptyMessage(2);
		} finally {
			// Runs on every exit path, including the early return for an empty size, and releases
			// the connection and streams. After a successful download it repeats the closes done
			// above.
			try {
				if (conn != null) {
					conn.disconnect();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e2) {
				 e2.printStackTrace();
			}
			// The output stream is closed in its own try, so an exception while closing the input
			// stream cannot skip it.
			if (fos != null)
				try {
					fos.close();
				} catch (Exception e2) {
					 e2.printStackTrace();
				}
		}
	}

	/**
	 * 下载进度：what 1 更新通知栏进度（arg1 为百分比），what 2 下载出错，取消通知
	 */
	private static class RefreshHandler extends Handler {
		/**
		 * Being a static nested class, the handler reaches the service only through this explicit
		 * reference.
		 */
		private UpdateDBService service;

		RefreshHandler(UpdateDBService service) {
			this.service = service;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Switches from the indeterminate bar to a determinate one and shows the
				// percentage, e.g. arg1 of 25 shows "25 %".
				service.notificationBuilder.setContentText("下载中").setProgress(100, msg.arg1, false).setContentInfo(msg.arg1 + " %");
				service.notificationManager.notify(service.notificationId, service.notificationBuilder.build());
				// On completion the notification is removed right after its final update instead
				// of staying at 100 percent.
				if (msg.arg1 == 100)
					service.notificationManager.cancel(service.notificationId);
				break;
			case 2:
				// Failure only removes the notification; the user gets no other feedback.
				service.notificationManager.cancel(service.notificationId);
				break;
			}
		}
	}

	/**
	 * 判断SD卡是否存在，并且是否具有读写权限
	 * 
	 * @return boolean
	 */
	public boolean isExternalStorageMounted() {
		// Only MEDIA_MOUNTED counts, so read-only or removed storage returns false and
		// onHandleIntent skips the download.
		String sdCardStatus = Environment.getExternalStorageState();
		if (sdCardStatus.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

}
