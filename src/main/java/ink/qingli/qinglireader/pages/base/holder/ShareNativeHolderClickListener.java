/*
 * Turns a tap on one of ShareNativeHolder's five share buttons into the matching static entry
 * point, selected by an index fixed at construction. setShare creates one instance per button,
 * with indexes 0 to 4 for wx, circle, QQ, Qzone and Weibo. Every instance holds the same holder,
 * article and listener.
 */
package ink.qingli.qinglireader.pages.base.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.pages.base.listener.ShareNativeListener;

public final class ShareNativeHolderClickListener implements View.OnClickListener {
    public final int index;
    public final ShareNativeHolder holder;
    public final ArticleDetail detail;
    public final ShareNativeListener listener;

    public ShareNativeHolderClickListener(ShareNativeHolder shareNativeHolder, ArticleDetail articleDetail, ShareNativeListener shareNativeListener, int index) {
        this.index = index;
        this.holder = shareNativeHolder;
        this.detail = articleDetail;
        this.listener = shareNativeListener;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                ShareNativeHolder.onWxClick(this.holder, this.detail, this.listener, view);
                return;
            case 1:
                ShareNativeHolder.onWxCircleClick(this.holder, this.detail, this.listener, view);
                return;
            case 2:
                ShareNativeHolder.onQqClick(this.holder, this.detail, this.listener, view);
                return;
            case 3:
                ShareNativeHolder.onQzoneClick(this.holder, this.detail, this.listener, view);
                return;
            // Index 4 and any value outside 0 to 3 reach the Weibo handler.
            default:
                ShareNativeHolder.onWeiboClick(this.holder, this.detail, this.listener, view);
                return;
        }
    }
}
