package ink.qingli.qinglireader.pages.trends.holder;

import ink.qingli.qinglireader.api.bean.trends.Trends;

/**
 * Posted work of a trends row; action 14 checks, once the content is laid out, whether the post
 * text needs the "all" button.
 */
public final class TrendsExpandCheck implements Runnable {
    public final int action;
    public final TrendsItemHolder holder;
    public final Trends data;

    public TrendsExpandCheck(int action, TrendsItemHolder holder, Trends data) {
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
