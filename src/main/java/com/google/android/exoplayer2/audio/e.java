package com.google.android.exoplayer2.audio;

import ink.qingli.qinglireader.api.bean.trends.Trends;
import ink.qingli.qinglireader.pages.trends.holder.TrendsItemHolder;

/**
 * Posted work of a trends row (the package name is the one the caller imports); action 14
 * checks, once the content is laid out, whether the post text needs the "all" button.
 */
public final class e implements Runnable {
    public final int action;
    public final TrendsItemHolder holder;
    public final Trends data;

    public e(int action, TrendsItemHolder holder, Trends data) {
        this.action = action;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void run() {
        if (action == 14) {
            holder.checkExpandable(data);
        }
    }
}
