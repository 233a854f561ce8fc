/*
 * Shows a detail page for a Feed passed in the intent's "feed" extra instead of fetching one:
 * render draws it and records it as recent, or shows the empty message. The skeleton, when
 * present, is hidden in both cases.
 */
package ink.qingli.qinglireader.pages.detail;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;

/**
 * 用以展示通过Intent传入的详情页面
 */
public class NotifyDetailActivity extends DetailActivity {
    @Override
    public void render() {
        Feed feed = getIntent().getParcelableExtra("feed");
        if (feed != null) {
            renderDetail(feed);
            writeRecent(feed);
            emptyPageHolder.hide();
            if (this.skeletonHolder != null) {
                this.skeletonHolder.hide();
            }
        } else {
            emptyPageHolder.show();
            emptyPageHolder.setEmptyMessage(getString(R.string.this_empty));
            if (this.skeletonHolder != null) {
                this.skeletonHolder.hide();
            }
        }
    }
}
