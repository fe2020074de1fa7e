/*
 * Settings screen that sends taps on its rows to other screens, checks for an app update, clears
 * the image disk cache and logs the user out. Taps arrive in onClick, which either starts another
 * activity or begins one of these flows. Update checks go through SystemUpdateProvider, and their
 * answers come back through the NetTaskListener callbacks onSuccess and onException. Cache
 * clearing is a two-step exchange on mHandler: CLEAR_CACHE starts a worker thread that deletes
 * files and adds their sizes into the shared field size, then the worker posts CLEAR_CACHE_RESULT
 * so the toast appears on the main thread.
 */
package com.lordanix.drinkhelper.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.lordanix.drinkhelper.Constants.Constants;
import com.lordanix.drinkhelper.DrinkHelperApplication;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.OutputVo.OutputPakUpdateVo;
import com.lordanix.drinkhelper.NetWork.DownVersion;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWorkEnum;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Utils.CommonUtils;
import com.lordanix.drinkhelper.Utils.SystemUpdateProvider;
import com.lordanix.drinkhelper.Utils.UserInfoUtils;
import com.lordanix.drinkhelper.View.MProcessDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.utils.Utils;

public class SettingActivity extends BaseActivity implements
		NetTaskListener {
	private final String LOG_TAG = "SettingActivity";

	/**
	 * Message codes for mHandler. Their values must differ from the DownVersion codes handled in
	 * the same switch, because duplicate case labels would not compile.
	 */
	private final int CLEAR_CACHE = 3;
	private final int CLEAR_CACHE_RESULT = 4;
	/**
	 * Receives download progress in the DOWNVERSION_PROCESS_UPDATE branch. Being static, it is
	 * shared by every instance of this activity.
	 */
	private static MProcessDialog m_pDialog;

	String downUrl;
	/**
	 * Bytes freed by the latest cache clear. The worker thread writes it, and the main thread
	 * reads it only after CLEAR_CACHE_RESULT arrives.
	 */
	private double size = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setHeaderTitle(getString(R.string.setting_activity));
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running this in onResume rather than onCreate makes the logout row follow a login state
		// that changed on another screen while this one was paused.
		initUI();
	}
	/**
	 * 初始化view
	 */
	private void initView() {
		findViewById(R.id.bindaccount_rl).setOnClickListener(this);
		findViewById(R.id.modifypassword_rl).setOnClickListener(this);
		findViewById(R.id.feedback_rl).setOnClickListener(this);
		findViewById(R.id.more_about).setOnClickListener(this);
		findViewById(R.id.more_clean).setOnClickListener(this);
		findViewById(R.id.more_update).setOnClickListener(this);
		findViewById(R.id.login_out).setOnClickListener(this);
		findViewById(R.id.agreement).setOnClickListener(this);
		findViewById(R.id.copyright).setOnClickListener(this);
		setBackBtnListener();
	}

	private void initUI() {
		if (DrinkHelperApplication.isLogon) {
			findViewById(R.id.login_out).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.login_out).setVisibility(View.GONE);
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bindaccount_rl :
				Intent intent = new Intent(SettingActivity.this,
						BindAccountActivity.class);
				startActivity(intent);

				break;
			case R.id.modifypassword_rl :
				// 如果没有绑定手机号，不能点入修改密码
				if (CommonUtils.isEmpty(
						UserInfoUtils.getUser().getTerminalId())) {
					CommonUtils.showToast("您还没有绑定手机号，没有密码！");
					return;
				}
				intent = new Intent(SettingActivity.this,
						ResetPasswordActivity.class);
				startActivity(intent);
				break;
			case R.id.feedback_rl :
				intent = new Intent(SettingActivity.this,
						FeedBackActivity.class);
				startActivity(intent);
				break;
			// 版本更新
			case R.id.more_update :
				showProgressDialog("加载中");
				// The progress dialog opened above is closed in onSuccess for the PAK_UPDATE task,
				// or in onException.
				SystemUpdateProvider.getInstance().updata(this, this, false);
				break;
			// 清理缓存
			case R.id.more_clean :
				cleanCache();
				break;
			case R.id.agreement :
				intent = new Intent(SettingActivity.this,
						RegisterClauseActivity.class);
				intent.putExtra("type", 0);
				startActivity(intent);
				break;
			case R.id.copyright :
				intent = new Intent(SettingActivity.this,
						RegisterClauseActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
				break;
			case R.id.more_about :
				intent = new Intent(SettingActivity.this, AboutActivity.class);
				startActivity(intent);
				break;
			case R.id.login_out :
				logOut();
				break;
			default :
				// Ids not handled here go to BaseActivity's click handling.
				super.onClick(v);
				break;
		}
	}

	private void logOut() {
		dialogShow(this, getString(R.string.cancel),
				getString(R.string.confirm), "", "提示", "确定要退出登录吗？",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogDismis();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogDismis();
						// Clears the stored user before LoginActivity starts, and broadcasts the
						// status change so listening components can refresh.
						UserInfoUtils.logout();
						MobclickAgent.onProfileSignOff();
						Intent intent = new Intent(SettingActivity.this,
								LoginActivity.class);
						intent.putExtra("from", "setting");
						// If a LoginActivity is already in the task, the activities above it are
						// finished instead of a second copy being stacked.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						sendBroadcast(new Intent("ACTION_CHANGE_LOGIN_STATUS"));
						finish();
					}
				}, null, 0, R.drawable.btn_gray, R.drawable.btn_theme,
				R.drawable.btn_gray, Constants.DIALOG_TOP_DEFAULT_BG);

	}
	/**
	 * 清除缓存
	 */
	private void cleanCache() {
		dialogShow(this, getString(R.string.cancel),
				getString(R.string.confirm), "", "提示", "是否清除缓存？",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogDismis();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogDismis();
						showProgressDialog("加载中");
						// The deletion itself is started from mHandler rather than inside this
						// listener.
						mHandler.sendEmptyMessage(CLEAR_CACHE);
					}

				}, null, 0, R.drawable.btn_gray, R.drawable.btn_theme,
				R.drawable.btn_gray, Constants.DIALOG_TOP_DEFAULT_BG);
	}

	/**
	 * 消息处理
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CLEAR_CACHE :
					FinalBitmap.create(SettingActivity.this);

					// The files are deleted on a separate thread so the disk work does not block
					// the UI.
					final Thread t = new Thread(new Runnable() {

						@Override
						public void run() {
							// Reset so the toast reports only the files deleted in this run.
							size = 0;
							String realPath = net.tsz.afinal.utils.Utils
									.getDiskCacheDir(SettingActivity.this,
											"afinalCache").getAbsolutePath();
							File file = new File(realPath);
							if (file.exists() && file.isDirectory()) {
								File[] list = file.listFiles();
								// Only the direct entries of the cache directory are visited. Each
								// length is read before delete, since a deleted file no longer
								// reports its size.
								for (File f : list) {
									size += f.length();
									f.delete();
								}
							}
							// Hands the result back to the main-thread handler, because closing
							// the dialog and showing a Toast have to happen on the UI thread.
							mHandler.sendEmptyMessage(CLEAR_CACHE_RESULT);
						}
					});
					t.start();
					break;
				case CLEAR_CACHE_RESULT :
					closeProgressDialog();

					// Converts bytes to megabytes rounded to two decimals. For example, 1,234,567
					// bytes gives 1.1774, then round(117.74) = 118, which is shown as 1.18.
					double s = size / 1024 / 1024;
					Toast.makeText(SettingActivity.this,
							"清除成功！释放 " + Math.round(s * 100) / 100.0 + "M 空间",
							Toast.LENGTH_LONG).show();
					break;
				// 显示消息内容
				case DownVersion.DOWNVERSION_MESSAGE_ERROR :
					// msg.obj carries the error text.
					Toast.makeText(SettingActivity.this, msg.obj.toString(),
							Toast.LENGTH_LONG).show();
					break;
				// 更新进度
				case DownVersion.DOWNVERSION_PROCESS_UPDATE :

					// msg.obj carries the progress value as an Integer.
					m_pDialog.setCurProgress((Integer) msg.obj);

					break;

				default :
					break;
			}
		}
	};

	@Override
	public void onSuccess(int taskID, String result) {
		// Only the update check is handled here. Answers for other task ids are ignored.
		if (taskID == NetWorkEnum.PAK_UPDATE.getTaskID()) {
			closeProgressDialog();
			try {
				OutputPakUpdateVo updateVo = CommonUtils.analyzeJson(result,
						OutputPakUpdateVo.class);
				String errorCode = updateVo.getFlag();

				String msg = updateVo.getMsg();
				// Any flag other than SUCCESS shows the server's message, and a parse failure the
				// network error. The dialog has already been closed by then.
				if (ErrorCode.SUCCESS.getCode().equals(errorCode)) {
					// A success flag without an update means the installed version is already the
					// latest.
					if (!updateVo.isUpdate()) {
						CommonUtils.showToast("已经是最新版本");
						return;
					}

					// The full response JSON is passed on for the update dialog.
					SystemUpdateProvider.getInstance()
							.showUpdateDialog(this, result);
				} else {
					CommonUtils.showToast(msg);
				}
			} catch (Exception e) {
				CommonUtils.showToast(R.string.error_msg_26);
			}

		}
	}

	@Override
	public void onException(int taskID) {
		// When the activity is finishing, for example after logout, neither the dialog nor the
		// toast is touched.
		if (!isFinishing()) {
			closeProgressDialog();
			CommonUtils.showToast(R.string.error_msg_26);
		}
	}

}
