// Stand-in for the Baidu map SDK's MapView, not the real SDK: a view group holding, like the real one,
// the map surface (child 0), the logo (child 1) and the zoom controls (child 2); children added with
// MapViewLayoutParams and the info window are pinned to their map point. A drag moves the map, a tap
// hits a marker or clicks the map. OnMapLoadedCallback is called after the first layout.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MapView extends ViewGroup {
    private final BaiduMap map;
    private final View surface;
    private final View logo;
    private final View zoomControls;
    private final int touchSlop;
    private boolean loaded;
    private boolean dragging;
    private float downX, downY, lastX, lastY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        surface = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                map.draw(canvas);
            }
        };
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView logoText = new TextView(context);
        logoText.setText("Baidu 地图");
        logoText.setTextColor(Color.GRAY);
        logoText.setTextSize(10);
        logo = logoText;
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout zoom = new LinearLayout(context);
        zoom.setOrientation(LinearLayout.VERTICAL);
        zoom.addView(zoomButton(context, "+", 1));
        zoom.addView(zoomButton(context, "−", -1));
        zoomControls = zoom;
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private View zoomButton(Context context, String text, final int step) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(20);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(Color.WHITE);
        int size = Math.round(36 * getResources().getDisplayMetrics().density);
        button.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.zoomBy(step);
            }
        });
        return button;
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * This does nothing in this stub, while the real MapView pauses its map rendering here.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    /** Stops pending map callbacks, as the real map does when it is destroyed. */
    public void onDestroy() {
        map.destroy();
    }

    void refreshMap() {
        surface.invalidate();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(w, h);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            child.measure(childSpec(lp.width, w), childSpec(lp.height, h));
        }
    }

    private static int childSpec(int size, int parentSize) {
        if (size >= 0) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        } else if (size == LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.AT_MOST);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            LayoutParams lp = child.getLayoutParams();
            if (child == logo) {
                child.layout(pad, h - pad - ch, pad + cw, h - pad);
            } else if (child == zoomControls) {
                child.layout(w - pad - cw, h - pad - ch, w - pad, h - pad);
            } else if (lp instanceof MapViewLayoutParams && ((MapViewLayoutParams) lp).position != null) {
                // Pinned with its bottom centre on the point, as the real map does.
                PointF p = map.toScreen(((MapViewLayoutParams) lp).position);
                int left = Math.round(p.x - cw / 2f);
                int bottom = Math.round(p.y) + ((MapViewLayoutParams) lp).yOffset;
                child.layout(left, bottom - ch, left + cw, bottom);
            } else {
                child.layout(0, 0, cw, ch);
            }
        }
        if (!loaded && w > 0 && h > 0) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    map.mapLoaded();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Only a one-finger drag and a tap are handled, so pinch and double-tap do not zoom as
        // they do on the real map. A second finger is ignored, and moves follow the first
        // pointer's coordinates.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                    map.dragStart();
                }
                if (dragging) {
                    map.dragBy(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.dragFinish();
                } else {
                    map.tap(x, y);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.dragFinish();
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** The map does not scroll, so a press on the info window shows at once. */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p != null;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p;
    }
}
