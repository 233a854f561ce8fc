/*
 * Runs the reading controls of a comic screen: a top bar with the title, chapter name, follow,
 * feed, share and back buttons, and a bottom bar with the catalog, previous and next chapter, and
 * comment buttons. renderDetail stores the article and wires most click handlers. renderChapter
 * supplies the current chapter and the list that findChapter walks to find a neighbouring chapter.
 * Chapter moves build a play URL that carries the session token and pass it to the PaymentListener
 * given to setPaymentListener; no pages load here. The catalog and share bottom sheets are built
 * on first use and then reused, while the tipping and comment dialogs are fragments shown on the
 * host, which must be a BaseActivity.
 */
package ink.qingli.qinglireader.pages.comic.control;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import ink.qingli.qinglireader.utils.HolderUtils;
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

/**
 * Also acts as the TippingListener and CommentLengthListener passed to the tipping and comment
 * fragments it creates, so their callbacks return to this holder.
 */
public class ComicControlHolder extends BaseHolder implements TippingListener, CommentLengthListener {

    /**
     * Null until renderDetail gets a non-null detail. Many methods return early while it is null,
     * but goNext, goPrevChapter, showTapping, createCommentFragment and showCommentDialog use it
     * directly, so they must run only after renderDetail.
     */
    protected ArticleDetail articleDetail;
    private Chapter chapter;
    /**
     * Starts as an empty list and is filled by getChapterData or replaced by renderChapter;
     * findChapter and getChapterData call methods on it, so renderChapter must not be given a null
     * list.
     */
    private List<Chapter> chapterList = new ArrayList<>();
    /**
     * Built on the first showCateLog call and reused on later calls, so its header and adapter
     * setup run only once.
     */
    private BottomSheetDialog chapterSheetDialog;

    private ChapterListAdapter chapterListAdapter;
    /**
     * Built lazily by showActionBottom and reused, so the share listener is attached to
     * shareHolder only once.
     */
    private BottomSheetDialog shareDialog;
    private ShareNativeHolder shareHolder;
    /**
     * Receives every chapter move as a chapter id plus URL; while it is unset, next, previous and
     * catalog picks do nothing.
     */
    private PaymentListener paymentListener;

    private View mTopAction;
    private View mBack;
    private TextView mDetailName;
    private TextView mChapterName;
    //关注
    protected View mSubscribe;
    protected DetailAction mDetailAction;

    //产粮策略
    private View mFeedBtn;
    //分享
    private View mShare;

    //漫画目录
    private View mCatelog;

    protected ImageView mComment;
    protected TextView mCommentTv;
    private View mBottomAction;

    private View mPreview;
    private View mNext;

    /**
     * Source tag from renderDetail that is forwarded to the subscribe request.
     */
    protected String play_from;

    public ComicControlHolder(View view) {
        super(view);
        mTopAction = view.findViewById(R.id.action_container);
        mBack = view.findViewById(R.id.play_back);
        mDetailName = view.findViewById(R.id.detail_name);
        mChapterName = view.findViewById(R.id.detail_info);
        mSubscribe = view.findViewById(R.id.play_subscribe);
        mDetailAction = new DetailAction(view.getContext());
        mFeedBtn = view.findViewById(R.id.play_feed);
        mShare = view.findViewById(R.id.play_share);
        mCatelog = view.findViewById(R.id.catelog_btn);

        mComment = view.findViewById(R.id.play_comment);
        mCommentTv = view.findViewById(R.id.play_comment_count);
        mBottomAction = view.findViewById(R.id.bottom_container);

        // Uses the parent of the arrow views, so the whole container around each arrow takes the
        // tap.
        mPreview = (View) view.findViewById(R.id.comic_preview).getParent();
        mNext = (View) view.findViewById(R.id.comic_next).getParent();


        // Share panel inflated without a parent; it only shows once showActionBottom sets it as a
        // bottom sheet's content.
        shareHolder = new ShareNativeHolder(LayoutInflater.from(view.getContext()).inflate(R.layout.components_detail_more, null));
        // Top padding must be set before anything is drawn so the top bar starts below the status
        // bar.
        fullscreen();
    }


    /**
     * A null detail is ignored, leaving earlier state and listeners in place. The back, feed,
     * share, title, chapter-name, catalog, next and previous listeners are wired only here, so
     * those buttons do nothing until the first non-null call. Each call installs new listeners
     * that replace the old ones.
     */
    public void renderDetail(ArticleDetail articleDetail, String play_from) {
        if (articleDetail == null) {
            return;
        }

        // Must be stored first, because renderCommentCount, renderSubscribe and renderCatelog
        // below all return early while the field is null.
        this.articleDetail = articleDetail;
        this.play_from = play_from;

        // ComicControlClickListener takes this holder and a numeric code; each button here gets a
        // different code.
        mBack.setOnClickListener(new ComicControlClickListener(this, 3));

        if (mDetailName != null) {
            mDetailName.setText(articleDetail.getTitle());
        }

        mFeedBtn.setOnClickListener(new ComicControlClickListener(this, 4));

        mShare.setOnClickListener(new ComicControlClickListener(this, 5));

        mChapterName.setOnClickListener(new ComicArticleClickListener(this, articleDetail, 0));

        if (mDetailName != null) {
            mDetailName.setOnClickListener(new ComicArticleClickListener(this, articleDetail, 1));
        }

        renderCommentCount();

        renderSubscribe();

        renderCatelog();

    }

    /**
     * Shows the follow state and installs the follow toggle. user_subscribed 1 shows the followed
     * icon and text, and any other value shows the follow prompt.
     */
    public void renderSubscribe() {
        if (articleDetail == null) {
            return;
        }

        if (mSubscribe == null) {
            return;
        }

        ImageView state = mSubscribe.findViewById(R.id.play_subscribe_img);
        TextView tv = mSubscribe.findViewById(R.id.play_subscribe_tv);


        // With no subscribe object the icon and text stay as the layout set them, but the click
        // handler is still installed and returns early.
        if (articleDetail.getSubscribe() != null) {
            if (articleDetail.getSubscribe().getUser_subscribed() == 1) {
                state.setImageResource(R.mipmap.icon_play_followed);
                tv.setText(itemView.getContext().getString(R.string.has_subscribe));
            } else {
                state.setImageResource(R.mipmap.icon_play_follow);
                tv.setText(itemView.getContext().getString(R.string.subcribe_work));
            }
        }

        //关注作品点击
        mSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest is sent to login, and no request is made.
                if (!SessionStore.getInstance().isLogin(itemView.getContext())) {
                    SpRouter.goLogin(itemView.getContext());
                    return;
                }

                if (articleDetail.getSubscribe() == null) {
                    return;
                }
                // 0 means not followed, so the tap follows; any other value takes the unfollow
                // branch.
                if (articleDetail.getSubscribe().getUser_subscribed() == 0) {

                    if (mDetailAction == null) {
                        return;
                    }
                    // Besides the article id, the follow request carries the fixed "enter_play"
                    // and "comic" tags and play_from.
                    mDetailAction.subscribe(new ActionListener<String>() {
                        @Override
                        public void Succ(String result) {
                            // The success toast is skipped once the activity is finishing; the
                            // icon, model and result updates below still run.
                            if (!((Activity) itemView.getContext()).isFinishing()) {
                                Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.like_toast), Toast.LENGTH_SHORT).show();
                            }

                            state.setImageResource(R.mipmap.icon_play_followed);
                            tv.setText(itemView.getContext().getString(R.string.has_subscribe));
                            // The model is updated along with the icon, so the next tap takes the
                            // opposite branch without refetching.
                            articleDetail.getSubscribe().setUser_subscribed(1);

                            // Sets an OK result with the new state under "subscribe" (1 here, 0 on
                            // unfollow), so the screen that opened this one can read the change
                            // when it finishes.
                            Intent intent = new Intent();
                            intent.putExtra("subscribe", 1);
                            ((Activity) itemView.getContext()).setResult(Activity.RESULT_OK, intent);
                        }

                        @Override
                        public void Error(String errorMessage) {
                            Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                        }
                    }, articleDetail.getArticle_id(), "enter_play", play_from, "comic");

                } else {
                    // The unfollow request sends only the article id, and unlike follow it shows
                    // no success toast.
                    mDetailAction.unsubscribe(new ActionListener<String>() {
                        @Override
                        public void Succ(String result) {

                            state.setImageResource(R.mipmap.icon_play_follow);
                            tv.setText(itemView.getContext().getString(R.string.subcribe_work));
                            articleDetail.getSubscribe().setUser_subscribed(0);

                            Intent intent = new Intent();
                            intent.putExtra("subscribe", 0);
                            ((Activity) itemView.getContext()).setResult(Activity.RESULT_OK, intent);
                        }

                        @Override
                        public void Error(String errorMessage) {

                            Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                        }
                    }, articleDetail.getArticle_id());
                }
            }
        });

    }

    /**
     * Syncs the follow state from outside without any network call. 0 means unfollowed, and every
     * other value, such as 2, is treated as followed. It does nothing before renderDetail or when
     * the detail has no subscribe object.
     */
    public void setSubscribe(int subscribe) {
        if (articleDetail == null || articleDetail.getSubscribe() == null || mSubscribe == null) {
            return;
        }

        if (subscribe == 0) {
            articleDetail.getSubscribe().setUser_subscribed(0);
            ImageView state = mSubscribe.findViewById(R.id.play_subscribe_img);
            state.setImageResource(R.mipmap.icon_play_follow);

            TextView tv = mSubscribe.findViewById(R.id.play_subscribe_tv);
            tv.setText(itemView.getContext().getString(R.string.subcribe_work));
        } else {
            articleDetail.getSubscribe().setUser_subscribed(1);
            ImageView state = mSubscribe.findViewById(R.id.play_subscribe_img);
            state.setImageResource(R.mipmap.icon_play_followed);

            TextView tv = mSubscribe.findViewById(R.id.play_subscribe_tv);
            tv.setText(itemView.getContext().getString(R.string.has_subscribe));
        }
    }

    /**
     * A null chapter is ignored, and the old list is kept too. Otherwise both the chapter and the
     * list replace the current ones; the catalog adapter, once built, keeps the list it was built
     * with.
     */
    public void renderChapter(Chapter chapter, List<Chapter> chapterList) {
        if (chapter == null) {
            return;
        }
        this.chapter = chapter;
        this.chapterList = chapterList;
        mChapterName.setText(chapter.getName());
    }


    public void showBottom() {
        mBottomAction.setVisibility(View.VISIBLE);
    }

    public void hideBottom() {
        mBottomAction.setVisibility(View.GONE);
    }

    /**
     * The catalog listener goes on the parent of the catalog view, so the whole wrapper takes the
     * tap. The next and previous listeners are set here too, so they depend on a non-null detail
     * and catalog view.
     */
    private void renderCatelog() {
        if (mCatelog == null) {
            return;
        }

        if (articleDetail == null) {
            return;
        }

        ((View) mCatelog.getParent()).setOnClickListener(new ComicControlClickListener(this, 0));

        mNext.setOnClickListener(new ComicControlClickListener(this, 1));

        mPreview.setOnClickListener(new ComicControlClickListener(this, 2));

    }

    /**
     * isManual is passed unchanged to the payment listener. When there is no next chapter, because
     * the current one is last, unknown or unset, it goes to the continued-reading route with the
     * article instead.
     */
    public void goNext(boolean isManual) {
        String id = findChapter(1);
        if (!TextUtils.isEmpty(id)) {
            String url = createChapterJump(id, articleDetail.getArticle_id());
            if (paymentListener != null) {
                paymentListener.checkChapterInfo(id, url, isManual);
            }
        } else {
            SpRouter.goContinued(itemView.getContext(), articleDetail);
        }
    }

    /**
     * Linear scan for the current chapter id, returning the id at offset direction from it.
     * Example: with list [a, b, c] and current b, direction 1 gives index 2 and returns c; with
     * current c, index 3 is out of range, so the loop goes on and the method returns "" if no
     * later entry matches.
     */
    private String findChapter(int direction) {
        if (chapter != null) {
            for (int i = 0; i < chapterList.size(); i++) {
                if (TextUtils.equals(chapterList.get(i).getChapter_id(), chapter.getChapter_id())) {
                    int index = i + direction;
                    // The bounds check covers both ends: -1 from the first chapter and +1 from the
                    // last both fail it.
                    if (index >= 0 && index < chapterList.size()) {
                        return chapterList.get(index).getChapter_id();
                    }
                }
            }
        }

        // An empty string means no neighbour; callers test it with TextUtils.isEmpty.
        return "";
    }

    /**
     * Opens the share and more-actions sheet. The sheet and its listener are made on the first
     * call, and later calls only show the existing dialog again.
     */
    private void showActionBottom() {

        if (shareHolder == null) {
            return;
        }

        if (articleDetail == null) {
            return;
        }

        if (shareDialog == null) {
            shareDialog = new BottomSheetDialog(itemView.getContext());
            // The detail passed to setShare is the one present at first opening, because setShare
            // runs only once. The overrides below read the holder's current field.
            shareHolder.setShare(new DetailNativeShareListener(itemView.getContext()) {
                @Override
                public void reportDetail() {
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    SpRouter.goReportExtra(itemView.getContext(), articleDetail.getArticle_id(), "");
                }

                @Override
                public void copyUrl() {
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    ClipboardManager clipboardManager = (ClipboardManager) itemView.getContext().getSystemService(itemView.getContext().CLIPBOARD_SERVICE);
                    // The shared link is the share_detail_url resource formatted with the article
                    // id.
                    ClipData clipData = ClipData.newPlainText("shareText", String.format(itemView.getContext().getString(R.string.share_detail_url), articleDetail.getArticle_id()));
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.url_has_been_copy), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void cancel() {
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }

                // Each share-target override runs the base share first and then closes the sheet
                // if it is still open.
                @Override
                public void shareToWx(Map<String, String> map, Bitmap coverBitmap) {
                    super.shareToWx(map, coverBitmap);
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }

                @Override
                public void shareToCircle(Map<String, String> map, Bitmap coverBitmap) {
                    super.shareToCircle(map, coverBitmap);
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }

                @Override
                public void shareToQQ(Map<String, String> map) {
                    super.shareToQQ(map);
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }

                @Override
                public void shareToWeibo(Map<String, String> map, Bitmap imagePath) {
                    super.shareToWeibo(map, imagePath);
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }

                @Override
                public void shareToQzone(Map<String, String> map) {
                    super.shareToQzone(map);
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }

                @Override
                public void shareLongImage(List<PlayData> data) {
                    if (shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }

                @Override
                public void comic() {

                }

                @Override
                public void recoder() {
                    // This action only shows a not-supported toast and leaves the sheet open.
                    Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.not_support_recoder_comic), Toast.LENGTH_SHORT).show();
                }
            }, articleDetail, null, true);
            shareDialog.setContentView(shareHolder.getItemView());
            shareDialog.show();
        } else {
            shareDialog.show();
        }
    }

    /**
     * Shows the chapter catalog sheet for the given list. It needs a detail and a live activity,
     * and builds the sheet only on the first call.
     */
    private void showCateLog(List<Chapter> chapterlist) {
        if (articleDetail == null) {
            return;
        }

        // The context is cast to Activity here, so the holder must sit in an activity context.
        if (itemView.getContext() == null || ((Activity) itemView.getContext()).isFinishing()) {
            return;
        }

        // The uid and the header texts are read only on this first build, so later changes to the
        // session or detail do not reach the header or the adapter uid.
        if (chapterSheetDialog == null) {
            String uid = SessionStore.getInstance().getSession(itemView.getContext()).getUid();
            chapterSheetDialog = new BottomSheetDialog(itemView.getContext());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext());
            View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.dialog_play_chapter, null);
            RecyclerView chapterList = view.findViewById(R.id.catelog_recycle);

            TextView articleTitle = view.findViewById(R.id.article_title);
            TextView orderBtn = view.findViewById(R.id.order_btn);
            ImageView orderIv = view.findViewById(R.id.order_btn_iv);
            TextView articleStatus = view.findViewById(R.id.article_status);
            articleTitle.setText(articleDetail.getTitle());
            if (articleDetail != null && articleDetail.getChapter() != null) {
                String update = "";
                // set_state 2 shows the ended label; every other value shows the serializing
                // label, followed by the chapter count text.
                if (articleDetail.getSet_state() == 2) {
                    update = itemView.getContext().getString(R.string.ended);

                } else {
                    update = itemView.getContext().getString(R.string.article_serialize_during);
                }
                articleStatus.setText(String.format(itemView.getContext().getString(R.string.update_format_chapter), update, ListRouterUtils.chapterCountText(articleDetail)));
            }

            orderBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles between ascending and descending order. The selected state drives
                    // the button text, the icon and the layout manager.
                    orderBtn.setSelected(!orderBtn.isSelected());
                    if (orderBtn.isSelected()) {
                        orderBtn.setText(itemView.getContext().getString(R.string.order_mius));
                        orderIv.setImageResource(R.mipmap.icon_chapter_reverse);
                    } else {
                        orderBtn.setText(itemView.getContext().getString(R.string.order_add));
                        orderIv.setImageResource(R.mipmap.icon_chapter_verse);
                    }
                    // Setting stackFromEnd and reverseLayout together reverses the order, and the
                    // reversed list fills from the end rather than leaving space at the end.
                    linearLayoutManager.setStackFromEnd(orderBtn.isSelected());
                    linearLayoutManager.setReverseLayout(orderBtn.isSelected());
                }
            });
            articleTitle.setOnClickListener(new ComicControlClickListener(this, 6));
            chapterList.setLayoutManager(linearLayoutManager);
            // The adapter keeps the list passed in on this first build; showCateLog is only called
            // with the holder's own chapterList.
            chapterListAdapter = new ChapterListAdapter(itemView.getContext(), chapterlist);
            chapterListAdapter.setArticleDetail(articleDetail);
            chapterListAdapter.setUid(uid);
            chapterListAdapter.setOnChapterClick((chapterId, chapter) -> {
                if (chapterSheetDialog.isShowing()) {
                    chapterSheetDialog.dismiss();
                }
                // pay_status 1 needs a logged-in user, so a guest is sent to login. Every other
                // chapter goes to the payment listener with isManual false.
                if (chapter != null
                        && chapter.getPay_status() == 1
                        && !SessionStore.getInstance().isLogin(itemView.getContext())) {
                    SpRouter.goLogin(itemView.getContext());
                    return;
                }
                String url = createChapterJump(chapterId, articleDetail.getArticle_id());
                if (paymentListener != null) {
                    paymentListener.checkChapterInfo(chapterId, url, false);
                }
            });
            chapterList.setAdapter(chapterListAdapter);
            chapterSheetDialog.setContentView(view);
        }


        // Runs on every opening to mark the current chapter: it is written into the detail's
        // progress when there is one, or passed to the adapter as the guest chapter id, and then
        // the list is redrawn.
        if (chapterListAdapter != null) {
            if (articleDetail.getProgress() != null && chapter != null && !TextUtils.isEmpty(chapter.getChapter_id())) {
                articleDetail.getProgress().setChapter_id(chapter.getChapter_id());//漫画跳转记录也要传递
            } else if (chapter != null) {
                chapterListAdapter.setNotLoginChapterId(chapter.getChapter_id());
            }
            chapterListAdapter.notifyDataSetChanged();
        }
        // The show call is skipped when the sheet is already visible.
        if (!chapterSheetDialog.isShowing()) {
            chapterSheetDialog.show();
        }
    }


    /**
     * A positive all_count shows the comment icon with a formatted count; zero or less shows the
     * plain icon and hides the count. With no comment object both views stay unchanged, but the
     * tap handler on the comment icon's parent is still installed.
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
            if (comment.getAll_count() > 0) {
                mComment.setImageResource(R.mipmap.icon_play_comment);
                mCommentTv.setVisibility(View.VISIBLE);
                mCommentTv.setText(NumFormatUtils.getCommentNumFormat(comment.getAll_count()));
            } else {
                mComment.setImageResource(R.mipmap.icon_comment);
                mCommentTv.setVisibility(View.GONE);
            }
        }
        ((View) mComment.getParent()).setOnClickListener(new ComicControlClickListener(this, 7));
    }

    public void setPaymentListener(PaymentListener listener) {
        this.paymentListener = listener;
    }

    /**
     * Builds the reading URL from the base play URL and four parameters: article_id, chapter_id,
     * the current session token and the fixed type "read".
     */
    private String createChapterJump(String chapterId, String id) {
        String token = SessionStore.getInstance().getSession(itemView.getContext()).getToken();
        HashMap<String, String> params = new HashMap<>();
        params.put("article_id", id);
        params.put("chapter_id", chapterId);
        params.put("token", token);
        params.put("type", "read");

        return UrlFormat.formatUrl(BasePlayUrl.getInstance().getBasePlayUrl(itemView.getContext()), params);
    }

    /**
     * Guests are sent to login. Otherwise a new tipping fragment is shown with the article id and
     * the fixed source "comic", and this holder is its listener so a success comes back to
     * tappingSucc.
     */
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
        bundle.putString("from", "comic");
        tippingBottomFragment.setArguments(bundle);
        tippingBottomFragment.setTippingListener(this);
        if (!tippingBottomFragment.isAdded()) {
            tippingBottomFragment.show(((BaseActivity) itemView.getContext()).getSupportFragmentManager(), "tippingBottomFragment");
        }
    }

    /**
     * Shows the success dialog for the article's author unless there is no detail or the activity
     * is finishing.
     */
    @Override
    public void tappingSucc(Sugar sugar) {
        if (articleDetail == null) {
            return;
        }

        if (((Activity) itemView.getContext()).isFinishing()) {
            return;
        }

        TippingSuccDialog tippingSuccDialog = new TippingSuccDialog();
        tippingSuccDialog.setUserDetail(articleDetail.getAuthor());
        tippingSuccDialog.show(((BaseActivity) itemView.getContext()).getSupportFragmentManager(), "tippingSuccDialog");
    }

    @Override
    public void tappingFail() {
    }

    @Override
    public void changeCommentLength(long dis) {
        if (articleDetail == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction("follow");
        intent.putExtra("article_id", articleDetail.getArticle_id());
        intent.putExtra("comment_count", dis);
    }

    /**
     * Each call makes a new fragment with the article id as an argument and the detail set
     * directly. This holder is its comment-length listener.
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

    /**
     * Finds the dialog by the tag "commentDialogFragment", which showCommentDialog uses. It
     * returns null when nothing is shown under that tag or the fragment there has a different
     * type.
     */
    @Nullable
    public CommentDialogFragment getCommentDialogFragment() {
        Fragment dialogFragment = ((BaseActivity) itemView.getContext()).getSupportFragmentManager().findFragmentByTag("commentDialogFragment");
        if (dialogFragment instanceof CommentDialogFragment) {
            return (CommentDialogFragment) dialogFragment;
        }
        return null;
    }

    /**
     * The top padding is the status bar height plus 12 dp, both passed through the project's unit
     * helpers. The sides get 16 dp and the bottom 36 dp.
     */
    private void fullscreen() {

        mTopAction.setPadding(UIUtils.dip2px(16, itemView.getContext()),
                ScreenUtil.getStatusBarHeight(itemView.getContext()) + UIUtils.dip2px(12, itemView.getContext()),
                UIUtils.dip2px(16, itemView.getContext()),
                UIUtils.dip2px(36, itemView.getContext()));
    }

    /**
     * Fetches chapters only while the cached list is empty, then opens the catalog. Once cached,
     * later opens reuse the list without a request, and a failed request opens nothing.
     */
    public void getChapterData() {
        if (articleDetail == null) {
            return;
        }
        if(chapterList.isEmpty()){
            mDetailAction.getChapter(new ActionListener<List<Chapter>>() {
                @Override
                public void Succ(List<Chapter> chapterlist) {
                    // Checked again because two taps before the first reply start two requests;
                    // without this check the second reply would add every chapter twice.
                    if (chapterList.isEmpty()) {
                        chapterList.addAll(chapterlist);
                    }
                    showCateLog(chapterList);
                }

                @Override
                public void Error(String errorMessage) {

                }
            }, articleDetail.getArticle_id());
        }else{
            showCateLog(chapterList);
        }

    }

    @Override
    public void goFansRank() {

    }

    /**
     * Closes the host by casting the view's context to Activity.
     */
    void finishHostActivity(View v) {
        ((Activity) itemView.getContext()).finish();
    }

    void showTippingDialog(View v) {
        showTapping();
    }

    void showShareSheet(View v) {
        showActionBottom();
    }

    /**
     * Uses the detail passed in rather than the field, so it opens whatever detail the listener
     * was given.
     */
    void goDetailFromChapterName(ArticleDetail articleDetail, View v) {
        SpRouter.goDetail(itemView.getContext(), articleDetail.getArticle_id());
    }

    void goDetailFromDetailName(ArticleDetail articleDetail, View v) {
        SpRouter.goDetail(itemView.getContext(), articleDetail.getArticle_id());
    }

    void loadChapterData(View v) {
        getChapterData();
    }

    /**
     * Next-button taps pass isManual false, the same value catalog picks use.
     */
    void goNextChapter(View v) {
        goNext(false);
    }

    /**
     * Mirror of goNext with direction -1. At the first chapter, or with no current chapter, it
     * shows the no-previous-chapter toast instead of routing.
     */
    void goPrevChapter(View v) {
        String id = findChapter(-1);
        if (!TextUtils.isEmpty(id)) {
            String url = createChapterJump(id, articleDetail.getArticle_id());
            if (paymentListener != null) {
                paymentListener.checkChapterInfo(id, url, false);
            }
        } else {
            Toast.makeText(itemView.getContext(), R.string.preview_chapter_null, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the other detail routes, this one guards against a null detail.
     */
    void goDetailFromCatelog(View v) {
        if (articleDetail != null) {
            SpRouter.goDetail(itemView.getContext(), articleDetail.getArticle_id());
        }
    }

    /**
     * The "play_comment" event is tracked on every tap, with article_id added only when non-empty.
     * The dialog itself opens only when the article id is non-empty.
     */
    void showCommentDialog(View v) {
        Properties properties = new Properties();
        if (!TextUtils.isEmpty(articleDetail.getArticle_id())) {
            properties.setProperty("article_id", articleDetail.getArticle_id());
        }
        HolderUtils.trackEvent(itemView, properties, itemView.getContext(), "play_comment");

        if (!TextUtils.isEmpty(articleDetail.getArticle_id())) {
            // A new fragment is made on each tap, so the dialog opens with the current detail.
            CommentDialogFragment commentDialogFragment = createCommentFragment();
            FragmentActivity fragmentActivity = ((BaseActivity) itemView.getContext());
            if (!commentDialogFragment.isAdded()) {
                commentDialogFragment.show(fragmentActivity.getSupportFragmentManager(), "commentDialogFragment");
            }
        }
    }
}
