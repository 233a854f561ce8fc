/*
 * Runs a paged search for stories and shows the results in a two-column staggered grid, taking the
 * query and tag from the fragment's arguments or from reSearch. As in the novel search, initOther
 * must run before the views are built, because the adapter wrapper and every request use the page
 * indicator it creates. Requests pass the query, tag and page straight to the index action. No
 * filter panel is loaded, and a request is made even when both the query and the tag are empty.
 */
package ink.qingli.qinglireader.pages.index.search;

import android.os.Bundle;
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
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.index.action.IndexAction;
import ink.qingli.qinglireader.pages.story.adapter.StorySimpleAdapter;
import ink.qingli.qinglireader.pages.story.decoration.StorySimpleDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchStoryFragment extends BaseLazyLoadFragment {

    private RecyclerView mRecyclerView;
    private StorySimpleAdapter mSearchDataAdapter;
    private StaggeredGridLayoutManager mLManager;
    private BaseListAdapter mBaseListAdapter;
    /**
     * Backing list shared with the grid adapter and filled in place.
     */
    private List<Feed> flist = new ArrayList<>();

    private PageIndicator mPageIndicator;
    private String searchWords;
    private String tagName;
    private IndexAction indexAction;
    private EmptyPageHolder emptyPageHolder;

    private void getSearchData() {
        indexAction.getStoryArticle(new ActionListener<List<Feed>>() {
            @Override
            public void Error(String error) {
                mPageIndicator.setLoading(false);
                // Rolls back the page that onBottom advanced, so the next scroll asks for the same
                // page again; loading is cleared first so that the scroll is allowed.
                if (mPageIndicator.getPage() > 1) {
                    mPageIndicator.setPage(mPageIndicator.getPage() - 1);
                }
                judgeEmpty();
            }

            @Override
            public void Succ(List<Feed> data) {
                if (data == null) {
                    return;
                }
                // An empty page sets the end flag, which stops onBottom from asking for more; an
                // empty first page still goes on to clear the list.
                if (data.size() == 0) {
                    mPageIndicator.setEnd(true);
                }
                if (mPageIndicator.getPage() == 1) {
                    flist.clear();
                }
                // Taken before adding, so the new items are announced from the wrapper's last
                // index onward, ahead of its final row.
                int position = mBaseListAdapter.getItemCount() - 1;
                for (Feed feed : data) {
                    // Every result gets these two fields overwritten before display, where it has
                    // them: a result may come without either, as the list item that shows it allows.
                    if (feed.getArticle_detail() == null) {
                        continue;
                    }
                    if (feed.getArticle_detail().getSubscribe() != null) {
                        feed.getArticle_detail().getSubscribe().setIs_run("comment_norun");
                    }
                    feed.getArticle_detail().setIs_editor_recommend(0);
                }
                flist.addAll(data);
                if (mPageIndicator.getPage() == 1) {
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    mBaseListAdapter.notifyItemRangeInserted(position, data.size());
                }
                mPageIndicator.setLoading(false);
                // The last row is redrawn to reflect the cleared loading flag.
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                judgeEmpty();
            }
        }, searchWords, tagName, mPageIndicator.getPage());
    }

    private void judgeEmpty() {
        if (mBaseListAdapter == null) {
            return;
        }
        // A wrapper count of 2 on page 1 means no stories and shows the empty page.
        if (mPageIndicator.getPage() == 1 && mBaseListAdapter.getItemCount() == 2) {
            emptyPageHolder.show();
        } else {
            emptyPageHolder.hide();
        }
    }

    private void setAdapter() {
        if (getActivity() == null) {
            return;
        }
        mSearchDataAdapter = new StorySimpleAdapter(getActivity(), flist);
        mBaseListAdapter = new BaseListAdapter(getActivity(), mSearchDataAdapter, mPageIndicator);
        mBaseListAdapter.setFullSpanIndex(0);
        mBaseListAdapter.setTopColor(getResources().getColor(R.color.sp_white));
        // Two vertical columns, with the story item decoration added to the grid.
        mLManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(new StorySimpleDecoration());
        mRecyclerView.setLayoutManager(mLManager);
        mRecyclerView.setAdapter(mBaseListAdapter);
    }

    @Override
    public void fetchData() {
        getSearchData();
    }

    @Override
    public void initAction() {
        mRecyclerView.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                // Skipped while loading, or after an empty page has set the end flag.
                if (mPageIndicator.isLoading() || mPageIndicator.isEnd()) {
                    return;
                }
                mPageIndicator.setLoading(true);
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                mPageIndicator.setPage(mPageIndicator.getPage() + 1);
                getSearchData();
            }
        });
    }

    @Override
    public void initOther() {
        // Without an activity or arguments the indicator stays null, which reSearch checks before
        // doing anything.
        if (getActivity() == null || getArguments() == null) {
            return;
        }
        searchWords = getArguments().getString("search_keywords");
        tagName = getArguments().getString("tag_name");
        mPageIndicator = new PageIndicator();
        indexAction = new IndexAction(getActivity());
    }

    @Override
    public void initUI(View v) {
        emptyPageHolder = new EmptyPageHolder(v.findViewById(R.id.empty_holder));
        emptyPageHolder.setEmptyMessage(getString(R.string.this_empty));
        emptyPageHolder.setWarnMessage(getString(R.string.search_other));
        mRecyclerView = v.findViewById(R.id.search_recycler);
        setAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        initOther();

        View view = inflater.inflate(R.layout.fragment_search, container, false);

        initUI(view);
        initAction();

        return view;
    }

    public void reSearch(String keywords, String tagName) {
        // Does nothing before initOther has created the indicator; otherwise it swaps in the new
        // query and tag, clears the indicator and requests again.
        if (mPageIndicator == null) {
            return;
        }
        this.searchWords = keywords;
        this.tagName = tagName;
        mPageIndicator.clear();
        getSearchData();
    }
}
