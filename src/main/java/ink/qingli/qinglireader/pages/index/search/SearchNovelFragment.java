/*
 * Runs a paged article search in a vertical list, taking the query and tag from the fragment's
 * arguments or from reSearch, with extra filters from a filter panel loaded when the view is
 * created. onCreateView must call initOther first, because it builds the page indicator and search
 * action that setAdapter and every request use; it then builds the views, adds the load-more
 * scroll listener and asks for the filters. Each request is built by getParmas from the current
 * page and filter selections. Results replace the list on page 1 and are appended after it, and a
 * failed later page rolls the page number back.
 */
package ink.qingli.qinglireader.pages.index.search;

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
import ink.qingli.qinglireader.api.bean.discover.Filter;
import ink.qingli.qinglireader.api.bean.discover.TagFilter;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.fragment.BaseLazyLoadFragment;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.index.adapter.SearchDataAdapter;
import ink.qingli.qinglireader.pages.index.search.action.SearchAction;
import ink.qingli.qinglireader.pages.index.search.holder.SearchFilterHolder;
import ink.qingli.qinglireader.pages.index.search.listener.SearchFilterClickListener;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class SearchNovelFragment extends BaseLazyLoadFragment implements SearchFilterClickListener {

    private RecyclerView mRecyclerView;
    private SearchDataAdapter mSearchDataAdapter;
    private LinearLayoutManager mLManager;
    private BaseListAdapter mBaseListAdapter;
    /**
     * Backing list shared with the search adapter; replies are added to it in place, so it must
     * stay the same list object.
     */
    private List<Feed> flist = new ArrayList<>();

    private PageIndicator mPageIndicator;
    private String searchWords;
    private String tagName;
    private SearchAction searchAction;
    private int selectedIndex;
    private EmptyPageHolder emptyPageHolder;
    private SearchFilterHolder searchFilterHolder;

    /**
     * Builds the request parameters: page, a fixed limit of 12, the query, the grid type, the tag
     * name only when non-empty, and a sub_types[type] entry for each filter group with a selected,
     * non-empty value. Keys repeat per group, so if several values in one group are selected, only
     * the last one in the list is sent.
     */
    private Map<String, Object> getParmas() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", mPageIndicator.getPage());
        map.put("limit", 12);
        map.put("query", searchWords);
        if (!TextUtils.isEmpty(tagName)) {
            map.put("tag_name", tagName);
        }
        map.put("grid_type", "timeline");
        if (searchFilterHolder != null && searchFilterHolder.getAll() != null) {
            for (Filter filter : searchFilterHolder.getAll()) {
                for (TagFilter tagFilter : filter.getData()) {
                    if (tagFilter.isSelected() && !TextUtils.isEmpty(tagFilter.getValue())) {
                        map.put(String.format("sub_types[%s]", filter.getFilter_type()), tagFilter.getValue());
                    }
                }
            }
        }
        return map;
    }

    private void getSearchData() {
        // With neither a query nor a tag there is nothing to search, so neither a request nor a
        // stats event is made.
        if (TextUtils.isEmpty(searchWords) && TextUtils.isEmpty(tagName)) {
            return;
        }
        statsSearch(tagName, searchWords);
        searchAction.getSearchArticle(new ActionListener<List<Feed>>() {
            @Override
            public void Error(String error) {
                // The page was advanced in onBottom before this request, so a failed later page is
                // undone and the next scroll retries the same page; page 1 is never lowered.
                if (mPageIndicator.getPage() > 1) {
                    mPageIndicator.setPage(mPageIndicator.getPage() - 1);
                }
                mPageIndicator.setLoading(false);
                judgeEmpty();
            }

            @Override
            public void Succ(@Nullable List<Feed> data) {
                // A null list (a failed reply) is handled as an error, so the page is rolled back.
                if (data == null) {
                    Error(null);
                    return;
                }
                if (mPageIndicator.getPage() == 1) {
                    flist.clear();
                }
                // The insert position is taken before the new feeds are added; it is the wrapper's
                // last index, so the new rows go in just ahead of its final row.
                int position = mBaseListAdapter.getItemCount() - 1;
                for (Feed feed : data) {
                    // Every search result gets these two fields overwritten before display, where it has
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
                // A first page replaces the whole list and needs a full refresh; later pages only
                // announce the inserted range.
                if (mPageIndicator.getPage() == 1) {
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    mBaseListAdapter.notifyItemRangeInserted(position, data.size());
                }
                mPageIndicator.setLoading(false);
                // The last row is redrawn so it reflects the cleared loading flag, matching the
                // redraw onBottom does after setting it.
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                judgeEmpty();
            }
        }, getParmas());
    }

    private void judgeEmpty() {
        if (mBaseListAdapter == null) {
            return;
        }
        // A wrapper count of 2 on the first page is taken as no results and shows the empty-page
        // holder; any other case hides it.
        if (mPageIndicator.getPage() == 1 && mBaseListAdapter.getItemCount() == 2) {
            emptyPageHolder.show();
        } else {
            emptyPageHolder.hide();
        }
    }

    /**
     * Wraps the search adapter in a BaseListAdapter that shares the page indicator; without an
     * activity nothing is built and judgeEmpty returns early.
     */
    private void setAdapter() {
        if (getActivity() == null) {
            return;
        }
        mSearchDataAdapter = new SearchDataAdapter(getActivity(), flist, selectedIndex, "search");
        mBaseListAdapter = new BaseListAdapter(getActivity(), mSearchDataAdapter, mPageIndicator);
        mBaseListAdapter.setTopColor(getResources().getColor(R.color.sp_white));
        mLManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLManager);
        mRecyclerView.setAdapter(mBaseListAdapter);
    }

    private void statsSearch(String keywords, String search) {
        if (getActivity() == null) {
            return;
        }
        // Only searches with a non-empty tag are tracked, recording the tag and the query.
        if (!TextUtils.isEmpty(keywords)) {
            Properties properties = new Properties();
            properties.setProperty("tag", keywords);
            properties.setProperty("query", search);
            SendStatsWrapper.trackCustomKVEvent(getActivity(), "search_args", CommonProperties.getCommonProperties(getActivity(), properties));
        }
    }

    @Override
    public void fetchData() {
        getSearchData();
    }

    @Override
    public void getData() {
        // Loads the filter groups: on success the panel renders them with this fragment as click
        // listener, and on failure the panel is hidden.
        searchAction.getSearchFilter(new ActionListener<List<Filter>>() {
            @Override
            public void Error(String error) {
                if (searchFilterHolder != null) {
                    searchFilterHolder.hide();
                }
            }

            @Override
            public void Succ(List<Filter> data) {
                if (searchFilterHolder != null) {
                    searchFilterHolder.render(data, SearchNovelFragment.this);
                }
            }
        });
    }

    @Override
    public void initAction() {
        mRecyclerView.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                // Ignored while a request is in flight or once the indicator reports the end, so
                // one scroll cannot start overlapping page loads.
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
        // Without an activity or arguments nothing is set up and the indicator stays null, which
        // reSearch checks for.
        if (getActivity() == null || getArguments() == null) {
            return;
        }
        searchWords = getArguments().getString("search_keywords");
        selectedIndex = getArguments().getInt("search_select");
        tagName = getArguments().getString("tag_name");
        mPageIndicator = new PageIndicator();
        searchAction = new SearchAction(getActivity());
    }

    @Override
    public void initUI(View v) {
        emptyPageHolder = new EmptyPageHolder(v.findViewById(R.id.empty_holder));
        emptyPageHolder.setEmptyMessage(getString(R.string.this_empty));
        emptyPageHolder.setWarnMessage(getString(R.string.search_other));
        mRecyclerView = v.findViewById(R.id.search_recycler);
        searchFilterHolder = new SearchFilterHolder(v);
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

        getData();
        return view;
    }

    @Override
    public void onFilterClick(String category, int position) {
        // A filter change restarts from a cleared indicator and reloads; getParmas reads the new
        // selection from the panel.
        mPageIndicator.clear();
        getSearchData();
    }

    public void reSearch(String keywords, String tagName) {
        // Ignored once the activity is gone or finishing, or before initOther has created the
        // indicator.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mPageIndicator != null) {
            this.searchWords = keywords;
            this.tagName = tagName;
            mPageIndicator.clear();
            getSearchData();
        }
    }
}
