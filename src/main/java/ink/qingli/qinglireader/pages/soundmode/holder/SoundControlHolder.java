/*
 * Adapts the inherited comic control bar for sound mode, working on the inherited articleDetail,
 * mComment, mCommentTv, mSubscribe, mDetailAction and play_from. It renders the comment count and
 * subscribe state, opens a comment dialog after logging a "play_comment" event, and toggles
 * subscription through mDetailAction. A successful toggle updates the label, the alpha and
 * articleDetail's user_subscribed flag together, then sets the activity result with a "subscribe"
 * extra of 1 or 0. setSubscribe applies the same view and flag changes from outside without
 * sending any request.
 */
package ink.qingli.qinglireader.pages.soundmode.holder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.comic.control.ComicControlHolder;
import ink.qingli.qinglireader.pages.detail.fragment.CommentDialogFragment;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.format.NumFormatUtils;

import java.util.Properties;

public class SoundControlHolder extends ComicControlHolder {
    public SoundControlHolder(View itemView) {
        super(itemView);
    }

    /**
     * Static entry point that lets outside code route a click to the private comment handler.
     */
    public static void onViewClicked(SoundControlHolder holder, View view) {
        holder.openCommentFromClick(view);
    }

    private void openCommentFromClick(View view) {
        Properties properties = new Properties();
        // The event is logged even when the id is empty, just without an article_id property; only
        // the dialog is skipped.
        if (!TextUtils.isEmpty(articleDetail.getArticle_id())) {
            properties.setProperty("article_id", articleDetail.getArticle_id());
        }
        HolderUtils.trackEvent(itemView, properties, itemView.getContext(), "play_comment");

        if (TextUtils.isEmpty(articleDetail.getArticle_id())) {
            return;
        }

        // createCommentFragment comes from the superclass.
        CommentDialogFragment comicDetailFragment = createCommentFragment();

        BaseActivity activity = (BaseActivity) itemView.getContext();

        if (!comicDetailFragment.isAdded()) {
            comicDetailFragment.show(activity.getSupportFragmentManager(), "commentDialogFragment");
        }
    }

    public void toggleSubscribe(TextView nameTv , View view) {
        // A user who is not logged in is sent to the login page and no request is made.
        if (!SessionStore.getInstance().isLogin(itemView.getContext())) {
            SpRouter.goLogin(itemView.getContext());

            return;
        }

        // Without subscribe info there is no state to toggle, so the tap does nothing.
        if (articleDetail.getSubscribe() == null) {
            return;
        }

        // 0 means not subscribed and triggers a subscribe request tagged "enter_play", play_from
        // and "comic"; any other value takes the unsubscribe branch.
        if (articleDetail.getSubscribe().getUser_subscribed() == 0 ) {

            if (mDetailAction == null) return;

            mDetailAction.subscribe(new ActionListener<String>() {
                @Override
                public void Error(String data) {
                    Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void Succ(String data) {
                    // The toast is shown only while the activity is not finishing, but the view,
                    // flag and result updates below always run.
                    if (!((Activity)itemView.getContext()).isFinishing()) {
                        Toast.makeText(itemView.getContext(),itemView.getContext().getString(R.string.like_toast), Toast.LENGTH_SHORT).show();
                    }
                    nameTv.setText(itemView.getContext().getString(R.string.has_subscribe));
                    // An alpha of 0.6 marks the subscribed state and 1.0 the unsubscribed state,
                    // matching renderSubscribe and setSubscribe.
                    mSubscribe.setAlpha(0.6f);
                    articleDetail.getSubscribe().setUser_subscribed(1);
                    // 通过返回值告诉上一级 是否订阅状态
                    Intent intent = new Intent();
                    intent.putExtra("subscribe", 1);
                    ((Activity)itemView.getContext()).setResult(Activity.RESULT_OK, intent);
                }
            }, articleDetail.getArticle_id(), "enter_play", play_from, "comic");

        } else {

            // Unsubscribe takes only the article id, with none of the tracking arguments that
            // subscribe passes.
            mDetailAction.unsubscribe(new ActionListener<String>() {
                @Override
                public void Error(String data) {
                    Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void Succ(String data) {
                    nameTv.setText(itemView.getContext().getString(R.string.subcribe_work));
                    mSubscribe.setAlpha(1.0f);
                    articleDetail.getSubscribe().setUser_subscribed(0);
                    // 通过返回值告诉上一级 是否订阅状态
                    Intent intent = new Intent();
                    intent.putExtra("subscribe", 0);
                    ((Activity)itemView.getContext()).setResult(Activity.RESULT_OK, intent);
                }
            }, articleDetail.getArticle_id());
        }
    }

    @Override
    public void renderCommentCount() {
        if (articleDetail == null) {
            return;
        }

        // Both comment views are needed to render the count; a missing one makes this a no-op.
        if (mComment == null || mCommentTv == null) {
            return;
        }

        // A null comment leaves the icon and count unchanged, but the click listener below is
        // still attached.
        Comment comment = articleDetail.getComment();
        if (comment != null) {
            // Counts above zero are shown through NumFormatUtils; zero switches to the no-count
            // icon.
            if (comment.getAll_count() > 0) {
                mComment.setImageResource(R.mipmap.icon_comment_nums);
                mCommentTv.setText(NumFormatUtils.getCommentNumFormat(comment.getAll_count()));
                mCommentTv.setVisibility(View.VISIBLE);
            } else {
                // 0 评论不显示
                mComment.setImageResource(R.mipmap.icon_comment_no_nums);
                mCommentTv.setVisibility(View.GONE);
            }
        }

        ((View) mComment.getParent()).setOnClickListener(this::openCommentFromClick);
    }

    @Override
    public void renderSubscribe() {
        // A missing article or subscribe view leaves this a no-op, so no listener is attached.
        if (articleDetail == null || mSubscribe == null) {
            return;
        }

        TextView subscribeTv = mSubscribe.findViewById(R.id.play_subscribe_tv);

        // With null subscribe info, the label and alpha are left as they are, but the listener is
        // still attached.
        if (articleDetail.getSubscribe() != null) {
            // 已订阅
            if (articleDetail.getSubscribe().getUser_subscribed() == 1) {
                subscribeTv.setText(itemView.getContext().getString(R.string.has_subscribe));
                mSubscribe.setAlpha(0.6f);
            } else {
                subscribeTv.setText(itemView.getContext().getString(R.string.add_subcribe_work));
                mSubscribe.setAlpha(1.0f);
            }
        }

        // The lambda captures this subscribeTv, so a successful toggle updates the same label that
        // was rendered here.
        mSubscribe.setOnClickListener(view -> toggleSubscribe(subscribeTv, view));
    }

    @Override
    public void setSubscribe(int subscribe) {
        // Any missing piece leaves both the flag and the views unchanged.
        if (articleDetail == null
                || articleDetail.getSubscribe() == null
                || mSubscribe == null) {
            return;
        }

        // Only 0 means unsubscribed; any non-zero value is stored as 1.
        if (subscribe == 0) {
            articleDetail.getSubscribe().setUser_subscribed(0);
            mSubscribe.setAlpha(1.0f);

            TextView subscribeTv = mSubscribe.findViewById(R.id.play_subscribe_tv);
            subscribeTv.setText(itemView.getContext().getString(R.string.add_subcribe_work));
        } else {
            articleDetail.getSubscribe().setUser_subscribed(1);
            mSubscribe.setAlpha(0.6f);

            TextView subscribeTv = mSubscribe.findViewById(R.id.play_subscribe_tv);
            subscribeTv.setText(itemView.getContext().getString(R.string.has_subscribe));
        }
    }
}
