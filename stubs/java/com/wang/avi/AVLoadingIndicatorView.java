// Stand-in for AVLoadingIndicatorView (com.wang.avi), which no registry serves: a loading indicator
// that shows and hides. It draws no animation of its own (its background shows).
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private static final long FADE_MS = 200L;

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void hide() {
        animate().cancel();
        setVisibility(GONE);
    }

    /**
     * Fades in from hidden.
     */
    public void smoothToShow() {
        animate().cancel();
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(FADE_MS);
    }

    /**
     * Fades out, then hides.
     */
    public void smoothToHide() {
        animate().cancel();
        animate().alpha(0f).setDuration(FADE_MS).withEndAction(() -> setVisibility(GONE));
    }
}
