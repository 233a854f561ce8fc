package ink.qingli.qinglireader.pages.base.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.pages.base.listener.ShareListener;

/**
 * Dispatches by index to the ShareHolder share targets. 0 is WeChat, 1 is moments, 2 is QQ, 3 is
 * Qzone and any other value falls through to Weibo. This is the same order as
 * ShareNativeHolderClickListener, so indices can be shared between the two setups.
 */
public final class ShareHolderClickListener implements View.OnClickListener {
    public final int index;
    public final ShareHolder holder;
    public final ArticleDetail detail;
    public final ShareListener listener;

    public ShareHolderClickListener(ShareHolder shareHolder, ArticleDetail articleDetail, ShareListener shareListener, int i) {
        this.index = i;
        this.holder = shareHolder;
        this.detail = articleDetail;
        this.listener = shareListener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        ShareHolder shareHolder2 = this.holder;
        ShareListener shareListener2 = this.listener;
        ArticleDetail articleDetail2 = this.detail;
        switch (i) {
            case 0:
                shareHolder2.onWxClick(articleDetail2, shareListener2, view);
                return;
            case 1:
                shareHolder2.onWxCircleClick(articleDetail2, shareListener2, view);
                return;
            case 2:
                shareHolder2.onQqClick(articleDetail2, shareListener2, view);
                return;
            case 3:
                shareHolder2.onQzoneClick(articleDetail2, shareListener2, view);
                return;
            default:
                shareHolder2.onWeiboClick(articleDetail2, shareListener2, view);
                return;
        }
    }
}
