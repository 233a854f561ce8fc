package ink.qingli.qinglireader.pages.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.message.Announce;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.fragment.BaseLazyLoadFragment;
import ink.qingli.qinglireader.pages.base.holder.SkeletonHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.message.action.MessageAction;
import ink.qingli.qinglireader.pages.message.adapter.BoardCastAadapter;

import java.util.ArrayList;
import java.util.List;

public class BoardCastFragment extends BaseLazyLoadFragment {
    private List<Announce> announceList = new ArrayList<>();
    //页面状态指示器，控制加载状态
    private PageIndicator mPageIndicator;

    private SwipeRefreshLayout mSwiper;
    private RecyclerView mRecycle;

    private BaseListAdapter mBaseListAdapter;

    private SkeletonHolder skeletonHolder;
    private EmptyPageHolder emptyPageHolder;

    private MessageAction messageAction;

    private void judgeEmpty(){
        if (mBaseListAdapter == null) return;
        if (TextUtils.equals(mPageIndicator.getStart_id(),"0") && mBaseListAdapter.getItemCount() == 2){
            emptyPageHolder.show();
        }else{
            emptyPageHolder.hide();
        }
    }


    @Override
    public void fetchData() {
        if (mPageIndicator == null) return;
        mPageIndicator.clear();
        getData();
    }

    @Override
    public void getData() {
        if (messageAction == null) return;
        messageAction.getAnnounceList(new ActionListener<List<Announce>>() {
            @Override
            public void Succ(List<Announce> t) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (t == null) return;
                if ( t.size() == 0) mPageIndicator.setEnd(true);

                if (TextUtils.equals(mPageIndicator.getStart_id(), "0")) announceList.clear();
                int insertPos = mBaseListAdapter.getItemCount()-1;
                announceList.addAll(t);
                if (TextUtils.equals(mPageIndicator.getStart_id(), "0")){
                    mBaseListAdapter.notifyDataSetChanged();
                } else mBaseListAdapter.notifyItemRangeInserted(insertPos,t.size());

                if (t.size() > 0) mPageIndicator.setStart_id(t.get(t.size() - 1).getId());
                mPageIndicator.setLoading(false);
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount()-1);
                mSwiper.setRefreshing(false);
                skeletonHolder.hide();
                judgeEmpty();
            }

            @Override
            public void Error(String msg) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                mPageIndicator.setLoading(false);
                mSwiper.setRefreshing(false);
                skeletonHolder.hide();
                judgeEmpty();

            }
        },mPageIndicator.getStart_id());
    }

    @Override
    public void initAction() {
        mSwiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageIndicator.clear();
                getData();
            }
        });

        mRecycle.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                if (mPageIndicator.isLoading() || mPageIndicator.isEnd()) return;
                mPageIndicator.setLoading(true);
                getData();
            }
        });
    }

    @Override
    public void initOther() {
        if (getActivity() == null) return;
        mPageIndicator = new PageIndicator();
        messageAction = new MessageAction(getActivity());
    }

    @Override
    public void initUI(View v) {
        if (getActivity() == null) return;
        skeletonHolder = new SkeletonHolder(v.findViewById(R.id.skeleton_holder));
        emptyPageHolder = new EmptyPageHolder(v.findViewById(R.id.empty_holder));
        emptyPageHolder.setEmptyMessage(getString(R.string.this_empty));
        emptyPageHolder.setWarnMessage(getString(R.string.play_with_others));

        mRecycle = v.findViewById(R.id.message_recyle);
        mSwiper = v.findViewById(R.id.message_swiper);
        mSwiper.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary));

        mRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        BoardCastAadapter boardCastAadapter = new BoardCastAadapter(getActivity(), announceList);
        mBaseListAdapter = new BaseListAdapter(getActivity(),boardCastAadapter,mPageIndicator);
        mRecycle.setAdapter(mBaseListAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_message_inner,container,false);
        initOther();
        initUI(v);
        initAction();
        return v;
    }
}
