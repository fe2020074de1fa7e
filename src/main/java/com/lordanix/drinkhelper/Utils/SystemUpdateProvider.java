/*
 * Checks the server for a newer app package and, when one is offered, shows a dialog that can
 * start the download service, defer the update or exit. updata stores the auto-update flag and the
 * context on the shared singleton, then sends the client type, app type and current version code
 * to the server; the result reaches the caller's listener. showUpdateDialog later reads that
 * stored flag and context, so updata must run before it. For automatic checks, a deferral saved
 * earlier the same day stops the dialog from appearing again.
 */
package com.lordanix.drinkhelper.Utils;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lordanix.drinkhelper.Activity.BaseActivity;
import com.lordanix.drinkhelper.Model.ErrorCode;
import com.lordanix.drinkhelper.Model.InputVo.InputPakUpdateVo;
import com.lordanix.drinkhelper.Model.OutputVo.OutputPakUpdateVo;
import com.lordanix.drinkhelper.NetWork.NetTaskListener;
import com.lordanix.drinkhelper.NetWork.NetWork;
import com.lordanix.drinkhelper.R;
import com.lordanix.drinkhelper.Service.UpdateService;

import net.tsz.afinal.FinalHttp;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SystemUpdateProvider {
	private Context context;
	private static SystemUpdateProvider instance;
	private boolean autoUpdate;

	public static SystemUpdateProvider getInstance() {
		if (instance == null) {
			instance = new SystemUpdateProvider();
		}
		return instance;
	}

	private SystemUpdateProvider() {
	}

	private FinalHttp finalHttp = new FinalHttp();

	/***
	 * 
	 * @param listener
	 * @param autoupdate
	 *            自动更新，传入 true,手动更新传入false
	 */
	public void updata(Context context, NetTaskListener listener,
			boolean autoupdate) {
		// Kept on the singleton because showUpdateDialog reads both later, once the result
		// arrives; a second updata call made before then replaces them.
		this.autoUpdate = autoupdate;
		this.context = context;
		InputPakUpdateVo input = new InputPakUpdateVo();
		input.setClientType("android");
		// app类型
		input.setAppType(1);
		// The installed version code goes out as the package id, which gives the server the
		// client's current version to compare against.
		input.setPakId(CommonUtils.getVersionCode());
		NetWork.getInstance().pakUpdate(input.toString(), listener);
	}

	/**
	 * 解析更新结果，有新版本时弹出更新对话框
	 */
	public void showUpdateDialog(final BaseActivity activity, String result) {
		OutputPakUpdateVo vo = CommonUtils.analyzeJson(result,
				OutputPakUpdateVo.class);
		String flag = vo.getFlag();
		vo.getMsg();
		// Any flag other than the success code, or a response with no update, ends here without
		// showing a dialog.
		if (!ErrorCode.SUCCESS.getCode().equals(flag)) {
			return;
		}
		if (!vo.isUpdate()) {
			return;
		}
		// Only automatic checks honour the saved deferral date, so a manual check shows the dialog
		// even if the user pressed "later" today.
		if (autoUpdate) {
			String dateCopy = PreferenceUtils.getValue(context,
					"store_pet_qa", "date",
					"-1");
			if (dateCopy != null) {
				if (dateCopy.equals(TimeUtils.getDateString())) {
					return;
				}
			}

		}
		// If UpdateService is already running, no second dialog is offered.
		if (CommonUtils.isServiceRunning(context, UpdateService.class.getName())) {
			Log.i("msg", "service running");
			return;
		}
		final View inflate = LayoutInflater.from(activity).inflate(
				R.layout.layout_update_mess, null);
		final Dialog downDialog = new Dialog(activity,
				R.style.loadingdialogHalfTranslucent);
		downDialog.setContentView(inflate);
		WindowManager.LayoutParams lp = downDialog
				.getWindow().getAttributes();
		// Dialog width comes from the popup margin helper minus 20 pixels.
		lp.width = CommonUtils.getPopupMargin(activity) - 20;
		downDialog.getWindow().setAttributes(lp);
		final String downUrl = vo.getPakUrl();
		final String newVersion = vo.getAppVersion();
		String updateContent = vo.getContent();
		final boolean enforceUp = vo.isForceUpdate();
		TextView versionCode = (TextView) downDialog
				.findViewById(R.id.versioncode);
		versionCode.setText("版本号:" + newVersion);
		// For a forced update the "later" button becomes an exit button, and back or an outside
		// touch can't dismiss the dialog, so the user must press one of the two buttons.
		if (enforceUp) {
			Button update_later = (Button) downDialog
					.findViewById(R.id.client_update_later);
			update_later.setText("退出");
			downDialog.setCancelable(false);
			downDialog.setCanceledOnTouchOutside(false);
		}
		TextView mess = (TextView) downDialog
				.findViewById(R.id.client_update_mess);
		// The update notes are rendered as HTML, not shown as plain text.
		mess.setText(Html.fromHtml(updateContent));
		Button update_btn = (Button) downDialog
				.findViewById(R.id.client_update_now);
		update_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The download URL and version reach UpdateService as the extras "downurl" and
				// "version".
				Intent intent = new Intent(activity, UpdateService.class);
				intent.putExtra("downurl", downUrl);
				intent.putExtra("version", newVersion);
				activity.startService(intent);
				downDialog.dismiss();
				// A forced update closes the activity once the download has started.
				if (enforceUp) {
					activity.finish();
				}
			}
		});
		Button later_btn = (Button) downDialog
				.findViewById(R.id.client_update_later);
		later_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downDialog.dismiss();
				if (enforceUp) {
					activity.finish();
				} else {
					// Deferring an optional update stores today's date, and the check above
					// compares against it to skip automatic prompts for the rest of that day.
					String date = TimeUtils.getDateString();
					PreferenceUtils.saveValue(context,
							"store_pet_qa",
							"date", date);
				}
			}
		});
		downDialog.show();
	}
}
