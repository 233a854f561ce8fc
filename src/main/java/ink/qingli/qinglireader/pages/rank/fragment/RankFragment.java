/*
 * Shows a paged, pull-to-refresh list of ranking feeds for the topType and subType given in the
 * fragment arguments. getData asks RankAction for the page held in mPageIndicator, using the
 * 12-per-page overload, and merges the result into flist. flist is the list RankAdapter renders
 * through a BaseListAdapter that also holds the indicator. Scrolling to the bottom advances the
 * page and fetches it, and a failed later page moves the page back. mPageIndicator's loading and
 * end flags keep requests from overlapping and from going past the end. onCreateView calls
 * initOther, initUI and initAction in that order because each one depends on what the previous one
 * set up.
 */
package ink.qingli.qinglireader.pages.rank.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.fragment.BaseLazyLoadFragment;
import ink.qingli.qinglireader.pages.base.holder.SkeletonHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.play.holder.DispatchListener;
import ink.qingli.qinglireader.pages.rank.action.RankAction;
import ink.qingli.qinglireader.pages.rank.adapter.RankAdapter;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseLazyLoadFragment {
    private RecyclerView mRecycler;
    private BaseListAdapter mBaseListAdapter;
    protected PageIndicator mPageIndicator;
    private SwipeRefreshLayout refreshLayout;
    private RankAction rankAction;
    protected SkeletonHolder skeletonHolder;
    private EmptyPageHolder emptyHolder;
    /**
     * This is the same list object handed to RankAdapter, so clearing or appending here changes
     * what the adapter shows once it is notified.
     */
    protected List<Feed> flist = new ArrayList<>();

    private String topType;
    private String subType;

    /**
     * Setting loading before the request makes onBottom ignore scroll events until this request
     * finishes.
     */
    private void resetAndLoad(){
        mPageIndicator.clear();
        mPageIndicator.setLoading(true);
        getData();
    }

    /**
     * Static entry for code that holds only a fragment instance.
     */
    public static void restartLoading(RankFragment rankFragment){
        rankFragment.resetAndLoad();
    }

    @Override
    public void fetchData() {
        getData();
    }

    @Override
    public void getData() {
        // The page is read when the request starts, so onBottom must increment it before calling
        // getData.
        rankAction.getRankData(new ActionListener<List<Feed>>() {
            @Override
            public void Succ(List<Feed> data) {
                // Once the activity is gone or finishing, the result is dropped instead of
                // touching views.
                if(getActivity() == null || getActivity().isFinishing()){
                    return;
                }
                emptyHolder.hide();
                // An empty page sets end so onBottom stops asking. Only an empty first page also
                // shows the empty message.
                if(data.size() == 0){
                    mPageIndicator.setEnd(true);
                    if(mPageIndicator.getPage() == 1){
                        emptyHolder.show();
                        emptyHolder.setEmptyMessage(getString(R.string.this_empty));
                    }
                }
                // Page 1 means a fresh load or refresh, so the old rows are replaced rather than
                // appended to.
                if(mPageIndicator.getPage() == 1){
                    flist.clear();
                }
                // The count is read before addAll, so the insert notice starts at the old last row
                // and covers data.size() rows.
                int lastPosition = mBaseListAdapter.getItemCount() - 1;
                flist.addAll(data);
                if(mPageIndicator.getPage() == 1){
                    mBaseListAdapter.notifyDataSetChanged();
                }else {
                    mBaseListAdapter.notifyItemRangeInserted(lastPosition, data.size());
                }
                refreshLayout.setRefreshing(false);
                mPageIndicator.setLoading(false);
                // The last adapter row is re-bound after the loading flag is cleared so it
                // reflects the new indicator state.
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                skeletonHolder.hide();
            }

            @Override
            public void Error(String message) {
                if(getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                skeletonHolder.hide();
                // A failed later page is asked for again on the next onBottom.
                if(mPageIndicator.getPage() > 1){
                    mPageIndicator.setPage(mPageIndicator.getPage() - 1);
                }
                mPageIndicator.setLoading(false);
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                // An error with nothing loaded leaves the empty message showing instead of a blank
                // list.
                if(flist.isEmpty()){
                    emptyHolder.show();
                    emptyHolder.setEmptyMessage(getString(R.string.this_empty));
                }
            }
        }, mPageIndicator.getPage(), topType, subType);
    }

    @Override
    public void initAction() {
        mRecycler.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                // Only one request runs at a time and none run after the end. For example, while
                // page 2 is loading, further bottom events are ignored, and once page 3 comes back
                // empty, scrolling stops fetching.
                if(!mPageIndicator.isLoading() && !mPageIndicator.isEnd()){
                    mPageIndicator.setLoading(true);
                    // The last row is refreshed right after loading is set so it updates before
                    // the request is sent.
                    mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                    mPageIndicator.setPage(mPageIndicator.getPage() + 1);
                    getData();
                }
            }
        });
        // Pull-to-refresh is handed to a DispatchListener built with code 4 and this fragment.
        refreshLayout.setOnRefreshListener(new DispatchListener(4, this));
    }

    @Override
    public void initOther() {
        // The indicator has to exist before initUI, which passes it to BaseListAdapter.
        mPageIndicator = new PageIndicator();
        rankAction = new RankAction(getActivity());
        // Without arguments both types stay null and are sent as null in every request.
        if(getArguments() != null){
            topType = getArguments().getString("toptype");
            subType = getArguments().getString("subtype");
        }
    }

    @Override
    public void initUI(View fragment) {
        // Without an activity the views are left unset and nothing is built.
        if(getActivity() == null){
            return;
        }
        mRecycler = fragment.findViewById(R.id.rank_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        skeletonHolder = new SkeletonHolder(fragment.findViewById(R.id.skeleton_holder));
        emptyHolder = new EmptyPageHolder(fragment.findViewById(R.id.empty_holder));
        RankAdapter rankAdapter = new RankAdapter(flist, getActivity());
        mBaseListAdapter = new BaseListAdapter(getActivity(), rankAdapter, mPageIndicator);
        mRecycler.setAdapter(mBaseListAdapter);
        refreshLayout = fragment.findViewById(R.id.rank_refresh);
        refreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.fragment_rank, container, false);
        // initOther creates the indicator and RankAction, initUI needs the indicator, and
        // initAction needs the views that initUI found.
        initOther();
        initUI(fragment);
        initAction();
        return fragment;
    }
}
