/*
 * Shows a vertical list of tags fetched through IndexAction.getTopCpList, surrounded by a progress
 * bar, a skeleton, an empty page and pull-to-refresh. onCreateView runs the setup in a fixed
 * order: initOther creates the IndexAction, initUI binds the views and builds the adapter over
 * tagList, getData starts the first load, and initAction wires the refresh gesture. Results are
 * copied into the tagList instance that was handed to the adapter, and then the adapter is
 * notified. The progress bar's visibility also serves as the in-flight flag for getData.
 */
package ink.qingli.qinglireader.pages.story.fragment;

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
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.pages.base.fragment.BaseBottomFragment;
import ink.qingli.qinglireader.pages.base.holder.SkeletonHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.index.action.IndexAction;
import ink.qingli.qinglireader.pages.play.holder.DispatchListener;
import ink.qingli.qinglireader.pages.story.adapter.StoryTagAdapter;

import java.util.ArrayList;
import java.util.List;

public class StoryTagFragment extends BaseBottomFragment {

    private View mProgress;
    private RecyclerView mRecycle;
    private SwipeRefreshLayout refreshLayout;
    private EmptyPageHolder emptyPageHolder;
    private SkeletonHolder skeletonHolder;
    private IndexAction indexAction;

    private StoryTagAdapter mStoryTagAdapter;
    private List<Tag> tagList = new ArrayList<>();

    @Override
    public void initOther() {
        if (getActivity() == null) {
            return;
        }
        indexAction = new IndexAction(getActivity());
    }

    @Override
    public void initUI(View view) {
        if (getActivity() == null) {
            return;
        }
        mProgress = view.findViewById(R.id.progress_bar);
        emptyPageHolder = new EmptyPageHolder(view.findViewById(R.id.empty_holder));
        mRecycle = view.findViewById(R.id.story_recycler);
        refreshLayout = view.findViewById(R.id.rank_refresh);
        refreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.colorPrimary));

        skeletonHolder = new SkeletonHolder(view.findViewById(R.id.skeleton_holder));

        mStoryTagAdapter = new StoryTagAdapter(getActivity(), tagList);
        mRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycle.setAdapter(mStoryTagAdapter);
        emptyPageHolder.setEmptyMessage(getActivity().getString(R.string.this_empty));
    }

    @Override
    public void initAction() {
        // Refresh goes through a DispatchListener built with code 6 and this fragment.
        // refreshLayout must already be set by initUI, which is why onCreateView calls this method
        // last.
        refreshLayout.setOnRefreshListener(new DispatchListener(6, this));
    }

    @Override
    public void getData() {
        // A visible progress bar means a request is still pending, so a second call returns
        // without starting another. Both Succ and Error set the bar back to GONE, which opens the
        // guard again.
        if (mProgress.getVisibility() == View.VISIBLE) {
            return;
        }
        mProgress.setVisibility(View.VISIBLE);
        getTags();
    }

    private void getTags() {

        // This is null when initOther returned early because no activity was attached; in that
        // case no request is made.
        if (indexAction == null) {
            return;
        }

        indexAction.getTopCpList(new ActionListener<List<Tag>>() {
            @Override
            public void Succ(List<Tag> tags) {
                // A null result leaves the list and every indicator as they are.
                if (tags == null) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Clear followed by addAll replaces the contents but keeps the same list object
                // that was passed to StoryTagAdapter in initUI.
                tagList.clear();
                tagList.addAll(tags);
                if (mStoryTagAdapter != null) {
                    mStoryTagAdapter.notifyDataSetChanged();
                }
                refreshLayout.setRefreshing(false);
                mProgress.setVisibility(View.GONE);
                skeletonHolder.hide();
                // A non-null but empty result shows the empty page with the this_empty message set
                // in initUI; any tags hide it.
                if (tags.size() == 0) {
                    emptyPageHolder.show();
                } else {
                    emptyPageHolder.hide();
                }
            }

            @Override
            public void Error(String error) {
                // On failure the existing tagList and adapter are left unchanged, and only the
                // loading indicators are cleared.
                if (getActivity() == null) {
                    return;
                }
                mProgress.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_story_tag_index, container, false);

        initOther();
        initUI(view);
        getData();
        initAction();
        return view;
    }
}
