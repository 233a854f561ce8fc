/*
 * Maps taps on a ShareHolder's five share targets to the matching handler, picked by an index
 * fixed at construction. Each instance carries the holder, article and ShareListener that the
 * handler needs.
 */
package ink.qingli.qinglireader.pages.base.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.pages.base.listener.ShareListener;

public final class ShareHolderClickListener implements View.OnClickListener {
    public final int index;
    public final ShareHolder holder;
    public final ArticleDetail detail;
    public final ShareListener listener;

    public ShareHolderClickListener(ShareHolder shareHolder, ArticleDetail articleDetail, ShareListener shareListener, int index) {
        this.index = index;
        this.holder = shareHolder;
        this.detail = articleDetail;
        this.listener = shareListener;
    }

    @Override
    public final void onClick(View view) {
        // Indexes 0 to 3 select the wx, wx circle, QQ and Qzone handlers, in that order.
        switch (this.index) {
            case 0:
                this.holder.onWxClick(this.detail, this.listener, view);
                return;
            case 1:
                this.holder.onWxCircleClick(this.detail, this.listener, view);
                return;
            case 2:
                this.holder.onQqClick(this.detail, this.listener, view);
                return;
            case 3:
                this.holder.onQzoneClick(this.detail, this.listener, view);
                return;
            // Index 4 and any value outside 0 to 3 fall through to the Weibo handler.
            default:
                this.holder.onWeiboClick(this.detail, this.listener, view);
                return;
        }
    }
}
