/*
 * Shows a paged two-column grid of liked feeds. onCreate builds the page indicator and action
 * before the views, attaches a scroll listener, then loads page 1. Each bottom scroll requests the
 * next page through BookShelfAction.getLike. flist is shared with StorySimpleAdapter, which
 * BaseListAdapter wraps, so results are appended to flist and then announced to the wrapper.
 * PageIndicator holds the page, loading and end state, which both the scroll listener and the
 * callbacks read and write.
 */
package ink.qingli.qinglireader.pages.story;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.bookshelf.action.BookShelfAction;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.story.adapter.StorySimpleAdapter;
import ink.qingli.qinglireader.pages.story.decoration.StorySimpleDecoration;

import java.util.ArrayList;
import java.util.List;

public class PariseActivity extends BaseActionBarActivity {
    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLManager;
    private BaseListAdapter mBaseListAdapter;
    private StorySimpleAdapter mSearchDataAdapter;
    private PageIndicator mPageIndicator;
    private BookShelfAction indexAction;
    private List<Feed> flist = new ArrayList<>();
    private EmptyPageHolder emptyPageHolder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parise);
        // Order matters here. setAdapter, reached from initUI, hands mPageIndicator to the
        // wrapper, and initAction needs the mRecyclerView that initUI sets. So initOther must run
        // first and initAction must run after initUI.
        initOther();
        initActionBar();
        initUI();
        initAction();
        getData();
    }


    private void judgeEmpty() {
        if (null == mBaseListAdapter) return;
        // Treats the list as empty only on page 1 when the wrapper reports exactly two items; any
        // other count, or any later page, hides the holder.
        if (mPageIndicator.getPage() == 1 && mBaseListAdapter.getItemCount() == 2) {
            emptyPageHolder.show();
        }else
            emptyPageHolder.hide();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        if(this.actionTitle != null){
            this.actionTitle.setText(getString(R.string.my_parise));
        }
    }

    @Override
    public void initOther() {
        mPageIndicator = new PageIndicator();
        indexAction = new BookShelfAction(this);
    }

    @Override
    public void initAction() {
        mRecyclerView.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                // Skips while a request is in flight or after an empty page has marked the end, so
                // repeated bottom events start at most one load.
                if (!mPageIndicator.isLoading() && !mPageIndicator.isEnd()) {
                    mPageIndicator.setLoading(true);
                    mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                    // The page is advanced before getData because getData sends the current page
                    // number.
                    mPageIndicator.setPage(mPageIndicator.getPage() + 1);
                    getData();
                }
            }
        });
    }

    @Override
    public void initUI() {
        emptyPageHolder = new EmptyPageHolder(findViewById(R.id.empty_holder));
        emptyPageHolder.setEmptyMessage(getString(R.string.this_empty));
        emptyPageHolder.setWarnMessage(getString(R.string.parise_zan));
        this.mRecyclerView = findViewById(R.id.parise_recycle);
        this.setAdapter();
    }

    @Override
    public void getData() {
        indexAction.getLike(new ActionListener<List<Feed>>() {
            @Override
            public void Succ(List<Feed> feeds) {
                if(feeds == null){
                    return;
                }
                if(feeds.size() == 0){
                    mPageIndicator.setEnd(true);
                }
                // Page 1 replaces the list rather than appending to it.
                if(mPageIndicator.getPage() == 1){
                    flist.clear();
                }
                // Captured before addAll so the inserted range starts at the old last index; for
                // example, with 12 items, 10 new feeds are announced at positions 11 to 20.
                int position = mBaseListAdapter.getItemCount()-1;
                for (Feed feed : feeds){
                    feed.getArticle_detail().getSubscribe().setIs_run("comment_norun");
                    feed.getArticle_detail().setIs_editor_recommend(0);
                }
                flist.addAll(feeds);
                if(mPageIndicator.getPage() == 1){
                    mBaseListAdapter.notifyDataSetChanged();
                }else{
                    mBaseListAdapter.notifyItemRangeInserted(position,feeds.size());
                }
                mPageIndicator.setLoading(false);
                // Refreshes the last row now that loading is false.
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount()-1);
                judgeEmpty();
            }

            @Override
            public void Error(String msg) {
                // Rolls back the page advanced in onBottom. A failed page 3 returns to 2, so the
                // next bottom scroll requests page 3 again; page 1 stays at 1.
                if (mPageIndicator.getPage() > 1) {
                    mPageIndicator.setPage(mPageIndicator.getPage() - 1);
                }
                mPageIndicator.setLoading(false);
                judgeEmpty();
            }
        },mPageIndicator.getPage());
    }

    private void setAdapter() {
        this.mSearchDataAdapter = new StorySimpleAdapter(this,this.flist);
        this.mBaseListAdapter = new BaseListAdapter(this, mSearchDataAdapter, mPageIndicator);
        this.mBaseListAdapter.setFullSpanIndex(0);
        this.mBaseListAdapter.setTopColor(getResources().getColor(R.color.sp_white));
        // Two columns, laid out vertically.
        this.mLManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        this.mRecyclerView.addItemDecoration(new StorySimpleDecoration());
        this.mRecyclerView.setLayoutManager(this.mLManager);
        this.mRecyclerView.setAdapter(this.mBaseListAdapter);
    }
}
