/*
 * Shows an article's fan ranking as a paged list inside a lazily loaded fragment, with a skeleton
 * placeholder until the first reply arrives. onCreateView only builds state and views. The first
 * request comes from fetchData, which the lazy-load base class triggers, and refreah reloads only
 * after that first load. Scrolling to the bottom advances a shared page indicator, and each reply
 * appends rows or, when empty, ends paging. The list, the indicator and the wrapper adapter are
 * shared by the scroll listener and the callbacks.
 */
package ink.qingli.qinglireader.pages.detail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.FansInfo;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.fragment.BaseLazyLoadFragment;
import ink.qingli.qinglireader.pages.base.holder.SkeletonHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.detail.action.ArticleAction;
import ink.qingli.qinglireader.pages.detail.adapter.FansRankAdapter;

import java.util.ArrayList;
import java.util.List;

public class FansRankFragment extends BaseLazyLoadFragment {

    private String article_id;

    private BaseListAdapter mBaseListAdapter;

    private FansRankAdapter mRankAdapter;

    private RecyclerView mRecyclerView;

    private List<FansInfo> flist = new ArrayList<>();

    private ArticleAction articleAction;

    private PageIndicator mPageIndicator;

    private SkeletonHolder skeletonHolder;


    @Override
    public void initUI(View view) {
        if (getActivity() == null){
            return;
        }
        mRecyclerView = view.findViewById(R.id.comment_recycle);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRankAdapter = new FansRankAdapter(getActivity(),flist);
        // Needs mPageIndicator from initOther, so onCreateView calls initOther first.
        mBaseListAdapter = new BaseListAdapter(getActivity(),mRankAdapter,mPageIndicator);
        mRecyclerView.setAdapter(mBaseListAdapter);
        skeletonHolder = new SkeletonHolder(view.findViewById(R.id.skeleton_holder));
    }

    @Override
    public void initOther() {
        if (getActivity() == null) {
            return;
        }
        mPageIndicator = new PageIndicator();
        articleAction = new ArticleAction(getActivity());
        if(getArguments() != null){
            article_id =  getArguments().getString("article_id");
        }
    }

    @Override
    public void initAction() {
        mRecyclerView.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                // No new request while one is pending or after an empty page has ended the list.
                if (mPageIndicator.isLoading() || mPageIndicator.isEnd()) {
                    return;
                }
                mPageIndicator.setLoading(true);
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                // The page is advanced before getData, which sends the current page number.
                mPageIndicator.setPage(mPageIndicator.getPage() + 1);
                getData();
            }
        });
    }

    @Override
    public void getData() {
        if (articleAction == null){
            return;
        }
        articleAction.getFansRank(article_id,mPageIndicator.getPage(), new ActionListener<List<FansInfo>>() {
            @Override
            public void Succ(List<FansInfo> data) {
                if (data == null){
                    return;
                }
                // Hidden on any non-null reply, including an empty one, so the placeholder never
                // stays up after a successful request.
                skeletonHolder.hide();
                if (data.size() == 0) {
                    mPageIndicator.setEnd(true);
                }
                // A page-1 reply replaces the list, which also covers reloads from refreah.
                if (mPageIndicator.getPage() == 1) {
                    flist.clear();
                }
                // Captured before the rows are added. For example, with an old count of 11 and 5
                // new rows, an insert of 5 is notified starting at 10.
                int lastIndex = mBaseListAdapter.getItemCount()-1;
                flist.addAll(data);
                if (mPageIndicator.getPage() == 1) {
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    mBaseListAdapter.notifyItemRangeInserted(lastIndex,data.size());
                }
                mPageIndicator.setLoading(false);
                // Redraws the last position now that loading is false, since the adapter reads the
                // same indicator.
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
            }

            @Override
            public void Error(String msg) {
                // Only a failed further page is rolled back, so the next bottom event retries that
                // page. This branch shows no message.
                if (mPageIndicator.isLoading()) {
                    mPageIndicator.setPage(mPageIndicator.getPage() - 1);
                    mPageIndicator.setLoading(false);
                    mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                }
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment,container,false);
        initOther();
        initUI(view);
        initAction();
        // No request here; loading waits for fetchData from the lazy-load base class.
        return view;
    }

    @Override
    public void fetchData() {
        getData();
    }

    /**
     * Does nothing until the first load has happened, so it cannot fetch ahead of the lazy load.
     * Otherwise it resets the indicator and requests again from the state that clear() leaves.
     */
    public void refreah(){
        if (!isDataInitiated){
            return;
        }
        mPageIndicator.clear();
        getData();
    }
}
