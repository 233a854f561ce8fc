/*
 * Fills the bottom card of a text-mode chapter: the sugar (tipping) total, the recommend-ticket
 * total, up to four featured danmaku with like toggles, and a next-chapter button. render stores
 * the article, the chapter and the danmaku, rebuilds the danmaku rows, writes both totals, and
 * wires the click handlers. Tapping feed or recommend opens a bottom-sheet fragment when the user
 * is logged in. When the fragment reports success through TippingListener or RecticketListener,
 * the cached ArticleDetail counts are raised and the text is refreshed. Like and unlike requests
 * go through DetailAction. On success, the Danmaku object and its row views are updated in place.
 */
package ink.qingli.qinglireader.pages.textmode.holder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Sugar;
import ink.qingli.qinglireader.api.bean.danmaku.Danmaku;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.components.text.EmojiTextView;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.detail.fragment.TippingBottomFragment;
import ink.qingli.qinglireader.pages.detail.listener.RecticketListener;
import ink.qingli.qinglireader.pages.detail.listener.TippingListener;
import ink.qingli.qinglireader.pages.pay.fragment.RecommendTicketFragment;
import ink.qingli.qinglireader.utils.format.NumFormatUtils;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.List;

public class TextModeBottomHolder extends RecyclerView.ViewHolder implements TippingListener, RecticketListener {


    private View mFeed;
    private View mRecommend;

    /**
     * Holds one inflated row per featured danmaku. It is cleared on every render.
     */
    private LinearLayout mContainer;
    /**
     * Supplied by render and called only from the next-chapter button.
     */
    private View.OnClickListener onClickListener;
    private View mNextChapter;
    private TextView mFeedTv;
    private TextView mRecommendTv;
    /**
     * Created in the constructor before initUi, so initData's null check passes once render
     * supplies data.
     */
    private DetailAction mDetailAction;
    /**
     * The cached detail whose sugar and ticket counts are changed in place after a successful tip
     * or recommend.
     */
    private ArticleDetail articleDetail;
    private String article_id;
    private String chapter_id;
    private List<Danmaku> danmakuList;

    public TextModeBottomHolder(@NonNull View itemView) {
        super(itemView);
        // initOther runs first because it needs only itemView's context, not the looked-up views.
        initOther();
        initUi(itemView);
    }

    /**
     * Fades the row background by position: index 0 is fully opaque, 1 and 2 use 80 and 60 alpha,
     * and every later index uses 40. Since renderDanmaku caps at four rows, index 3 is the only
     * one that reaches the default.
     */
    private void changeBg(int position, View child) {
        switch (position) {
            case 0:
                child.setBackgroundResource(R.drawable.shape_474f5f_24_radius);
                break;
            case 1:
                child.setBackgroundResource(R.drawable.shape_474f5f_24_radius_alpha_80);
                break;
            case 2:
                child.setBackgroundResource(R.drawable.shape_474f5f_24_radius_alpha_60);
                break;
            default:
                child.setBackgroundResource(R.drawable.shape_474f5f_24_radius_alpha_40);
                break;

        }

    }

    /**
     * Sends a like request. On success it turns the heart on and adds one to the shown and stored
     * counts. For example, 9 becomes 10 and user_liked becomes 1. On error a toast shows the error
     * text.
     */
    private void doLikeDanmaKu(Danmaku danmaku, ImageView mDanmakuIv, TextView mDanmakuTv) {
        mDetailAction.doDanmakuLike(new ActionListener<String>() {
            @Override
            public void Succ(String data) {
                // Guards against a missing like object. The update reads and writes getLike(), so
                // without this check the success path would throw.
                if (danmaku.getLike() == null) {
                    return;
                }
                long liked_count = danmaku.getLike().getLiked_count();
                mDanmakuIv.setImageResource(R.mipmap.icon_heart_white_selected);
                mDanmakuTv.setText(String.valueOf(liked_count + 1));
                danmaku.getLike().setUser_liked(1);
                danmaku.getLike().setLiked_count(liked_count + 1);


            }

            @Override
            public void Error(String error) {
                Toast.makeText(itemView.getContext(), String.format(itemView.getContext().getString(R.string.operation_fail_unit), error), Toast.LENGTH_SHORT).show();
            }
        }, article_id, chapter_id, danmaku.getStream_id(), danmaku.getDanmaku_id());
    }

    /**
     * Called on every render, so the click handlers are replaced each time rather than added to.
     */
    private void initAction() {
        mFeed.setOnClickListener(view -> {
            showTipping();
        });
        mRecommend.setOnClickListener(view -> {
            showRecommend();
        });
        mNextChapter.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
        });
    }

    /**
     * Rebuilds the danmaku rows only when a DetailAction exists, because the like toggles need it.
     */
    private void initData() {
        if (mDetailAction == null) {
            return;
        }
        renderDanmaku();
    }

    private void initUi(View itemView) {
        mFeed = itemView.findViewById(R.id.feed_author);
        mRecommend = itemView.findViewById(R.id.recommend_author);
        mContainer = itemView.findViewById(R.id.danmaku_container);
        mFeedTv = itemView.findViewById(R.id.feed_count);
        mRecommendTv = itemView.findViewById(R.id.recommend_count);
        mNextChapter = itemView.findViewById(R.id.next_chapter);
        // The settings control in this layout is always hidden in text mode.
        itemView.findViewById(R.id.settting).setVisibility(View.GONE);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = UIUtils.dip2px(48, itemView.getContext());
        layoutParams.topMargin = UIUtils.dip2px(12, itemView.getContext());

    }

    /**
     * Picks the action from the stored like state: user_liked 0 means like, and anything else
     * means unlike. Only rows with a non-null like object get this click handler, so getLike() is
     * not null here.
     */
    private void onDanmakuLikeClick(Danmaku danmaku, ImageView mDanmakuIv, TextView mDanmakuTv, View child) {
        if (danmaku.getLike().getUser_liked() == 0) {
            doLikeDanmaKu(danmaku, mDanmakuIv, mDanmakuTv);
        } else {
            unLikeDanmaku(danmaku, mDanmakuIv, mDanmakuTv);
        }
    }

    private void renderDanmaku() {

        // When the list is null the previous rows stay as they are. An empty list clears the
        // container and adds nothing.
        if (danmakuList == null) {
            return;
        }
        mContainer.removeAllViews();

        // Shows at most four danmaku. A list of six gives four rows, indexes 0 to 3.
        for (int i = 0, loop = Math.min(4, danmakuList.size()); i < loop; i++) {
            View child = LayoutInflater.from(mContainer.getContext()).inflate(R.layout.components_item_danmaku_selected, mContainer, false);
            EmojiTextView danmakuContent = child.findViewById(R.id.danmaku_content);
            ImageView mDanmakuIv = child.findViewById(R.id.comment_like_img);
            TextView mDanmakuTv = child.findViewById(R.id.comment_like_num);
            Danmaku danmaku = danmakuList.get(i);
            if (!TextUtils.isEmpty(danmaku.getContent())) {
                danmakuContent.setEmojiText(danmaku.getContent());
            }
            changeBg(i, child);
            // Rows without like data show only their text. They get no heart state, no count and
            // no click handler.
            if (danmakuList.get(i).getLike() != null) {
                if (danmakuList.get(i).getLike().getUser_liked() == 0) {
                    mDanmakuIv.setImageResource(R.mipmap.icon_heart_white);
                } else {
                    mDanmakuIv.setImageResource(R.mipmap.icon_heart_white_selected);
                }
                // The click lambda captures this row's own danmaku and views, so each toggle
                // updates only its own row.
                mDanmakuTv.setText(NumFormatUtils.getSubscribeNumFormat(danmaku.getLike().getLiked_count()));
                child.setOnClickListener(view -> {
                    onDanmakuLikeClick(danmaku, mDanmakuIv, mDanmakuTv, view);
                });
            }
            mContainer.addView(child);
        }

    }

    /**
     * Sends an unlike request. On success it turns the heart off and lowers the count, clamped at
     * zero, so a count of 0 stays 0. user_liked becomes 0.
     */
    private void unLikeDanmaku(Danmaku danmaku, ImageView mDanmakuIv, TextView mDanmakuTv) {
        mDetailAction.unDoDanmakuLike(new ActionListener<String>() {
            @Override
            public void Succ(String data) {
                if (danmaku.getLike() == null) {
                    return;
                }
                long liked_count = danmaku.getLike().getLiked_count();
                mDanmakuIv.setImageResource(R.mipmap.icon_heart_white);
                mDanmakuTv.setText(String.valueOf(Math.max(0, liked_count - 1)));
                danmaku.getLike().setUser_liked(0);
                danmaku.getLike().setLiked_count(Math.max(0, liked_count - 1));
            }

            @Override
            public void Error(String error) {
                Toast.makeText(itemView.getContext(), String.format(itemView.getContext().getString(R.string.operation_fail_unit), error), Toast.LENGTH_SHORT).show();

            }
        }, article_id, chapter_id, danmaku.getStream_id(), danmaku.getDanmaku_id());
    }

    @Override
    public void tappingSucc(Sugar tappingCount) {
        if (mFeedTv != null && articleDetail != null && articleDetail.getSugar() != null) {
            int addCount = 0;
            if (!TextUtils.isEmpty(tappingCount.getSugar_value()) && TextUtils.isDigitsOnly(tappingCount.getSugar_value())) {
                addCount = Integer.parseInt(tappingCount.getSugar_value());
                String sugar_value = articleDetail.getSugar().getSugar_value();
                if (!TextUtils.isEmpty(sugar_value) && TextUtils.isDigitsOnly(sugar_value)) {
                    long newPproductCount = Long.parseLong(sugar_value) + addCount;
                    articleDetail.getSugar().setSugar_value(String.valueOf(newPproductCount));
                    mFeedTv.setText(String.format(itemView.getContext().getString(R.string.sugar_unit_s), String.valueOf(newPproductCount)));
                }

            }

        }
    }

    @Override
    public void recommendSucc(int addCount) {
        // The success toast is shown even when the count cannot be updated.
        Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.recommend_succ), Toast.LENGTH_SHORT).show();
        if (mRecommendTv != null && articleDetail != null && articleDetail.getRecTicket() != null) {
            String count = articleDetail.getRecTicket().getCount();
            // A digits-only count is raised by addCount. For example, "7" with addCount 3 becomes
            // "10", which is stored back and shown. Any other count is left unchanged.
            if (!TextUtils.isEmpty(count) && TextUtils.isDigitsOnly(count)) {
                int newPproductCount = Integer.parseInt(count) + addCount;
                articleDetail.getRecTicket().setCount(String.valueOf(newPproductCount));
                mRecommendTv.setText(String.format(itemView.getContext().getString(R.string.ticket_unit), articleDetail.getRecTicket().getCount()));
            }

        }
    }

    /**
     * State and danmaku rows are updated only for a non-null detail. A null detail leaves the
     * previous fields and texts in place but still rewires the click handlers.
     */
    public void render(ArticleDetail articleDetailBack, String chapter_id, List<Danmaku> danmakuList, View.OnClickListener onClickListener) {
        if (articleDetailBack != null) {
            this.articleDetail = articleDetailBack;
            this.chapter_id = chapter_id;
            this.article_id = articleDetailBack.getArticle_id();
            this.onClickListener = onClickListener;
            this.danmakuList = danmakuList;
            initData();
        }
        if (articleDetailBack != null) {
            // An absent or empty sugar value shows 0. A digits-only value is formatted through
            // NumFormatUtils. Any other string is shown as it is.
            if (articleDetailBack.getSugar() == null || TextUtils.isEmpty(articleDetailBack.getSugar().getSugar_value())) {
                mFeedTv.setText(String.format(itemView.getContext().getString(R.string.sugar_unit_s), "0"));
            } else {
                if (TextUtils.isDigitsOnly(articleDetailBack.getSugar().getSugar_value())) {
                    long sugarvalue = Long.parseLong(articleDetailBack.getSugar().getSugar_value());
                    mFeedTv.setText(String.format(itemView.getContext().getString(R.string.sugar_unit_s), NumFormatUtils.getCommentNumFormat(sugarvalue)));
                } else {
                    mFeedTv.setText(String.format(itemView.getContext().getString(R.string.sugar_unit_s), articleDetailBack.getSugar().getSugar_value()));
                }
            }
            // The ticket count follows the same three cases as sugar: 0 when absent, formatted
            // when digits only, and verbatim otherwise.
            if (articleDetailBack.getRecTicket() == null || TextUtils.isEmpty(articleDetailBack.getRecTicket().getCount())) {
                mRecommendTv.setText(String.format(itemView.getContext().getString(R.string.ticket_unit), "0"));
            } else if (TextUtils.isDigitsOnly(articleDetailBack.getRecTicket().getCount())) {
                long rec = Long.parseLong(articleDetailBack.getRecTicket().getCount());
                mRecommendTv.setText(String.format(itemView.getContext().getString(R.string.ticket_unit), NumFormatUtils.getCommentNumFormat(rec)));
            } else {
                mRecommendTv.setText(String.format(itemView.getContext().getString(R.string.ticket_unit), articleDetailBack.getRecTicket().getCount()));
            }
        }
        initAction();

    }

    /**
     * A logged-out user is sent to login and no dialog opens. Otherwise the recommend dialog gets
     * the whole ArticleDetail and reports back to recommendSucc. The context must be a
     * BaseActivity for the cast to its fragment manager to work.
     */
    public void showRecommend() {
        if (!SessionStore.getInstance().isLogin(itemView.getContext())) {
            SpRouter.goLogin(itemView.getContext());
            return;
        }
        RecommendTicketFragment fragment = new RecommendTicketFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("article_detail", articleDetail);
        fragment.setArguments(bundle);
        fragment.setRecticketListener(this);
        if (!fragment.isAdded()) {
            fragment.show(((BaseActivity) itemView.getContext()).getSupportFragmentManager(), "recommendFragment");
        }
    }

    /**
     * Requires a login like showRecommend. The tipping sheet receives only the article id and a
     * text_mode source tag, and reports back to tappingSucc.
     */
    public void showTipping() {
        if (!SessionStore.getInstance().isLogin(itemView.getContext())) {
            SpRouter.goLogin(itemView.getContext());
            return;
        }
        TippingBottomFragment tippingBottomFragment = new TippingBottomFragment();
        tippingBottomFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);
        Bundle bundle = new Bundle();
        bundle.putString("article_id", article_id);
        bundle.putString("from", "text_mode");
        tippingBottomFragment.setArguments(bundle);
        tippingBottomFragment.setTippingListener(this);
        if (!tippingBottomFragment.isAdded()) {
            tippingBottomFragment.show(((BaseActivity) itemView.getContext()).getSupportFragmentManager(), "tippingBottomFragment");
        }
    }

    @Override
    public void showTapping() {
    }

    @Override
    public void tappingFail() {
    }

    @Override
    public void goFansRank() {
    }


    @Override
    public void recommendFail() {
    }

    private void initOther() {
        mDetailAction = new DetailAction(itemView.getContext());
    }

}
