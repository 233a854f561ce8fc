/*
 * Binds one danmaku comment to a list row: author avatar and name, content, a fans label, a like
 * toggle for top-level comments and up to three reply previews. render is the entry point; it
 * picks a popup menu with delete and reply or a reply-only menu by comparing the session uid with
 * the comment's uid, the uid argument and pubUid, and it calls setReply last. Like, reply and
 * delete actions go to a DanmakuControlListener with the row index. Deletion first passes through
 * a confirmation dialog that is built once and reused, and which reads its target from fields set
 * on each request.
 */
package ink.qingli.qinglireader.pages.danmaku.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.danmaku.Danmaku;
import ink.qingli.qinglireader.api.constances.DetailContances;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.components.text.EmojiTextView;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.danmaku.listener.DanmakuControlListener;
import ink.qingli.qinglireader.utils.format.NumFormatUtils;
import ink.qingli.qinglireader.utils.ui.RectangleShapeUtils;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.List;

public class DanmakuListHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private SimpleDraweeView mAvatar;
    private TextView mUname;
    private EmojiTextView mContent;
    private TextView mLike;
    private ImageView mLikeIv;
    private TextView mUserLabel;
    private LinearLayout mReplyContainer;
    /**
     * The three reply slots in layout order; setReply fills them and may reuse the third for a
     * show-all entry.
     */
    private EmojiTextView[] mReplyComments;


    /**
     * Built on the first delete request. The pending fields after it hold the latest request, and
     * the single confirm listener reads them when confirm runs, so a reused dialog acts on the
     * most recent comment.
     */
    private QingliGeneralDialogManager deleteDialogManager;
    private DialogConfirmListener deleteConfirmListener;
    private DanmakuControlListener pendingDeleteListener;
    private int pendingDeleteIndex;
    private Danmaku pendingDeleteComment;

    public DanmakuListHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mAvatar = itemView.findViewById(R.id.danmaku_user_avatar);
        mUname = itemView.findViewById(R.id.danmaku_user_name);
        mContent = itemView.findViewById(R.id.danmaku_content);
        mLike = itemView.findViewById(R.id.comment_like_num);
        mLikeIv = itemView.findViewById(R.id.comment_like_img);
        mUserLabel = itemView.findViewById(R.id.user_label);
        mReplyContainer = itemView.findViewById(R.id.reply_container);
        mReplyComments = new EmojiTextView[]{
                itemView.findViewById(R.id.reply_comment_1),
                itemView.findViewById(R.id.reply_comment_2),
                itemView.findViewById(R.id.reply_comment_3),

        };

    }

    /**
     * Fills the show_comment string resource with the theme blue color as an int, then name,
     * separator and content, and parses the result as HTML; callers escape user text first so its
     * markup shows as plain characters.
     */
    private Spanned getComment(String content, String uname, String colon) {
        int color = ContextCompat.getColor(itemView.getContext(), R.color.theme_blue);
        return Html.fromHtml(String.format(itemView.getContext().getString(R.string.show_comment), color, uname, colon, content));
    }

    /**
     * Null stays null; otherwise characters such as < and & become HTML entities.
     */
    private static String htmlEscape(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }


    /**
     * Hides the reply area when there is no reply block, when the count is zero or below, or when
     * the reply list is empty.
     */
    private void setReply(Danmaku comment, String uid, int index) {
        if (comment.getReplys() == null) {
            mReplyContainer.setVisibility(View.GONE);
            return;
        }
        List<Danmaku> replys = comment.getReplys().getReply_data();
        // reply_count is a string; Integer.parseInt throws NumberFormatException on null or
        // non-numeric text.
        int replyCount = Integer.parseInt(comment.getReplys().getReply_count());

        if (replyCount <= 0 || replys.isEmpty()) {
            mReplyContainer.setVisibility(View.GONE);
            return;
        }

        mReplyContainer.setVisibility(View.VISIBLE);

        // Slot i shows reply i when the list has one and is hidden otherwise; e.g. 2 replies show
        // slots 0 and 1 and hide slot 2. Each shown slot gets a DanmakuItemClickListener with last
        // argument 0.
        for (int i = 0; i < mReplyComments.length; i++) {
            if (i < comment.getReplys().getReply_data().size()) {
                mReplyComments[i].setVisibility(View.VISIBLE);
                mReplyComments[i].setEmojiText(getComment(htmlEscape(replys.get(i).getContent()), htmlEscape(replys.get(i).getUser_info().getUser_name()), itemView.getContext().getString(R.string.colon)));
                mReplyComments[i].setOnClickListener(new DanmakuItemClickListener(this, comment, uid, index, 0));
                continue;
            }
            mReplyComments[i].setVisibility(View.GONE);
        }

        // Above 3 replies the third slot is overwritten by a show-all line carrying the count:
        // replyCount 7 with 3 loaded replies shows two replies, then the show-all entry with 7,
        // whose listener gets 1 instead of 0.
        if (replyCount > 3) {
            mReplyComments[2].setVisibility(View.VISIBLE);
            mReplyComments[2].setEmojiText(getComment("", String.format(itemView.getContext().getString(R.string.show_all_comment), String.valueOf(replyCount)), ""));
            mReplyComments[2].setOnClickListener(new DanmakuItemClickListener(this, comment, uid, index, 1));
        }

    }

    /**
     * Opens the reply screen for this comment with its article, chapter, stream and danmaku ids,
     * the uid, the index and DetailContances.ARTICLE_REPLY_DANMAKU.
     */
    void onReplyClick(Danmaku comment, String uid, int index, View v) {
        SpRouter.goReplyDanmakuComment(itemView.getContext(), comment.getArticle_id(), comment.getChapter_id(), comment.getStream_id(), comment.getDanmaku_id(), uid, "nothing", index, DetailContances.ARTICLE_REPLY_DANMAKU);
    }

    /**
     * The target is stored before the dialog is built or reused, because the confirm listener
     * reads these fields rather than arguments it captured.
     */
    private void showDelete(DanmakuControlListener listener, int index, Danmaku comment) {
        if (mContext == null) return;
        pendingDeleteListener = listener;
        pendingDeleteIndex = index;
        pendingDeleteComment = comment;

        if (deleteDialogManager == null) {
            deleteConfirmListener = new DialogConfirmListener() {
                @Override
                public void confirm() {
                    // Runs only on confirm; giveUp leaves the comment in place.
                    pendingDeleteListener.deleteDanmaku(pendingDeleteIndex, pendingDeleteComment);
                }

                @Override
                public void giveUp() {

                }
            };
            deleteDialogManager = new QingliGeneralDialogManager(mContext, mContext.getString(R.string.confirm_delete), mContext.getString(R.string.delete_cant_recover), mContext.getString(R.string.confirm), mContext.getString(R.string.cancel), deleteConfirmListener);
        }
        deleteDialogManager.dialogShow();
    }

    /**
     * Menu for viewers who may delete: menu_comment, with clicks handled by
     * HolderMenuItemClickListener.
     */
    void showMenuDelete(Context context, View view, int index, DanmakuControlListener listener, Danmaku comment) {
        PopupMenu popupMenu = new PopupMenu(context, view, 0, 0, R.style.SpPopupMenu);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_comment, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(new HolderMenuItemClickListener(this, listener, index, comment, 0));
    }

    /**
     * Delete only opens the confirmation dialog; reply calls the listener when it is non-null.
     * True is returned for every item, so each click counts as handled.
     */
    boolean onDeleteMenuItem(DanmakuControlListener listener, int index, Danmaku comment, MenuItem item) {
        if (item.getItemId() == R.id.comment_delete) {
            showDelete(listener, index, comment);
        } else if (item.getItemId() == R.id.comment_reply) {
            if (listener != null) {
                listener.danmakuReply(index);
            }
        }
        return true;
    }


    /**
     * Menu for viewers who may only reply: menu_danmaku_reply, with clicks routed to
     * handleMenuItemClick.
     */
    void showMenuReply(Context context, View view, int index, DanmakuControlListener listener, Danmaku comment) {
        PopupMenu popupMenu = new PopupMenu(context, view, 0, 0, R.style.SpPopupMenu);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_danmaku_reply, popupMenu.getMenu());
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(item -> handleMenuItemClick(listener, index, item));
    }

    /**
     * Static, so it keeps no reference to a holder; items other than comment_reply are consumed
     * with no effect.
     */
    public static boolean handleMenuItemClick(DanmakuControlListener listener, int index, MenuItem item) {
        if (item.getItemId() == R.id.comment_reply) {
            if (listener != null) {
                listener.danmakuReply(index);
            }
        }
        return true;
    }

    /**
     * Avatar, name and content are set only when present; otherwise the views keep what they
     * showed before.
     */
    public void render(Danmaku comment, int index, DanmakuControlListener listener, String pubUid, String uid) {
        if (comment == null) return;
        if (comment.getUser_info() != null && comment.getUser_info().getAvatar() != null)
            mAvatar.setImageURI(comment.getUser_info().getAvatar());
        if (comment.getUser_info() != null && comment.getUser_info().getUser_name() != null)
            mUname.setText(comment.getUser_info().getUser_name());
        if (comment.getContent() != null) mContent.setEmojiText(comment.getContent());

        // The label is made visible first; the fans block hides it only for level "0", and when
        // user_fans is null it stays visible with its current text.
        mUserLabel.setVisibility(View.VISIBLE);

        if (comment.getUser_fans() != null) {
            if (! TextUtils.equals("0",comment.getUser_fans().getFans_level())) {
                mUserLabel.setText(comment.getUser_fans().getFans_title());
                // Rounded background with 4dp corners; Color.parseColor throws
                // IllegalArgumentException for a color string it cannot parse.
                RectangleShapeUtils.drawRoundedRectAngleBackground(UIUtils.dip2px(4, itemView.getContext()), Color.parseColor(comment.getUser_fans().getFans_color()), mUserLabel);
            }else {
                mUserLabel.setVisibility(View.GONE);
            }
        }


        String myUid = SessionStore.getInstance().getSession(itemView.getContext()).getUid();


        // Delete is offered when the session uid equals the comment's uid, the uid argument or
        // pubUid; everyone else gets the reply-only menu. TextUtils.equals treats two nulls as
        // equal, so a null session uid matches any null among these.
        if (TextUtils.equals(myUid, comment.getUid()) || TextUtils.equals(uid, myUid) || TextUtils.equals(pubUid, myUid))
            mContent.setOnClickListener(v -> {
                showMenuDelete(itemView.getContext(), mContent, index, listener, comment);
            });
        else {
            mContent.setOnClickListener(v -> {
                showMenuReply(itemView.getContext(), mContent, index, listener, comment);
            });
        }

        // Only comments without a reply_id show the like area; replies hide it.
        if (TextUtils.isEmpty(comment.getReply_id())) {
            ((View) mLike.getParent()).setVisibility(View.VISIBLE);

            // With no like data the area is shown, but its icon, count and click handler are not
            // updated.
            if (comment.getLike() != null) {
                if (comment.getLike().getUser_liked() == 0) {
                    mLikeIv.setImageResource(R.mipmap.icon_like_unactive);
                } else {
                    mLikeIv.setImageResource(R.mipmap.icon_like_comment);
                }
                mLike.setText(NumFormatUtils.getSubscribeNumFormat(comment.getLike().getLiked_count()));
                ((View) mLike.getParent()).setOnClickListener(v -> {
                    // user_liked is read at click time: 0 asks the listener to like, any other
                    // value to unlike.
                    if (comment.getLike().getUser_liked() == 0) {
                        if (listener != null) listener.danmakuLike(index);
                    } else {
                        if (listener != null) listener.danmakuUnLike(index);
                    }
                });
            }
        } else {
            ((View) mLike.getParent()).setVisibility(View.GONE);
        }

        // Runs after the rest of the row is bound; the reply listeners get the same uid and index.
        setReply(comment, uid, index);
    }


}
