package ink.qingli.qinglireader.pages.base.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.pages.base.listener.ShareNativeListener;

/**
 * Dispatches by index: 0 is WeChat, 1 is moments, 2 is QQ, 3 is Qzone and any other value is
 * Weibo. Each path goes through a static onXxxClick to a private handler that logs share_click
 * before sharing.
 */
public final class ShareNativeHolderClickListener implements View.OnClickListener {
    public final int index;
    public final ShareNativeHolder holder;
    public final ArticleDetail detail;
    public final ShareNativeListener listener;

    public ShareNativeHolderClickListener(ShareNativeHolder shareNativeHolder, ArticleDetail articleDetail, ShareNativeListener shareNativeListener, int i) {
        this.index = i;
        this.holder = shareNativeHolder;
        this.detail = articleDetail;
        this.listener = shareNativeListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        ShareNativeHolder shareNativeHolder2 = this.holder;
        ShareNativeListener shareNativeListener2 = this.listener;
        ArticleDetail articleDetail2 = this.detail;
        switch (i) {
            case 0:
                ShareNativeHolder.onWxClick(shareNativeHolder2, articleDetail2, shareNativeListener2, view);
                return;
            case 1:
                ShareNativeHolder.onWxCircleClick(shareNativeHolder2, articleDetail2, shareNativeListener2, view);
                return;
            case 2:
                ShareNativeHolder.onQqClick(shareNativeHolder2, articleDetail2, shareNativeListener2, view);
                return;
            case 3:
                ShareNativeHolder.onQzoneClick(shareNativeHolder2, articleDetail2, shareNativeListener2, view);
                return;
            default:
                ShareNativeHolder.onWeiboClick(shareNativeHolder2, articleDetail2, shareNativeListener2, view);
                return;
        }
    }
}
