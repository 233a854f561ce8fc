/*
 * Manages the detail page's bottom bar: subscribe toggle, comment entry and play button. render
 * must run first with a non-null detail. It stores the controller and article, draws the subscribe
 * state, wires the three click targets, and chooses the continue or start label for play. On
 * success, subscribe and unsubscribe flip the button state and label, update the article's stored
 * subscribe flag, and set a follow result intent on the host activity. Play either finishes this
 * activity when this article is the one marked playing or opens the player.
 */
package ink.qingli.qinglireader.pages.detail.holder2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.dialog.NotifyGuideDialog;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.detail.holder.ViewClickDispatcher;
import ink.qingli.qinglireader.pages.play.helper.IsPlayingHelper;
import ink.qingli.qinglireader.utils.HolderUtils;

public class DetailBottomHolder extends BaseHolder {
    private View mComment;
    private ImageView mSubscribeIv;
    private TextView mSubscribeTv;
    private View mSubscribe;
    private TextView mPlayTv;
    private View mPlay;
    /**
     * Set only by render. While it is null, subscribe and unsubscribe requests return without
     * doing anything.
     */
    private DetailAction mDetailAction;
    private ArticleDetail mArticleDetail;
    /**
     * Recomputed on every render. When true, the play button finishes the activity instead of
     * opening the player.
     */
    private boolean canContinue;

    public DetailBottomHolder(View root) {
        super(root);
        mComment = root.findViewById(R.id.comment_container);
        mSubscribeIv = root.findViewById(R.id.detail_bottom_subcribe_iv);
        mSubscribeTv = root.findViewById(R.id.detail_bottom_subcribe_tv);
        mSubscribe = root.findViewById(R.id.subscibe_container);
        mPlayTv = root.findViewById(R.id.start_btn_tv);
        mPlay = root.findViewById(R.id.start_btn);
    }

    /**
     * Forwards to the given comment listener; a null listener makes the click a no-op.
     */
    public static void handleCommentClick(View.OnClickListener listener, View view) {
        dispatchCommentClick(listener, view);
    }

    /**
     * Static wrappers reach the private click handlers through the holder passed in.
     */
    public static void handleSubscribeClick(DetailBottomHolder holder, View view) {
        holder.onSubscribeClick(view);
    }

    public static void handlePlayClick(DetailBottomHolder holder, View view) {
        holder.onPlayClick(view);
    }

    public void render(DetailAction controller, ArticleDetail detail, View.OnClickListener commentListener) {
        // A null detail keeps the previous controller, article, labels and listeners as they were.
        if (detail == null) {
            return;
        }
        this.mDetailAction = controller;
        this.mArticleDetail = detail;
        // Must come after the assignments above, because renderSubcribe reads mArticleDetail.
        renderSubcribe();
        initAction(commentListener);
        // canContinue is true only when the article marked as playing is non-empty and equals this
        // article's id.
        canContinue = !TextUtils.isEmpty(IsPlayingHelper.getInstance().getIsPlaying()) && TextUtils.equals(IsPlayingHelper.getInstance().getIsPlaying(), detail.getArticle_id());
        if (canContinue) {
            HolderUtils.setStringText(itemView, R.string.continue_play, mPlayTv);
        } else {
            HolderUtils.setStringText(itemView, R.string.start_play, mPlayTv);
        }
    }

    //设置收藏状态
    public void renderSubcribe() {
        // Only a value of 1 counts as subscribed; 0 or any other value shows the subscribe label.
        if (mArticleDetail.getSubscribe().getUser_subscribed() == 1) {
            mSubscribe.setSelected(true);
            HolderUtils.setStringText(itemView, R.string.has_subscribe, mSubscribeTv);
        } else {
            mSubscribe.setSelected(false);
            HolderUtils.setStringText(itemView, R.string.subscribe_story, mSubscribeTv);
        }
    }

    public void initAction(View.OnClickListener commentListener) {
        // Subscribe and play use types 0 and 1 pointing back to this holder, while the comment
        // target wraps the given listener. Each call replaces the earlier listeners.
        mSubscribe.setOnClickListener(new DetailBottomClickListener(this, 0));
        mComment.setOnClickListener(new ViewClickDispatcher(5, commentListener));
        mPlay.setOnClickListener(new DetailBottomClickListener(this, 1));
    }

    private void onSubscribeClick(View view) {
        // Logged-out users are sent to login and no request is made.
        if (!SessionStore.getInstance().isLogin(itemView.getContext())) {
            SpRouter.goLogin(itemView.getContext());
            return;
        }
        // The stored flag decides the direction. Because both success callbacks update it,
        // repeated taps alternate between subscribe and unsubscribe.
        if (mArticleDetail.getSubscribe().getUser_subscribed() == 1) {
            unSubscribeWork((BaseActivity) itemView.getContext());
        } else {
            subscribeWork((BaseActivity) itemView.getContext());
        }
    }

    private void onPlayClick(View view) {
        // When this article is already the one marked playing, finishing the detail activity
        // avoids starting the player a second time.
        if (canContinue) {
            ((BaseActivity) itemView.getContext()).finish();
        } else {
            // mArticleDetail is null only if render never received a detail; in that case the tap
            // does nothing.
            if (mArticleDetail != null) {
                SpRouter.goPlay(itemView.getContext(), mArticleDetail.getArticle_id(), "detail");
            }
        }
    }

    private static void dispatchCommentClick(View.OnClickListener listener, View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }

    public void subscribeWork(final BaseActivity detailActivity) {
        // Without a controller from render, the call returns silently.
        if (mDetailAction == null) {
            return;
        }
        mDetailAction.subscribe(new ActionListener<String>() {
            @Override
            public void Succ(String data) {
                // The toast is skipped once the activity is finishing, but the view and flag below
                // are still updated.
                if (!detailActivity.isFinishing()) {
                    Toast.makeText(itemView.getContext().getApplicationContext(), itemView.getContext().getString(R.string.like_toast), Toast.LENGTH_SHORT).show();
                }
                // Toggles the selected state instead of setting it true, so it depends on the
                // button having shown unsubscribed before the request.
                mSubscribe.setSelected(!mSubscribe.isSelected());
                mSubscribeTv.setText(itemView.getContext().getString(R.string.has_subscribe));
                //检查通知权限
                NotifyGuideDialog notifyGuideDialog = new NotifyGuideDialog(detailActivity);
                notifyGuideDialog.checkNotifyEnable();
                // The result intent carries the action "follow", the article id and follow_state
                // 1. setResult makes it what the caller receives when this activity finishes.
                Intent intent = new Intent();
                intent.setAction("follow");
                intent.putExtra("article_id", mArticleDetail.getArticle_id());
                intent.putExtra("follow_state", 1);
                if (mArticleDetail != null && mArticleDetail.getSubscribe() != null) {
                    // Storing 1 makes the next tap take the unsubscribe path.
                    mArticleDetail.getSubscribe().setUser_subscribed(1);
                }
                detailActivity.setResult(Activity.RESULT_OK, intent);
            }

            @Override
            public void Error(String msg) {
                // On failure only a toast appears; the flag and button keep their previous state.
                Toast.makeText(detailActivity, itemView.getContext().getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
            }
        }, mArticleDetail.getArticle_id(), "enter_detail", "is_null");
    }

    private void unSubscribeWork(final BaseActivity detailActivity) {
        if (mDetailAction == null) {
            return;
        }
        mDetailAction.unsubscribe(new ActionListener<String>() {
            @Override
            public void Succ(String data) {
                // Toggles rather than setting false, mirroring the subscribe path.
                mSubscribe.setSelected(!mSubscribe.isSelected());
                mSubscribeTv.setText(itemView.getContext().getString(R.string.subscribe_story));
                Intent intent = new Intent();
                intent.setAction("follow");
                intent.putExtra("article_id", mArticleDetail.getArticle_id());
                // follow_state 0 marks the unfollow, the counterpart of the 1 sent after
                // subscribing.
                intent.putExtra("follow_state", 0);
                if (mArticleDetail != null && mArticleDetail.getSubscribe() != null) {
                    // Storing 0 makes the next tap subscribe again.
                    mArticleDetail.getSubscribe().setUser_subscribed(0);
                }
                detailActivity.setResult(Activity.RESULT_OK, intent);
            }

            @Override
            public void Error(String msg) {
                // Unlike the subscribe success toast, this one is shown even while the activity is
                // finishing, using the activity as context.
                Toast.makeText(detailActivity, itemView.getContext().getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
            }
        }, mArticleDetail.getArticle_id());
    }
}
