/*
 * Feeds a RecyclerView with a comment and its replies, choosing each row's layout from that
 * Comment's tag. getItemViewType maps the tag to one of three type codes. onCreateViewHolder
 * inflates a CommentLineHolder for the line type and a CommentHolder for the other two.
 * onBindViewHolder renders comment rows with the shared article detail, control listener and
 * isItem flag, while line rows only get show().
 */
package ink.qingli.qinglireader.pages.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.pages.comment.holder.CommentLineHolder;
import ink.qingli.qinglireader.pages.detail.holder.CommentHolder;
import ink.qingli.qinglireader.pages.detail.listener.CommentControlListener;

import java.util.List;

public class ReplyDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The three type codes only need to differ from one another. COMMENT_TOP and COMMENT_REPLY
     * create and bind exactly the same way, so they are separate types only in name.
     */
    private static final int COMMENT_TOP = 5243;
    private static final int COMMENT_REPLY = 6352;
    private static final int COMMENT_REPLY_LINE = 6353;
    /**
     * The adapter keeps the caller's list by reference rather than copying it, so changes the
     * caller makes reach the rows on the next notify or bind.
     */
    private List<Comment> clist;
    private ArticleDetail articleDetail;
    private CommentControlListener commentControlListener;
    private Context mContext;
    private LayoutInflater inflater;
    private boolean isItem = false;

    public ReplyDetailAdapter(List<Comment> clist, ArticleDetail detail, Context context, boolean isItem) {
        this.clist = clist;
        this.mContext = context;
        this.articleDetail = detail;
        this.isItem = isItem;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return clist.size();
    }

    @Override
    public int getItemViewType(int position) {
        Comment comment = clist.get(position);
        String tag = comment.getTag();
        switch (tag) {
            case "comment_hot":
                return COMMENT_TOP;
            case "comment_hot_line":
                return COMMENT_REPLY_LINE;
            default:
                return COMMENT_REPLY;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Comment comment = clist.get(0);
        if (comment == null) {
            return;
        }
        int itemType = getItemViewType(position);
        switch (itemType) {
            case COMMENT_TOP:
            case COMMENT_REPLY:
                ((CommentHolder) holder).render(clist.get(position), articleDetail, commentControlListener, position, true, 0, isItem);
                break;
            case COMMENT_REPLY_LINE:
                ((CommentLineHolder) holder).show();
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the line type gets its own layout. Both comment types share
        // components_comment_item, which is why onBindViewHolder can cast either of them to
        // CommentHolder.
        if (viewType == COMMENT_REPLY_LINE) {
            return new CommentLineHolder(inflater.inflate(R.layout.components_comment_reply_line, parent, false));
        } else {
            return new CommentHolder(inflater.inflate(R.layout.components_comment_item, parent, false));
        }
    }

    /**
     * Neither setter refreshes any rows, so a new detail or listener reaches only rows bound after
     * the call.
     */
    public void setArticleDetail(ArticleDetail detail) {
        articleDetail = detail;
    }

    public void setCommentControlListener(CommentControlListener listener) {
        commentControlListener = listener;
    }

}
