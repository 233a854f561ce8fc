// Stand-in for XBanner (com.stx.xhb.androidx), which no registry serves: a banner that shows the
// data it is given one page at a time, inflating the given item layout for each page and asking the
// app's loader to fill it; auto-play moves to the next page every few seconds.
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {
    private static final long AUTO_PLAY_INTERVAL_MS = 3000L;

    /**
     * Fills the view of one page with its model.
     */
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    private final List<Object> models = new ArrayList<>();
    private int itemLayoutId;
    private XBannerAdapter adapter;
    private int currentItem;
    private boolean autoPlay;
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            showPage(currentItem + 1);
            if (autoPlay) {
                postDelayed(this, AUTO_PLAY_INTERVAL_MS);
            }
        }
    };

    public XBanner(Context context) {
        super(context);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBannerData(int layoutResId, List<?> data) {
        itemLayoutId = layoutResId;
        models.clear();
        if (data != null) {
            models.addAll(data);
        }
        showPage(0);
    }

    public void loadImage(XBannerAdapter bannerAdapter) {
        adapter = bannerAdapter;
        showPage(currentItem);
    }

    public void startAutoPlay() {
        removeCallbacks(nextPage);
        autoPlay = true;
        postDelayed(nextPage, AUTO_PLAY_INTERVAL_MS);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        removeCallbacks(nextPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            startAutoPlay();
        }
    }

    private void showPage(int position) {
        removeAllViews();
        if (models.isEmpty() || itemLayoutId == 0) {
            currentItem = 0;
            return;
        }
        currentItem = position % models.size();
        View page = LayoutInflater.from(getContext()).inflate(itemLayoutId, this, false);
        addView(page);
        if (adapter != null) {
            adapter.loadBanner(this, models.get(currentItem), page, currentItem);
        }
    }
}
