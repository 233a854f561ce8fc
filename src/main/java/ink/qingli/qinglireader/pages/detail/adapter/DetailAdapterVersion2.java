/*
 * Lays out an article detail page as a RecyclerView with seven fixed rows: header, character,
 * comment, author picks, guessed picks, tag picks and an empty bottom row. Callers push data and
 * click listeners in through the setters. Each setter only stores its value, and onBindViewHolder
 * hands the stored values to a row's holder when that row is bound. The row count never depends on
 * the data, so every row is created even while all fields are still null. New data reaches the
 * screen only after the caller triggers a rebind.
 */
package ink.qingli.qinglireader.pages.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.FansInfo;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.bean.feed.AuthorRecommend;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.base.holder.BottomHolder;
import ink.qingli.qinglireader.pages.detail.holder.AuthorRecommendHolder;
import ink.qingli.qinglireader.pages.detail.holder.TagRecommendHolder;
import ink.qingli.qinglireader.pages.detail.holder2.DetailCharacterHolder;
import ink.qingli.qinglireader.pages.detail.holder2.DetailCommentHolder;
import ink.qingli.qinglireader.pages.detail.holder2.DetailHeaderHolder;

import java.util.List;

public class DetailAdapterVersion2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context mContext;
    private ArticleDetail articleDetail;
    private List<Comment> commentList;
    private View.OnClickListener chapterOnClick;
    private View.OnClickListener commentOnClick;
    private View.OnClickListener feedOnClick;
    private View.OnClickListener fansRanksClick;
    private View.OnClickListener ticketClick;
    private List<AuthorRecommend> authorList;
    private List<Feed> recommendList;
    private List<Feed> tagList;
    private String tagName;
    private List<FansInfo> fansInfos;

    /**
     * View type ids for the seven rows. getItemViewType maps positions to them, and
     * onCreateViewHolder and onBindViewHolder switch on the same ids, so they only need to be
     * distinct from one another.
     */
    private static final int DETAIL_HEADER = 123521;
    private static final int DETAIL_COMMENT = 123522;
    private static final int DETAIL_AUTHOR = 123523;
    private static final int DETAIL_RECOMMEND = 123524;
    private static final int DETAIL_TAG = 123525;
    private static final int DETAIL_BOTTOM = 123526;
    private static final int DETAIL_CHARACTER = 123527;

    public DetailAdapterVersion2(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Fixed at seven to match positions 0 to 6 in getItemViewType, so adding or removing a row
        // means changing both.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 1 to 6 map to one type each. Position 0, and any position outside 1 to 6,
        // falls to the header.
        switch (position) {
            case 1: return DETAIL_CHARACTER;
            case 2: return DETAIL_COMMENT;
            case 3: return DETAIL_AUTHOR;
            case 4: return DETAIL_RECOMMEND;
            case 5: return DETAIL_TAG;
            case 6: return DETAIL_BOTTOM;
            default: return DETAIL_HEADER;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so each cast below matches the holder that
        // onCreateViewHolder built for that same type.
        switch (getItemViewType(position)) {
            case DETAIL_COMMENT:
                ((DetailCommentHolder) holder).render(this.articleDetail, this.commentList, this.commentOnClick);
                break;
            case DETAIL_AUTHOR:
                ((AuthorRecommendHolder) holder).render(this.authorList);
                break;
            // The guessed picks reuse TagRecommendHolder with the guessed list and the
            // "detail_guess" label instead of a tag name. The tag row below passes the stored tag
            // name and "detail_tag_recommend".
            case DETAIL_RECOMMEND:
                ((TagRecommendHolder) holder).render(this.recommendList, "", "detail_guess");
                break;
            case DETAIL_TAG:
                ((TagRecommendHolder) holder).render(this.tagList, this.tagName, "detail_tag_recommend");
                break;
            // The bottom row is an empty layout with nothing to bind.
            case DETAIL_BOTTOM:
                break;
            case DETAIL_CHARACTER:
                ((DetailCharacterHolder) holder).render(this.articleDetail);
                break;
            // The default covers the header at position 0. It receives the article, the fans list
            // and four click listeners, whatever the setters have stored by bind time, null
            // included.
            default:
                ((DetailHeaderHolder) holder).render(this.articleDetail, this.fansInfos, this.chapterOnClick, this.ticketClick, this.fansRanksClick, this.feedOnClick);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Guessed and tag rows share one holder class and one card layout; they differ only in
        // what onBindViewHolder passes to them.
        switch (viewType) {
            case DETAIL_COMMENT:
                return new DetailCommentHolder(inflater.inflate(R.layout.components_detail_version_2_comment, parent, false));
            case DETAIL_AUTHOR:
                return new AuthorRecommendHolder(inflater.inflate(R.layout.components_detail_recommend_card_holder, parent, false));
            case DETAIL_RECOMMEND:
            case DETAIL_TAG:
                return new TagRecommendHolder(inflater.inflate(R.layout.components_detail_recommend_card_holder, parent, false));
            case DETAIL_BOTTOM:
                return new BottomHolder(inflater.inflate(R.layout.components_empty_item, parent, false));
            case DETAIL_CHARACTER:
                return new DetailCharacterHolder(inflater.inflate(R.layout.components_detail_version_2_character, parent, false));
            default:
                return new DetailHeaderHolder(inflater.inflate(R.layout.components_detail_version_2_header, parent, false));
        }
    }

    /**
     * The article feeds the header, character and comment rows. Like every setter here, this one
     * does not notify the adapter.
     */
    public void setArticleDetail(ArticleDetail articleDetail) {
        this.articleDetail = articleDetail;
    }

    public void setAuthorList(List<AuthorRecommend> authorList) {
        this.authorList = authorList;
    }

    /**
     * Listeners are handed to holders at bind time, so a listener set after a row is bound reaches
     * that row only on its next bind.
     */
    public void setChapterOnClick(View.OnClickListener chapterOnClick) {
        this.chapterOnClick = chapterOnClick;
    }

    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }

    public void setCommentClick(View.OnClickListener onClickListener) {
        this.commentOnClick = onClickListener;
    }

    public void setTicketClick(View.OnClickListener ticketClick) {
        this.ticketClick = ticketClick;
    }

    public void setFansInfos(List<FansInfo> fansInfos) {
        this.fansInfos = fansInfos;
    }

    public void setFansRanksClick(View.OnClickListener fansRanksClick) {
        this.fansRanksClick = fansRanksClick;
    }

    public void setFeedClick(View.OnClickListener onClickListener) {
        this.feedOnClick = onClickListener;
    }

    /**
     * Feeds the guessed-picks row at position 4.
     */
    public void setRecommendList(List<Feed> recommendList) {
        this.recommendList = recommendList;
    }

    /**
     * Feeds the tag row at position 5, which is shown with the name from setTagName.
     */
    public void setTagList(List<Feed> tagList) {
        this.tagList = tagList;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
