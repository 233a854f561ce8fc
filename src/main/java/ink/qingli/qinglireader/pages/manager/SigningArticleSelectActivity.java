/*
 * Lists works from MineAction.getAuthorWorkList one page at a time and shows only those eligible
 * for a signing application, so the user can pick one to return to the caller. getData fetches a
 * page using the PageIndicator's start id, filters it into flist, notifies the wrapping
 * BaseListAdapter and then advances the start id; reaching the bottom and swipe-to-refresh both
 * lead back into getData. A start id of "0" marks a first page, which replaces the list instead of
 * appending to it. A pick arrives through selectArticle, which sends the ArticleDetail back under
 * the "article_detail" key and closes the screen.
 */
package ink.qingli.qinglireader.pages.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.manager.adapter.WorkListAdapter;
import ink.qingli.qinglireader.pages.manager.listener.ListSelectListener;
import ink.qingli.qinglireader.pages.mine.action.MineAction;
import ink.qingli.qinglireader.pages.post.action.PostAction;
import ink.qingli.qinglireader.utils.HolderUtils;

import java.util.ArrayList;
import java.util.List;

public class SigningArticleSelectActivity extends BaseActionBarActivity implements ListSelectListener {

    protected SwipeRefreshLayout mSwipe;
    protected RecyclerView mRecyclerView;
    protected PageIndicator mPageIndicator;
    protected BaseListAdapter mBaseListAdapter;

    protected MineAction mineAction;
    protected PostAction mPostAction;

    protected EmptyPageHolder emptyPageHolder;

    protected List<Feed> flist;

    /**
     * flist is created here so that it exists before setAdapter hands it to WorkListAdapter;
     * getData only mutates this same list object and never replaces it.
     */
    public SigningArticleSelectActivity(){
        flist = new ArrayList<>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_manager);
        initOther();
        initUI();
        initAction();
        render();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        if (actionTitle != null) {
            actionTitle.setText(getString(R.string.select_article));
        }
        if (mMoreText != null) {
            mMoreText.setVisibility(View.GONE);
        }
    }

    @Override
    public void initOther() {
        mPageIndicator = new PageIndicator();
        mineAction = new MineAction(this);
        mPostAction = new PostAction(this);
    }

    @Override
    public void initUI() {
        mSwipe = findViewById(R.id.work_manager_swipe);
        mRecyclerView = findViewById(R.id.work_manager_recycle);
        mSwipe.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        emptyPageHolder = new EmptyPageHolder(findViewById(R.id.empty_holder));
        // The empty state shows the eligibility messages and a button that routes to article
        // creation through onPostArticleClick.
        emptyPageHolder.setEmptyMessage(getString(R.string.signing_apply_dont_meet_requirement_1));
        emptyPageHolder.setWarnMessage(getString(R.string.signing_apply_dont_meet_requirement_2));
        emptyPageHolder.setButton(getString(R.string.create_work), view -> onPostArticleClick(view));
        setAdapter();
    }

    @Override
    public void initAction() {
        mRecyclerView.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                // The loading and end flags block duplicate or useless page requests while the
                // list rests at the bottom; loading is set before the last row is notified, so
                // that row is re-bound after the flag has changed.
                if (!mPageIndicator.isLoading() && !mPageIndicator.isEnd()) {
                    mPageIndicator.setLoading(true);
                    HolderUtils.notifyItemFromEnd(mBaseListAdapter, 1);
                    getData();
                }
            }
        });

        mSwipe.setOnRefreshListener(() -> reloadArticles());

    }

    @Override
    public void render() {
        getData();
    }

    @Override
    public void getData() {
        mineAction.getAuthorWorkList(new ActionListener<List<Feed>>() {
            @Override
            public void Succ(List<Feed> data) {
                // An empty page marks the end, which stops onBottom from asking for more; the rest
                // still runs so the refresh spinner and empty state settle.
                if (data.size() == 0) {
                    mPageIndicator.setEnd(true);
                }
                // Start id "0" means this response is a first page, so older entries are dropped
                // before the new ones are added.
                if (TextUtils.equals(mPageIndicator.getStart_id(), "0")) {
                    flist.clear();
                }
                // Captured before flist grows; for example, with 12 adapter items before this
                // page, the kept feeds are reported as inserted starting at position 11.
                int length = mBaseListAdapter.getItemCount() - 1;
                // 删除已签过名以及没办法签名的文章
                List<Feed> shouldAdd = new ArrayList<>();
                for (Feed feed : data) {
                    // Keeps only articles with sign_pay_status 0, at least 100 subscribers and at
                    // least 10000 words; 150 subscribers with 12000 words is kept, while 99
                    // subscribers or 9999 words is dropped.
                    if (feed != null && feed.getArticle_detail() != null && feed.getArticle_detail().getSign_pay_status() == 0
                    && feed.getArticle_detail().getSubscribe().getSubscribe_count() >= 100 && feed.getArticle_detail().getWord_count() >= 10000) {
                        shouldAdd.add(feed);
                    }
                }
                flist.addAll(shouldAdd);
                if (TextUtils.equals(mPageIndicator.getStart_id(), "0")) {
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    mBaseListAdapter.notifyItemRangeInserted(length, shouldAdd.size());
                }
                mPageIndicator.setLoading(false);
                HolderUtils.notifyItemFromEnd(mBaseListAdapter, 1);

                mSwipe.setRefreshing(false);
                // judgeEmpty runs before the start id advances below, so on a first page it still
                // sees "0".
                judgeEmpty();
                // The next page continues after the last article fetched on this page, kept or not.
                for (Feed feed : data) {
                    if (feed != null && feed.getArticle_detail() != null) {
                        mPageIndicator.setStart_id(feed.getArticle_detail().getArticle_id());
                    }
                }
            }

            @Override
            public void Error(String errorMsg) {
                // On failure the start id is left unchanged, so the next bottom scroll asks again
                // from the same point.
                mPageIndicator.setLoading(false);
                mSwipe.setRefreshing(false);
                judgeEmpty();
            }
        }, mPageIndicator.getStart_id());
    }

    private WorkListAdapter mWorkListAdapter;

    public void setAdapter() {
        mWorkListAdapter = new WorkListAdapter(flist, this, this);
        mBaseListAdapter = new BaseListAdapter(this, mWorkListAdapter, mPageIndicator);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mBaseListAdapter);
    }

    /**
     * After clear, the request uses whatever start id the indicator then holds, and only "0" makes
     * Succ replace flist; setting loading first keeps onBottom from starting a second request
     * meanwhile.
     */
    private void reloadArticles() {
        mPageIndicator.clear();
        mPageIndicator.setLoading(true);
        getData();
    }

    void onPostArticleClick(View view) {
        SpRouter.postArticle(this);
    }


    public void judgeEmpty() {
        if (mBaseListAdapter == null) return;
        // An adapter count of 3 while the start id is still "0" is taken as a first page with no
        // eligible articles, which shows the empty holder; any other case hides it.
        if (TextUtils.equals(mPageIndicator.getStart_id(), "0") && mBaseListAdapter.getItemCount() == 3) {
            emptyPageHolder.show();
        } else {
            emptyPageHolder.hide();
        }
    }

    /**
     * setAdapter gives this activity to WorkListAdapter as a ListSelectListener; the extra key
     * must match what SigningApplyActivity reads in onActivityResult.
     */
    @Override
    public void selectArticle(ArticleDetail articleDetail) {
        Intent intent = new Intent();
        intent.putExtra("article_detail", articleDetail);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
