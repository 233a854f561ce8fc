package ink.qingli.qinglireader.pages.trends.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.pages.trends.bean.FileWrapper;
import ink.qingli.qinglireader.pages.trends.listener.TrendsImageUploadListener;

/**
 * action picks the handler and fixes the runtime types. With 0, owner is a `TrendsCircleHolder` and
 * item a `Tag`. Any other value means a `TrendsImageUploadListener` and a `FileWrapper`. A
 * mismatch throws ClassCastException on click.
 */
public final class TagOrFileClickListener implements View.OnClickListener {
    public final int action;

    public final Object owner;
    public final Object item;

    public TagOrFileClickListener(int action, Object owner, Object item) {
        this.action = action;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                TrendsCircleHolder.openTrendsTag((TrendsCircleHolder) this.owner, (Tag) this.item, view);
                return;
            default:
                TrendsImagePostHolder.deleteImage((TrendsImageUploadListener) this.owner, (FileWrapper) this.item, view);
                return;
        }
    }
}
