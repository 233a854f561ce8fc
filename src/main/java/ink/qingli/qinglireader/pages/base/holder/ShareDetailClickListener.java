/*
 * Routes a tap on an article's detail row to one of two holders' detail handlers, chosen by an
 * index fixed at construction. Index 0 sends it to a ShareHolder with a ShareListener, and any
 * other value sends it to ShareNativeHolder with a ShareNativeListener.
 */
package ink.qingli.qinglireader.pages.base.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.pages.base.listener.ShareListener;
import ink.qingli.qinglireader.pages.base.listener.ShareNativeListener;

public final class ShareDetailClickListener implements View.OnClickListener {
    public final int index;
    public final BaseHolder holder;
    public final ArticleDetail detail;
    public final boolean flag;
    /**
     * Held as Object so one class can serve both listener types. onClick casts it to match the
     * holder chosen by index, so a mismatched pair throws ClassCastException on tap.
     */
    public final Object target;

    public ShareDetailClickListener(BaseHolder holder, ArticleDetail detail, boolean flag, Object target, int index) {
        this.index = index;
        this.holder = holder;
        this.detail = detail;
        this.flag = flag;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                ((ShareHolder) this.holder).onDetailClick(this.detail, this.flag, (ShareListener) this.target, view);
                return;
            default:
                ShareNativeHolder.onDetailClick((ShareNativeHolder) this.holder, this.detail, this.flag, (ShareNativeListener) this.target, view);
                return;
        }
    }
}
