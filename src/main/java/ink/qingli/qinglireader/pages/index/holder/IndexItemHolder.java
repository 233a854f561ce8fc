/*
 * Binds one article card on the index page: cover, title, a stat line, intro, signing mark and an
 * optional score. render fills each part only when its data is present, then makes the card body
 * open the article through LinearCardDispatchClickListener. Score visibility is driven separately
 * by setScore and hideScore. The static openDetail picks between the reader and the detail page by
 * chapter count.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.HolderUtils;

public class IndexItemHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView mCover;
    private TextView mTitle;
    private ImageView mSigning;
    private TextView mStat;
    private TextView mIntro;
    private LinearLayout mCommunityContainer;
    private Context mContext;
    private TextView mScore;

    public IndexItemHolder(@NonNull View itemView) {
        super(itemView);

        mContext = itemView.getContext();

        // 社区内容容器
        mCommunityContainer = itemView.findViewById(R.id.community_container);
        mIntro = itemView.findViewById(R.id.follow_intro);
        mCover = itemView.findViewById(R.id.follow_cover);
        mTitle = itemView.findViewById(R.id.follow_title);
        mSigning = itemView.findViewById(R.id.follow_signing_mark);
        mScore = itemView.findViewById(R.id.follow_score);
        mStat = itemView.findViewById(R.id.follow_stat);
    }

    /**
     * An article with at least one chapter opens in the reader with source "index"; a null chapter
     * or a count of 0 opens the detail page instead.
     */
    public static void openDetail(ArticleDetail detail, Context context, View view) {
        if (detail.getChapter() != null && detail.getChapter().getChapter_count() > 0){
            SpRouter.goPlay(context, detail.getArticle_id(), "index");
        } else {
            SpRouter.goDetail(context, detail.getArticle_id());
        }
    }

    // 隐藏分值部分
    public void hideScore() {
        mScore.setVisibility(View.GONE);
    }

    // 渲染界面部分
    public void render(ArticleDetail articleDetail) {
        // mContext comes from the item view in the constructor, so this check and the context
        // below refer to the same view.
        if (mContext == null) {
            return;
        }

        if (articleDetail == null) {
            return;
        }

        Context context = itemView.getContext();

        if (articleDetail.getCover() != null){
            HolderUtils.showCover(articleDetail, mCover);
        }

        if (!TextUtils.isEmpty(articleDetail.getTitle())) {
            mTitle.setText(articleDetail.getTitle());
        }

        if (articleDetail.getAuthor() != null && !TextUtils.isEmpty(articleDetail.getAuthor().getUser_name())){
            String authorName = articleDetail.getAuthor().getUser_name();
            // Long author names are cut to their first 9 characters, e.g. a 12-character name
            // shows only characters 0 to 8.
            if (authorName.length() > 9) {
                authorName = authorName.substring(0, 9);
            }

            String content;

            // With tags, the line uses the first tag's name between author and chapter count;
            // without tags, a shorter format takes only author and count. A null chapter object
            // counts as 0 chapters.
            if (articleDetail.getTags() != null && articleDetail.getTags().size() > 0) {
                content = String.format(context.getString(R.string.article_tag_episode_count), authorName, articleDetail.getTags().get(0).getTag_name(),
                                 String.valueOf(articleDetail.getChapter() == null ? 0 : articleDetail.getChapter().getChapter_count()));
            } else {
                content = String.format(context.getString(R.string.author_episode_count), authorName,
                        String.valueOf(articleDetail.getChapter() == null ? 0 : articleDetail.getChapter().getChapter_count()));
            }
            mStat.setText(content);
        }

        if (articleDetail.getIntro() != null) {
            // The regex "\\n" matches newline characters, so a multi-line intro is joined into one
            // line with nothing in between.
            mIntro.setText(articleDetail.getIntro().replaceAll("\\n", ""));
        }

        // Any sign_pay_status above 0 shows the signing mark; 0 or below hides it, so a recycled
        // card does not keep a stale mark.
        if (articleDetail.getSign_pay_status() > 0) {
            mSigning.setVisibility(View.VISIBLE);
        }else {
            mSigning.setVisibility(View.GONE);
        }

        mCommunityContainer.setOnClickListener(new LinearCardDispatchClickListener(context, articleDetail, 0));
    }

    // 配置分值
    public void setScore(String score) {
        mScore.setVisibility(View.VISIBLE);
        mScore.setText(score);
    }
}
