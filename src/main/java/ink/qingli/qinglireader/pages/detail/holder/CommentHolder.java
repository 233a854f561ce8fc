/*
 * Binds one comment into a RecyclerView row: author badges, fan label, like state and up to three
 * reply previews, with taps turned into navigation or calls on a CommentControlListener. The
 * seven-argument render stores the word limit and the isItem flag in fields, then delegates to the
 * five-argument render, which fills the views and sets click handlers that capture the current
 * comment and position. A tap on the comment text opens one of six popup menus, chosen by whether
 * the viewer wrote the comment, whether the viewer is the article's author, the showAll mode and
 * whether the comment is pinned. Each menu has its own item handler. Deletion goes through one
 * lazily built confirmation dialog that reads the target position from fields when it is
 * confirmed.
 */
package ink.qingli.qinglireader.pages.detail.holder;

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
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.bean.userinfo.Userinfo;
import ink.qingli.qinglireader.api.constances.DetailContances;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.User;
import ink.qingli.qinglireader.components.text.EmojiTextView;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.PixelExchange;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.detail.listener.CommentControlListener;
import ink.qingli.qinglireader.utils.format.NumFormatUtils;
import ink.qingli.qinglireader.utils.format.TimeFormat;
import ink.qingli.qinglireader.utils.ui.RectangleShapeUtils;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.List;

public class CommentHolder extends RecyclerView.ViewHolder {

    /**
     * Fan-level label; hidden when the commenter is the article's author or has fans level "0".
     */
    private TextView mLabel;

    private View mLayout;
    private SimpleDraweeView mAvatar;
    private TextView mUname;
    private TextView mCtime;
    private EmojiTextView mContent;
    private TextView mShowComplete;
    private View mAuthor;
    private TextView mSigning;
    private View mTop;
    private TextView mLikeNum;
    private ImageView mLikeImage;

    private LinearLayout mReplyContainer;
    /**
     * Three fixed reply preview slots. The third can also act as the "show all" entry.
     */
    private EmojiTextView[] mReplyComments;
    /**
     * Set only by the seven-argument render. It chooses between the item and general report routes
     * and is passed on to every reply screen.
     */
    private boolean isItem;

    private Context mContext;

    /**
     * Zero until the seven-argument render sets it; zero means the full text is shown. It persists
     * across binds of the same holder.
     */
    private int word_limit;

    /**
     * Built on the first delete request and reused after that; see showDelete.
     */
    private QingliGeneralDialogManager deleteDialogManager;
    private DialogConfirmListener deleteConfirmListener;
    private CommentControlListener deleteControlListener;
    /**
     * Written on every showDelete call so the single confirm listener deletes the position chosen
     * most recently.
     */
    private int deletePosition;
    private View mCommentContainer;


    /**
     * Looks up every child view once so later binds only update them.
     */
    public CommentHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mLabel = itemView.findViewById(R.id.user_label);
        mLayout = itemView.findViewById(R.id.comment_layout);
        mAvatar = itemView.findViewById(R.id.comment_user_avatar);
        mUname = itemView.findViewById(R.id.comment_user_name);
        mCtime = itemView.findViewById(R.id.comment_ctime);
        mContent = itemView.findViewById(R.id.comment_content);
        mShowComplete = itemView.findViewById(R.id.show_complete);
        mAuthor = itemView.findViewById(R.id.comment_author);
        mTop = itemView.findViewById(R.id.comment_top);
        mSigning = itemView.findViewById(R.id.icon_signing);

        mLikeNum = itemView.findViewById(R.id.comment_like_num);
        mLikeImage = itemView.findViewById(R.id.comment_like_img);

        mReplyComments = new EmojiTextView[]{itemView.findViewById(R.id.reply_comment_1),
                itemView.findViewById(R.id.reply_comment_2), itemView.findViewById(R.id.reply_comment_3)};
        mReplyContainer = itemView.findViewById(R.id.reply_container);
        mCommentContainer = itemView.findViewById(R.id.comment_container);
    }

    /**
     * Fills the reply preview slots only when showAll is false. When showAll is true, or the
     * comment has no replies object, the container and slots keep whatever state a previous bind
     * gave them.
     */
    private void setReply(Comment item, boolean showAll, ArticleDetail article, int position) {
        if (item.getReplys() == null) {
            return;
        }
        if (!showAll) {
            List<Comment> reply_datas = item.getReplys().getReply_data();
            // reply_count is a string; Integer.parseInt throws NumberFormatException if it is not
            // a decimal integer. The count, not the size of reply_data, decides whether the
            // container is visible.
            int total = Integer.parseInt(item.getReplys().getReply_count());
            if (total > 0) {
                mReplyContainer.setVisibility(View.VISIBLE);
            } else {
                mReplyContainer.setVisibility(View.GONE);
                return;
            }
            for (int i = 0; i < mReplyComments.length; i++) {
                // The size check keeps the index inside reply_data. For example, with 2 replies,
                // slots 0 and 1 are filled and slot 2 is hidden. A reply with empty content also
                // leaves its slot hidden.
                if (i < item.getReplys().getReply_data().size() && !TextUtils.isEmpty(reply_datas.get(i).getContent())) {
                    mReplyComments[i].setVisibility(View.VISIBLE);
                    // Each preview is rendered as name, colon, then content through getComment.
                    mReplyComments[i].setEmojiText(getComment(reply_datas.get(i).getContent().trim(), reply_datas.get(i).getUser_info().getUser_name(),
                            itemView.getContext().getString(R.string.colon)));

                    // A tap on a preview opens the reply screen for the parent comment, not for
                    // the single reply.
                    mReplyComments[i].setOnClickListener(v -> onReplyTextClick(article, item, v, position));
                } else {
                    mReplyComments[i].setVisibility(View.GONE);
                }
            }

            // The third slot turns into a "show all" entry when there are more replies than slots
            if (total > 3) {
                mReplyComments[2].setVisibility(View.VISIBLE);
                mReplyComments[2].setEmojiText(getComment("",
                        String.format(itemView.getContext().getString(R.string.show_all_comment), String.valueOf(total)), ""));
                mReplyComments[2].setOnClickListener(v -> onReplyButtonClick(article, item, v, position));
            }
        }
    }

    /**
     * Builds the styled preview from the show_comment string resource, passing the theme_blue
     * colour as an int. Name and content are HTML-escaped first, so characters such as < or & in
     * user text show literally and are not parsed as tags. Null name or content becomes empty. The
     * symbol is inserted unescaped.
     */
    private Spanned getComment(String content, String name, String symbol) {
        int value = ContextCompat.getColor(itemView.getContext(), R.color.theme_blue);
        String text = String.format(itemView.getContext().getString(R.string.show_comment), value,
                TextUtils.htmlEncode(name == null ? "" : name), symbol, TextUtils.htmlEncode(content == null ? "" : content));
        return Html.fromHtml(text);
    }

    /**
     * Binds one comment. If the context, the article or the article's author is null, it returns
     * before touching any view, so the row keeps what the previous bind left.
     */
    public void render(Comment comment, ArticleDetail articleInfo, CommentControlListener commentControlListener, int position, boolean showAll) {
        if (mContext == null) {
            return;
        }
        if (articleInfo == null || articleInfo.getAuthor() == null) {
            return;
        }
        mCtime.setText(TimeFormat.timeFormat(comment.getCtime()));
        // Avatar, name, badges, pinned marker and reply previews are all bound only when user_info
        // is present.
        Userinfo userInfo = comment.getUser_info();
        if (userInfo != null) {
            mAvatar.setImageURI(comment.getUser_info().getAvatar());
            // An empty user name leaves the name view's current text in place.
            if (!TextUtils.isEmpty(comment.getUser_info().getUser_name())) {
                mUname.setText(comment.getUser_info().getUser_name());
            }
            // When the commenter is the article's author: author badge shown, name selected, fan
            // label hidden, and the signing badge shown only if sign_pay_status is above 0.
            if (TextUtils.equals(articleInfo.getAuthor().getUid(), comment.getUser_info().getUid())) {
                mAuthor.setVisibility(View.VISIBLE);
                mUname.setSelected(true);
                if (articleInfo.getSign_pay_status() > 0) {
                    mSigning.setVisibility(View.VISIBLE);
                } else {
                    mSigning.setVisibility(View.GONE);
                }
                mLabel.setVisibility(View.GONE);
            } else {
                mLabel.setVisibility(View.VISIBLE);
                // Without fans data the label stays visible with whatever text and background it
                // already had.
                if (comment.getUser_fans()!=null) {
                    if (!TextUtils.equals(comment.getUser_fans().getFans_level(), "0")) {
                        mLabel.setText(comment.getUser_fans().getFans_title());
                        // Color.parseColor throws IllegalArgumentException if fans_color is not a
                        // colour string it understands. The corner size comes from 4 through
                        // UIUtils.dip2px.
                        RectangleShapeUtils.drawRoundedRectAngleBackground(UIUtils.dip2px(4, itemView.getContext()), Color.parseColor(comment.getUser_fans().getFans_color()), mLabel);

                    } else {
                        mLabel.setVisibility(View.GONE);
                    }
                }
                mAuthor.setVisibility(View.GONE);
                mUname.setSelected(false);
                mSigning.setVisibility(View.GONE);
            }

            // is_spot of exactly 1 marks a pinned comment and shows the top marker. This same
            // value decides between the pin and unpin menus.
            if (comment.getIs_spot() == 1) {
                mTop.setVisibility(View.VISIBLE);
            } else {
                mTop.setVisibility(View.GONE);
            }

            setReply(comment, showAll, articleInfo, position);
        }
        // With null or empty content the text view and the "show complete" link keep their
        // previous state.
        if (!TextUtils.isEmpty(comment.getContent())) {
            // Example with word_limit 100: a comment of 150 characters is shown cut to the limit
            // with the link visible, while one of 80 characters shows in full with the link
            // hidden. The length check uses the untrimmed content.
            if (word_limit > 0) {
                mContent.setEmojiText(comment.getContent().trim(), word_limit);
                if (comment.getContent().length() > word_limit) {
                    mShowComplete.setVisibility(View.VISIBLE);
                } else {
                    mShowComplete.setVisibility(View.GONE);
                }
            } else {
                mContent.setEmojiText(comment.getContent().trim());
                mShowComplete.setVisibility(View.GONE);
            }
        }
        // In showAll mode the like icon is hidden for positions above 1. Otherwise it is shown.
        if (showAll && position > 1) {
            mLikeImage.setVisibility(View.GONE);
        } else {
            mLikeImage.setVisibility(View.VISIBLE);
        }
        // Listeners are reset on every bind so a recycled row acts on the comment it now shows.
        mAvatar.setOnClickListener(v -> onAvatarClick(comment, v));
        mUname.setOnClickListener(v -> onUsernameClick(comment, v));
        // The "show complete" link opens the reply screen, where the full comment is shown.
        mShowComplete.setOnClickListener(v -> onReplyClick(articleInfo, comment, v, position));
        // When like data is null, the count, its selected state and the icon keep their previous
        // values, and no like handler is set.
        if (comment.getLike() != null) {
            mLikeNum.setText(NumFormatUtils.getSubscribeNumFormat(comment.getLike().getLiked_count()));
            // Any nonzero user_liked counts as liked, both for the count's selected state and for
            // the icon.
            mLikeNum.setSelected(comment.getLike().getUser_liked() != 0);

            if (comment.getLike().getUser_liked() != 0) {
                mLikeImage.setImageResource(R.mipmap.icon_like_trends_active);
            } else {
                mLikeImage.setImageResource(R.mipmap.icon_like_trends_unactive);
            }
            // The like handler is attached only while isRun is "comment_norun". onLikeClick
            // switches it to "comment_run" before forwarding, so a later bind of that comment does
            // not attach a new handler.
            if (TextUtils.equals(comment.getIsRun(), "comment_norun")) {
                mLikeImage.setOnClickListener(v -> onLikeClick(comment, commentControlListener, v, position));
            }
        }

        // The content menu needs a listener, a commenter and a logged-in session. The menu family
        // is chosen by whether the session uid equals the commenter's uid.
        User user = SessionStore.getInstance().getSession(itemView.getContext());
        if (commentControlListener != null && comment.getUser_info() != null && user != null) {
            String uid = user.getUid();
            if (TextUtils.equals(uid, comment.getUser_info().getUid())) {
                mContent.setOnClickListener(v -> onContentClickSelf(showAll, articleInfo, uid, comment, position, commentControlListener, v));
            } else {
                mContent.setOnClickListener(v -> onContentClickOther(showAll, articleInfo, uid, comment, position, commentControlListener, v));
            }
        }


    }

    /**
     * Opens the commenter's profile. Does nothing when the comment has no user info.
     */
    void onUsernameClick(Comment comment, View v) {
        if (comment.getUser_info() == null) {
            return;
        }
        SpRouter.goOtherDetail(itemView.getContext(), comment.getUser_info().getUid());
    }

    void onAvatarClick(Comment comment, View v) {
        if (comment.getUser_info() == null) {
            return;
        }
        SpRouter.goOtherDetail(itemView.getContext(), comment.getUser_info().getUid());
    }

    /**
     * For the viewer's own comment. In showAll mode the basic own-comment menu is always used.
     * Otherwise, if the viewer also wrote the article, the pin or unpin author menu is chosen by
     * is_spot.
     */
    void onContentClickSelf(boolean showAll, ArticleDetail articleDetail, String uid, Comment comment, int position, CommentControlListener commentControlListener, View v) {
        if (showAll) {
            showMenuOtherSelf(itemView.getContext(), mContent, position, commentControlListener, articleDetail, comment, showAll);
        } else {
            if (TextUtils.equals(articleDetail.getAuthor().getUid(), uid)) {
                if (comment.getIs_spot() == 1) {
                    showMenuAuthorUntopSelf(itemView.getContext(), mContent, position, commentControlListener, articleDetail, comment);
                } else {
                    showMenuAuthorTopSelf(itemView.getContext(), mContent, position, commentControlListener, articleDetail, comment);
                }
            } else {
                showMenuOtherSelf(itemView.getContext(), mContent, position, commentControlListener, articleDetail, comment, showAll);
            }
        }

    }

    /**
     * For someone else's comment. In showAll mode, an article author gets the author-of-article
     * menu without pin actions. Outside showAll, the author gets the pin or unpin menu chosen by
     * is_spot. Any other viewer gets the plain other-user menu.
     */
    void onContentClickOther(boolean showAll, ArticleDetail articleDetail, String uid, Comment comment, int position, CommentControlListener commentControlListener, View v) {
        if (showAll) {
            if (TextUtils.equals(articleDetail.getAuthor().getUid(), uid)) {
                showMenuAuthorOther(itemView.getContext(), mContent, position, commentControlListener, articleDetail, comment, showAll);
            } else {
                showMenuOtherOther(itemView.getContext(), mContent, position, commentControlListener, articleDetail, comment, showAll);
            }
        } else {
            if (TextUtils.equals(articleDetail.getAuthor().getUid(), uid)) {
                if (comment.getIs_spot() == 1) {
                    showMenuAuthorUntopOther(itemView.getContext(), mContent, position, commentControlListener, articleDetail, comment);
                } else {
                    showMenuAuthorTopOther(itemView.getContext(), mContent, position, commentControlListener, articleDetail, comment);
                }
            } else {
                showMenuOtherOther(itemView.getContext(), mContent, position, commentControlListener, articleDetail, comment, showAll);
            }
        }
    }

    /**
     * All three reply-navigation handlers open the same screen with the mode string "nothing",
     * unlike the menu reply items, which pass "post_reply".
     */
    void onReplyTextClick(ArticleDetail article, Comment comment, View v, int position) {
        SpRouter.goReplyComment(itemView.getContext(), article, comment, "nothing", position, DetailContances.ARTICLE_REPLY_COMMENT, isItem);
    }

    void onReplyButtonClick(ArticleDetail article, Comment comment, View v, int position) {
        SpRouter.goReplyComment(itemView.getContext(), article, comment, "nothing", position, DetailContances.ARTICLE_REPLY_COMMENT, isItem);
    }

    void onReplyClick(ArticleDetail article, Comment comment, View v, int position) {
        SpRouter.goReplyComment(itemView.getContext(), article, comment, "nothing", position, DetailContances.ARTICLE_REPLY_COMMENT, isItem);
    }

    /**
     * Only a user_liked of exactly 1 sends an unlike; any other value, 0 included, sends a like.
     * isRun is set before the listener call in both branches.
     */
    private void onLikeClick(Comment comment, CommentControlListener commentControlListener, View v, int position) {
        if (comment.getLike().getUser_liked() != 1) {
            comment.setIsRun("comment_run");
            likeComment(commentControlListener, position);
        } else {
            comment.setIsRun("comment_run");
            unlikeComment(commentControlListener, position);
        }
    }

    /**
     * Delete asks for confirmation first. Reply stays on the current page through replyReply in
     * showAll mode, and otherwise opens the reply screen. It returns true for every item, so each
     * click counts as handled.
     */
    boolean handleOtherSelfMenu(CommentControlListener commentControlListener, int position, boolean showAll, ArticleDetail articleDetail, Comment comment, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.comment_delete:
                showDelete(commentControlListener, position);
                break;
            case R.id.comment_reply:
                if (showAll) {
                    commentControlListener.replyReply(position);
                } else {
                    SpRouter.goReplyComment(itemView.getContext(), articleDetail, comment, "post_reply", position, DetailContances.ARTICLE_REPLY_COMMENT, isItem);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The report route depends on isItem; both routes get the article id, comment id and comment
     * reply id.
     */
    boolean handleOtherOtherMenu(ArticleDetail articleDetail, Comment comment, boolean showAll, CommentControlListener commentControlListener, int position, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.comment_reply:
                if (showAll) {
                    commentControlListener.replyReply(position);
                } else {
                    SpRouter.goReplyComment(itemView.getContext(), articleDetail, comment, "post_reply", position, DetailContances.ARTICLE_REPLY_COMMENT, isItem);
                }
                break;
            case R.id.comment_report:
                if (isItem) {
                    SpRouter.goItemReportCommentReply(itemView.getContext(), articleDetail.getArticle_id(), comment.getComment_id(), comment.getComment_reply_id());
                } else {
                    SpRouter.goReportCommentReply(itemView.getContext(), articleDetail.getArticle_id(), comment.getComment_id(), comment.getComment_reply_id());
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Unpin passes the constant 1 to unTopComment regardless of position. Reply always opens the
     * reply screen, since this menu is only shown outside showAll mode.
     */
    boolean handleAuthorUntopSelfMenu(CommentControlListener commentControlListener, ArticleDetail articleDetail,
                                              Comment comment, int position, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.comment_delete:
                showDelete(commentControlListener, position);
                break;
            case R.id.comment_reply:
                SpRouter.goReplyComment(itemView.getContext(), articleDetail, comment, "post_reply", position, DetailContances.ARTICLE_REPLY_COMMENT, isItem);
                break;
            case R.id.comment_un_top:
                commentControlListener.unTopComment(1);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Pin passes the row position to topComment.
     */
    boolean handleAuthorTopSelfMenu(CommentControlListener commentControlListener, int position, ArticleDetail articleDetail,
                                            Comment comment, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.comment_delete:
                showDelete(commentControlListener, position);
                break;
            case R.id.comment_reply:
                SpRouter.goReplyComment(itemView.getContext(), articleDetail, comment, "post_reply", position, DetailContances.ARTICLE_REPLY_COMMENT, isItem);
                break;
            case R.id.comment_top:
                commentControlListener.topComment(position);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Same as the own-comment unpin menu plus report, for another user's pinned comment viewed by
     * the article's author.
     */
    boolean handleAuthorUntopOtherMenu(CommentControlListener commentControlListener, ArticleDetail articleDetail, Comment comment,
                                               int position, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.comment_delete:
                showDelete(commentControlListener, position);
                break;
            case R.id.comment_reply:
                SpRouter.goReplyComment(itemView.getContext(), articleDetail, comment, "post_reply", position, DetailContances.ARTICLE_REPLY_COMMENT, isItem);
                break;
            case R.id.comment_report:
                if (isItem) {
                    SpRouter.goItemReportCommentReply(itemView.getContext(), articleDetail.getArticle_id(), comment.getComment_id(), comment.getComment_reply_id());
                } else {
                    SpRouter.goReportCommentReply(itemView.getContext(), articleDetail.getArticle_id(), comment.getComment_id(), comment.getComment_reply_id());
                }
                break;
            case R.id.comment_un_top:
                commentControlListener.unTopComment(1);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Author menu for another user's unpinned comment: delete, reply, report and pin.
     */
    boolean handleAuthorTopOtherMenu(CommentControlListener commentControlListener, int position, ArticleDetail articleDetail
            , Comment comment, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.comment_delete:
                showDelete(commentControlListener, position);
                break;
            case R.id.comment_reply:
                SpRouter.goReplyComment(itemView.getContext(), articleDetail, comment, "post_reply", position, DetailContances.ARTICLE_REPLY_COMMENT, isItem);
                break;
            case R.id.comment_report:
                if (isItem) {
                    SpRouter.goItemReportCommentReply(itemView.getContext(), articleDetail.getArticle_id(), comment.getComment_id(), comment.getComment_reply_id());
                } else {
                    SpRouter.goReportCommentReply(itemView.getContext(), articleDetail.getArticle_id(), comment.getComment_id(), comment.getComment_reply_id());
                }
                break;
            case R.id.comment_top:
                commentControlListener.topComment(position);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Used only in showAll mode, but it still checks showAll for reply, matching the other
     * reply-capable handlers.
     */
    boolean handleAuthorOtherMenu(ArticleDetail articleDetail, Comment comment, CommentControlListener commentControlListener, int position, boolean showAll, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.comment_delete:
                showDelete(commentControlListener, position);
                break;
            case R.id.comment_reply:
                if (showAll) {
                    commentControlListener.replyReply(position);
                } else {
                    SpRouter.goReplyComment(itemView.getContext(), articleDetail, comment, "post_reply", position, DetailContances.ARTICLE_REPLY_COMMENT, isItem);
                }
                break;
            case R.id.comment_report:
                if (isItem) {
                    SpRouter.goItemReportCommentReply(itemView.getContext(), articleDetail.getArticle_id(), comment.getComment_id(), comment.getComment_reply_id());
                } else {
                    SpRouter.goReportCommentReply(itemView.getContext(), articleDetail.getArticle_id(), comment.getComment_id(), comment.getComment_reply_id());

                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Each popup is built fresh, anchored to the view passed in (the comment text), and styled
     * with SpPopupMenu. The inflated menu resource decides which items appear, and the handler
     * ignores any id it does not know. The click listener is set after show(), which works because
     * item clicks arrive later.
     */
    private void showMenuOtherSelf(Context context, View view, int position, CommentControlListener commentControlListener, ArticleDetail
            articleDetail, Comment comment, boolean showAll) {
        PopupMenu popup = new PopupMenu(context, view, 0, 0, R.style.SpPopupMenu);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_comment, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(item -> handleOtherSelfMenu(commentControlListener, position, showAll, articleDetail, comment,
                item));
    }

    /**
     * Menu for another user's comment seen by a viewer who is not the article's author.
     */
    private void showMenuOtherOther(Context context, View view, int position, CommentControlListener commentControlListener, ArticleDetail
            articleDetail, Comment comment, boolean showAll) {
        PopupMenu popup = new PopupMenu(context, view, 0, 0, R.style.SpPopupMenu);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_comment_other, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(item -> handleOtherOtherMenu(articleDetail, comment, showAll, commentControlListener, position, item));
    }

    /**
     * Menu for the author's own pinned comment, handled by handleAuthorUntopSelfMenu.
     */
    private void showMenuAuthorUntopSelf(Context context, View view, int position, CommentControlListener commentControlListener, ArticleDetail
            articleDetail, Comment comment) {
        PopupMenu popup = new PopupMenu(context, view, 0, 0, R.style.SpPopupMenu);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_comment_author_un, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(item -> handleAuthorUntopSelfMenu(commentControlListener, articleDetail, comment, position, item));
    }

    /**
     * Menu for the author's own unpinned comment, handled by handleAuthorTopSelfMenu.
     */
    private void showMenuAuthorTopSelf(Context context, View view, int position, CommentControlListener commentControlListener, ArticleDetail
            articleDetail, Comment comment) {
        PopupMenu popup = new PopupMenu(context, view, 0, 0, R.style.SpPopupMenu);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_comment_author, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(item -> handleAuthorTopSelfMenu(commentControlListener, position, articleDetail, comment, item));
    }

    /**
     * Menu for another user's pinned comment seen by the article's author.
     */
    private void showMenuAuthorUntopOther(Context context, View view, int position, CommentControlListener commentControlListener, ArticleDetail
            articleDetail, Comment comment) {
        PopupMenu popup = new PopupMenu(context, view, 0, 0, R.style.SpPopupMenu);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_comment_author_un_other, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(item -> handleAuthorUntopOtherMenu(commentControlListener, articleDetail, comment, position, item));
    }

    /**
     * Menu for another user's unpinned comment seen by the article's author.
     */
    private void showMenuAuthorTopOther(Context context, View view, int position, CommentControlListener commentControlListener, ArticleDetail
            articleDetail, Comment comment) {
        PopupMenu popup = new PopupMenu(context, view, 0, 0, R.style.SpPopupMenu);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_comment_author_other, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(item -> handleAuthorTopOtherMenu(commentControlListener, position, articleDetail
                , comment, item));
    }

    /**
     * Menu for another user's comment seen by the article's author in showAll mode.
     */
    private void showMenuAuthorOther(Context context, View view, int position, CommentControlListener commentControlListener, ArticleDetail
            articleDetail, Comment comment, boolean showAll) {
        PopupMenu popup = new PopupMenu(context, view, 0, 0, R.style.SpPopupMenu);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_comment_other_of_author, popup.getMenu());
        popup.show();
        popup.setOnMenuItemClickListener(item -> handleAuthorOtherMenu(articleDetail, comment, commentControlListener, position, showAll, item));
    }

    private void showDelete(CommentControlListener commentControlListener, int position) {
        if (mContext == null) {
            return;
        }
        // These two fields are written before the dialog is shown, because the confirm listener
        // created on the first call reads them instead of capturing arguments.
        deleteControlListener = commentControlListener;
        deletePosition = position;
        if (deleteDialogManager == null) {
            deleteConfirmListener = new DialogConfirmListener() {
                @Override
                public void confirm() {
                    deleteControlListener.deleteComment(deletePosition);
                }

                @Override
                public void giveUp() {

                }
            };
            deleteDialogManager = new QingliGeneralDialogManager(mContext, mContext.getString(R.string.confirm_delete),
                    mContext.getString(R.string.delete_cant_recover), mContext.getString(R.string.confirm),
                    mContext.getString(R.string.cancel), deleteConfirmListener);
        }
        deleteDialogManager.dialogShow();
    }

    /**
     * Restores 16dp padding on all sides because hide() sets it to zero on rows that may be
     * reused.
     */
    public void show() {
        mLayout.setVisibility(View.VISIBLE);
        mAvatar.setVisibility(View.VISIBLE);
        int padding = PixelExchange.dpToPx(itemView.getContext(), 16.0F);
        mCommentContainer.setPadding(padding, padding, padding, padding);
        mCommentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Collapses the row: views gone and padding zero, so it takes no space.
     */
    public void hide() {
        mLayout.setVisibility(View.GONE);
        mAvatar.setVisibility(View.GONE);
        mCommentContainer.setPadding(0, 0, 0, 0);
        mCommentContainer.setVisibility(View.GONE);
    }

    /**
     * Stores word_limit and isItem before delegating, because the render path and later click
     * handlers read them from fields.
     */
    public void render(Comment comment, ArticleDetail article, CommentControlListener listener, int position
            , boolean is_all_reply, int word_limit, boolean isItem) {
        this.word_limit = word_limit;
        this.isItem = isItem;
        render(comment, article, listener, position, is_all_reply);
    }

    /**
     * Forwards to the listener, which owns the actual like request for the position.
     */
    private void likeComment(CommentControlListener commentControlListener, int position) {
        commentControlListener.likeComment(position);
    }

    private void unlikeComment(CommentControlListener commentControlListener, int position) {
        commentControlListener.unlikeComment(position);
    }


}
