package ink.qingli.qinglireader.pages.base.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.pages.base.listener.ShareListener;
import ink.qingli.qinglireader.pages.base.listener.ShareNativeListener;

/**
 * One class serves both holders. Index 0 casts the holder to ShareHolder and the target to
 * ShareListener. Any other index casts them to ShareNativeHolder and ShareNativeListener. A
 * mismatch is not caught at construction and shows up as a ClassCastException on click.
 */
public final class ShareDetailClickListener implements View.OnClickListener {
    public final int index;
    public final BaseHolder holder;
    public final ArticleDetail detail;
    public final boolean flag;
    public final Object target;

    public ShareDetailClickListener(BaseHolder baseHolder, ArticleDetail articleDetail, boolean z, Object obj, int i) {
        this.index = i;
        this.holder = baseHolder;
        this.detail = articleDetail;
        this.flag = z;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        boolean z2 = this.flag;
        ArticleDetail articleDetail2 = this.detail;
        Object obj = this.target;
        BaseHolder baseHolder = this.holder;
        switch (i) {
            case 0:
                ((ShareHolder) baseHolder).onDetailClick(articleDetail2, z2, (ShareListener) obj, view);
                return;
            default:
                ShareNativeHolder.onDetailClick((ShareNativeHolder) baseHolder, articleDetail2, z2, (ShareNativeListener) obj, view);
                return;
        }
    }
}
