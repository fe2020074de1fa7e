/*
 * A half-translucent dialog showing a progress bar and a percentage label. Its cancel button
 * cancels the dialog, and callers push each new value through setCurProgress.
 */
package com.lordanix.drinkhelper.View;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordanix.drinkhelper.R;

/**
 * 下载进度对话框
 */
public class MProcessDialog extends Dialog {
	private ProgressBar progressBar;
	private TextView tvProcess;

	public MProcessDialog(Context context) {
		super(context, R.style.loadingdialogHalfTranslucent);
		setContentView(R.layout.layout_down_process);
		progressBar = (ProgressBar) findViewById(R.id.process);
		tvProcess = (TextView) findViewById(R.id.tv_process);
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses cancel rather than dismiss, so any cancel listener set on the dialog also
				// runs.
				cancel();
			}
		});
	}

	/**
	 * 更新下载进度（百分比）
	 */
	public void setCurProgress(Integer progress) {
		// The same value drives both the bar and the label, so 42 gives a bar at 42 and the text
		// "42%".
		progressBar.setProgress(progress);
		tvProcess.setText(progress + "%");
	}
}
