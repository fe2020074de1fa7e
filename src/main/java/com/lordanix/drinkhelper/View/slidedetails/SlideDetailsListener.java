package com.lordanix.drinkhelper.View.slidedetails;

/**
 * Told by SlideDetailsLayout when the user pulls up past the end of the front page (to the detail)
 * or down past the top of the detail page (back to the front).
 */
public interface SlideDetailsListener {
    /**
     * The layout only ever passes true.
     */
    void onSlideToDetail(boolean openDetail);

    /**
     * Passed true when the user pulls back from the detail to the front.
     */
    void onSlideStateChanged(boolean toBottom);
}
