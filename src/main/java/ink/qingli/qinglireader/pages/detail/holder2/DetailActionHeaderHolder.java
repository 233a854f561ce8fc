/*
 * Drives the detail page's top bar: a blurred-style cover, back and share buttons, and a title
 * whose opacity is set from outside. setImage loads the cover and title and starts the title fully
 * transparent; setTitleAlpha then changes the opacity later. The static handlers expose the
 * private actions. handleBackClick finishes the host activity, and handleShareClick passes the
 * click to the share listener if one exists.
 */
package ink.qingli.qinglireader.pages.detail.holder2;

import android.view.View;
import android.widget.TextView;

import app.dispatch.TargetClickRouter;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.detail.holder.ViewClickDispatcher;
import ink.qingli.qinglireader.utils.HolderUtils;

public class DetailActionHeaderHolder extends BaseHolder {
    private SimpleDraweeView mBackCover;
    private View mBack;
    private View mShare;
    private TextView mTitle;

    public DetailActionHeaderHolder(View root) {
        super(root);
        mBackCover = root.findViewById(R.id.background_image);
        mBack = root.findViewById(R.id.icon_back);
        mShare = root.findViewById(R.id.icon_share);
        mTitle = root.findViewById(R.id.action_title);
    }

    /**
     * The listener is used only for share; back is tied to this holder. Calling again replaces
     * both click listeners.
     */
    public void setAction(View.OnClickListener listener) {
        mBack.setOnClickListener(new TargetClickRouter(15, this));
        mShare.setOnClickListener(new ViewClickDispatcher(4, listener));
    }

    public void setImage(ArticleDetail mArticleDetail) {
        // A null detail leaves the previous cover and title untouched.
        if (mArticleDetail == null) {
            return;
        }
        HolderUtils.showCover(mArticleDetail, mBackCover);
        mTitle.setText(mArticleDetail.getTitle());
        // Hides the title right after setting it, so it stays invisible until setTitleAlpha raises
        // it.
        mTitle.setAlpha(0.0f);
    }

    public void setTitleAlpha(float alpha) {
        // Exact float comparison skips setAlpha when the value is unchanged, for example repeated
        // calls with 1.0.
        if (alpha == mTitle.getAlpha()) {
            return;
        }
        mTitle.setAlpha(alpha);
    }

    public static void handleBackClick(DetailActionHeaderHolder holder, View view) {
        holder.goBack(view);
    }

    public static void handleShareClick(View.OnClickListener listener, View view) {
        dispatchShareClick(listener, view);
    }

    /**
     * Casts the item view's context to BaseActivity, so the holder must be inflated with that
     * activity's context. The view argument is unused.
     */
    private void goBack(View view) {
        ((BaseActivity) itemView.getContext()).finish();
    }

    private static void dispatchShareClick(View.OnClickListener listener, View view) {
        // With no share listener the click does nothing.
        if (listener != null) {
            listener.onClick(view);
        }
    }
}
