/*
 * Lists recommended circles in a vertical RecyclerView. onCreateView runs initOther, initUI and
 * getData in that order, because initOther creates the TrendsAction that getData calls and initUI
 * builds the adapter and holders that the callbacks update. A skeleton shows until the request
 * answers. Success swaps the list contents in place, and failure replaces the skeleton with the
 * empty page.
 */
package ink.qingli.qinglireader.pages.trends.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.TagWrapper;
import ink.qingli.qinglireader.pages.base.fragment.BaseLazyLoadFragment;
import ink.qingli.qinglireader.pages.base.holder.SkeletonHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.trends.action.TrendsAction;
import ink.qingli.qinglireader.pages.trends.adapter.TrendsCirclesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @package ink.qingli.qinglireader.pages.trends.fragment
 * @description: 推荐圈子列表Fragment
 */
public class TrendsCircleFragment extends BaseLazyLoadFragment {
    private RecyclerView mRecycle;

    private SkeletonHolder skeletonHolder;

    private EmptyPageHolder mEmptyPageHolder;

    /**
     * Shared by reference with the adapter, so it is changed in place rather than replaced.
     */
    private List<TagWrapper> tagWrapperList = new ArrayList<>();

    private TrendsCirclesAdapter trendsCirclesAdapter;

    private TrendsAction mTrendAction;

    /**
     * A public no-argument constructor lets the framework recreate the fragment.
     */
    public TrendsCircleFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_trends_circle, container, false);
        initOther();
        initUI(rootView);
        getData();
        return rootView;
    }

    @Override
    public void getData() {
        mTrendAction.getIndexRecommendCircles(new ActionListener<List<TagWrapper>>() {
            @Override
            public void Error(String msg) {
                // The callback can arrive after the activity is gone, and the views are left alone
                // in that case.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                skeletonHolder.hide();
                mEmptyPageHolder.show();
            }

            @Override
            public void Succ(List<TagWrapper> data) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Clearing first makes a repeated load replace the circles rather than add to
                // them.
                tagWrapperList.clear();
                tagWrapperList.addAll(data);
                trendsCirclesAdapter.notifyDataSetChanged();
                skeletonHolder.hide();
            }
        });
    }

    @Override
    public void initOther() {
        if (null == getActivity()) {
            return;
        }
        mTrendAction = new TrendsAction(getActivity());
    }

    @Override
    public void initUI(View rootView) {
        mRecycle = rootView.findViewById(R.id.recycle);
        mEmptyPageHolder = new EmptyPageHolder(rootView.findViewById(R.id.empty_holder));
        skeletonHolder = new SkeletonHolder(rootView.findViewById(R.id.skeleton_holder));

        mRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        trendsCirclesAdapter = new TrendsCirclesAdapter(getActivity(), tagWrapperList);
        mRecycle.setAdapter(trendsCirclesAdapter);
        // The message is set now so the empty page is ready if the request fails.
        mEmptyPageHolder.setEmptyMessage(getString(R.string.this_empty));
        // Stays visible until one of the callbacks in getData hides it.
        skeletonHolder.show();
    }


}
