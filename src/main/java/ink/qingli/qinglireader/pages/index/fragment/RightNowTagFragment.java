/*
 * TagFragment variant that picks one of three loading modes from the inherited mt_sub and index
 * fields. With mt_sub 0 and index -1 it falls back to the parent's loading. A non-zero mt_sub
 * loads a channel page through IndexSubAction. Otherwise it pages an index list through
 * HorIndexAction. getData and initAction use the same test, so the refresh and scroll listeners
 * always match the data source. In channel mode, top recommendations followed by update items run
 * alongside the horizontal banners, and each branch reports to one SimpleMultiListener created
 * with a count of 2. Paging state lives in mPageIndicator: reaching the bottom raises the page
 * before the request, and a failed request lowers it again.
 */
package ink.qingli.qinglireader.pages.index.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.index.HorzionContainers;
import ink.qingli.qinglireader.base.store.UserMainTypeContent;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleMultiListener;
import ink.qingli.qinglireader.pages.index.action.HorIndexAction;
import ink.qingli.qinglireader.pages.index.holder.ShortCutHolder;
import ink.qingli.qinglireader.pages.index.indexsub.IndexSubAction;
import ink.qingli.qinglireader.utils.HolderUtils;

import java.util.List;

public class RightNowTagFragment extends TagFragment {

    /**
     * Both actions are created in initOther. Until then they are null, and the loading methods
     * return early without requesting anything.
     */
    private IndexSubAction subAction;
    private HorIndexAction horIndexAction;

    /**
     * Replaced on every getIndexData call.
     */
    private ActionListener<HorzionContainers> actionListener;

    public RightNowTagFragment() {
        super();
    }

    /**
     * Does nothing here; onCreateView starts loading through fetchRightNowData instead.
     */
    @Override
    public void fetchData() {
    }

    @Override
    public void getData() {
        // For example, mt_sub 0 with index 2 goes to getIndex, while mt_sub 5 goes to getMTSub
        // whatever index is.
        if (mt_sub == 0 && index == -1) {
            super.getData();
        }else if (mt_sub != 0) {
            getMTSub();
        }else {
            getIndex();
        }
    }
    /**
     * 获取index
     */
    private void getIndex() {
        tagUpdateList.clear();
        // Marking the indicator as loading keeps the scroll listener from starting a second
        // request while this one runs.
        mPageIndicator.setLoading(true);
        getIndexData();
    }

    private void getIndexData() {
        if (horIndexAction == null) {
            return;
        }

        final Context context = getActivity();
        if (context == null) {
            return;
        }

        actionListener = new ActionListener<HorzionContainers>() {
            @Override
            public void Error(String msg) {
                // The page is lowered only above 1, so a failed page 3 returns to 2 and the next
                // bottom reached asks for 3 again. A failed first page stays at 1.
                if (mPageIndicator.getPage() > 1) {
                    mPageIndicator.setPage(mPageIndicator.getPage() - 1);
                }
                skeletonHolder.hide();
                mPageIndicator.setLoading(false);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void Succ(HorzionContainers o) {
                // A null response or null data ends paging without changing flist.
                if (o == null) {
                    mPageIndicator.setEnd(true);
                    mPageIndicator.setLoading(false);
                    swipeRefreshLayout.setRefreshing(false);

                    HolderUtils.notifyItemFromEnd(mBaseListAdapter, 1);
                    return;
                }

                if (o.getData() == null) {
                    mPageIndicator.setEnd(true);
                    mPageIndicator.setLoading(false);
                    swipeRefreshLayout.setRefreshing(false);

                    HolderUtils.notifyItemFromEnd(mBaseListAdapter, 1);
                    return;
                }

                // An empty page marks the end but still runs the normal update below.
                if (o.getData().size() == 0) {
                    mPageIndicator.setEnd(true);
                }

                // Page 1 replaces the list, which is what a refresh needs; later pages append to
                // it.
                if (mPageIndicator.getPage() == 1) {
                    flist.clear();
                }

                // Taken before flist grows: with 21 adapter items it is 20, so the inserted range
                // is reported from the current last position.
                int positionStart = mBaseListAdapter.getItemCount() - 1;

                List<Feed> feedList = o.getData();

                // The filtered list is also what gets counted in notifyItemRangeInserted, so the
                // reported count matches what was added.
                feedList = filterZeroChapter(feedList);

                flist.addAll(feedList);

                // 根据页码状态进行更新
                if (mPageIndicator.getPage() == 1) {
                    mBaseListAdapter.notifyDataSetChanged();
                }else {
                    mBaseListAdapter.notifyItemRangeInserted(positionStart, feedList.size());
                }

                skeletonHolder.hide();
                mPageIndicator.setLoading(false);

                HolderUtils.notifyItemFromEnd(mBaseListAdapter, 1);
                swipeRefreshLayout.setRefreshing(false);
            }
        };

        // A null or empty tag_id loads the general index list; otherwise the list is limited to
        // that tag.
        if (TextUtils.isEmpty(tag_id)) {

            horIndexAction.getIndexRecommendBannerList(actionListener, UserMainTypeContent.getInstance().getMt(context), index, mPageIndicator.getPage());

        }else {

            horIndexAction.getTagRecommendBannerList(actionListener, UserMainTypeContent.getInstance().getMt(context), index, mPageIndicator.getPage(), tag_id);

        }
    }

    /**
     * 获取mtSub
     */
    private void getMTSub() {
        mTagCardAdapter.setHorScroll(true);
        tagUpdateList.clear();
        mPageIndicator.setLoading(true);

        // Each of the two branches below calls multiSucc(1) once when it finishes, whether it
        // succeeded or failed.
        SimpleMultiListener listener = new SimpleMultiListener(2, new RightNowTagListener(this, 0));

        getTopRecommend(listener);
        getHorBanner(listener);
    }

    /**
     * Package-level entry points that let RightNowTagListener reach the private methods below.
     */
    static void reloadMt(RightNowTagFragment fragment) {
        fragment.reloadMtData();
    }

    static void reloadIndex(RightNowTagFragment fragment) {
        fragment.reloadIndexData();
    }

    static void postOnUiThread(RightNowTagFragment fragment) {
        fragment.finishMtSubOnUiThread();
    }

    /**
     * The finishing steps touch views, so they are posted to the UI thread. Nothing runs if the
     * fragment is detached.
     */
    private void finishMtSubOnUiThread() {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(this::finishMtSub);
    }

    private void finishMtSub() {
        // Builds flist from the gathered data and checks for emptiness before the whole adapter is
        // refreshed.
        initFlist();
        judgeEmpty();

        mPageIndicator.setLoading(false);

        if (mBaseListAdapter != null) {
            mBaseListAdapter.notifyDataSetChanged();
        }

        swipeRefreshLayout.setRefreshing(false);
        skeletonHolder.hide();
    }

    /**
     * 获取头部推荐
     */
    private void getTopRecommend(SimpleMultiListener simpleMultiListener) {
        if (subAction == null) {
            return;
        }

        subAction.getTopRecommend(new ActionListener<List<Feed>>() {
            @Override
            public void Error(String msg) {
                // Even on failure the chain goes on to getUpdateIndex, so this branch still
                // reports to the multi-listener. Top recommendations therefore always come before
                // update items in tagUpdateList.
                getUpdateIndex(simpleMultiListener);
            }

            @Override
            public void Succ(List<Feed> o) {
                if (o != null) {
                    tagUpdateList.addAll(o);
                }

                getUpdateIndex(simpleMultiListener);
            }
        }, UserMainTypeContent.getInstance().getMt(getActivity()), mt_sub);
    }

    /**
     * 获取更新列表
     */
    private void getUpdateIndex(SimpleMultiListener orderListener) {
        if (subAction == null) {
            return;
        }

        subAction.getUpdateIndex(new ActionListener<List<Feed>>() {
            @Override
            public void Error(String msg) {
                if (orderListener != null) {
                    orderListener.multiSucc(1);
                }
            }

            @Override
            public void Succ(List<Feed> o) {
                if (o != null) {
                    tagUpdateList.addAll(o);
                }

                if (orderListener != null) {
                    orderListener.multiSucc(1);
                }
            }
        }, UserMainTypeContent.getInstance().getMt(getActivity()), mt_sub);
    }

    private void getHorBanner(SimpleMultiListener orderListener) {
        if (subAction == null) {
            return;
        }

        subAction.getHorBanner(new ActionListener<List<HorzionContainers>>() {
            @Override
            public void Error(String msg) {
                if (orderListener != null) {
                    orderListener.multiSucc(1);
                }
            }

            @Override
            public void Succ(List<HorzionContainers> o) {
                if (o != null) {
                    // A null result keeps the previous banners rather than clearing them.
                    hlist.clear();
                    hlist.addAll(o);
                }

                if (orderListener != null) {
                    orderListener.multiSucc(1);
                }
            }
        }, UserMainTypeContent.getInstance().getMt(getActivity()), mt_sub);
    }

    private void getMore() {
        if (subAction == null) {
            return;
        }

        subAction.getMore(new ActionListener<List<Feed>>() {
            @Override
            public void Error(String msg) {
                // getMore is called only from onBottom after the page has been raised, so this
                // undoes that step.
                mPageIndicator.setPage(mPageIndicator.getPage() - 1);
                mPageIndicator.setLoading(false);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void Succ(List<Feed> o) {
                // A null result leaves the end flag unset, so the next bottom reached requests the
                // same page number again.
                if (o == null) {
                    mPageIndicator.setLoading(false);
                    HolderUtils.notifyItemFromEnd(mBaseListAdapter, 1);
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }

                if (o.size() == 0) {
                    mPageIndicator.setEnd(true);
                }

                // On page 1 this clears tagUpdateList, not flist.
                if (mPageIndicator.getPage() == 1) {
                    tagUpdateList.clear();
                }

                int positionStart = mBaseListAdapter.getItemCount() - 1;

                o = filterZeroChapter(o);

                // Called on the filtered list before it is appended to flist.
                addHorzion(o);

                flist.addAll(o);

                // 根据页码状态进行更新
                if (mPageIndicator.getPage() == 1) {
                    mBaseListAdapter.notifyDataSetChanged();
                }else {
                    mBaseListAdapter.notifyItemRangeInserted(positionStart, o.size());
                }

                mPageIndicator.setLoading(false);

                HolderUtils.notifyItemFromEnd(mBaseListAdapter, 1);
                swipeRefreshLayout.setRefreshing(false);
            }
        }, mPageIndicator.getPage(), UserMainTypeContent.getInstance().getMt(getActivity()), mt_sub + "");
    }

    @Override
    public void initAction() {
        // Same three-way test as getData, so the listeners match the data source.
        if (mt_sub == 0 && index == -1) {
            super.initAction();
        }else if (mt_sub != 0) {
            initMtAction();
        }else {
            initIndexAction();
        }
    }

    /**
     * Refresh uses RightNowTagListener with 1, unlike index mode's 0. Scroll loading is attached
     * only for MT_COMPLETE, MT_FREE and MT_SHORT; other channels load once.
     */
    private void initMtAction() {
        //刷新
        swipeRefreshLayout.setOnRefreshListener(new RightNowTagListener(this, 1));

        // 只在特定的几个频道下设置滑动监听
        if (mt_sub == ShortCutHolder.MT_COMPLETE || mt_sub == ShortCutHolder.MT_FREE || mt_sub == ShortCutHolder.MT_SHORT) {
            // 滑动加载
            mRecyclerView.addOnScrollListener(new OnResultScrollListener() {
                @Override
                public void onBottom() {
                    // Skips the request while one is already running or after the end has been
                    // reached. Setting loading before raising the page stops repeated bottom
                    // callbacks from skipping pages.
                    if (!mPageIndicator.isLoading() && !mPageIndicator.isEnd()) {
                        //设置载入状态
                        mPageIndicator.setLoading(true);
                        HolderUtils.notifyItemFromEnd(mBaseListAdapter, 1);

                        mPageIndicator.setPage(mPageIndicator.getPage() + 1);
                        getMore();
                    }
                }
            });
        }
    }

    /**
     * Index mode always pages on scroll and refreshes through RightNowTagListener with 0.
     */
    private void initIndexAction() {
        //刷新
        swipeRefreshLayout.setOnRefreshListener(new RightNowTagListener(this, 0));

        // 滑动加载
        mRecyclerView.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                if (!mPageIndicator.isLoading() && !mPageIndicator.isEnd()) {
                    //设置载入状态
                    mPageIndicator.setLoading(true);

                    HolderUtils.notifyItemFromEnd(mBaseListAdapter, 1);

                    mPageIndicator.setPage(mPageIndicator.getPage() + 1);
                    getIndexData();
                }
            }
        });
    }

    @Override
    public void initOther() {
        // The parent runs first; both actions are built from the current activity.
        super.initOther();

        //实例化访问器
        subAction = new IndexSubAction(getActivity());
        horIndexAction = new HorIndexAction(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_follow_index, container, false);

        initOther();
        initUI(view);
        initAction();
        fetchRightNowData();

        return view;
    }

    private void fetchRightNowData() {
        // Loading is skipped if the UI has not set up the indicator. Otherwise paging is reset,
        // and the "update" order is set on both the fragment and the card adapter before the
        // request.
        if (mPageIndicator == null) {
            return;
        }

        mPageIndicator.clear();

        // 设定加载顺序
        tagListOrder = "update";
        mTagCardAdapter.setTagListOrder("update");

        getData();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setAdapter() {
        super.setAdapter();

        // Any non-default mode hides both the adapter header and the banner.
        if (mt_sub != 0 || index != -1) {
            mTagCardAdapter.setHide_header(true);

            bannerHolder.hide();
        }
    }

    /**
     * Resets paging and marks loading before getData picks the mode again; reloadIndexData does
     * the same.
     */
    private void reloadMtData() {
        mPageIndicator.clear();
        mPageIndicator.setLoading(true);

        getData();
    }

    private void reloadIndexData() {
        mPageIndicator.clear();
        mPageIndicator.setLoading(true);

        getData();
    }

}
