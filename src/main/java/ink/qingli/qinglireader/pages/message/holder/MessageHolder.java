/*
 * Binds one notification to a message list row: the sender's avatar and name, a formatted time, an
 * action sentence picked by the notification type string, and an optional content preview. render
 * chooses an action code for each clickable view and wraps it in a MessageClickListener. On click,
 * that listener calls back into one of the package-private open methods here. Each open method
 * reads ids from the notification's notify_ids or from from_uid and hands them, with the row's
 * context, to SpRouter. Rows are recycled, so render replaces the listeners on every bind.
 */
package ink.qingli.qinglireader.pages.message.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.message.NotifyData;
import ink.qingli.qinglireader.api.bean.userinfo.Userinfo;
import ink.qingli.qinglireader.components.text.EmojiTextView;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.format.TimeFormat;

public class MessageHolder extends RecyclerView.ViewHolder {
    /**
     * Views are looked up once per holder and reused across every bind.
     */
    private SimpleDraweeView mAvatar;
    private TextView mName, mAction;
    private TextView mTime;
    private EmojiTextView mDes;

    public MessageHolder(@NonNull View itemView) {
        super(itemView);
        mAvatar = itemView.findViewById(R.id.message_avatar);
        mName = itemView.findViewById(R.id.message_name);
        mAction = itemView.findViewById(R.id.message_action);
        mDes = itemView.findViewById(R.id.message_des);
        mTime = itemView.findViewById(R.id.message_time);
    }

    /**
     * Used by the avatar (code 0); the name uses code 8 and openUserProfile, which makes the same
     * call with the sender's from_uid.
     */
    void openUserDetail(NotifyData data, View v){
        SpRouter.goOtherDetail(itemView.getContext(), data.getFrom_uid());
    }

    /**
     * Code 9, for subscription notices with a title; opens the article by its article id.
     */
    void openArticleDetail(NotifyData data, View v){
        SpRouter.goDetail(itemView.getContext(), data.getNotify_ids().getArticle_id());
    }

    /**
     * Code 6, for tipping notices; passes the fixed source tag "message". openPlayback (code 10)
     * makes the identical call.
     */
    void openPlayer(NotifyData data, View v){
        SpRouter.goPlay(itemView.getContext(), data.getNotify_ids().getArticle_id(), "message");
    }

    /**
     * Code 7; the character screen needs both the article id and the character tip id from
     * notify_ids.
     */
    void openCharacterDetail(NotifyData data, View v){
        SpRouter.goCharacterDetail(itemView.getContext(), data.getNotify_ids().getArticle_id(), data.getNotify_ids().getCharacter_tip_id());
    }

    /**
     * Codes 12, 15, 3 and 5 all open the article comment reply screen, using the article id and
     * the comment id.
     */
    void openArticleCommentAlert(NotifyData data, View v){
        SpRouter.goCommentReplyNotify(itemView.getContext(), data.getNotify_ids().getArticle_id(), data.getNotify_ids().getComment_id());
    }

    void openArticleCommentReply(NotifyData data, View v){
        SpRouter.goCommentReplyNotify(itemView.getContext(), data.getNotify_ids().getArticle_id(), data.getNotify_ids().getComment_id());
    }

    void openPlayback(NotifyData data, View v){
        SpRouter.goPlay(itemView.getContext(), data.getNotify_ids().getArticle_id(), "message");
    }

    void openCommentReply(NotifyData data, View v){
        SpRouter.goCommentReplyNotify(itemView.getContext(), data.getNotify_ids().getArticle_id(), data.getNotify_ids().getComment_id());
    }

    void openCommentReplyNotify(NotifyData data, View v){
        SpRouter.goCommentReplyNotify(itemView.getContext(), data.getNotify_ids().getArticle_id(), data.getNotify_ids().getComment_id());
    }

    /**
     * Reached through the listener's default (code 16); openDanmakuReply (code 1) makes the same
     * call with article, chapter, stream and danmaku ids.
     */
    void openDanmakuComment(NotifyData data, View v){
        SpRouter.goReplyDanmakuComment(itemView.getContext(), data.getNotify_ids().getArticle_id(), data.getNotify_ids().getChapter_id(), data.getNotify_ids().getStream_id(), data.getNotify_ids().getDanmaku_id());
    }

    void openDanmakuReply(NotifyData data, View v){
        SpRouter.goReplyDanmakuComment(itemView.getContext(), data.getNotify_ids().getArticle_id(), data.getNotify_ids().getChapter_id(), data.getNotify_ids().getStream_id(), data.getNotify_ids().getDanmaku_id());
    }

    /**
     * Code 11; trend posts are addressed by item_id, not article_id.
     */
    void openTrendsDetail(NotifyData data, View v){
        SpRouter.goTrendsDetail(itemView.getContext(), data.getNotify_ids().getItem_id());
    }

    /**
     * Codes 14, 13, 2 and 4 all open the item comment reply screen, keyed by item_id plus
     * comment_id.
     */
    void openItemCommentReply(NotifyData data, View v){
        SpRouter.goItemCommentReplyNotify(itemView.getContext(), data.getNotify_ids().getItem_id(), data.getNotify_ids().getComment_id());
    }

    void openItemCommentNotify(NotifyData data, View v){
        SpRouter.goItemCommentReplyNotify(itemView.getContext(), data.getNotify_ids().getItem_id(), data.getNotify_ids().getComment_id());
    }

    void openItemCommentAlert(NotifyData data, View v){
        SpRouter.goItemCommentReplyNotify(itemView.getContext(), data.getNotify_ids().getItem_id(), data.getNotify_ids().getComment_id());
    }

    void openItemCommentReplyNotifyAlias(NotifyData data, View v){
        SpRouter.goItemCommentReplyNotify(itemView.getContext(), data.getNotify_ids().getItem_id(), data.getNotify_ids().getComment_id());
    }

    void openUserProfile(NotifyData data, View v){
        SpRouter.goOtherDetail(itemView.getContext(), data.getFrom_uid());
    }

    /**
     * Expects a non-null notification; the type is matched by exact string equality, and each
     * branch sets the action text, the preview visibility and, when enough content exists, a row
     * click target.
     */
    public void render(NotifyData data){
        // With no sender info, the name is hidden and a bundled icon replaces the avatar; the
        // avatar and name still get click listeners, which would use from_uid.
        if(data.getFrom_user_info() != null){
            Userinfo userinfo = data.getFrom_user_info();
            mAvatar.setImageURI(userinfo.getAvatar());
            mName.setText(userinfo.getUser_name());
            mName.setVisibility(View.VISIBLE);
        } else {
            mName.setText("");
            mName.setVisibility(View.GONE);
            mAvatar.setImageResource(R.mipmap.icon_subcribe_ring);
        }
        // Cleared before the type branches so a row only becomes clickable when its branch
        // attaches a target. For example, article_subscribed with an empty title ends with no row
        // listener, even if the recycled row had one.
        itemView.setOnClickListener(null);
        mAvatar.setOnClickListener(new MessageClickListener(MessageHolder.this, data, 0));
        mName.setOnClickListener(new MessageClickListener(MessageHolder.this, data, 8));

        // ctime is formatted by TimeFormat.timeFormat.
        mTime.setText(TimeFormat.timeFormat(data.getCtime()));

//  每个不同的 data 类型的消息展示
        if(TextUtils.equals(data.getNotify_type(), "article_subscribed")){
            // article_subscribed hides the preview. A non-empty title is formatted into the action
            // text, and the row opens the article (code 9); otherwise a fixed fallback text is
            // shown and the row stays unclickable.
            mDes.setVisibility(View.GONE);
            if(data.getNotify_content() != null && !TextUtils.isEmpty(data.getNotify_content().getTitle())){
                mAction.setText(String.format(itemView.getContext().getString(R.string.subscribe_your_work), data.getNotify_content().getTitle()));
                itemView.setOnClickListener(new MessageClickListener(MessageHolder.this, data, 9));
            } else {
                mAction.setText(itemView.getContext().getString(R.string.subscribe_your_work_null));
            }
        } else if(TextUtils.equals(data.getNotify_type(), "subscribed_article_update")){
            // The first text is always overwritten below: by the title-formatted string with code
            // 10 (player), or by the null-title fallback.
            mAction.setText(itemView.getContext().getString(R.string.subscribe_update));
            mDes.setVisibility(View.GONE);
            if(data.getNotify_content() != null && !TextUtils.isEmpty(data.getNotify_content().getTitle())){
                mAction.setText(String.format(itemView.getContext().getString(R.string.subscribe_update), data.getNotify_content().getTitle()));
                itemView.setOnClickListener(new MessageClickListener(MessageHolder.this, data, 10));
            } else {
                mAction.setText(itemView.getContext().getString(R.string.subscribe_update_null));
            }
        } else if(TextUtils.equals(data.getNotify_type(), "item_post_like")) {
            // item_post_like makes the row clickable (code 11) even when there is no content
            // preview, unlike the comment, reply and like branches below.
            mAction.setText(itemView.getContext().getString(R.string.zan_your_trends));
            if (data.getNotify_content() != null && !TextUtils.isEmpty(data.getNotify_content().getContent())) {
                mDes.setVisibility(View.VISIBLE);
                mDes.setEmojiText(data.getNotify_content().getContent());
            } else {
                mDes.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new MessageClickListener(MessageHolder.this, data, 11));
        } else if(TextUtils.equals(data.getNotify_type(), "article_comment_me")) {
            // In this and the following comment, reply and like branches, the row gets a listener
            // only when the content is non-empty; empty or missing content hides the preview and
            // leaves the row unclickable.
            mAction.setText(itemView.getContext().getString(R.string.comment_your));
            if (data.getNotify_content() != null && !TextUtils.isEmpty(data.getNotify_content().getContent())) {
                mDes.setVisibility(View.VISIBLE);
                mDes.setEmojiText(data.getNotify_content().getContent());
                itemView.setOnClickListener(new MessageClickListener(MessageHolder.this, data, 12));
            } else {
                mDes.setVisibility(View.GONE);
            }
        } else if(TextUtils.equals(data.getNotify_type(), "item_post_comment_me")) {
            mAction.setText(itemView.getContext().getString(R.string.comment_your_trends));
            if (data.getNotify_content() != null && !TextUtils.isEmpty(data.getNotify_content().getContent())) {
                mDes.setVisibility(View.VISIBLE);
                mDes.setEmojiText(data.getNotify_content().getContent());
                itemView.setOnClickListener(new MessageClickListener(MessageHolder.this, data, 13));
            } else {
                mDes.setVisibility(View.GONE);
            }
        } else if(TextUtils.equals(data.getNotify_type(), "article_comment_reply") ||
                TextUtils.equals(data.getNotify_type(), "item_post_comment_reply")) {
            // One branch serves both reply types, and the inner check picks the target.
            // item_post_comment_reply uses 14, which opens the item screen with item_id;
            // article_comment_reply uses 15, which opens the article screen with article_id.
            mAction.setText(itemView.getContext().getString(R.string.reply_your_comment));
            if (data.getNotify_content() != null && !TextUtils.isEmpty(data.getNotify_content().getContent())) {
                mDes.setVisibility(View.VISIBLE);
                mDes.setEmojiText(data.getNotify_content().getContent());
                if(TextUtils.equals(data.getNotify_type(), "item_post_comment_reply")){
                    itemView.setOnClickListener(new MessageClickListener(MessageHolder.this, data, 14));
                } else {
                    itemView.setOnClickListener(new MessageClickListener(MessageHolder.this, data, 15));
                }
            } else {
                mDes.setVisibility(View.GONE);
            }
        } else if(TextUtils.equals(data.getNotify_type(), "article_comment_like") ||
                TextUtils.equals(data.getNotify_type(), "item_post_comment_like")) {
            // Comment likes follow the same split: 4 for item posts, 5 for articles.
            mAction.setText(itemView.getContext().getString(R.string.zan_your_comment));
            if (data.getNotify_content() != null && !TextUtils.isEmpty(data.getNotify_content().getContent())) {
                mDes.setVisibility(View.VISIBLE);
                mDes.setEmojiText(data.getNotify_content().getContent());
                if(TextUtils.equals(data.getNotify_type(), "item_post_comment_like")){
                    itemView.setOnClickListener(new MessageClickListener(MessageHolder.this, data, 4));
                } else {
                    itemView.setOnClickListener(new MessageClickListener(MessageHolder.this, data, 5));
                }

            } else {
                mDes.setVisibility(View.GONE);
            }
        } else if(TextUtils.equals(data.getNotify_type(), "article_reply_reply") || TextUtils.equals(data.getNotify_type(), "item_post_reply_reply")) {
            // Replies to replies: 2 for item posts, 3 for articles.
            mAction.setText(itemView.getContext().getString(R.string.reply_your_reply));
            if (data.getNotify_content() != null && !TextUtils.isEmpty(data.getNotify_content().getContent())) {
                mDes.setVisibility(View.VISIBLE);
                mDes.setEmojiText(data.getNotify_content().getContent());
                if(TextUtils.equals(data.getNotify_type(), "item_post_reply_reply")){
                    itemView.setOnClickListener(new MessageClickListener(MessageHolder.this, data, 2));
                } else {
                    itemView.setOnClickListener(new MessageClickListener(MessageHolder.this, data, 3));
                }
            } else {
                mDes.setVisibility(View.GONE);
            }
        } else if(TextUtils.equals(data.getNotify_type(), "article_chapter_danmaku_reply_reply")) {
            // Danmaku reply-to-reply uses code 1, opening the danmaku comment screen.
            mAction.setText(itemView.getContext().getString(R.string.reply_your_reply));
            if (data.getNotify_content() != null && !TextUtils.isEmpty(data.getNotify_content().getContent())) {
                mDes.setVisibility(View.VISIBLE);
                mDes.setEmojiText(data.getNotify_content().getContent());
                itemView.setOnClickListener(new MessageClickListener(MessageHolder.this, data, 1));
            } else {
                mDes.setVisibility(View.GONE);
            }
        } else if(TextUtils.equals(data.getNotify_type(), "article_chapter_danmaku_reply")) {
            mAction.setText(itemView.getContext().getString(R.string.reply_your_danmaku));
            if (data.getNotify_content() != null && !TextUtils.isEmpty(data.getNotify_content().getContent())) {
                mDes.setVisibility(View.VISIBLE);
                mDes.setEmojiText(data.getNotify_content().getContent());
                // 16 has no explicit case in MessageClickListener, so its default branch runs
                // openDanmakuComment, which leads to the same screen as code 1.
                itemView.setOnClickListener(new MessageClickListener(MessageHolder.this, data, 16));
            } else {
                mDes.setVisibility(View.GONE);
            }
        } else if(TextUtils.equals(data.getNotify_type(), "article_tipping")){
            // For tipping, the preview is always shown, and when notify_content is null it gets an
            // empty string. A non-empty title is formatted into the action text and makes the row
            // open the player (code 6); otherwise the subscribe_update_null text is shown and no
            // row listener is set.
            mAction.setText(itemView.getContext().getString(R.string.article_tipping));
            mDes.setVisibility(View.VISIBLE);
            if(data.getNotify_content() != null){
                mDes.setEmojiText(data.getNotify_content().getContent());
            } else {
                mDes.setEmojiText("");
            }
            if(data.getNotify_content() != null && !TextUtils.isEmpty(data.getNotify_content().getTitle())){
                mAction.setText(String.format(itemView.getContext().getString(R.string.article_tipping), data.getNotify_content().getTitle()));
                itemView.setOnClickListener(new MessageClickListener(MessageHolder.this, data, 6));
            } else {
                mAction.setText(itemView.getContext().getString(R.string.subscribe_update_null));
            }
        } else if(TextUtils.equals(data.getNotify_type(), "article_character_tip")){
            // A character tip follows the tipping layout, but a titled notice uses the
            // article_character_tipping format and code 7, which opens the character detail with
            // the article id and tip id.
            mAction.setText(itemView.getContext().getString(R.string.article_tipping));
            mDes.setVisibility(View.VISIBLE);
            if(data.getNotify_content() != null){
                mDes.setEmojiText(data.getNotify_content().getContent());
            } else {
                mDes.setEmojiText("");
            }
            if(data.getNotify_content() != null && !TextUtils.isEmpty(data.getNotify_content().getTitle())){
                mAction.setText(String.format(itemView.getContext().getString(R.string.article_character_tipping), data.getNotify_content().getTitle()));
                itemView.setOnClickListener(new MessageClickListener(MessageHolder.this, data, 7));
            } else {
                mAction.setText(itemView.getContext().getString(R.string.subscribe_update_null));
            }
        }
    }
}
