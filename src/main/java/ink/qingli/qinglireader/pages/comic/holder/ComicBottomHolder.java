/*
 * Renders the footer row of a comic chapter: the sugar (tipping) and recommend-ticket totals, up
 * to four highlighted danmaku with like toggles, and a next-chapter button. render is the entry
 * point. It stores the article, chapter id, danmaku list and next-chapter listener, draws the
 * danmaku strip through initData, formats both counters, and then attaches the click listeners.
 * Tipping and recommending first require login, then open bottom-sheet fragments that call back
 * into tappingSucc or recommendSucc. Those callbacks add the amount to the cached ArticleDetail
 * and refresh the label. Liking and unliking go through DetailAction, and the row changes only on
 * a success callback.
 */
package ink.qingli.qinglireader.pages.comic.holder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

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

public class ComicBottomHolder extends RecyclerView.ViewHolder implements TippingListener, RecticketListener {

    /**
     * Set by render from the article, and sent with every like request and to the tipping sheet.
     * It stays null until render is called with non-null data.
     */
    private String article_id;
    private String chapter_id;

    /**
     * Kept so renderDanmaku can redraw the strip; only the first four entries are ever shown.
     */
    private List<Danmaku> danmakuList;
    /**
     * Cached article whose sugar and ticket counts are changed in place by the success callbacks,
     * so later additions build on the updated totals.
     */
    private ArticleDetail articleDetail;


    private DetailAction mDetailAction;

    private LinearLayout mContainer;

    private TextView mFeedTv;
    private TextView mRecommendTv;

    private View mFeed;
    private View mRecommend;
    private View mNextChapter;

    /**
     * Next-chapter handler supplied by the caller of render. Next-chapter clicks are forwarded to
     * it, and are dropped while it is null.
     */
    private View.OnClickListener onClickListener;


    public ComicBottomHolder(@NonNull View itemView) {
        super(itemView);
        // initOther runs before initUi so the DetailAction exists from construction on; one
        // instance is reused across every rebind.
        initOther();
        initUi(itemView);
    }

    public static void onRecommendClick(ComicBottomHolder holder, View view) {
        holder.showRecommend();
    }

    public static void onNextChapterClick(ComicBottomHolder holder, View view) {
        if (holder.onClickListener != null) {
            holder.onClickListener.onClick(view);
        }
    }

    public static void onTippingClick(ComicBottomHolder holder, View view) {
        holder.showTipping();
    }


    /**
     * 弹幕条颜色渐变
     */
    private void changeBg(int index, View v) {
        // Index 0 gets the solid background and 1 and 2 get the 80 and 60 alpha variants. Index 3
        // and any higher index get the 40 variant, so the strip fades toward its end.
        switch (index) {
            case 0:
                v.setBackgroundResource(R.drawable.shape_474f5f_24_radius);
                break;
            case 1:
                v.setBackgroundResource(R.drawable.shape_474f5f_24_radius_alpha_80);
                break;
            case 2:
                v.setBackgroundResource(R.drawable.shape_474f5f_24_radius_alpha_60);
                break;
            default:
                v.setBackgroundResource(R.drawable.shape_474f5f_24_radius_alpha_40);

        }
    }


    public static void onDanmakuLikeClick(ComicBottomHolder holder, Danmaku danmaku, ImageView danmakuIv, TextView danmakuTv, View view) {
        // Toggles on the cached user_liked flag: 0 means not yet liked, so it likes, and any other
        // value unlikes. getLike must be non-null here; renderDanmaku ensures this by attaching
        // the listener only when it is.
        if (danmaku.getLike().getUser_liked() == 0) {
            holder.doLikeDanmaKu(danmaku, danmakuIv, danmakuTv);
        } else {
            holder.unLikeDanmaku(danmaku, danmakuIv, danmakuTv);
        }
    }


    /**
     * 点赞弹幕
     */
    private void doLikeDanmaKu(Danmaku danmaku, ImageView mDanmakuIv, TextView mDanmakuTv) {
        mDetailAction.doDanmakuLike(new ActionListener<String>() {
            @Override
            public void Error(String err) {
                Toast.makeText(itemView.getContext(), String.format(itemView.getContext().getString(R.string.operation_fail_unit), err), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Succ(String success) {

                // The success path checks getLike again before touching it, so a missing like
                // object leaves the row as it was.
                if (danmaku.getLike() == null) {
                    return;
                }
                // The count is bumped locally from the cached value instead of being reread. For
                // example, 12 becomes 13 and the heart switches to selected, and the new text is
                // the raw number rather than the NumFormatUtils format used at render.
                long count = danmaku.getLike().getLiked_count();
                mDanmakuIv.setImageResource(R.mipmap.icon_heart_white_selected);
                mDanmakuTv.setText(String.valueOf(count + 1));
                danmaku.getLike().setUser_liked(1);
                danmaku.getLike().setLiked_count(count + 1);
            }
        }, article_id, chapter_id, danmaku.getStream_id(), danmaku.getDanmaku_id());


    }


    /**
     * Runs on every render and replaces the listeners on the feed, recommend and next-chapter
     * views, passing codes 0, 1 and 2.
     */
    private void initAction() {

        mFeed.setOnClickListener(new ComicBottomClickListener(this, 0));

        mRecommend.setOnClickListener(new ComicBottomClickListener(this, 1));

        mNextChapter.setOnClickListener(new ComicBottomClickListener(this, 2));


    }


    private void initData() {

        // DetailAction is always set in the constructor, so this guard only stops drawing if that
        // changes.
        if (mDetailAction == null) {
            return;
        }


        renderDanmaku();


    }


    private void initOther() {
        mDetailAction = new DetailAction(itemView.getContext());
    }


    private void initUi(View view) {

        mFeed = view.findViewById(R.id.feed_author);
        mRecommend = view.findViewById(R.id.recommend_author);

        mContainer = view.findViewById(R.id.danmaku_container);
        mFeedTv = view.findViewById(R.id.feed_count);
        mRecommendTv = view.findViewById(R.id.recommend_count);
        mNextChapter = view.findViewById(R.id.next_chapter);
        // The settings control in this shared layout is always hidden for this row.
        View settting = view.findViewById(R.id.settting);
        settting.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = UIUtils.dip2px(48, itemView.getContext());
        params.topMargin = UIUtils.dip2px(12, itemView.getContext());
    }


    /**
     * 渲染弹幕条
     */
    private void renderDanmaku() {
        // Clearing first keeps a rebind from stacking new danmaku rows under the old ones.
        mContainer.removeAllViews();

        // A null list leaves the container empty.
        if (danmakuList == null) {
            return;
        }

        //最多加载四条弹幕，少于四条全部加载
        int minSize = Math.min(4, danmakuList.size());
        for (int i = 0; i < minSize; i++) {
            // Each row is inflated without being attached, set up, and then added by addView at
            // the end of the iteration.
            View v = LayoutInflater.from(mContainer.getContext()).inflate(R.layout.components_item_danmaku_selected, mContainer, false);
            EmojiTextView mDanmaku = v.findViewById(R.id.danmaku_content);
            ImageView mDanmakuIv = v.findViewById(R.id.comment_like_img);
            TextView mDanmakuTv = v.findViewById(R.id.comment_like_num);
            Danmaku danmaku = danmakuList.get(i);

            // Empty or null content leaves the text as the inflated layout provides it.
            if (!TextUtils.isEmpty(danmaku.getContent())) {
                mDanmaku.setEmojiText(danmaku.getContent());
            }

            changeBg(i, v);


            // A danmaku without a like object shows no heart state and gets no click listener, so
            // tapping it does nothing.
            if (danmakuList.get(i).getLike() != null) {
                if (danmakuList.get(i).getLike().getUser_liked() == 0) {
                    mDanmakuIv.setImageResource(R.mipmap.icon_heart_white);
                } else {
                    mDanmakuIv.setImageResource(R.mipmap.icon_heart_white_selected);
                }

                mDanmakuTv.setText(NumFormatUtils.getSubscribeNumFormat(danmaku.getLike().getLiked_count()));


                // The listener gets this row's own icon and count views, so a later toggle updates
                // only this row.
                v.setOnClickListener(new ComicDanmakuLikeListener(2, this, danmaku, mDanmakuIv, mDanmakuTv));

            }

            mContainer.addView(v);
        }
    }


    /**
     * 取消点赞弹幕
     */
    private void unLikeDanmaku(Danmaku danmaku, ImageView mDanmakuIv, TextView mDanmakuTv) {
        mDetailAction.unDoDanmakuLike(new ActionListener<String>() {
            @Override
            public void Error(String err) {
                Toast.makeText(itemView.getContext(), String.format(itemView.getContext().getString(R.string.operation_fail_unit), err), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Succ(String success) {

                if (danmaku.getLike() == null) {
                    return;
                }

                // Clamped at zero: a cached count of 5 becomes 4, and 0 stays 0 instead of going
                // negative.
                long count = danmaku.getLike().getLiked_count();
                mDanmakuIv.setImageResource(R.mipmap.icon_heart_white);
                mDanmakuTv.setText(String.valueOf(Math.max(0, count - 1)));
                danmaku.getLike().setUser_liked(0);
                danmaku.getLike().setLiked_count(Math.max(0, count - 1));

            }
        }, article_id, chapter_id, danmaku.getStream_id(), danmaku.getDanmaku_id());
    }

    /**
     * The empty callbacks here are required by TippingListener and RecticketListener; this row
     * takes no action on them.
     */
    @Override
    public void goFansRank() {

    }

    @Override
    public void recommendFail() {

    }


    /**
     * Adds count to the cached ticket total and shows the raw sum; for example, a cached "120"
     * plus 3 stores and shows "123". The success toast appears first, so an empty or non-numeric
     * cached total still shows the toast but leaves the label unchanged.
     */
    @Override
    public void recommendSucc(int count) {

        Toast.makeText(itemView.getContext(), itemView.getContext().getString(R.string.recommend_succ), Toast.LENGTH_SHORT).show();

        if (mRecommendTv != null) {
            if (articleDetail == null || articleDetail.getRecTicket() == null) {
                return;
            }
            String recommendNum = articleDetail.getRecTicket().getCount();

            if (!TextUtils.isEmpty(recommendNum) && TextUtils.isDigitsOnly(recommendNum)) {
                int targetNum = Integer.parseInt(recommendNum);
                articleDetail.getRecTicket().setCount(String.valueOf(targetNum + count));
                mRecommendTv.setText(String.format(itemView.getContext().getString(R.string.ticket_unit), articleDetail.getRecTicket().getCount()));
            }
        }

    }

    /**
     * With null data, every stored field and counter label is left as it was, but initAction still
     * rebinds the click listeners, which then act on the earlier state.
     */
    public void render(ArticleDetail data, String chapter_id, List<Danmaku> danmakuList, View.OnClickListener onClickListener) {


        if (data != null) {
            this.articleDetail = data;
            this.chapter_id = chapter_id;
            article_id = data.getArticle_id();
            this.onClickListener = onClickListener;
            this.danmakuList = danmakuList;
            initData();
        }

        if (data != null) {

            // An all-digit sugar value is shortened by NumFormatUtils, any other non-empty text is
            // shown as is, and a missing or empty value shows 0.
            if (data.getSugar() != null && !TextUtils.isEmpty(data.getSugar().getSugar_value())) {
                if (TextUtils.isDigitsOnly(data.getSugar().getSugar_value())) {
                    long sugarNum = Long.parseLong(data.getSugar().getSugar_value());
                    mFeedTv.setText(String.format(itemView.getContext().getString(R.string.sugar_unit_s), NumFormatUtils.getCommentNumFormat(sugarNum)));
                } else {
                    mFeedTv.setText(String.format(itemView.getContext().getString(R.string.sugar_unit_s), data.getSugar().getSugar_value()));
                }
            } else {
                mFeedTv.setText(String.format(itemView.getContext().getString(R.string.sugar_unit_s), "0"));
            }


            // Recommend tickets follow the same three cases as sugar: formatted digits, raw text,
            // or 0.
            if (data.getRecTicket() != null && !TextUtils.isEmpty(data.getRecTicket().getCount())) {
                if (TextUtils.isDigitsOnly(data.getRecTicket().getCount())) {
                    long recommendNum = Long.parseLong(data.getRecTicket().getCount());
                    mRecommendTv.setText(String.format(itemView.getContext().getString(R.string.ticket_unit), NumFormatUtils.getCommentNumFormat(recommendNum)));
                } else {
                    mRecommendTv.setText(String.format(itemView.getContext().getString(R.string.ticket_unit), data.getRecTicket().getCount()));
                }
            } else {
                mRecommendTv.setText(String.format(itemView.getContext().getString(R.string.ticket_unit), "0"));
            }

        }


        initAction();
    }

    /**
     * Logged-out users are sent to the login page, and no fragment is created.
     */
    public void showRecommend() {
        if (!SessionStore.getInstance().isLogin(itemView.getContext())) {
            SpRouter.goLogin(itemView.getContext());
            return;
        }


        RecommendTicketFragment recommendFragment = new RecommendTicketFragment();
        Bundle bundle = new Bundle();
        // The sheet receives the whole cached ArticleDetail as a Parcelable and reports success
        // back through recommendSucc on this holder.
        bundle.putParcelable("article_detail", articleDetail);
        recommendFragment.setArguments(bundle);
        recommendFragment.setRecticketListener(this);
        if (!recommendFragment.isAdded()) {
            // The item view's context must be a BaseActivity, or this cast throws.
            recommendFragment.show(((BaseActivity) itemView.getContext()).getSupportFragmentManager(), "recommendFragment");
        }
    }

    @Override
    public void showTapping() {
    }

    public void showTipping() {
        if (!SessionStore.getInstance().isLogin(itemView.getContext())) {
            SpRouter.goLogin(itemView.getContext());
            return;
        }


        TippingBottomFragment tippingFragment = new TippingBottomFragment();
        tippingFragment.setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);
        Bundle bundle = new Bundle();
        // The tipping sheet receives only the article id and the "comic" source tag; it reports
        // back through tappingSucc.
        bundle.putString("article_id", article_id);
        bundle.putString("from", "comic");
        tippingFragment.setArguments(bundle);
        tippingFragment.setTippingListener(this);
        if (!tippingFragment.isAdded()) {
            tippingFragment.show(((BaseActivity) itemView.getContext()).getSupportFragmentManager(), "tippingBottomFragment");
        }
    }

    @Override
    public void tappingFail() {

    }

    /**
     * The tip amount must pass isDigitsOnly, and the cached total must be non-empty and all
     * digits. For example, a cached 50 plus a tip of 10 stores and shows 60, unformatted.
     */
    @Override
    public void tappingSucc(Sugar data) {
        if (mFeedTv != null) {

            if (articleDetail == null || articleDetail.getSugar() == null) {
                return;
            }

            if (!TextUtils.isDigitsOnly(data.getSugar_value())) {
                return;
            }
            int updateNum = Integer.parseInt(data.getSugar_value());

            String articleDetailSugarNum = articleDetail.getSugar().getSugar_value();

            if (!TextUtils.isEmpty(articleDetailSugarNum) && TextUtils.isDigitsOnly(articleDetailSugarNum)) {
                long totalNum = Long.parseLong(articleDetailSugarNum) + updateNum;
                articleDetail.getSugar().setSugar_value(String.valueOf(totalNum));
                mFeedTv.setText(String.format(itemView.getContext().getString(R.string.sugar_unit_s), String.valueOf(totalNum)));
            }

        }

    }
}
