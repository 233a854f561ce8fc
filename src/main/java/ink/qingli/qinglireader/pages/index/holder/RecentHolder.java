/*
 * Binds one recently read article into a home-list card that shows its cover, title and author,
 * with a close control and a continue-reading area. render fills the views, wires both clicks and
 * makes the card visible. Either click later hides the card again by changing itemView visibility.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

public class RecentHolder extends BaseHolder {

    private SimpleDraweeView mCover;
    private TextView mTitle;
    private TextView mChapter;
    private View mContinueRead;
    private View mClose;

    public RecentHolder(View view) {
        super(view);
        mCover = (SimpleDraweeView) view.findViewById(R.id.recent_cover);
        mTitle = (TextView) view.findViewById(R.id.recent_title);
        mChapter = (TextView) view.findViewById(R.id.recent_chapter);
        mContinueRead = view.findViewById(R.id.continue_btn);
        mClose = view.findViewById(R.id.recent_close);
    }

    private void hide() {
        itemView.setVisibility(View.GONE);
    }

    private void show() {
        itemView.setVisibility(View.VISIBLE);
    }

    public void hideDir() {
        itemView.setVisibility(View.GONE);
    }

    /**
     * A null article returns before any binding, so the card keeps its current contents and
     * visibility. Any field whose data is absent keeps whatever the view already shows.
     */
    public void render(ArticleDetail articleDetail) {
        if (articleDetail == null) return;

        if (articleDetail.getCover() != null) {
            mCover.setImageURI(articleDetail.getCover().getUrl());
        }
        if (!TextUtils.isEmpty(articleDetail.getTitle())) {
            mTitle.setText(articleDetail.getTitle());
        }
        if (articleDetail.getAuthor() != null) {
            mChapter.setText(String.format(itemView.getContext().getString(R.string.author_with_name), articleDetail.getAuthor().getUser_name()));
        }
        mClose.setOnClickListener(v -> {
            hide();
        });
        ((View) mContinueRead.getParent()).setOnClickListener(v -> {
            SpRouter.goPlay(itemView.getContext(), articleDetail.getArticle_id(), "index_recent");
            hide();
        });
        show();
    }
}
