/*
 * Shows a two-column grid of stories that share the first tag of the article passed in the intent,
 * loaded page by page through IndexAction. onCreate runs setup in a fixed order: initOther reads
 * the article and creates the helpers, initActionBar titles the bar from it, initUI builds the
 * adapters, and render starts the first load. Each successful response keeps only story items,
 * appends them to flist, advances mPageIndicator and refreshes the empty state. A login broadcast
 * opens story posting and closes this screen with RESULT_OK.
 */
package ink.qingli.qinglireader.pages.play;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.post.PostDetail;
import ink.qingli.qinglireader.base.recevier.LoginReceiver;
import ink.qingli.qinglireader.pages.base.activity.ShareActionbarActivity;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.holder.ShareHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.index.action.IndexAction;
import ink.qingli.qinglireader.pages.story.adapter.StoryContinueAdapter;
import ink.qingli.qinglireader.pages.story.decoration.StoryContinueDecoration;

import java.util.ArrayList;
import java.util.List;

public class ToBeContinuedStoryActivity extends ShareActionbarActivity {

    private StoryContinueAdapter mShelfAdapter;
    /**
     * Backing list shared with mShelfAdapter; it is cleared only when a response arrives while the
     * start id is still "0".
     */
    private List<Feed> flist = new ArrayList<>();
    private BaseListAdapter baseListAdapter;

    private PageIndicator mPageIndicator;
    private RecyclerView mRecyclerView;

    private IndexAction indexAction;
    private LoginReceiver loginReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_to_be_continue_story);
        // initOther must run first: it sets articleDetail, which initActionBar and getData read,
        // and creates mPageIndicator, which setAdapter needs.
        initOther();
        initActionBar();
        initUI();
        initAction();
        render();
    }

    /**
     * These static entry points let the click listeners and the login callback reach the private
     * handlers.
     */
    public static void dispatchCloseClick(ToBeContinuedStoryActivity activity, View v) {
        activity.onCloseClick(v);
    }

    public static void dispatchMoreClick(ToBeContinuedStoryActivity activity, View v) {
        activity.onMoreClick(v);
    }

    public static void dispatchPostStory(ToBeContinuedStoryActivity activity) {
        activity.onPostStory();
    }

    private void onCloseClick(View v) {
        setResult(RESULT_OK);
        finish();
    }

    private void onMoreClick(View v) {
        showActionBottom();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in initOther, so the broadcast no longer reaches a
        // destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
    }

    private void onPostStory() {
        // Opens the post-story route with a fresh PostDetail whose character list is empty rather
        // than null.
        PostDetail postDetail = new PostDetail();
        postDetail.setCharacters(new ArrayList<>());
        SpRouter.goPostStory(this, postDetail);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void render() {
        getData();
    }

    @Override
    public void initOther() {
        // 登录成功后跳转到发布故事
        loginReceiver = new LoginReceiver(() -> dispatchPostStory(this));
        // The receiver hears only the local "login_succ" action and stays registered until
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter("login_succ");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, intentFilter);

        mPageIndicator = new PageIndicator();
        shareHolder = new ShareHolder(LayoutInflater.from(this).inflate(R.layout.components_detail_more, null));
        indexAction = new IndexAction(this);
        // articleDetail stays null if the extra is missing; getData then shows only the empty
        // state.
        if (getIntent() != null) {
            articleDetail = getIntent().getParcelableExtra("article_detail");
        }
    }

    @Override
    public void initUI() {
        mRecyclerView = findViewById(R.id.continue_recycle);
        setAdapter();
    }

    private void setAdapter() {
        // Kind 0 makes a click from the adapter close this screen.
        mShelfAdapter = new StoryContinueAdapter(this, flist, new ToBeContinuedStoryClickListener(this,0));
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new StoryContinueDecoration());
        baseListAdapter = new BaseListAdapter(this, mShelfAdapter, mPageIndicator);
        baseListAdapter.setFullSpanIndex(1);
        mRecyclerView.setAdapter(baseListAdapter);
    }

    @Override
    public void getData() {
        // Without indexAction or an article with at least one tag there is nothing to query, so
        // only the empty state is refreshed.
        if (indexAction == null || articleDetail == null || articleDetail.getTags() == null || articleDetail.getTags().size() == 0) {
            judgeEmpty();
            return;
        }

        // Requests hot-sorted stories for the first tag only, at the indicator's current page.
        indexAction.getStoryTagLimit(new ActionListener<List<Feed>>() {
            @Override
            public void Succ(List<Feed> data) {
                // A null result returns here, so the loading flag and start id stay as they were.
                if (data == null) return;
                if (data.size() == 0) {
                    mPageIndicator.setEnd(true);
                }

                // A start id of "0" means the first page, so earlier items are replaced rather
                // than appended.
                if (TextUtils.equals(mPageIndicator.getStart_id(), "0")) {
                    flist.clear();
                }
                // Read before addAll, so new items go where the trailing row sat: 10 stories plus
                // one trailing row give 11 items, and the inserts start at 10.
                int begin = baseListAdapter.getItemCount() - 1;
                List<Feed> chosen = chooseStory(data);
                flist.addAll(chosen);
                if (TextUtils.equals(mPageIndicator.getStart_id(), "0")) {
                    baseListAdapter.notifyDataSetChanged();
                } else {
                    // Only the chosen stories are counted, since dropped items never enter flist.
                    baseListAdapter.notifyItemRangeInserted(begin, chosen.size());
                }

                if (data.size() > 0) {
                    // The next page starts after the last raw item that has an article detail, even
                    // when chooseStory dropped it.
                    for (int i = data.size() - 1; i >= 0; i--) {
                        if (data.get(i).getArticle_detail() != null) {
                            mPageIndicator.setStart_id(data.get(i).getArticle_detail().getArticle_id());
                            break;
                        }
                    }
                }
                // Clears loading and redraws the last row so it reflects the indicator's new
                // state.
                mPageIndicator.setLoading(false);
                baseListAdapter.notifyItemChanged(baseListAdapter.getItemCount() - 1);
                judgeEmpty();
            }

            @Override
            public void Error(String msg) {
                judgeEmpty();
            }
        }, mPageIndicator.getPage(), articleDetail.getTags().get(0).getTag_id(), articleDetail.getTags().get(0).getTag_name(), "hot");
    }


    /**
     * Switches the shelf adapter's empty view on when flist is empty and redraws everything;
     * before setAdapter has made both adapters it does nothing.
     */
    private void judgeEmpty() {
        if (mShelfAdapter != null && baseListAdapter != null) {
            if (flist.size() == 0) {
                mShelfAdapter.setEmpty(true);
            } else {
                mShelfAdapter.setEmpty(false);
            }
            baseListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 只保留类型为故事（atype == 2）的条目
     *
     * @param response
     */
    private List<Feed> chooseStory(List<Feed> response) {
        List<Feed> feedList = new ArrayList<>();
        // Feeds with no article detail are dropped as well, and the input order is kept.
        for (Feed feed : response) {
            if (feed.getArticle_detail() != null && feed.getArticle_detail().getAtype() == 2) {
                feedList.add(feed);
            }
        }

        return feedList;
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // With a null articleDetail this returns early, so the more button below is not set up
        // either.
        if (actionTitle != null) {
            if (articleDetail == null) {
                return;
            }
            actionTitle.setText(articleDetail.getTitle());
        }
        if (mMore != null) {
            mMore.setVisibility(View.VISIBLE);
            mMore.setImageResource(R.mipmap.icon_share_black);
            // Kind 1 sends the click to onMoreClick, which calls showActionBottom.
            mMore.setOnClickListener(new ToBeContinuedStoryClickListener(this,1));
        }
    }
}
