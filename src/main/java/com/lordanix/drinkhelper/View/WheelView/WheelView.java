/*
 * A wheel picker that draws the rows around the current item, with five of them fitting the
 * measured height. Dragging the finger changes the current item. scrollOffset holds the part of
 * the drag not yet turned into whole rows: onTouchEvent updates it and currentItem, onDraw shifts
 * every row by it, and a release sets it back to zero. Scroll listeners hear the start on touch
 * down and the end on up or cancel.
 */
package com.lordanix.drinkhelper.View.WheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动选择一项，松手时停在最近的一项
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private NumericWheelAdapter adapter;
	private int currentItem = 0;
	private int itemHeight;
	private float lastY;
	private float scrollOffset;
	private boolean isScrolling;
	private Paint textPaint;
	private Paint selectedPaint;
	private Paint linePaint;
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		// Rows are 36dp tall, so a density of 2 gives 72px.
		itemHeight = (int) (36 * density);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.GRAY);
		textPaint.setTextSize(15 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		selectedPaint = new Paint(textPaint);
		selectedPaint.setColor(Color.BLACK);
		selectedPaint.setTextSize(18 * density);
		linePaint = new Paint();
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(density);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			// Clamps a stale index into the new adapter's range; an empty adapter leaves the index
			// at 0.
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// An out-of-range index is ignored and the current item stays as it was.
		if (index < 0 || index >= adapter.getItemsCount()) {
			return;
		}
		if (index != currentItem) {
			currentItem = index;
			invalidate();
		}
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for the height of five rows, within whatever the parent's spec allows.
		int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		// half is 3, so one extra row is drawn past each edge of the visible window; partly
		// scrolled rows then fill the space.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = adapter.getItem(currentItem + i);
			if (text == null) {
				continue;
			}
			Paint paint = i == 0 ? selectedPaint : textPaint;
			// Subtracting half of ascent plus descent centres the text on the row's middle. For
			// example, i = -1 is drawn one itemHeight above the centre, plus the pending drag
			// offset.
			float y = centerY + i * itemHeight + scrollOffset - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(text, x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				// Each drag starts from zero offset, so the rows begin where the last release
				// snapped them.
				scrollOffset = 0;
				if (!isScrolling) {
					isScrolling = true;
					// Listeners hear a start only once per gesture, guarded by isScrolling.
					for (OnWheelScrollListener listener : scrollingListeners) {
						listener.onScrollingStarted(this);
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				scrollOffset += event.getY() - lastY;
				lastY = event.getY();
				// 每拖过一项的高度，选中项移动一位
				while (scrollOffset <= -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
					currentItem++;
					scrollOffset += itemHeight;
				}
				// The mirror case for dragging down, stopping at item 0.
				while (scrollOffset >= itemHeight / 2f && currentItem > 0) {
					currentItem--;
					scrollOffset -= itemHeight;
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Dropping the leftover offset on release makes the wheel rest exactly on
				// currentItem.
				scrollOffset = 0;
				invalidate();
				if (isScrolling) {
					isScrolling = false;
					for (OnWheelScrollListener listener : scrollingListeners) {
						listener.onScrollingFinished(this);
					}
				}
				break;
		}
		// Consumes every event while enabled, so the move and up events that follow a down reach
		// this view.
		return true;
	}
}
