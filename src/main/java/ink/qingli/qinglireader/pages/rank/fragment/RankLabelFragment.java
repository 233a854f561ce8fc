/*
 * Shows one paged rank list whose top type, sub type and position come from the fragment
 * arguments. Tipping ranks also get a row of sub type switches, and the empty holder carries a
 * reload button. onCreateView sets up the views by running initOther, initUI and initAction in
 * that order. Scrolling to the bottom loads the next page; once no pages remain, reaching either
 * end of the list is reported to a RankTopBottomListener together with this fragment's index. Each
 * request remembers its sub type and page, so a response that arrives after a switch or a page
 * change is dropped.
 */
package ink.qingli.qinglireader.pages.rank.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import ink.qingli.qinglireader.pages.manager.ActionClickRouter;
import ink.qingli.qinglireader.pages.mine.holder.ViewClickDispatcher;
import ink.qingli.qinglireader.pages.rank.action.RankAction;
import ink.qingli.qinglireader.pages.rank.adapter.RankAdapterLabel;
import ink.qingli.qinglireader.pages.rank.listener.RankTopBottomListener;

import java.util.ArrayList;
import java.util.List;

public class RankLabelFragment extends BaseLazyLoadFragment {
    /**
     * The position passed to RankTopBottomListener.top and bottom.
     */
    private int index;
    private BaseListAdapter mBaseListAdapter;
    private EmptyPageHolder emptyHolder;
    protected List<Feed> flist = new ArrayList<>();
    private OnResultScrollListener onResultScrollListener;
    private RankAction rankAction;
    private RankTopBottomListener rankTopBottomListener;
    protected PageIndicator mPageIndicator;
    private RecyclerView mRecycler;
    private LinearLayout mSwitchBtn;
    protected SkeletonHolder skeletonHolder;
    private String subType;
    private String topType;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rank_label, container, false);
        // initOther must run first, because initUI reads topType and subType and hands
        // mPageIndicator to the adapter.
        initOther();
        initUI(view);
        initAction();
        return view;
    }

    @Override
    public void initUI(View view) {
        if (getActivity() == null) {
            return;
        }
        mSwitchBtn = view.findViewById(R.id.rank_change_selected);
        mRecycler = view.findViewById(R.id.rank_recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        skeletonHolder = new SkeletonHolder(view.findViewById(R.id.skeleton_holder));
        emptyHolder = new EmptyPageHolder(view.findViewById(R.id.empty_holder));
        emptyHolder.setButton(getString(R.string.reload), new ActionClickRouter(15,this));
        // The sub type switch row is shown only for tipping ranks, in either set.
        if(TextUtils.equals(topType,"top_tipping_ro")||TextUtils.equals(topType,"top_tipping_bo")){
            mSwitchBtn.setVisibility(View.VISIBLE);
        }
        else {
            mSwitchBtn.setVisibility(View.GONE);
        }

        RankAdapterLabel rankAdapterLabel = new RankAdapterLabel(flist, getActivity());
        mBaseListAdapter = new BaseListAdapter(getActivity(), rankAdapterLabel, mPageIndicator);
        mRecycler.setAdapter(mBaseListAdapter);
        // renderSwitch runs after the visibility check and marks the child whose tag matches the
        // sub type given in the arguments.
        renderSwitch();
    }

    @Override
    public void initAction() {
        onResultScrollListener = new OnResultScrollListener() {
            @Override
            public void onBottom() {
                if (!mPageIndicator.isLoading() && !mPageIndicator.isEnd()) {
                    mPageIndicator.setLoading(true);
                    mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                    mPageIndicator.setPage(mPageIndicator.getPage() + 1);
                    getData();
                }
                // This check runs on the same bottom event even when a page was just requested,
                // because only a response sets the end flag.
                if (mPageIndicator.isEnd()) {
                    // With no pages left, a bottom hit fires bottom(index) only when dy reads
                    // zero; a hit with non-zero dy just resets it, so the callback fires on a
                    // later hit that still finds dy at zero.
                    if (rankTopBottomListener != null && getDy() == 0) {
                        rankTopBottomListener.bottom(index);
                    } else {
                        setDy(0);
                    }
                }
            }

            @Override
            public void onTop() {
                // onTop follows the same dy rule for top(index), with no paging check.
                if (rankTopBottomListener != null && getDy() == 0) {
                    rankTopBottomListener.top(index);
                } else {
                    setDy(0);
                }
            }
        };
        mRecycler.addOnScrollListener(onResultScrollListener);
    }

    @Override
    public void initOther() {
        mPageIndicator = new PageIndicator();
        rankAction = new RankAction(getActivity());
        if (getArguments() != null) {
            // Missing keys leave topType and subType null and index 0.
            topType = getArguments().getString("toptype");
            subType = getArguments().getString("subtype");
            index = getArguments().getInt("index");
        }
    }

    @Override
    public void getData() {
        // These are captured so the callbacks can tell whether a switch or another page request
        // happened while this request was in flight.
        final String requestSubType = subType;
        final int requestPage = mPageIndicator.getPage();
        rankAction.getRankData(new ActionListener<List<Feed>>() {
            @Override
            public void Error(String error) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Drops stale responses: if a request made for sub type A returns after a switch
                // to B, it no longer matches subType and is ignored.
                if (!TextUtils.equals(requestSubType, subType) || requestPage != mPageIndicator.getPage()) {
                    return;
                }
                // Steps back the page that onBottom advanced, so the next bottom hit asks for it
                // again; page 1 is left unchanged.
                if (requestPage > 1) {
                    mPageIndicator.setPage(requestPage - 1);
                }
                mPageIndicator.setLoading(false);
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                skeletonHolder.hide();
                // A failure on any page shows the empty holder along with its reload button.
                emptyHolder.show();
                emptyHolder.setEmptyMessage(getString(R.string.this_empty));
                emptyHolder.setWarnMessage(getString(R.string.find_others_ranks));
            }

            @Override
            public void Succ(List<Feed> t) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (!TextUtils.equals(requestSubType, subType) || requestPage != mPageIndicator.getPage()) {
                    return;
                }
                emptyHolder.hide();
                // An empty page marks the end of the list, and on page 1 it also shows the empty
                // messages.
                if (t.size() == 0) {
                    mPageIndicator.setEnd(true);
                    if(mPageIndicator.getPage() == 1){
                        emptyHolder.show();
                        emptyHolder.setEmptyMessage(getString(R.string.this_empty));
                        emptyHolder.setWarnMessage(getString(R.string.find_others_ranks));
                    }
                }
                if (mPageIndicator.getPage() == 1) {
                    flist.clear();
                }
                // The index is taken before the add, so new rows are announced ahead of the last
                // position; for example, 11 items followed by 10 new feeds gives an insertion at
                // positions 10 to 19.
                int sizeStart = mBaseListAdapter.getItemCount() - 1;
                flist.addAll(t);
                if (mPageIndicator.getPage() == 1) {
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    mBaseListAdapter.notifyItemRangeInserted(sizeStart, t.size());
                }
                mPageIndicator.setLoading(false);
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                skeletonHolder.hide();
            }
        }, mPageIndicator.getPage(), topType, subType);
    }

    private void switchTab(View view, View root) {
        if (view.isSelected()) {
            return;
        }
        cancelAllSwithch();
        view.setSelected(true);
        subType = (String) view.getTag();
        reload();
    }

    /**
     * Paging is cleared and the loading flag set before the request, so onBottom cannot start a
     * second request while this one runs.
     */
    private void reload(){
        mPageIndicator.clear();
        mPageIndicator.setLoading(true);
        getData();
    }

    private void renderSwitch() {
        for (int i = 0; i < mSwitchBtn.getChildCount(); i++) {
            View view = mSwitchBtn.getChildAt(i);
            // Marks the child whose tag equals subType; the other children keep their state,
            // because cancelAllSwithch runs only on a tap.
            if (TextUtils.equals((CharSequence) view.getTag(), subType)) {
                view.setSelected(true);
            }
            view.setOnClickListener(new ViewClickDispatcher(11,this,view));
        }
    }

    private void cancelAllSwithch() {
        for (int i = 0; i < mSwitchBtn.getChildCount(); i++) {
            mSwitchBtn.getChildAt(i).setSelected(false);
        }
    }

    public void setRankTopBottomListener(RankTopBottomListener rankTopBottomListener) {
        this.rankTopBottomListener = rankTopBottomListener;
    }

    @Override
    public void fetchData() {
        getData();
    }

    public static void onViewClicked(RankLabelFragment instance,View view){
        instance.reloadFromButton(view);
    }
    public static void onSwitchClick(RankLabelFragment instance,View view,View root){
        instance.switchTab(view,root);
    }
    private void reloadFromButton(View view) {
        reload();
    }
}
