/*
 * Builds a chapter-end dialog that shows the article's sugar and recommend-ticket counts, lists up
 * to four hot danmaku with like toggles, and opens tipping or ticket sheets. onCreateView runs
 * argument reading, action setup, view binding, click wiring and the danmaku request in a fixed
 * order, each step relying on state left by the one before. The fragment registers itself as
 * listener on the sheets it opens and, on their success, adds the new amounts to the shared
 * ArticleDetail so the displayed counts stay in step. Every close of the dialog reports back
 * through the optional ChapterEndListener.
 */
package ink.qingli.qinglireader.pages.play.fragment;

import android.content.DialogInterface;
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
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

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
import ink.qingli.qinglireader.pages.play.listener.ChapterEndListener;
import ink.qingli.qinglireader.utils.format.NumFormatUtils;

import java.util.List;

public class ChapterMiddleFragment extends DialogFragment implements TippingListener, RecticketListener {
    private View mFeed;
    private View mRecommend;
    private View mNextChapter;
    private LinearLayout mContainer;
    private TextView mFeedTv;
    private TextView mRecommendTv;
    /**
     * Comes from the arguments; its sugar and ticket counts are overwritten in place after a
     * successful tip or recommendation.
     */
    private ArticleDetail articleDetail;
    private DetailAction mDetailAction;
    /**
     * Optional; every use is null-checked, so without it settings taps and dismissal simply notify
     * no one.
     */
    private ChapterEndListener chapterEndListener;

    private String chapter_id;
    private String article_id;

    private void initAction() {
        mFeed.setOnClickListener(this::handleTippingClick);
        mRecommend.setOnClickListener(this::handleRecommendClick);
        mNextChapter.setOnClickListener(this::handleNextChapterClick);
    }

    /**
     * article_id is taken from the detail, so when no detail is passed it stays null and is still
     * sent with the danmaku requests.
     */
    private void initArgs() {
        if (getArguments() != null) {
            articleDetail = getArguments().getParcelable("article_detail");
            chapter_id = getArguments().getString("chapter_id");
            if (articleDetail != null) {
                article_id = articleDetail.getArticle_id();
            }
        }
    }

    /**
     * mDetailAction is only created when an activity exists, so without one no danmaku are loaded
     * and the layout keeps its initial content.
     */
    private void initData() {
        if (mDetailAction == null) {
            return;
        }
        mDetailAction.getDanmakuHotList(new ActionListener<List<Danmaku>>() {
            @Override
            public void Error(String msg) {

            }

            @Override
            public void Succ(List<Danmaku> data) {
                if (data == null) {
                    return;
                }

                // Dismissing here also fires onDismiss, so the listener still gets
                // chapterDanmakuEnd.
                if (data.isEmpty()) {
                    // 空数据直接关闭当前弹窗
                    dismiss();
                    return;
                }


                // Clears earlier entries so a repeated load does not stack rows.
                mContainer.removeAllViews();

                // Shows at most four entries: a list of 10 gives 4 rows, a list of 2 gives 2.
                int size = Math.min(4, data.size());
                for (int i = 0; i < size; i++) {
                    View view = LayoutInflater.from(mContainer.getContext()).inflate(R.layout.components_item_danmaku_selected, mContainer, false);
                    EmojiTextView mDanmakuTV = view.findViewById(R.id.danmaku_content);
                    ImageView mDanmakuIv = view.findViewById(R.id.comment_like_img);
                    TextView mDanmakuTv = view.findViewById(R.id.comment_like_num);
                    final Danmaku danmaku = data.get(i);
                    if (!TextUtils.isEmpty(danmaku.getContent())) {
                        mDanmakuTV.setEmojiText(danmaku.getContent());
                    }
                    changeBg(i, view);

                    // Entries without like data get no click listener and keep the layout's
                    // default icon and count.
                    if (data.get(i).getLike() != null) {
                        if (data.get(i).getLike().getUser_liked() == 0) {
                            mDanmakuIv.setImageResource(R.mipmap.icon_heart_white);
                        } else {
                            mDanmakuIv.setImageResource(R.mipmap.icon_heart_white_selected);
                        }
                        mDanmakuTv.setText(NumFormatUtils.getSubscribeNumFormat(danmaku.getLike().getLiked_count()));

                        view.setOnClickListener(v -> {
                            // The like state is read at tap time, not at bind time, because the
                            // like and unlike callbacks update this same object; taps therefore
                            // toggle back and forth.
                            if (danmaku.getLike().getUser_liked() == 0) {
                                doLikeDanmaKu(danmaku, mDanmakuIv, mDanmakuTv);
                            } else {
                                unLikeDanmaku(danmaku, mDanmakuIv, mDanmakuTv);
                            }
                        });
                    }

                    mContainer.addView(view);
                }
            }
        }, article_id, chapter_id);
    }


    /**
     * DetailAction needs the activity as context, so it is created only while the fragment is
     * attached.
     */
    private void initOther() {
        if (getActivity() == null) {
            return;
        }

        mDetailAction = new DetailAction(getActivity());
    }

    /**
     * 点赞
     *
     * @param danmaku  当前按钮的弹幕数据
     * @param mDanmakuIv 接口返回值修改状态
     */
    private void doLikeDanmaKu(Danmaku danmaku, final ImageView mDanmakuIv, final TextView mDanmakuTv) {
        // On success the count is updated locally instead of being reloaded, e.g. 41 becomes 42,
        // and the new value is shown as a plain number rather than through NumFormatUtils.
        mDetailAction.doDanmakuLike(new ActionListener<String>() {
            @Override
            public void Error(String msg) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), String.format(ChapterMiddleFragment.this.getString(R.string.operation_fail_unit), msg), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Succ(String data) {
                // Entries without like data never get a click listener, so this only returns early
                // if the like data was removed meanwhile.
                if (danmaku.getLike() == null) {
                    return;
                }
                long num = danmaku.getLike().getLiked_count();
                mDanmakuIv.setImageResource(R.mipmap.icon_heart_white_selected);
                mDanmakuTv.setText(String.valueOf((num + 1)));
                danmaku.getLike().setUser_liked(1);
                danmaku.getLike().setLiked_count((num + 1));
            }
        }, article_id, chapter_id, danmaku.getStream_id(), danmaku.getDanmaku_id());
    }

    private void initUi(View view) {
        mFeed = view.findViewById(R.id.feed_author);
        mRecommend = view.findViewById(R.id.recommend_author);
        mContainer = view.findViewById(R.id.danmaku_container);
        mFeedTv = view.findViewById(R.id.feed_count);
        mRecommendTv = view.findViewById(R.id.recommend_count);
        mNextChapter = view.findViewById(R.id.next_chapter);


        view.findViewById(R.id.close).setOnClickListener(this::handleCloseClick);
        view.findViewById(R.id.settting).setOnClickListener(this::handleSettingClick);

        // Each count shows "0" when missing or empty, a formatted number when it is all digits,
        // and the raw string otherwise.
        if (articleDetail != null) {
            if (articleDetail.getSugar() == null || TextUtils.isEmpty(articleDetail.getSugar().getSugar_value())) {
                mFeedTv.setText(String.format(getString(R.string.sugar_unit_s), "0"));
            } else {
                if (TextUtils.isDigitsOnly(articleDetail.getSugar().getSugar_value())) {
                    long num = Long.parseLong(articleDetail.getSugar().getSugar_value());
                    mFeedTv.setText(String.format(getString(R.string.sugar_unit_s), NumFormatUtils.getCommentNumFormat(num)));
                } else {
                    mFeedTv.setText(String.format(getString(R.string.sugar_unit_s), articleDetail.getSugar().getSugar_value()));
                }
            }
            if (articleDetail.getRecTicket() == null || TextUtils.isEmpty(articleDetail.getRecTicket().getCount())) {
                mRecommendTv.setText(String.format(getString(R.string.ticket_unit), "0"));
            } else if (TextUtils.isDigitsOnly(articleDetail.getRecTicket().getCount())) {
                long num = Long.parseLong(articleDetail.getRecTicket().getCount());
                mRecommendTv.setText(String.format(getString(R.string.ticket_unit), NumFormatUtils.getCommentNumFormat(num)));
            } else {
                mRecommendTv.setText(String.format(getString(R.string.ticket_unit), articleDetail.getRecTicket().getCount()));
            }
        }
    }

    void handleTippingClick(View view) {
        showTipping();
    }

    void handleRecommendClick(View view) {
        showRecommend();
    }

    /**
     * Only closes the dialog; moving on is signalled to the listener through onDismiss.
     */
    void handleNextChapterClick(View view) {
        // 点击下一章按钮，直接关闭当前弹窗
        this.dismiss();
    }

    void handleCloseClick(View view) {
        this.dismiss();
    }

    /**
     * The dialog stays open; the listener decides what the settings tap does.
     */
    void handleSettingClick(View view) {
        if (chapterEndListener != null) {
            chapterEndListener.chapterEndSetting();
        }
    }

    /**
     * 取消点赞
     */
    private void unLikeDanmaku(Danmaku danmaku, final ImageView mDanmakuIv, final TextView mDanmakuTv) {
        // Mirrors the like request; on success the count is lowered by one but never below zero,
        // so 5 becomes 4 and 0 stays 0.
        mDetailAction.unDoDanmakuLike(new ActionListener<String>() {
            @Override
            public void Error(String msg) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), String.format(ChapterMiddleFragment.this.getString(R.string.operation_fail_unit), msg), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Succ(String data) {
                if (danmaku.getLike() == null) {
                    return;
                }

                long num = danmaku.getLike().getLiked_count();
                mDanmakuIv.setImageResource(R.mipmap.icon_heart_white);
                mDanmakuTv.setText(String.valueOf(Math.max(0, (num - 1))));
                danmaku.getLike().setUser_liked(0);
                danmaku.getLike().setLiked_count(Math.max(0, (num - 1)));
            }
        }, article_id, chapter_id, danmaku.getStream_id(), danmaku.getDanmaku_id());
    }

    @Override
    public void goFansRank() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initArgs must run before initUi, which reads articleDetail, and initOther before
        // initData, which needs mDetailAction.
        View view = inflater.inflate(R.layout.dialog_chapter_end, container, false);
        initArgs();
        initOther();
        initUi(view);
        initAction();
        initData();

        return view;
    }

    /**
     * Runs however the dialog closes, whether by the close or next-chapter button, an empty
     * danmaku list or the system, so the listener is told in each of these cases.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        if (chapterEndListener != null) {
            chapterEndListener.chapterDanmakuEnd();
        }
    }

    @Override
    public void recommendFail() {

    }

    @Override
    public void recommendSucc(int count) {
        // The ticket sheet may report back after the host has gone; no toast or update is
        // attempted then.
        if (getActivity() == null) {
            return;
        }

        if (getActivity().isFinishing()) {
            return;
        }

        Toast.makeText(getActivity(), getString(R.string.recommend_succ), Toast.LENGTH_SHORT).show();

        if (mRecommendTv != null) {
            if (articleDetail != null && articleDetail.getRecTicket() != null) {
                String recommentNum = articleDetail.getRecTicket().getCount();
                // The stored count is only increased when it is a digit string, e.g. "12" plus 3
                // becomes "15", shown unformatted; otherwise only the toast appears.
                if (!TextUtils.isEmpty(recommentNum) && TextUtils.isDigitsOnly(recommentNum)) {
                    int num = Integer.parseInt(recommentNum);
                    num += count;

                    articleDetail.getRecTicket().setCount(String.valueOf(num));
                    mRecommendTv.setText(String.format(getString(R.string.ticket_unit), articleDetail.getRecTicket().getCount()));
                }
            }
        }
    }

    /**
     * Login is required: a logged-out user is sent to the login screen and no sheet opens. The
     * host activity must be a BaseActivity for the cast to succeed.
     */
    public void showRecommend() {
        if (getActivity() == null) {
            return;
        }

        if (!SessionStore.getInstance().isLogin(getActivity())) {
            SpRouter.goLogin(getActivity());
            return;
        }

        RecommendTicketFragment fragment = new RecommendTicketFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("article_detail", articleDetail);
        fragment.setArguments(bundle);
        fragment.setRecticketListener(this);
        if (!fragment.isAdded()) {
            fragment.show(((BaseActivity) getActivity()).getSupportFragmentManager(), "recommendFragment");
        }
    }

    @Override
    public void showTapping() {

    }

    /**
     * Opens the tipping sheet with the BottomSheetEdit style, passing the article id and a
     * "from_play" source tag, with this fragment as result listener.
     */
    public void showTipping() {
        if (getActivity() == null) {
            return;
        }

        if (!SessionStore.getInstance().isLogin(getActivity())) {
            SpRouter.goLogin(getActivity());
            return;
        }

        TippingBottomFragment fragment = new TippingBottomFragment();
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);

        Bundle bundle = new Bundle();
        bundle.putString("article_id", article_id);
        bundle.putString("from", "from_play");
        fragment.setArguments(bundle);
        fragment.setTippingListener(this);
        if (!fragment.isAdded()) {
            fragment.show(((BaseActivity) getActivity()).getSupportFragmentManager(), "tippingBottomFragment");
        }
    }

    @Override
    public void tappingFail() {

    }

    /**
     * Adds the tip to the stored sugar total only when both values are digit strings, e.g. total
     * "100" plus tip "20" gives "120", shown unformatted; otherwise nothing changes.
     */
    @Override
    public void tappingSucc(Sugar sugar) {
        if (mFeedTv != null) {
            if (articleDetail != null && articleDetail.getSugar() != null) {
                if (!TextUtils.isEmpty(sugar.getSugar_value()) && TextUtils.isDigitsOnly(sugar.getSugar_value())) {
                    int tipNum = Integer.parseInt(sugar.getSugar_value());
                    String num = articleDetail.getSugar().getSugar_value();
                    if (!TextUtils.isEmpty(num) && TextUtils.isDigitsOnly(num)) {
                        long totalNum = Long.parseLong(num);

                        totalNum += tipNum;
                        articleDetail.getSugar().setSugar_value(String.valueOf(totalNum));
                        mFeedTv.setText(String.format(getString(R.string.sugar_unit_s), String.valueOf(totalNum)));
                    }
                }
            }
        }
    }

    /**
     * 按位置设置弹幕条目的背景透明度
     */
    private void changeBg(int i, View targetView) {
        // initData passes only indices 0 to 3, so index 3 is the only one that reaches the default
        // branch.
        switch (i) {
            case 0:
                targetView.setBackgroundResource(R.drawable.shape_474f5f_24_radius);
                break;
            case 1:
                targetView.setBackgroundResource(R.drawable.shape_474f5f_24_radius_alpha_80);
                break;
            case 2:
                targetView.setBackgroundResource(R.drawable.shape_474f5f_24_radius_alpha_60);
                break;
            default:
                targetView.setBackgroundResource(R.drawable.shape_474f5f_24_radius_alpha_40);
                break;
        }
    }

    /**
     * Must be set before the dialog is dismissed for the end and settings callbacks to reach
     * anyone.
     */
    public void setChapterEndListener(ChapterEndListener chapterEndListener) {
        this.chapterEndListener = chapterEndListener;
    }
}
