/*
 * Binds an article and a score string to a ranked card row. The constructor finds the child views
 * and keeps the view's context. render fills the cover, title, an author line that includes the
 * first tag when there is one, the intro, the score and the signing mark, then hooks the container
 * to LinearCardDispatchClickListener. The static openArticle opens the reader with source
 * "linearcard" when there are chapters, and the detail page otherwise.
 */
package ink.qingli.qinglireader.pages.index.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.index.holder.LinearCardDispatchClickListener;
import ink.qingli.qinglireader.utils.HolderUtils;

import java.util.List;

public class LinearCardScoreItem extends BaseHolder {

    private final TextView mIntro;
    private final TextView mStat;
    private final TextView mTitle;
    private final SimpleDraweeView mCover;
    private final TextView mScore;
    private final ImageView mSiging;
    private final LinearLayout mCommunityContainer;
    /**
     * Taken from the item view in the constructor; render checks it before binding.
     */
    private Context mContext;

    public LinearCardScoreItem(@NonNull View itemView) {
        super(itemView);

        mContext = itemView.getContext();
        mCommunityContainer = (LinearLayout) itemView.findViewById(R.id.community_container);
        mIntro = (TextView) itemView.findViewById(R.id.follow_intro);
        mCover = (SimpleDraweeView) itemView.findViewById(R.id.follow_cover);
        mTitle = (TextView) itemView.findViewById(R.id.follow_title);
        mSiging = (ImageView) itemView.findViewById(R.id.follow_signing_mark);
        mScore = (TextView) itemView.findViewById(R.id.follow_score);
        mStat = (TextView) itemView.findViewById(R.id.follow_stat);
    }

    /**
     * Returns without changes when the context or the article is null. The score is written only
     * when non-empty, so an empty score leaves the previous text in place.
     */
    public void render(ArticleDetail articleDetail, String score) {
        if (mContext == null || articleDetail == null) {
            return;
        }
        Context context = itemView.getContext();

        if (articleDetail.getCover() != null) {
            HolderUtils.showCover(articleDetail, mCover);
        }

        if (!TextUtils.isEmpty(articleDetail.getTitle())) {
            mTitle.setText(articleDetail.getTitle());
        }

        // The stat line needs a named author, and names longer than nine characters are cut to
        // nine.
        if (articleDetail.getAuthor() != null && !TextUtils.isEmpty(articleDetail.getAuthor().getUser_name())) {
            String nickName = articleDetail.getAuthor().getUser_name();
            if (articleDetail.getAuthor().getUser_name().length() > 9) {
                nickName = nickName.substring(0, 9);
            }
            List<Tag> tags = articleDetail.getTags();
            String stat;

            // With at least one tag, the line shows the author, the first tag name and the episode
            // count; without tags it uses the author-and-count format. Missing chapter info counts
            // as 0 in both cases.
            if (tags != null && articleDetail.getTags().size() > 0) {
                String tag = articleDetail.getTags().get(0).getTag_name();
                stat = String.format(context.getString(R.string.article_tag_episode_count),
                        nickName,
                        tag,
                        (articleDetail.getChapter() != null ? articleDetail.getChapter().getChapter_count() : 0) + "");
            } else {
                stat = String.format(context.getString(R.string.author_episode_count), nickName, (articleDetail.getChapter() != null ? articleDetail.getChapter().getChapter_count() : 0) + "");
            }
            mStat.setText(stat);
        }

        if (articleDetail.getIntro() != null) {
            mIntro.setText(articleDetail.getIntro().replaceAll("\\n", ""));
        }

        if (!TextUtils.isEmpty(score)) {
            mScore.setText(score);
        }

        // Any positive sign pay status shows the signing mark; zero or a negative value hides it.
        if (articleDetail.getSign_pay_status() > 0) {
            mSiging.setVisibility(View.VISIBLE);
        } else {
            mSiging.setVisibility(View.GONE);
        }

        // The 3 marks this card as the score variant for the dispatch listener.
        mCommunityContainer.setOnClickListener(new LinearCardDispatchClickListener(context, articleDetail, 3));
    }

    public static void openArticle(ArticleDetail finalArticleDetail, Context host, View view) {
        ArticleDetail articleDetail = finalArticleDetail;
        if (articleDetail.getChapter() != null && articleDetail.getChapter().getChapter_count() > 0) {
            SpRouter.goPlay(host, articleDetail.getArticle_id(), "linearcard");
        } else {
            SpRouter.goDetail(host, articleDetail.getArticle_id());
        }
    }
}
