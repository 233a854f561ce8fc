/*
 * Shows one user's works as a vertical list that loads page by page. The uid comes from the
 * arguments, and getData asks MineAction for the page after start_id. The callback appends that
 * page to flist, which UserWorkListAdapter reads through a BaseListAdapter wrapper that is built
 * with the same PageIndicator. Scrolling to the bottom asks for the next page unless a load is
 * running or the end flag is set. A start_id of "0" marks a fresh load that clears the list; after
 * that, start_id holds the last loaded article id. judgeEmpty hides the skeleton after each
 * response and shows the empty page only when flist is empty.
 */
package ink.qingli.qinglireader.pages.user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import ink.qingli.qinglireader.pages.user.adapter.UserWorkListAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserSeriseFragment extends BaseLazyLoadFragment {

    private RecyclerView mRecycle;
    //用户作品列表
    private List<Feed> flist = new ArrayList<>();
    private UserWorkListAdapter workListAdapter;
    private BaseListAdapter baseListAdapter;
    private MineAction mineAction;
    private PageIndicator mPageindicator;
    //用户id
    private String uid;
    //骨架屏占位/空白占位
    private SkeletonHolder skeletonHolder;
    private EmptyPageHolder emptyPageHolder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_serise, container, false);
        // initOther must run first because initUI hands mPageindicator to the wrapper, and
        // initAction needs the mRecycle that initUI sets.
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
            // With no arguments uid stays null and is passed to the request as is.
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

        //设置recycleview
        mRecycle = view.findViewById(R.id.user_recycle);
        mRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));

        //设置作品列表Adapter
        workListAdapter = new UserWorkListAdapter(flist, getActivity());
        // This is the same indicator whose loading flag onBottom and getData toggle before they
        // refresh the wrapper's last row.
        baseListAdapter = new BaseListAdapter(getActivity(), workListAdapter, mPageindicator);
        mRecycle.setAdapter(baseListAdapter);
    }

    @Override
    public void initAction() {
        mRecycle.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                // This blocks a second request while one is in flight, and blocks any request
                // after an empty page has set the end flag.
                if (mPageindicator.isLoading() || mPageindicator.isEnd()) {
                    return;
                }
                //分页加载，使加载进度指示器可见
                mPageindicator.setLoading(true);
                baseListAdapter.notifyItemChanged(baseListAdapter.getItemCount() - 1);
                //分页加载，下一页数据
                mPageindicator.setPage(mPageindicator.getPage() + 1);
                getData();
            }
        });
    }

    @Override
    public void fetchData() {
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
        mineAction.getOtherList(new ActionListener<List<Feed>>() {
            @Override
            public void Succ(List<Feed> data) {
                // A null list leaves flist, start_id and the end flag unchanged, so the next
                // bottom scroll retries from the same start_id.
                if (data == null) {
                    //取消分页加载
                    mPageindicator.setLoading(false);
                    //判断空白占位
                    judgeEmpty();
                    return;
                }

                // An empty page keeps start_id where it was and stops later bottom-scroll loads.
                if (data.size() == 0) {
                    //本页无数据，修改结尾标志
                    mPageindicator.setEnd(true);
                }

                //一次新的加载，列表 清空，并刷新
                if (TextUtils.equals(mPageindicator.getStart_id(), "0")) {
                    flist.clear();
                }
                // This is read before addAll, so it is the wrapper's last position while flist
                // still has its old size. For example, if the wrapper adds one trailing row to 10
                // works, lIndex is 10 and 5 new works are announced at positions 10 to 14.
                int lIndex = baseListAdapter.getItemCount() - 1;
                flist.addAll(data);
                //一次新的加载
                if (TextUtils.equals(mPageindicator.getStart_id(), "0")) {
                    // On a fresh load flist was cleared first, so a range insert would not
                    // describe the change and a full refresh is sent instead.
                    baseListAdapter.notifyDataSetChanged();
                } else {
                    baseListAdapter.notifyItemRangeInserted(lIndex, data.size());
                }

                if (data.size() > 0) {
                    //如果获取列表成功，以最后一项的id作为分页用的start_id
                    mPageindicator.setStart_id(data.get(data.size() - 1).getArticle_detail().getArticle_id());
                }
                //取消分页加载
                mPageindicator.setLoading(false);
                // This refreshes the last row again now that the loading flag is false.
                baseListAdapter.notifyItemChanged(baseListAdapter.getItemCount() - 1);
                //判断空白占位
                judgeEmpty();
            }

            // An error leaves start_id and the end flag unchanged, so reaching the bottom again
            // repeats the same request.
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
