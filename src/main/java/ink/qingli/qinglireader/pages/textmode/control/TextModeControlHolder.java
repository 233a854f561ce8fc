/*
 * Drives the top and bottom control bars of the text reading mode. The constructor finds the views
 * and pads the top bar below the status bar. renderDetail binds an ArticleDetail and wires every
 * button, and renderChapter supplies the current chapter and chapter list that previous/next
 * navigation searches. Chapter jumps build a play URL carrying the session token and pass it to
 * the PaymentListener, so setPaymentListener must be called or those clicks do nothing. The
 * catalog and share bottom sheets are built on first use and reused. Subscribe state lives in
 * articleDetail's subscribe object, and successful toggles report it to the hosting Activity's
 * result.
 */
package ink.qingli.qinglireader.pages.textmode.control;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tencent.stat.StatService;

import ink.qingli.nativeplay.bean.PlayData;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.base.BasePlayUrl;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Chapter;
import ink.qingli.qinglireader.api.bean.ariticle.Sugar;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.holder.ShareNativeHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.detail.adapter.ChapterListAdapter;
import ink.qingli.qinglireader.pages.detail.dialog.TippingSuccDialog;
import ink.qingli.qinglireader.pages.detail.fragment.CommentDialogFragment;
import ink.qingli.qinglireader.pages.detail.fragment.TippingBottomFragment;
import ink.qingli.qinglireader.pages.detail.listener.CommentLengthListener;
import ink.qingli.qinglireader.pages.detail.listener.DetailNativeShareListener;
import ink.qingli.qinglireader.pages.detail.listener.TippingListener;
import ink.qingli.qinglireader.pages.play.listener.PaymentListener;
import ink.qingli.qinglireader.utils.ListRouterUtils;
import ink.qingli.qinglireader.utils.format.NumFormatUtils;
import ink.qingli.qinglireader.utils.format.UrlFormat;
import ink.qingli.qinglireader.utils.screen.ScreenUtil;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class TextModeControlHolder extends BaseHolder implements TippingListener,
        CommentLengthListener {
    /**
     * Built on the first showCateLog call and reused afterwards; its adapter keeps the list that
     * was passed in when it was built.
     */
    private BottomSheetDialog chapterSheetDialog;
    private ChapterListAdapter chapterListAdapter;
    private ShareNativeHolder shareHolder;
    private BottomSheetDialog shareDialog;
    private PaymentListener paymentListener;
    /**
     * Starts empty, which getChapterData treats as "not loaded yet"; renderChapter replaces the
     * reference and getChapterData appends into it.
     */
    private List<Chapter> chapterList = new ArrayList<>();
    /**
     * Current chapter, null until renderChapter receives a non-null chapter; while null,
     * findChapter finds no neighbour and returns an empty string.
     */
    private Chapter chapter;

    /**
     * Null until renderDetail runs; most render and show methods return early while it is null.
     */
    protected ArticleDetail articleDetail;
    /**
     * Source tag that renderDetail stores and subscribe requests pass along.
     */
    protected String play_from;
    private View mTopAction;
    private TextView mDetailName;
    private TextView mChapterName;
    protected DetailAction mDetailAction;
    protected View mSubscribe;
    protected TextView mCommentTv;
    protected ImageView mComment;
    private View mFeedBtn;
    private View mShare;
    private View mCatelog;
    private View mBack;
    private View mBottomAction;
    private View mPreview;
    private View mNext;

    public TextModeControlHolder(View itemView) {
        super(itemView);
        mTopAction = itemView.findViewById(R.id.action_container);
        mBack = itemView.findViewById(R.id.play_back);
        mDetailName = itemView.findViewById(R.id.detail_name);
        mChapterName = itemView.findViewById(R.id.detail_info);
        mSubscribe = itemView.findViewById(R.id.play_subscribe);
        mDetailAction = new DetailAction(itemView.getContext());
        mFeedBtn = itemView.findViewById(R.id.play_feed);
        mShare = itemView.findViewById(R.id.play_share);
        mCatelog = itemView.findViewById(R.id.catelog_btn);
        mComment = itemView.findViewById(R.id.play_comment);
        mCommentTv = itemView.findViewById(R.id.play_comment_count);
        mBottomAction = itemView.findViewById(R.id.bottom_container);
        View textModePre = itemView.findViewById(R.id.text_mode_preview);
        // The clickable area is the parent of the preview icon, not the icon itself, so
        // renderCatelog attaches its listener to this parent; the same holds for mNext below.
        mPreview = (View) textModePre.getParent();
        View textModeNext = itemView.findViewById(R.id.text_mode_next);
        mNext = (View) textModeNext.getParent();
        // The share panel is inflated once with no parent and later becomes the content of
        // shareDialog.
        shareHolder = new ShareNativeHolder(LayoutInflater.from(itemView.getContext()).inflate(R.layout.components_detail_more, null));

        // Needs mTopAction, so it has to run after the findViewById calls above.
        fullscreen();
    }

    /**
     * A null detail leaves every listener unbound. Calling this again replaces the listeners and
     * re-renders from the new detail.
     */
    public void renderDetail(ArticleDetail detail, String from) {
        if (detail == null) {
            return;
        }
        articleDetail = detail;
        this.play_from = from;

        // Assumes the holder's context is an Activity, as the other casts in this class also do.
        mBack.setOnClickListener(v -> ((Activity) itemView.getContext()).finish());

        if (mDetailName != null) {
            mDetailName.setText(detail.getTitle());
        }

        mFeedBtn.setOnClickListener(v -> showTapping());

        mShare.setOnClickListener(v -> {
            showActionBottom();
        });

        // The chapter name and the title both open the article detail page for the same article
        // id.
        mChapterName.setOnClickListener(v -> SpRouter.goDetail(itemView.getContext(), detail.getArticle_id()));

        if (mDetailName != null) {
            mDetailName.setOnClickListener(v -> SpRouter.goDetail(itemView.getContext(), detail.getArticle_id()));
        }

        // The three render helpers read the articleDetail field, so it must be assigned before
        // they run.
        renderCommentCount();

        renderSubscribe();

        renderCatelog();
    }

    /**
     * The catalog listener is attached to the parent of mCatelog, which widens the tap target to
     * the whole catalog cell.
     */
    private void renderCatelog() {
        if (mCatelog == null || articleDetail == null) {
            return;
        }

        ((View) mCatelog.getParent()).setOnClickListener(
                v -> getChapterData()
        );

        // The next button passes scroll=false; goNext passes on whatever flag it is given.
        mNext.setOnClickListener(v -> {
            goNext(false);
        });

        // Previous uses offset -1. Unlike goNext, there is no fallback page when no previous
        // chapter is found, only a toast.
        mPreview.setOnClickListener(v -> {
            String nextChapterId = findChapter(-1);
            if (!TextUtils.isEmpty(nextChapterId)) {
                String nextUrl = createChapterJump(nextChapterId, articleDetail.getArticle_id());
                if (paymentListener != null) {
                    paymentListener.checkChapterInfo(nextChapterId, nextUrl, false);
                }
            } else {
                Toast.makeText(itemView.getContext(), R.string.preview_chapter_null, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Finds the chapter whose id matches the current chapter and returns the id at index + nextNum
     * when that index is in range. Example: list [a,b,c] with current b at index 1 returns c for
     * +1 and a for -1. With current c and +1, index 3 is out of range, so the method returns "".
     * It also returns "" when chapter is null or absent from the list.
     */
    private String findChapter(int nextNum) {
        if (chapter != null) {
            for (int i = 0; i < chapterList.size(); i++) {
                if (TextUtils.equals(chapterList.get(i).getChapter_id(), chapter.getChapter_id())) {
                    int nextIndex = i + nextNum;
                    if (nextIndex >= 0 && nextIndex < chapterList.size()) {
                        return chapterList.get(nextIndex).getChapter_id();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Relies on renderDetail having set articleDetail. When there is no later chapter, it opens
     * the continued page for the article instead of a chapter.
     */
    public void goNext(boolean scroll) {
        String nextChapterId = findChapter(1);
        if (!TextUtils.isEmpty(nextChapterId)) {
            String nextUrl = createChapterJump(nextChapterId, articleDetail.getArticle_id());
            if (paymentListener != null) {
                paymentListener.checkChapterInfo(nextChapterId, nextUrl, scroll);
            }
        } else {
            SpRouter.goContinued(itemView.getContext(), articleDetail);
        }
    }

    /**
     * Icon and count change only when a Comment object exists; if it is null, the views keep their
     * previous state. The click listener is still attached.
     */
    public void renderCommentCount() {
        if (articleDetail == null) {
            return;
        }

        if (mComment == null || mCommentTv == null) {
            return;
        }

        Comment comment = articleDetail.getComment();
        if (comment != null) {
            // A positive count shows the filled icon with the formatted number. Zero or less
            // switches to the plain icon and hides the number.
            if (comment.getAll_count() > 0) {
                mComment.setImageResource(R.mipmap.icon_play_comment);
                mCommentTv.setText(NumFormatUtils.getCommentNumFormat(comment.getAll_count()));
                mCommentTv.setVisibility(View.VISIBLE);
            } else {
                mComment.setImageResource(R.mipmap.icon_comment);
                mCommentTv.setVisibility(View.GONE);
            }
        }

        ((View) mComment.getParent()).setOnClickListener(
                v -> {
                    // The analytics event is sent before the id check, so clicks are counted even
                    // when the article has no id.
                    Properties properties = new Properties();
                    if (!TextUtils.isEmpty(articleDetail.getArticle_id())) {
                        properties.setProperty("article_id", articleDetail.getArticle_id());
                    }
                    StatService.trackCustomKVEvent(itemView.getContext(), "play_comment", properties);
                    if (TextUtils.isEmpty(articleDetail.getArticle_id())) {
                        return;
                    }
                    // The "commentDialogFragment" tag is the one getCommentDialogFragment later
                    // looks up.
                    CommentDialogFragment fragment = createCommentFragment();
                    FragmentActivity mActivity = ((BaseActivity) itemView.getContext());
                    if (!fragment.isAdded()) {
                        fragment.show(mActivity.getSupportFragmentManager(), "commentDialogFragment");
                    }
                }
        );
    }

    /**
     * A null chapter is ignored as a whole, list included. The list reference is stored as given,
     * and getChapterData may later append to it.
     */
    public void renderChapter(Chapter chapter, List<Chapter> chapterList) {
        if (chapter != null) {
            // 设置章节信息
            this.chapter = chapter;
            this.chapterList = chapterList;

            mChapterName.setText(chapter.getName());
        }
    }

    /**
     * Builds the chapter play URL from the base play URL and four query values: article id,
     * chapter id, type "read", and the token read from the session at call time.
     */
    private String createChapterJump(String chapterId, String articleId) {
        String token = SessionStore.getInstance().getSession(itemView.getContext()).getToken();
        HashMap<String, String> map = new HashMap<>();
        map.put("article_id", articleId);
        map.put("chapter_id", chapterId);
        map.put("token", token);
        map.put("type", "read");
        return UrlFormat.formatUrl(BasePlayUrl.getInstance().getBasePlayUrl(itemView.getContext()), map);
    }

    /**
     * A user_subscribed value of 1 shows the followed state, and any other value shows the
     * subscribe prompt. With no subscribe object the views are left as they are, but the click is
     * still wired.
     */
    public void renderSubscribe() {
        if (articleDetail == null || mSubscribe == null) {
            return;
        }
        ImageView mSubscribeImg = mSubscribe.findViewById(R.id.play_subscribe_img);
        TextView mSubscribeTv = mSubscribe.findViewById(R.id.play_subscribe_tv);
        if (articleDetail.getSubscribe() != null) {
            if (articleDetail.getSubscribe().getUser_subscribed() == 1) {
                mSubscribeImg.setImageResource(R.mipmap.icon_play_followed);
                mSubscribeTv.setText(itemView.getContext().getString(R.string.has_subscribe));
            } else {
                mSubscribeImg.setImageResource(R.mipmap.icon_play_follow);
                mSubscribeTv.setText(itemView.getContext().getString(R.string.subcribe_work));
            }
        }
        mSubscribe.setOnClickListener(
                v -> {
                    renderSubscribeClick(mSubscribeImg, mSubscribeTv, v);
                }
        );

    }

    /**
     * The top bar gets 12dp plus the status bar height as top padding so its content sits below
     * the status bar; sides get 16dp and the bottom gets 36dp.
     */
    private void fullscreen() {
        mTopAction.setPadding(UIUtils.dip2px(16, itemView.getContext()), UIUtils.dip2px(12, itemView.getContext()) + ScreenUtil.getStatusBarHeight(itemView.getContext()), UIUtils.dip2px(16, itemView.getContext()), UIUtils.dip2px(36, itemView.getContext()));
    }

    // 订阅修改
    public void setSubscribe(int subscribe) {
        // Updates the model and the views locally, with no network request and no Activity result.
        // A value of 0 means unsubscribed, and any other value is stored as 1.
        if (articleDetail == null || articleDetail.getSubscribe() == null || mSubscribe == null) {
            return;
        }
        if (subscribe == 0) {
            articleDetail.getSubscribe().setUser_subscribed(0);
            ImageView mSubscribeImg = mSubscribe.findViewById(R.id.play_subscribe_img);
            mSubscribeImg.setImageResource(R.mipmap.icon_play_follow);
            TextView mSubscribeTv = mSubscribe.findViewById(R.id.play_subscribe_tv);
            mSubscribeTv.setText(itemView.getContext().getString(R.string.subcribe_work));
        } else {
            articleDetail.getSubscribe().setUser_subscribed(1);
            ImageView mSubscribeImg = mSubscribe.findViewById(R.id.play_subscribe_img);
            mSubscribeImg.setImageResource(R.mipmap.icon_play_followed);
            TextView mSubscribeTv = mSubscribe.findViewById(R.id.play_subscribe_tv);
            mSubscribeTv.setText(itemView.getContext().getString(R.string.has_subscribe));
        }
    }

    /**
     * Login is required first. The current value picks the request: 0 subscribes, anything else
     * unsubscribes. The model, views and Activity result change only in the success callbacks, so
     * a failure leaves everything as it was apart from a toast.
     */
    private void renderSubscribeClick(ImageView img, TextView tv, View subscribe) {
        if (!SessionStore.getInstance().isLogin(itemView.getContext())) {
            SpRouter.goLogin(itemView.getContext());
            return;
        }

        if (articleDetail.getSubscribe() == null) {
            return;
        }

        if (articleDetail.getSubscribe().getUser_subscribed() == 0) {
            if (mDetailAction == null) {
                return;
            }
            // Besides the article id, the subscribe request carries "enter_play", play_from and
            // "text_mode" as source values.
            mDetailAction.subscribe(new ActionListener<String>() {
                @Override
                public void Succ(String t) {
                    // Only the toast is skipped when the Activity is finishing; the views, model
                    // and result are still updated.
                    if (!((Activity) itemView.getContext()).isFinishing()) {
                        Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.like_toast), Toast.LENGTH_SHORT).show();
                    }
                    img.setImageResource(R.mipmap.icon_play_followed);
                    tv.setText(itemView.getContext().getString(R.string.has_subscribe));
                    articleDetail.getSubscribe().setUser_subscribed(1);
                    Intent intent = new Intent();
                    // The "subscribe" extra lets the Activity that started this one see the new
                    // state; unsubscribe below sends 0.
                    intent.putExtra("subscribe", 1);
                    ((Activity) itemView.getContext()).setResult(Activity.RESULT_OK, intent);
                }

                @Override
                public void Error(String smg) {
                    Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                }
            }, articleDetail.getArticle_id(), "enter_play", play_from, "text_mode");
        } else {
            mDetailAction.unsubscribe(new ActionListener<String>() {
                @Override
                public void Succ(String t) {
                    img.setImageResource(R.mipmap.icon_play_follow);
                    tv.setText(itemView.getContext().getString(R.string.subcribe_work));
                    articleDetail.getSubscribe().setUser_subscribed(0);
                    Intent intent = new Intent();
                    intent.putExtra("subscribe", 0);
                    ((Activity) itemView.getContext()).setResult(Activity.RESULT_OK, intent);
                }

                @Override
                public void Error(String smg) {
                    Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                }
            }, articleDetail.getArticle_id());
        }
    }

    @Override
    public void showTapping() {
        if (!SessionStore.getInstance().isLogin(itemView.getContext())) {
            SpRouter.goLogin(itemView.getContext());
            return;
        }

        TippingBottomFragment tippingBottomFragment = new TippingBottomFragment();
        tippingBottomFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);
        Bundle bundle = new Bundle();
        bundle.putString("article_id", articleDetail.getArticle_id());
        bundle.putString("from", "text_mode");
        tippingBottomFragment.setArguments(bundle);
        tippingBottomFragment.setTippingListener(this);
        FragmentActivity mActivity = ((BaseActivity) itemView.getContext());
        if (!tippingBottomFragment.isAdded()) {
            tippingBottomFragment.show(mActivity.getSupportFragmentManager(), "tippingBottomFragment");
        }
    }

    @Override
    public void tappingSucc(Sugar sugar) {
        if (articleDetail != null && !((Activity) itemView.getContext()).isFinishing()) {
            TippingSuccDialog tippingSuccDialog = new TippingSuccDialog();
            tippingSuccDialog.setUserDetail(articleDetail.getAuthor());
            FragmentActivity mActivity = ((BaseActivity) itemView.getContext());
            tippingSuccDialog.show(mActivity.getSupportFragmentManager(), "tippingSuccDialog");
        }
    }

    @Override
    public void goFansRank() {

    }

    @Override
    public void tappingFail() {

    }

    // 评论字数回调
    @Override
    public void changeCommentLength(long comments) {
        if (articleDetail == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction("follow");
        intent.putExtra("article_id", articleDetail.getArticle_id());
        intent.putExtra("comment_count", comments);
    }

    /**
     * Each call builds a new fragment. The article id goes in its arguments and the detail object
     * is set on it, and this holder receives its comment-length callbacks.
     */
    public CommentDialogFragment createCommentFragment() {
        CommentDialogFragment commentDialogFragment = new CommentDialogFragment();
        commentDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);
        Bundle bundle = new Bundle();
        bundle.putString("article_id", articleDetail.getArticle_id());
        commentDialogFragment.setArguments(bundle);
        commentDialogFragment.setCommentLengthListener(this);
        commentDialogFragment.setArticleDetail(articleDetail);

        return commentDialogFragment;
    }

    @Nullable
    public CommentDialogFragment getCommentDialogFragment() {
        Fragment commentDialogFragment = ((BaseActivity) itemView.getContext()).getSupportFragmentManager()
                .findFragmentByTag("commentDialogFragment");
        if (commentDialogFragment instanceof CommentDialogFragment) {
            return (CommentDialogFragment) commentDialogFragment;
        } else {
            return null;
        }
    }

    /**
     * Fetches chapters only while chapterList is empty and appends the result into that same list.
     * An error shows nothing. An empty result leaves the list empty, so the next click fetches
     * again.
     */
    public void getChapterData() {
        if (articleDetail == null) {
            return;
        }

        if (chapterList.isEmpty()) {
            mDetailAction.getChapter(new ActionListener<List<Chapter>>() {
                @Override
                public void Succ(List<Chapter> t) {
                    chapterList.addAll(t);

                    showCateLog(chapterList);
                }

                @Override
                public void Error(String smg) {

                }
            }, articleDetail.getArticle_id());
        } else {
            showCateLog(chapterList);
        }
    }

    /**
     * The first call builds the sheet, its header and its adapter. Later calls skip all of that
     * and only refresh which chapter is marked current before showing the sheet again.
     */
    private void showCateLog(List<Chapter> data) {
        if (articleDetail == null || itemView.getContext() == null || ((Activity) itemView.getContext()).isFinishing()) {
            return;
        }

        if (chapterSheetDialog == null) {
            // The uid is read once, when the sheet is built, and given to the adapter.
            String uid = SessionStore.getInstance().getSession(itemView.getContext()).getUid();

            chapterSheetDialog = new BottomSheetDialog(itemView.getContext());
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());

            View chapterView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.dialog_play_chapter, null);
            RecyclerView catelogRecycler = chapterView.findViewById(R.id.catelog_recycle);

            TextView articleTitle = chapterView.findViewById(R.id.article_title);

            TextView articleOrder = chapterView.findViewById(R.id.order_btn);

            ImageView articleOrderIv = chapterView.findViewById(R.id.order_btn_iv);

            TextView articleStatus = chapterView.findViewById(R.id.article_status);
            articleTitle.setText(articleDetail.getTitle());
            // A set_state of 2 shows the ended label; any other value shows the serializing label,
            // followed by the chapter count text.
            if (articleDetail != null && articleDetail.getChapter() != null) {
                articleStatus.setText(String.format(itemView.getContext().getString(R.string.update_format_chapter),
                        articleDetail.getSet_state() == 2 ? itemView.getContext().getString(R.string.ended) : itemView.getContext().getString(R.string.article_serialize_during),
                        ListRouterUtils.chapterCountText(articleDetail)));
            }

            // The selected state means reversed order. stackFromEnd and reverseLayout flip the
            // display on the same layout manager without changing the data.
            articleOrder.setOnClickListener(v -> {
                articleOrder.setSelected(!articleOrder.isSelected());

                if (articleOrder.isSelected()) {
                    articleOrder.setText(itemView.getContext().getString(R.string.order_mius));
                    articleOrderIv.setImageResource(R.mipmap.icon_chapter_reverse);
                } else {
                    articleOrder.setText(itemView.getContext().getString(R.string.order_add));
                    articleOrderIv.setImageResource(R.mipmap.icon_chapter_verse);
                }

                layoutManager.setStackFromEnd(articleOrder.isSelected());
                layoutManager.setReverseLayout(articleOrder.isSelected());
            });

            articleTitle.setOnClickListener(v -> {
                if (articleDetail != null) {
                    SpRouter.goDetail(itemView.getContext(), articleDetail.getArticle_id());
                }
            });

            catelogRecycler.setLayoutManager(layoutManager);
            chapterListAdapter = new ChapterListAdapter(itemView.getContext(), data);
            chapterListAdapter.setArticleDetail(articleDetail);
            chapterListAdapter.setUid(uid);
            // The sheet is dismissed first. A chapter with pay_status 1 sends a logged-out user to
            // login, and every other chapter goes straight on to the URL and payment check with
            // scroll=false.
            chapterListAdapter.setOnChapterClick((chapterId, chapter) -> {
                if (chapterSheetDialog.isShowing()) {
                    chapterSheetDialog.dismiss();
                }

                if (chapter != null && (chapter.getPay_status() == 1)) {
                    if (!SessionStore.getInstance().isLogin(itemView.getContext())) {
                        SpRouter.goLogin(itemView.getContext());
                        return;
                    }
                }

                String url = createChapterJump(chapterId, articleDetail.getArticle_id());
                if (paymentListener != null) {
                    paymentListener.checkChapterInfo(chapterId, url, false);
                }
            });
            catelogRecycler.setAdapter(chapterListAdapter);
            chapterSheetDialog.setContentView(chapterView);
        }

        // With a reading progress object, the current chapter id is written into it. Without one,
        // the adapter gets the id through setNotLoginChapterId. notifyDataSetChanged then redraws
        // the marker.
        if (chapterListAdapter != null) {
            if (articleDetail.getProgress() != null && chapter != null && !TextUtils.isEmpty(chapter.getChapter_id())) {
                articleDetail.getProgress().setChapter_id(chapter.getChapter_id());
            } else if (chapter != null) {
                chapterListAdapter.setNotLoginChapterId(chapter.getChapter_id());
            }

            chapterListAdapter.notifyDataSetChanged();
        }

        if (!chapterSheetDialog.isShowing()) {
            chapterSheetDialog.show();
        }
    }

    /**
     * Without a listener, previous, next and catalog chapter clicks build their URL but go
     * nowhere.
     */
    public void setPaymentListener(PaymentListener paymentListener) {
        this.paymentListener = paymentListener;
    }

    public void showBottom() {
        // Shows the bottom bar of previous/next and action buttons; hideBottom below removes it
        // from layout with GONE.
        mBottomAction.setVisibility(View.VISIBLE);
    }

    public void hideBottom() {
        mBottomAction.setVisibility(View.GONE);
    }

    /**
     * The share sheet and its listener are created once, on first use. Later calls only show it
     * again. The callbacks read the articleDetail field when they run, not when the sheet is
     * built.
     */
    private void showActionBottom() {
        if (shareHolder == null || articleDetail == null) {
            return;
        }

        if (shareDialog == null) {
            shareDialog = new BottomSheetDialog(itemView.getContext());
            shareHolder.setShare(new DetailNativeShareListener(itemView.getContext()) {
                @Override
                public void comic() {

                }

                @Override
                public void recoder() {
                    // Recording is not offered in text mode; this callback only shows a toast.
                    Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.not_support_recoder_text_mode), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void copyUrl() {
                    if(shareDialog.isShowing()){
                        shareDialog.dismiss();
                    }

                    // Copies the share URL formatted from a string resource with the article id as
                    // plain text to the system clipboard.
                    ClipboardManager cmb = (ClipboardManager) itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("shareText", String.format(itemView.getContext().getString(R.string.share_detail_url), articleDetail.getArticle_id())));
                    Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.url_has_been_copy), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void shareLongImage(List<PlayData> articleList) {
                    // Here only the sheet is dismissed; nothing else is done with the list.
                    if(shareDialog.isShowing()){
                        shareDialog.dismiss();
                    }

                }

                @Override
                public void reportDetail() {
                    if(shareDialog.isShowing()){
                        shareDialog.dismiss();
                    }
                    // Opens the report page for this article with an empty extra value.
                    SpRouter.goReportExtra(itemView.getContext(), articleDetail.getArticle_id(), "");

                }

                @Override
                public void shareToCircle(Map<String, String> stringMap, Bitmap bitmap) {
                    // The super implementation does the actual sharing; the sheet is dismissed
                    // afterwards, and the other share targets below follow the same pattern.
                    super.shareToCircle(stringMap, bitmap);
                    if(shareDialog.isShowing()){
                        shareDialog.dismiss();
                    }
                }

                @Override
                public void shareToWeibo(Map<String, String> stringMap, Bitmap bitmap) {
                    super.shareToWeibo(stringMap, bitmap);
                    if(shareDialog.isShowing()){
                        shareDialog.dismiss();
                    }
                }

                @Override
                public void shareToQzone(Map<String, String> stringMap) {
                    super.shareToQzone(stringMap);
                    if(shareDialog.isShowing()){
                        shareDialog.dismiss();
                    }
                }

                @Override
                public void shareToQQ(Map<String, String> stringMap) {
                    super.shareToQQ(stringMap);
                    if(shareDialog.isShowing()){
                        shareDialog.dismiss();
                    }
                }

                @Override
                public void shareToWx(Map<String, String> stringMap, Bitmap bitmap) {
                    super.shareToWx(stringMap, bitmap);
                    if(shareDialog.isShowing()){
                        shareDialog.dismiss();
                    }

                }

                @Override
                public void cancel() {
                    // Cancel only closes the sheet; it stays built and reopens on the next share
                    // click.
                    if(shareDialog.isShowing()){
                        shareDialog.dismiss();
                    }
                }
            }, articleDetail, null, true);
            shareDialog.setContentView(shareHolder.getItemView());
            shareDialog.show();
        } else {
            shareDialog.show();
        }
    }
}
