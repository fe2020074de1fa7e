package com.lordanix.drinkhelper.View.slidedetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Two pages on top of each other: the first child (front) and the second child (detail). Pulling
 * up at the end of the front page or down at the top of the detail page tells the listener, which
 * then calls open or close. With one child left there is nothing to slide to.
 */
public class SlideDetailsLayout extends FrameLayout {

    private static final int DURATION = 300;

    private SlideDetailsListener listener;
    private boolean detailShown;
    private float downY;
    private final int touchSlop;

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Three times the system slop, so normal scrolling inside a page isn't taken as a page
        // switch.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
    }

    public void setOnSlideDetailsListener(SlideDetailsListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Starts on the front page with the detail hidden, whatever visibility the layout set.
        show(false, false);
    }

    /** Shows the detail page. */
    public void open(boolean smooth) {
        if (getChildCount() > 1 && !detailShown) {
            show(true, smooth);
        }
    }

    /** Shows the front page. */
    public void close(boolean smooth) {
        if (detailShown) {
            show(false, smooth);
        }
    }

    private void show(boolean detail, boolean smooth) {
        detailShown = detail;
        View front = getChildAt(0);
        // With a single child there is no detail page to show or hide.
        View behind = getChildCount() > 1 ? getChildAt(1) : null;
        if (front != null) {
            front.setVisibility(detail ? View.GONE : View.VISIBLE);
        }
        if (behind != null) {
            behind.setVisibility(detail ? View.VISIBLE : View.GONE);
        }
        View shown = detail ? behind : front;
        if (smooth && shown != null) {
            // The detail slides up from one height below; the front slides down from one height
            // above.
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, detail ? 1 : -1, Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(DURATION);
            shown.startAnimation(animation);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The pull distance is measured from where the finger first touched.
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && listener != null) {
            float dy = ev.getY() - downY;
            View front = getChildAt(0);
            // Intercepts only when the front can't scroll further down, so its own scrolling gets
            // the drag first.
            if (!detailShown && getChildCount() > 1 && dy < -touchSlop && !front.canScrollVertically(1)) {
                listener.onSlideToDetail(true);
                // Returning true takes the rest of the gesture from the child. The page itself
                // changes only when the listener calls open.
                return true;
            }
            // Intercepts only when the detail is already at its top.
            if (detailShown && dy > touchSlop && !getChildAt(1).canScrollVertically(-1)) {
                listener.onSlideStateChanged(true);
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every event, so an intercepted gesture stays with this layout.
        return true;
    }
}
