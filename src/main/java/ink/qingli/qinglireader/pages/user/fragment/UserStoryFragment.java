/*
 * Follows the same paged flow as the works list, but fetches the user's stories with
 * getOtherStoryList. They appear in a two-column staggered grid through StorySimpleAdapter,
 * wrapped in BaseListAdapter. flist is shared by reference with the inner adapter. Each response
 * clears flist when start_id is "0", appends the page, notifies the wrapper, moves start_id to the
 * last article id and clears the loading flag. Bottom scrolls ask for further pages, but not while
 * a load runs or after an empty page has set the end flag.
 */
package ink.qingli.qinglireader.pages.user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.fragment.BaseLazyLoadFragment;
import ink.qingli.qinglireader.pages.base.holder.SkeletonHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.mine.action.MineAction;
import ink.qingli.qinglireader.pages.story.adapter.StorySimpleAdapter;
import ink.qingli.qinglireader.pages.story.decoration.StorySimpleDecoration;

import java.util.ArrayList;
import java.util.List;

public class UserStoryFragment extends BaseLazyLoadFragment {

    //用户作品列表
    private List<Feed> flist = new ArrayList<>();
    private StorySimpleAdapter storySimpleAdapter;
    private BaseListAdapter baseListAdapter;
    private MineAction mineAction;
    private PageIndicator mPageindicator;
    private RecyclerView mRecycle;
    //用户id
    private String uid;
    //骨架屏占位/空白占位
    private SkeletonHolder skeletonHolder;
    private EmptyPageHolder emptyPageHolder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This reuses the works-list layout, so that layout must hold the skeleton_holder,
        // empty_holder and user_recycle ids used below.
        View view = inflater.inflate(R.layout.fragment_user_serise, container, false);
        // Order matters here: initUI needs the mPageindicator made by initOther, and initAction
        // needs the mRecycle set by initUI.
        initOther();
        initUI(view);
        initAction();
        return view;
    }

    @Override
    public void initOther() {
        if (getActivity() == null) {
            return;
        }
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
        }
        mineAction = new MineAction(getActivity());
        mPageindicator = new PageIndicator();
    }

    @Override
    public void initUI(View view) {
        if (getActivity() == null) {
            return;
        }

        //初始化骨架屏占位布局
        skeletonHolder = new SkeletonHolder(view.findViewById(R.id.skeleton_holder));

        //设置空白页
        emptyPageHolder = new EmptyPageHolder(view.findViewById(R.id.empty_holder));
        emptyPageHolder.setWarnMessage(getActivity().getString(R.string.this_empty));

        mRecycle = view.findViewById(R.id.user_recycle);
        // Two vertical spans, and each item keeps its own height.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecycle.setLayoutManager(staggeredGridLayoutManager);
        mRecycle.addItemDecoration(new StorySimpleDecoration());

        //设置创作列表Adapter
        storySimpleAdapter = new StorySimpleAdapter(getActivity(), flist);
        baseListAdapter = new BaseListAdapter(getActivity(), storySimpleAdapter, mPageindicator);
        // Position 0 is handed to the wrapper as its full-span index in the two-column grid.
        baseListAdapter.setFullSpanIndex(0);
        mRecycle.setAdapter(baseListAdapter);
    }

    @Override
    public void initAction() {
        mRecycle.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                if (mPageindicator.isLoading() || mPageindicator.isEnd()) {
                    return;
                }
                //分页加载，使加载进度指示器可见
                mPageindicator.setLoading(true);
                // This refreshes the last row so it reflects the loading flag set just above.
                baseListAdapter.notifyItemChanged(baseListAdapter.getItemCount() - 1);
                //分页加载，下一页数据
                mPageindicator.setPage(mPageindicator.getPage() + 1);
                getData();
            }
        });
    }

    @Override
    public void fetchData() {
        // This uses the indicator's current start_id, and the value "0" is what makes getData
        // clear flist first.
        getData();
    }

    private void judgeEmpty() {
        skeletonHolder.hide();
        if (flist.size() == 0) {
            emptyPageHolder.show();
        } else {
            emptyPageHolder.hide();
        }
    }


    @Override
    public void getData() {
        mineAction.getOtherStoryList(new ActionListener<List<Feed>>() {
            @Override
            public void Succ(List<Feed> data) {
                if (data == null) {
                    //取消分页加载
                    mPageindicator.setLoading(false);
                    // The null case also refreshes the last row so the cleared loading flag is
                    // redrawn. It keeps flist and start_id as they are, so the next bottom scroll
                    // retries.
                    baseListAdapter.notifyItemChanged(baseListAdapter.getItemCount() - 1);
                    //判断空白占位
                    judgeEmpty();
                    return;
                }

                // An empty page sets the end flag, which stops bottom-scroll loads, and it does
                // not move start_id.
                if (data.size() == 0) {
                    //本页无数据，修改结尾标志
                    mPageindicator.setEnd(true);
                }

                //一次新的加载，列表 清空，并刷新
                if (TextUtils.equals(mPageindicator.getStart_id(), "0")) {
                    flist.clear();
                }
                // This is taken before addAll. For example, if the wrapper shows 8 stories plus
                // one trailing row, lIndex is 8 and 4 new stories are announced at positions 8 to
                // 11.
                int lIndex = baseListAdapter.getItemCount() - 1;
                flist.addAll(data);
                //一次新的加载
                if (TextUtils.equals(mPageindicator.getStart_id(), "0")) {
                    // start_id is replaced only further down, so this check sees the same "0" as
                    // the clear above and picks a full refresh.
                    baseListAdapter.notifyDataSetChanged();
                } else {
                    baseListAdapter.notifyItemRangeInserted(lIndex, data.size());
                }

                // The next request continues after this article id, so the last item of every
                // non-empty page needs a non-null article detail.
                if (data.size() > 0) {
                    //如果获取列表成功，以最后一项的id作为分页用的start_id
                    mPageindicator.setStart_id(data.get(data.size() - 1).getArticle_detail().getArticle_id());
                }
                //取消分页加载
                mPageindicator.setLoading(false);
                baseListAdapter.notifyItemChanged(baseListAdapter.getItemCount() - 1);
                //判断空白占位
                judgeEmpty();
            }

            // An error leaves start_id and the end flag unchanged, so a later bottom scroll sends
            // the same request again.
            @Override
            public void Error(String msg) {
                //取消分页加载
                mPageindicator.setLoading(false);
                //判断空白占位
                judgeEmpty();
            }
        }, uid, mPageindicator.getStart_id());
    }


}
