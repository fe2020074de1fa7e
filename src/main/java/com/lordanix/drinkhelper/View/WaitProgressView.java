/*
 * Draws a pulsing circle. A main-thread Handler steps a counter from 1 to 100 every 60 ms and
 * invalidates, and onDraw turns the counter into a circle that grows while it fades. After a full
 * pass the counter resets to 0, and the next pass starts after 8 seconds. pause stops the loop by
 * making the handler skip rescheduling, and resume restarts it.
 */
package com.lordanix.drinkhelper.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.lordanix.drinkhelper.R;

public class WaitProgressView extends View {

	private int textW;
	private int height;
	private int width;
	/**
	 * Animation step, kept between 0 and 100 by the handler; it drives both radius and alpha.
	 */
	private int firstCount = 1;
	private boolean isStop = false;
	private final int ALPHA = 200;
	private final int MSG_INVALIDATE = 101;
	private final String CIRCLE_COLOR = "#4682B4";
	private Paint circlePaint;
	private Paint circlePaint2;

	public WaitProgressView(Context context) {
		this(context, null);
	}

	public WaitProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WaitProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		circlePaint = new Paint();
		circlePaint.setColor(Color.parseColor(CIRCLE_COLOR));
		circlePaint.setStyle(Paint.Style.FILL);
		circlePaint.setAntiAlias(true);
		circlePaint2 = new Paint();
		circlePaint2.setColor(Color.parseColor(CIRCLE_COLOR));
		circlePaint2.setStyle(Paint.Style.FILL);
		circlePaint2.setAntiAlias(true);
		handler.sendEmptyMessage(MSG_INVALIDATE);
	}

	public void pause() {
		isStop = true;
		// Resetting to 0 makes the next resume begin a fresh pass from an empty circle.
		firstCount = 0;
	}

	public void resume() {
		isStop = false;
		// Removing pending messages first keeps a single redraw loop alive, since two loops would
		// double the step speed.
		handler.removeMessages(MSG_INVALIDATE);
		handler.sendEmptyMessage(MSG_INVALIDATE);
	}

	/**
	 * Leaving the window (its screen closed) ends the redraw loop, so the handler no longer holds
	 * the view; resume starts it again.
	 */
	@Override
	protected void onDetachedFromWindow() {
		handler.removeMessages(MSG_INVALIDATE);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		setBackgroundColor(getResources().getColor(R.color.transparent));
		// 获取view的高度
		height = getHeight();
		// 获取view的宽度
		width = getWidth();
		int cir = width / 2;

		// Example: a 200 px wide view gives maxCir 90, so step 50 draws radius 45 with alpha
		// (100-50)*200/100 = 100 out of 255.
		float maxCir = cir - 10;
		// 圆随进度扩大并逐渐变淡
		float currentCircle = firstCount * maxCir / 100;
		circlePaint.setAlpha((100 - firstCount) * ALPHA / 100);
		canvas.drawCircle(width / 2, height / 2, currentCircle, circlePaint);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_INVALIDATE:
					if (!isStop) {
						invalidate();
						if (firstCount > -1 && firstCount < 100) {
							firstCount++;
						}
						// Reaching 100 resets the step to 0 before the queued redraw runs, so that
						// frame draws a zero-radius circle through the 8-second gap.
						if (firstCount == 100) {
							firstCount = 0;
							handler.sendEmptyMessageDelayed(MSG_INVALIDATE, 8000);
						} else {
							handler.sendEmptyMessageDelayed(MSG_INVALIDATE, 60);
						}
					}
					break;
			}
		};
	};
}
