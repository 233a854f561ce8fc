/*
 * Binds one comment on an article to a list row, showing the comment's time, the commenter's
 * avatar and name, an author or fan badge, the content cut to a word limit, and its like count and
 * state. The like icon sends a like or unlike request through CommentAction. A "comment_run" flag
 * stored on the Comment object itself blocks further taps until the request's callback clears it.
 * On success the callback changes the Comment's like data and redraws this holder's like views.
 * Tapping the row opens the reply screen for the comment.
 */
package ink.qingli.qinglireader.pages.detail.holder2;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.constances.DetailContances;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.components.text.EmojiTextView;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.comment.action.CommentAction;
import ink.qingli.qinglireader.utils.format.NumFormatUtils;
import ink.qingli.qinglireader.utils.format.TimeFormat;
import ink.qingli.qinglireader.utils.ui.RectangleShapeUtils;
import ink.qingli.qinglireader.utils.ui.UIUtils;

public class DetailCommentItemHolder extends BaseHolder {


    private TextView mLabel;

    /**
     * When positive, content is passed to setEmojiText together with this limit, and the
     * show-complete view appears for longer content; a value of zero or less shows the whole
     * content with no show-complete view.
     */
    private int word_limit = 100;

    private SimpleDraweeView mAvatar;

    private TextView mUname;

    private TextView mSigning;

    private TextView mCtime;

    private EmojiTextView mContent;

    private View mAuthor;

    private TextView mLikeNum;

    private ImageView mLikeImage;

    private TextView mShowComplete;

    /**
     * Built once per holder from the item view's context and reused for every like and unlike
     * request this row sends.
     */
    private CommentAction mCommentAction;

    public DetailCommentItemHolder(View v) {
        super(v);
        mLabel = v.findViewById(R.id.user_label);
        mAvatar = v.findViewById(R.id.comment_user_avatar);
        mUname = v.findViewById(R.id.comment_user_name);
        mCtime = v.findViewById(R.id.comment_ctime);
        mContent = v.findViewById(R.id.comment_content);
        mAuthor = v.findViewById(R.id.comment_author);
        mSigning = v.findViewById(R.id.icon_signing);
        mLikeNum = v.findViewById(R.id.comment_like_num);
        mLikeImage = v.findViewById(R.id.comment_like_img);
        mShowComplete = v.findViewById(R.id.show_complete);
        mCommentAction = new CommentAction(v.getContext());
    }

    /**
     * Does nothing if either argument is null; in is not used for display and is only passed on to
     * the reply route when the row is tapped.
     */
    public void render(Comment comment, ArticleDetail detail, int in) {
        if (comment == null || detail == null) {
            return;
        }
        mCtime.setText(TimeFormat.timeFormat(comment.getCtime()));

        if (comment.getUser_info() != null) {
            mAvatar.setImageURI(comment.getUser_info().getAvatar());
            if (!TextUtils.isEmpty(comment.getUser_info().getUser_name())) {
                mUname.setText(comment.getUser_info().getUser_name());
            }
            // A commenter whose uid matches the article author's uid gets the author badge, a
            // selected name and no fan label; the signing badge then shows only when
            // sign_pay_status is above zero.
            if (TextUtils.equals(detail.getAuthor().getUid(), comment.getUser_info().getUid())) {
                mAuthor.setVisibility(View.VISIBLE);
                mUname.setSelected(true);
                if(detail.getSign_pay_status() > 0){
                    mSigning.setVisibility(View.VISIBLE);
                }else {
                    mSigning.setVisibility(View.GONE);

                }
                mLabel.setVisibility(View.GONE);
            } else {
                mLabel.setVisibility(View.VISIBLE);
               if(comment.getUser_fans()!=null){
                   // Fans level "0" hides the label; any other level shows the fan title on a
                   // rounded background with a 4dp corner radius converted to pixels, filled with
                   // the colour parsed from fans_color.
                   if(!TextUtils.equals(comment.getUser_fans().getFans_level(),"0")){
                       mLabel.setText(comment.getUser_fans().getFans_title());
                       RectangleShapeUtils.drawRoundedRectAngleBackground(UIUtils.dip2px(4,itemView.getContext()), Color.parseColor(comment.getUser_fans().getFans_color()), mLabel);
                   }else {
                       mLabel.setVisibility(View.GONE);
                   }
               }
                mAuthor.setVisibility(View.GONE);
                mUname.setSelected(false);
                mSigning.setVisibility(View.GONE);
            }
        }


        if (!TextUtils.isEmpty(comment.getContent())) {
            if (word_limit > 0) {
                mContent.setEmojiText(comment.getContent().trim(), word_limit);
                // The length is measured on the untrimmed content, so surrounding whitespace
                // counts toward the limit: with the limit at 100, a 120-character comment shows
                // the show-complete view and an 80-character one hides it.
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

        // The like count, the like state and the icon's click listener are set only when like data
        // is present.
        if (comment.getLike() != null) {
            mLikeNum.setText(NumFormatUtils.getSubscribeNumFormat(comment.getLike().getLiked_count()));
            // Any nonzero user_liked counts as liked here and selects both the count text and the
            // active icon.
            mLikeNum.setSelected(comment.getLike().getUser_liked() != 0);
            if (comment.getLike().getUser_liked() != 0) {
                mLikeImage.setImageResource(R.mipmap.icon_like_trends_active);
            } else {
                mLikeImage.setImageResource(R.mipmap.icon_like_trends_unactive);
            }
            mLikeImage.setOnClickListener(v -> onLikeClick(comment, detail, v));
        }
        // The row opens the reply screen with the fixed "nothing" argument, the
        // ARTICLE_REPLY_COMMENT type and false, along with the index received by render.
        itemView.setOnClickListener(v -> onReplyClick(detail, comment, in, v));
    }


    /**
     * Sends users who are not logged in to the login screen first. Otherwise it picks the request
     * from the current state: user_liked other than 1 sends a like, so 0 likes; exactly 1 sends an
     * unlike.
     */
    private void onLikeClick(Comment comment, ArticleDetail detail, View view) {
        if (!SessionStore.getInstance().isLogin(itemView.getContext())) {
            SpRouter.goLogin(itemView.getContext());
            return;
        }
        // ignore clicks while a like/unlike request is still running
        if(TextUtils.equals(comment.getIsRun(),"comment_run")){
            return;
        }
        if (comment.getLike().getUser_liked() != 1) {
            // The flag is set before the request starts, so a second tap during the request
            // returns at the "comment_run" check above.
            comment.setIsRun("comment_run");
            likeComment(detail, comment);
        } else {
            comment.setIsRun("comment_run");
            disLikeComment(detail, comment);
        }

    }


    /**
     * Both callbacks clear the run flag. An error changes nothing else, so the count and icon keep
     * their old state. On success user_liked becomes 0 and the count drops by one, for example
     * from 10 to 9, before the views are redrawn.
     */
    private void disLikeComment(ArticleDetail detail, Comment comment) {
        mCommentAction.postCommentUnlike(new ActionListener<String>() {
            @Override
            public void Error(String  msg) {
                comment.setIsRun("comment_norun");
            }

            @Override
            public void Succ(String s) {
                comment.setIsRun("comment_norun");
                comment.getLike().setUser_liked(0);
                comment.getLike().setLiked_count(comment.getLike().getLiked_count() - 1);
                mLikeNum.setText(NumFormatUtils.getSubscribeNumFormat(comment.getLike().getLiked_count()));
                mLikeNum.setSelected(false);

                mLikeImage.setImageResource(R.mipmap.icon_like_trends_unactive);
            }
        }, detail.getArticle_id(), comment.getComment_id());
    }

    private void onReplyClick(ArticleDetail detail, Comment comment, int in, View v) {
        SpRouter.goReplyComment(itemView.getContext(), detail, comment, "nothing",
                in, DetailContances.ARTICLE_REPLY_COMMENT, false);
    }

    /**
     * Mirrors disLikeComment: on success user_liked becomes 1 and the count rises by one, so 9
     * becomes 10 and is shown through NumFormatUtils.
     */
    private void likeComment(ArticleDetail detail, Comment comment) {
        mCommentAction.postCommentLike(new ActionListener<String>() {
            @Override
            public void Error(String msg) {
                comment.setIsRun("comment_norun");
            }

            @Override
            public void Succ(String s) {
                comment.setIsRun("comment_norun");
                comment.getLike().setUser_liked(1);
                comment.getLike().setLiked_count(comment.getLike().getLiked_count() + 1);
                mLikeNum.setText(NumFormatUtils.getSubscribeNumFormat(comment.getLike().getLiked_count()));
                mLikeNum.setSelected(true);
                mLikeImage.setImageResource(R.mipmap.icon_like_trends_active);
            }
        }, detail.getArticle_id(), comment.getComment_id());


    }
}
