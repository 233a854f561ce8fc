/*
 * Drives a mixed comment list in which three fixed rows (description, title, comment header) come
 * before the entries of clist, and each row from position 3 on maps to clist[position - 3].
 * Position 3 is always a hot-comment header, and later rows take their view type from the entry's
 * tag, so the caller builds clist with marker entries for the section lines and headers. Article
 * detail, listeners, sort and recommendations come through setters and are read at bind time. The
 * count helpers keep the article's total comment count in step and report each new total to the
 * length listener.
 */
package ink.qingli.qinglireader.pages.detail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.comment.holder.CommentHotListHolder;
import ink.qingli.qinglireader.pages.comment.holder.CommentLatestListHolder;
import ink.qingli.qinglireader.pages.comment.holder.CommentLineHolder;
import ink.qingli.qinglireader.pages.detail.holder.CommentHeaderHolder;
import ink.qingli.qinglireader.pages.detail.holder.CommentHolder;
import ink.qingli.qinglireader.pages.detail.holder.DescriptionHolder;
import ink.qingli.qinglireader.pages.detail.holder.TitleHolder;
import ink.qingli.qinglireader.pages.detail.listener.CommentControlListener;
import ink.qingli.qinglireader.pages.detail.listener.CommentLengthListener;
import ink.qingli.qinglireader.pages.trends.listener.TrendsSortListener;
import ink.qingli.qinglireader.utils.CommonUtils;

import java.util.List;

// 评论列表的数据适配器
public class CommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;

    // 定义不同类型
    private static final int DESCRPTION = 100; // 描述
    private static final int TITLE = 101; // 标题
    private static final int COMMENT = 102; // 评论
    private static final int COMMENT_HEADER = 103; // 评论头部
    private static final int HOT_COMMENT_HEADER = 104; // 热评标题
    private static final int HOT_COMMENT_LINE = 105; // 热评分割线

    private static final int LATEST_COMMENT_HEADER = 106; // 最新评论标题

    /**
     * Passed only to TitleHolder when the title row is bound.
     */
    private boolean isDialog;
    /**
     * Passed to both TitleHolder and CommentHolder; it is false when the two-argument constructor
     * is used.
     */
    private boolean isItem;

    /**
     * The sort listener, sort value and guessRecommends are read only when the latest-comment
     * header row is bound.
     */
    private TrendsSortListener trendsSortListener;

    private String sort;

    private ArticleDetail articleDetail;
    private CommentControlListener commentControlListener;

    private CommentLengthListener commentLengthListener;

    private List<Feed> guessRecommends;
    private List<Comment> clist;
    private LayoutInflater inflater;

    public CommentListAdapter(Context mContext, List<Comment> clist) {
        this(mContext, clist, false);
    }

    public CommentListAdapter(Context mContext, List<Comment> clist, boolean isItem) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.clist = clist;
        this.isItem = isItem;
    }

    /**
     * Example: position 5 maps to clist[2].
     */
    private int getIndex(int pos) {
        // 减去列表前面的固定项
        return pos - 3;
    }

    /**
     * Adds one to the article's total comment count and reports the new total, e.g. 7 becomes 8
     * and 8 goes to changeCommentLength. It does nothing when the article detail or its comment
     * summary is missing, and the listener is optional.
     */
    public void addCommentCount() {
        if (articleDetail == null || articleDetail.getComment() == null) {
            return;
        }
        long currentCount = articleDetail.getComment().getAll_count();
        articleDetail.getComment().setAll_count(currentCount + 1);
        if (commentLengthListener != null) {
            commentLengthListener.changeCommentLength(currentCount + 1);
        }
    }

    /**
     * Works like addCommentCount but adds index as a count, not a position: a total of 7 with
     * index 2 becomes 9.
     */
    public void addCommentReplyCount(int index) {
        if (articleDetail == null || articleDetail.getComment() == null) {
            return;
        }
        long currentCount = articleDetail.getComment().getAll_count();
        articleDetail.getComment().setAll_count(currentCount + index);
        if (commentLengthListener != null) {
            commentLengthListener.changeCommentLength(currentCount + index);
        }
    }

    @Override
    public int getItemCount() {
        // 3代表加了标题,描述以及分割线的个数
        return clist.size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 3 are chosen by position alone, so clist[0]'s own tag never decides its
        // type; it always appears as the hot-comment header.
        if (position == 0) {
            return DESCRPTION;
        } else if (position == 1) {
            return TITLE;
        } else if (position == 2) {
            return COMMENT_HEADER;
        } else if (position == 3) {
            return HOT_COMMENT_HEADER;
        }
        // From position 4 on, the type comes from the tag of clist[position - 3], so position 4
        // reads clist[1]; any other tag falls back to the comment-header type.
        String tag = clist.get(getIndex(position)).getTag();

        switch (tag) {
            case "comment_hot_line":
                return HOT_COMMENT_LINE;
            case "comment":
                return COMMENT;
            case "comment_latest_header":
                return LATEST_COMMENT_HEADER;
            default:
                return COMMENT_HEADER;
        }
    }

    /**
     * Subtracts index from the total and reports the result, with the same null guards as the add
     * methods; a total of 9 with index 2 becomes 7.
     */
    public void minusCommentReplyCount(int index) {
        if (articleDetail == null || articleDetail.getComment() == null) {
            return;
        }
        long currentCount = articleDetail.getComment().getAll_count();
        articleDetail.getComment().setAll_count(currentCount - index);
        if (commentLengthListener != null) {
            commentLengthListener.changeCommentLength(currentCount - index);
        }
    }

    /**
     * Removes a comment and all its replies from the total, e.g. a total of 10 with reply_count
     * "3" becomes 10 - 3 - 1 = 6. It returns without any change if the article detail, its comment
     * summary, the comment or its reply info is null.
     */
    public void minusCommnetCount(Comment comment) {
        if (articleDetail == null || articleDetail.getComment() == null) {
            return;
        }

        if (comment == null) {
            return;
        }

        if (comment.getReplys() == null) {
            return;
        }
        long currentCount = articleDetail.getComment().getAll_count();

        // The reply count arrives as a string; Integer.parseInt throws NumberFormatException if it
        // is not a decimal integer, and nothing here catches it.
        long commentReplys = Integer.parseInt(comment.getReplys().getReply_count());
        articleDetail.getComment().setAll_count(currentCount - commentReplys - 1);
        if (commentLengthListener != null) {
            commentLengthListener.changeCommentLength(currentCount - commentReplys - 1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // No row is bound until setArticleDetail has been called; holders stay as created or as
        // last bound.
        if (articleDetail == null) return;
        switch (getItemViewType(position)) {
            case DESCRPTION:
                DescriptionHolder descriptionHolder = (DescriptionHolder) holder;
                descriptionHolder.render(articleDetail.getIntro());

                descriptionHolder.hide();
                break;
            case TITLE:
                TitleHolder titleHolder = (TitleHolder) holder;
                titleHolder.render(articleDetail, isDialog, isItem);
                break;
            case COMMENT:
                CommentHolder commentHolder = (CommentHolder) holder;
                // A comment row is left unbound when the article has no author, and show() is
                // reached only once an author is present.
                if (articleDetail.getAuthor() == null) {
                    return;
                }
                commentHolder.show();

                // position - 3 and getIndex(position) give the same clist index; the holder also
                // gets the control listener, a fixed false flag, the number 100 and isItem.
                commentHolder.render(clist.get(position - 3), articleDetail, this
                        .commentControlListener, getIndex(position), false, 100, isItem);
                break;
            case COMMENT_HEADER:
                CommentHeaderHolder headerHolder = (CommentHeaderHolder) holder;
                // The comment header shows only when clist has three entries or fewer; with four
                // it is hidden.
                if (clist.size() > 3) {
                    headerHolder.hide();
                } else {
                    headerHolder.show();
                }
                break;
            case HOT_COMMENT_HEADER:
                // Reads clist[1], so clist must hold at least two entries whenever this row
                // exists, which is whenever clist is non-empty.
                CommentHotListHolder powerHeaderHolder = (CommentHotListHolder) holder;
                // 如果只有一条, 就直接隐藏
                if (TextUtils.equals(clist.get(1).getTag(), "comment_hot_line")) {
                    powerHeaderHolder.hide();
                } else {
                    powerHeaderHolder.show();
                }
                break;
            case HOT_COMMENT_LINE:
                // The line row uses the same clist[1] test as the hot header, so the two show or
                // hide together.
                CommentLineHolder predictHolder = (CommentLineHolder) holder;
                // 如果只有一条, 就直接隐藏
                if (TextUtils.equals(clist.get(1).getTag(), "comment_hot_line")) {
                    predictHolder.hide();
                } else {
                    predictHolder.show();
                }
                break;
            case LATEST_COMMENT_HEADER:
                CommentLatestListHolder latestHolder = (CommentLatestListHolder) holder;
                // Hidden when the last entry of clist is tagged comment_latest_header.
                // The holder is rendered with the recommendations, sort and listener either way.
                if (TextUtils.equals(CommonUtils.getFromEnd(clist, 1).getTag(), "comment_latest_header")) {
                    latestHolder.hide();
                } else {
                    latestHolder.show();
                }
                latestHolder.render(guessRecommends, this.sort, this.trendsSortListener);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Each view type maps to one layout, and an unknown type falls back to a comment item row.
        switch (viewType) {
            case DESCRPTION:
                return new DescriptionHolder(inflater.inflate(R.layout.components_comment_des, parent, false));
            case TITLE:
                return new TitleHolder(inflater.inflate(R.layout.components_comment_title, parent, false));
            case COMMENT:
                return new CommentHolder(inflater.inflate(R.layout.components_comment_item, parent, false));
            case COMMENT_HEADER:
                return new CommentHeaderHolder(inflater.inflate(R.layout.components_comment_header, parent, false));
            case HOT_COMMENT_HEADER:
                return new CommentHotListHolder(inflater.inflate(R.layout.components_comment_hot, parent, false));
            case HOT_COMMENT_LINE:
                return new CommentLineHolder(inflater.inflate(R.layout.components_comment_line, parent, false));
            case LATEST_COMMENT_HEADER:
                return new CommentLatestListHolder(inflater.inflate(R.layout.components_comment_latest, parent, false));
            default:
                return new CommentHolder(inflater.inflate(R.layout.components_comment_item, parent, false));
        }
    }

    /**
     * The setters store values without notifying the adapter, so rows already bound change only
     * after the caller asks for a refresh.
     */
    public void setArticleDetail(ArticleDetail articleDetail) {
        this.articleDetail = articleDetail;
    }

    public void setCommentControlListener(CommentControlListener commentControlListener) {
        this.commentControlListener = commentControlListener;
    }

    public void setCommentLengthListener(CommentLengthListener commentLengthListener) {
        this.commentLengthListener = commentLengthListener;
    }

    public void setDialog(boolean dialog) {
        isDialog = dialog;
    }

    public void setGuessRecommends(List<Feed> guessRecommends) {
        this.guessRecommends = guessRecommends;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTrendsSortListener(TrendsSortListener trendsSortListener) {
        this.trendsSortListener = trendsSortListener;
    }
}
