/*
 * Shows a bottom sheet that lists an article's chapters, with its title, serial status and an
 * order toggle. onCreateView runs initOther, initUI, initAction and render in that order. The
 * adapter is built over the same clist instance that setClist clears and refills, so a later
 * setClist only needs notifyDataSetChanged. The detail from setArticleDetail is read only while
 * the view is built, so the title, status and adapter progress show it only if it was set before
 * then.
 */
package ink.qingli.qinglireader.pages.detail.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.TargetClickRouter;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Chapter;
import ink.qingli.qinglireader.api.bean.ariticle.Progress;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.detail.adapter.ChapterListAdapter;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.utils.ListRouterUtils;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章章节目录
 */
public class ChapterBottomDialog extends BottomSheetDialogFragment {

    private RecyclerView mRecyclerView;
    private LinearLayoutManager lm;
    // 正序、逆序 按钮
    private TextView orderBtn;
    // 正序、逆序 icon
    private ImageView mChapterVerse;
    // 章节集合
    private List<Chapter> clist = new ArrayList<>();

    // Detail Action
    private DetailAction mDetailAction;

    private TextView mTitle;

    private TextView mStatus;

    private ArticleDetail articleDetail;

    // 文章ID
    private String article_id;

    private EmptyPageHolder emptyPageHolder;

    // Adapter
    private ChapterListAdapter mChapterListAdapter;

    /**
     * Static entry point that the click router calls with this dialog as its target; it forwards
     * to toggleOrder.
     */
    public static void handleOrderClick(ChapterBottomDialog target, View v) {
        target.toggleOrder(v);
    }

    // 显示空页面
    private void judgeEmpty() {
        emptyPageHolder.show();
    }

    /**
     * 切换章节顺序
     */
    private void toggleOrder(View v) {
        // The button's selected state is the only record of the order: selected means reversed.
        orderBtn.setSelected(!orderBtn.isSelected());

        if (orderBtn.isSelected()) {
            orderBtn.setText(getString(R.string.order_mius));
            mChapterVerse.setImageResource(R.mipmap.icon_chapter_reverse);
        } else {
            orderBtn.setText(getString(R.string.order_add));
            mChapterVerse.setImageResource(R.mipmap.icon_chapter_verse);
        }

        // Flipping these two flags reverses the displayed order without touching clist or the
        // adapter.
        lm.setStackFromEnd(orderBtn.isSelected());
        lm.setReverseLayout(orderBtn.isSelected());
    }

    // 设置章节适配器
    private void setAdapter() {
        // If the activity is gone, the adapter stays null, and getData does nothing from then on.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        mChapterListAdapter = new ChapterListAdapter(getActivity(), clist);
        mRecyclerView.setAdapter(mChapterListAdapter);

        if (articleDetail != null) {
            mChapterListAdapter.setArticleDetail(articleDetail);
            mChapterListAdapter.getArticleDetail().setProgress(articleDetail.getProgress());
        }
    }

    public void getData() {
        // Before the view is built the adapter is null, so a setClist call made then only stores
        // the chapters, and render fills the list later.
        if (clist == null || mChapterListAdapter == null) {
            return;
        }

        // The empty page is shown for an empty list and hidden once chapters arrive.
        if (clist.isEmpty()) {
            judgeEmpty();
        } else {
            emptyPageHolder.hide();
        }

        mChapterListAdapter.notifyDataSetChanged();
    }

    public void initAction() {
        // 按钮切换
        orderBtn.setOnClickListener(new TargetClickRouter(0x0000000B, this));

        // Attaches the same manager that initUI already set.
        mRecyclerView.setLayoutManager(lm);
    }

    public void initOther() {
        mDetailAction = new DetailAction(getActivity());

        if (getArguments() != null) {
            // The article id comes from the fragment arguments under "article_id"; without
            // arguments it stays null.
            article_id = getArguments().getString("article_id");
        }
    }

    public void initUI(View v) {
        if (getActivity() == null)
            return;

        emptyPageHolder = new EmptyPageHolder(v.findViewById(R.id.empty_holder));
        emptyPageHolder.setImageMarginTop(UIUtils.dip2px(24, getActivity()));
        emptyPageHolder.setEmptyMessage(getString(R.string.this_empty));
        emptyPageHolder.setWarnMessage(getString(R.string.send_comment));

        mRecyclerView = (RecyclerView) v.findViewById(R.id.chapter_recycle);
        lm = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(lm);

        orderBtn = (TextView) v.findViewById(R.id.order_btn);
        mChapterVerse = (ImageView) v.findViewById(R.id.order_btn_iv);

        mTitle = (TextView) v.findViewById(R.id.article_title);
        mStatus = (TextView) v.findViewById(R.id.article_status);

        if (articleDetail != null) {
            mTitle.setText(articleDetail.getTitle());
        }

        if (articleDetail != null && articleDetail.getChapter() != null) {
            // The status text joins an ended or serializing label, chosen by whether set_state
            // equals 2, with the chapter count text from ListRouterUtils.
            String updateDate = ListRouterUtils.chapterCountText(articleDetail);

            mStatus.setText(String.format(getString(R.string.update_format_chapter),
                    articleDetail.getSet_state() == 2 ? getString(R.string.ended) : getString(R.string.article_serialize_during), updateDate));
        }

        // Runs last because it needs mRecyclerView and articleDetail to be ready.
        setAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_bottom_chapter, container, false);

        // Order matters: initUI creates the views and the adapter that initAction and render use.
        initOther();
        initUI(v);
        initAction();
        render();

        return v;
    }

    public void render() {
        getData();
    }

    public void setArticleDetail(ArticleDetail articleDetail) {
        this.articleDetail = articleDetail;
    }

    public void setClist(List<Chapter> mChapterList) {
        this.clist.clear();
        this.clist.addAll(mChapterList);

        getData();
    }

    public void setProgress(Progress progress) {
        // Only the stored detail changes and the adapter is not notified here; with no detail set,
        // the progress is dropped.
        if (articleDetail != null) {
            articleDetail.setProgress(progress);
        }
    }
}
