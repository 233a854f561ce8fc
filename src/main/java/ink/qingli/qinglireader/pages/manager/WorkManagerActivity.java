/*
 * Shows the author's works as a paged list with pull-to-refresh and load-more, feeds author
 * announcements to the list adapter as banners, and deletes a work after confirmation. onCreate
 * runs initOther, initUI, initAction and render in that order: the actions and page indicator must
 * exist before setAdapter builds the adapters, and the views must exist before listeners attach.
 * Each load sends the page indicator's start id; results replace flist on the first page or are
 * appended after it, and the last article id becomes the next cursor. Subclasses swap in their own
 * adapter and loader through setAdapter and getData and keep the scroll, refresh and delete flow.
 */
package ink.qingli.qinglireader.pages.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.banner.WorkManagerbanner;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.message.Announce;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.manager.adapter.WorkListAdapter;
import ink.qingli.qinglireader.pages.manager.holder.SigningGuideHolder;
import ink.qingli.qinglireader.pages.message.action.MessageAction;
import ink.qingli.qinglireader.pages.mine.action.MineAction;
import ink.qingli.qinglireader.pages.post.action.PostAction;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品管理页
 */
public class WorkManagerActivity extends BaseActionBarActivity implements StreamUpdateListener<Feed> {
    /**
     * Holds the paging cursor (start id) and the loading and end flags, and is shared with
     * BaseListAdapter.
     */
    protected PageIndicator mPageIndicator;
    /**
     * Backs the inner adapter; an index into it differs from the wrapper's position, see
     * getBaseListPosition.
     */
    protected List<Feed> flist = new ArrayList<>();
    protected BaseListAdapter mBaseListAdapter;
    protected EmptyPageHolder emptyPageHolder;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipe;
    protected MineAction mineAction;
    protected PostAction mPostAction;
    private MessageAction messageAction;
    private WorkListAdapter mWorkListAdapter;
    private SigningGuideHolder signingGuideHolder;
    /**
     * Request code whose successful result triggers a full reload from the first page.
     */
    public static final int GO_MANAGER_DETAIL = 5314;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initUI, which looks up views in this layout.
        setContentView(R.layout.activity_work_manager);
        initOther();
        initUI();
        initAction();
        render();
    }

    @Override
    public void initOther() {
        mPageIndicator = new PageIndicator();
        mineAction = new MineAction(this);
        mPostAction = new PostAction(this);
        messageAction = new MessageAction(this);
    }

    @Override
    public void initUI() {
        // Subclasses that override initUI must set these same fields, because initAction and the
        // loaders use them.
        mSwipe = findViewById(R.id.work_manager_swipe);
        mRecyclerView = findViewById(R.id.work_manager_recycle);
        mSwipe.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        emptyPageHolder = new EmptyPageHolder(findViewById(R.id.empty_holder));
        emptyPageHolder.setEmptyMessage(getString(R.string.has_no_post));
        emptyPageHolder.setWarnMessage(getString(R.string.dont_hide_power));
        emptyPageHolder.setButton(getString(R.string.create_work), this::createWork);
        signingGuideHolder = new SigningGuideHolder(findViewById(R.id.signing_container));
        signingGuideHolder.render(false);
        setAdapter();
    }

    /**
     * Called at the end of initUI, after mPageIndicator exists; subclasses override it to plug in
     * their own inner adapter.
     */
    public void setAdapter() {
        mWorkListAdapter = new WorkListAdapter(flist, this, this);
        mBaseListAdapter = new BaseListAdapter(this, mWorkListAdapter, mPageIndicator);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mBaseListAdapter);
    }

    @Override
    public void initAction() {
        mRecyclerView.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                /**
                 * 上拉刷新需同时满足以下条件
                 */
                if (!mPageIndicator.isLoading() && !mPageIndicator.isEnd()) {
                    // The flag is set and the last item refreshed before the request, so later
                    // bottom events are ignored until Succ or Error clears it.
                    mPageIndicator.setLoading(true);
                    mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                    getData();
                }
            }
        });
        // A pull to refresh clears the page indicator, so the response replaces the list instead
        // of appending to it.
        mSwipe.setOnRefreshListener(() -> refreshData());
    }

    private void refreshData() {
        mPageIndicator.clear();
        mPageIndicator.setLoading(true);
        getData();
    }

    @Override
    public void render() {
        getData();
    }

    /**
     * 获取数据
     */
    @Override
    public void getData() {
        // Announcements and works are requested independently and may finish in either order.
        getAnnounce();
        getWorkData();
    }

    private void getAnnounce() {
        if (messageAction == null) {
            return;
        }
        messageAction.getAuthorAnnounce(new ActionListener<List<Announce>>() {
            @Override
            public void Succ(List<Announce> announces) {
                // A null result is ignored. Each announcement's title and content become one
                // banner, and position 1 of the wrapper is then refreshed. Both adapters are
                // null-checked because a subclass may have replaced the work adapter.
                if (announces == null) {
                    return;
                }
                if (mWorkListAdapter != null) {
                    ArrayList<WorkManagerbanner> workManagerbannerArrayList = new ArrayList<>();
                    for (Announce announce : announces) {
                        WorkManagerbanner d = new WorkManagerbanner();
                        d.setIntro(announce.getContent());
                        d.setTitle(announce.getTitle());
                        workManagerbannerArrayList.add(d);
                    }
                    mWorkListAdapter.setBanners(workManagerbannerArrayList);
                }
                if (mBaseListAdapter != null) {
                    mBaseListAdapter.notifyItemChanged(1);
                }
            }

            @Override
            public void Error(String message) {

            }
        });
    }

    private void getWorkData() {
        mineAction.getAuthorWorkList(new ActionListener<List<Feed>>() {
            @Override
            public void Succ(List<Feed> feedList) {
                // An empty page marks the end, so onBottom stops loading.
                if (feedList.size() == 0) {
                    mPageIndicator.setEnd(true);
                }
                if (TextUtils.equals(mPageIndicator.getStart_id(), "0")) {
                    flist.clear();
                }
                // Read before addAll: with 8 items in the wrapper, 5 new feeds are reported as
                // inserted starting at position 7.
                int last = mBaseListAdapter.getItemCount() - 1;
                flist.addAll(feedList);
                if (TextUtils.equals(mPageIndicator.getStart_id(), "0")) {
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    mBaseListAdapter.notifyItemRangeInserted(last, feedList.size());
                }
                if (feedList.size() > 0) {
                    // The last article id is the cursor for the next page and moves the start id
                    // off "0", so later responses append.
                    mPageIndicator.setStart_id(feedList.get(feedList.size() - 1).getArticle_detail().getArticle_id());
                }
                mPageIndicator.setLoading(false);
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                mSwipe.setRefreshing(false);
                judgeEmpty();
            }

            @Override
            public void Error(String message) {
                // A failed load leaves flist and the cursor as they were and only resets the
                // loading and refresh indicators.
                mPageIndicator.setLoading(false);
                mSwipe.setRefreshing(false);
                judgeEmpty();
            }
        }, mPageIndicator.getStart_id());
    }

    public void judgeEmpty() {
        if (mBaseListAdapter == null) {
            return;
        }
        // The empty page shows only on the first page (start id "0") and only when the wrapper
        // reports exactly three items; any other count hides it.
        if (TextUtils.equals(mPageIndicator.getStart_id(), "0") && mBaseListAdapter.getItemCount() == 3) {
            emptyPageHolder.show();
        } else {
            emptyPageHolder.hide();
        }
    }

    void openPostArticle(View v) {
        SpRouter.postArticle(this);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        if (actionTitle != null) {
            actionTitle.setText(getString(R.string.my_articles));
        }
        if (mMoreText != null) {
            mMoreText.setVisibility(View.GONE);
        }
        if (mMore != null) {
            mMore.setVisibility(View.VISIBLE);
            mMore.setImageResource(R.mipmap.icon_plus_black);
            mMore.setOnClickListener(this::openPostArticle);
        }
    }

    /**
     * 创建作品
     *
     * @param v
     */
    void createWork(View v) {
        SpRouter.postArticle(this);
    }

    @Override
    public void update(int position) {

    }

    @Override
    public void insert(Feed d) {

    }

    @Override
    public void insert(int position, Feed d) {

    }

    @Override
    public void swap(int fromPosition, int toPosition) {


    }

    @Override
    public void delete(int position) {
        // position indexes flist; invalid positions and feeds without article details open no
        // dialog.
        if (position < 0 || position >= flist.size()) {
            return;
        }
        Feed feed = flist.get(position);
        if (feed == null || feed.getArticle_detail() == null) {
            return;
        }
        ArticleDetail article_detail = feed.getArticle_detail();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_confirm, null);
        View cancel = view.findViewById(R.id.cancel);
        View confirm = view.findViewById(R.id.confirm);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        cancel.setOnClickListener(v -> closeDialog(dialog, v));
        // The row is located again by article id when the server confirms the deletion.
        confirm.setOnClickListener(v -> deleteArticle(dialog, position, article_detail, v));
        dialog.show();
    }

    static void closeDialog(AlertDialog dialog, View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void deleteArticle(AlertDialog dialog, int position, ArticleDetail detail, View v) {
        // The dialog closes before the request is sent, so a repeated confirm tap during the
        // request finds it already dismissed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        mPostAction.deleteArticle(new ActionListener<String>() {
            @Override
            public void Succ(String data) {
                if (mBaseListAdapter == null) {
                    return;
                }
                // The list may have changed while the request was in flight, for example after a
                // refresh.
                int index = indexOfArticle(detail);
                if (index < 0) {
                    return;
                }
                flist.remove(index);
                mBaseListAdapter.notifyItemRemoved(getBaseListPosition(index));
                mBaseListAdapter.notifyItemRangeChanged(getBaseListPosition(index), mBaseListAdapter.getItemCount());
                if (flist.isEmpty()) {
                    mPageIndicator.clear();
                    judgeEmpty();
                }
            }

            @Override
            public void Error(String message) {
                // Skips the toast once the activity is finishing; otherwise the server's message
                // is shown and the list is left unchanged.
                if (isFinishing()) {
                    return;
                }
                Toast.makeText(WorkManagerActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }, detail.getArticle_id());
    }

    /**
     * Compares article ids with TextUtils.equals, so two null ids also match; returns the first
     * matching index or -1.
     */
    private int indexOfArticle(ArticleDetail detail) {
        for (int i = 0; i < flist.size(); i++) {
            Feed f = flist.get(i);
            if (f != null && f.getArticle_detail() != null
                    && TextUtils.equals(f.getArticle_detail().getArticle_id(), detail.getArticle_id())) {
                return i;
            }
        }
        return -1;
    }

    private int getBaseListPosition(int position) {
        // Converts an flist index to a wrapper position: index 0 becomes position 2 and index 3
        // becomes position 5.
        return position + 2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GO_MANAGER_DETAIL && resultCode == Activity.RESULT_OK) {
            mPageIndicator.clear();
            // Loading is set before getData, as in refreshData, so onBottom cannot start a second
            // load while this one is running.
            mPageIndicator.setLoading(true);
            getData();
        }
    }
}
