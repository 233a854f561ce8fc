/*
 * Lists feeds for one library and category, with rows of filter options above a paged result list.
 * onCreate runs its steps in a fixed order: initArgs reads the intent extras and creates the
 * PageIndicator, the title comes next, then initUI finds the views that initOther needs to set up
 * the adapters. initAction then loads more on scroll, and getData fetches the filters, preselects
 * the first option in each group and loads the first page. flist and filterLists are shared with
 * the adapters, so every change to them is followed by a notify call. Picking an option resets
 * paging and reloads the list with the new selection.
 */
package ink.qingli.qinglireader.pages.discover;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.discover.Filter;
import ink.qingli.qinglireader.api.bean.discover.TagFilter;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.discover.action.CategoryAction;
import ink.qingli.qinglireader.pages.discover.adapter.TagFliterAdapter;
import ink.qingli.qinglireader.pages.discover.listener.OnFilterClickListener;
import ink.qingli.qinglireader.pages.index.adapter.SearchDataAdapter;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class TagFilterActivity extends BaseActionBarActivity {
    private BaseListAdapter mBaseListAdapter;
    private RecyclerView mResultRecycle;
    private CategoryAction categoryAction;
    private PageIndicator mPageIndicator;
    /**
     * Owned jointly with SearchDataAdapter: cleared when page 1 arrives and appended to for later
     * pages.
     */
    private List<Feed> flist = new ArrayList<>();
    private TagFliterAdapter tagFliterAdapter;
    private OnFilterClickListener onFilterClickListener;
    /**
     * Shared with TagFliterAdapter; filled by getData, and getParmas reads the selected option of
     * each group from it.
     */
    private List<Filter> filterLists = new ArrayList<>();

    private String library_id;
    private String category_id;
    private String tag;

    /**
     * Shown when a filter changes and hidden after each list response or error.
     */
    private View mProgress;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_filter);
        initArgs();
        initActionBar();
        initUI();
        // Must follow initUI, because it sets the layout manager on mResultRecycle, and initArgs,
        // which creates the PageIndicator handed to BaseListAdapter.
        initOther();
        initAction();
        getData();
    }


    @Override
    public void initArgs() {
        library_id = getIntent().getStringExtra("library_id");
        category_id = getIntent().getStringExtra("category_id");
        tag = getIntent().getStringExtra("tag");
        mPageIndicator = new PageIndicator();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        if (actionTitle != null) {
            // A null or empty tag extra gives an empty title.
            actionTitle.setText(TextUtils.isEmpty(tag) ? "" : tag);
        }
    }

    @Override
    public void initOther() {
        onFilterClickListener = new OnFilterClickListener() {
            @Override
            public void onFoldClick() {
                if (filterLists == null || filterLists.isEmpty()) {
                    return;
                }
                // Only the first filter group is folded; adapter position 1 is its row, as
                // selectFilter's index + 1 mapping shows.
                filterLists.get(0).setFold(true);
                mBaseListAdapter.notifyItemChanged(1);
            }

            @Override
            public void onTagClick(int index, TagFilter tagFilter) {
                selectFilter(index, tagFilter);
            }
        };
        // SearchDataAdapter draws flist and is passed into TagFliterAdapter, which BaseListAdapter
        // wraps together with the page indicator.
        SearchDataAdapter sdAdapter = new SearchDataAdapter(this, flist, -1, "category");
        tagFliterAdapter = new TagFliterAdapter(this, filterLists, sdAdapter, onFilterClickListener);

        mBaseListAdapter = new BaseListAdapter(this, tagFliterAdapter, mPageIndicator);
        mResultRecycle.setLayoutManager(new LinearLayoutManager(this));
        mResultRecycle.setAdapter(mBaseListAdapter);

        categoryAction = new CategoryAction(this);
    }

    @Override
    public void initUI() {
        mResultRecycle = findViewById(R.id.recycle_result);
        mProgress = findViewById(R.id.progress_bar);
    }

    @Override
    public void initAction() {
        mResultRecycle.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                // Allows only one request at a time and none once the indicator reports the end.
                if (mPageIndicator.isLoading() || mPageIndicator.isEnd()) {
                    return;
                }
                mPageIndicator.setLoading(true);
                // Refreshes the last adapter item after the loading flag is set; the callbacks
                // refresh it again when loading clears.
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
                // The page is raised before the request; Error steps it back if the load fails.
                mPageIndicator.setPage(mPageIndicator.getPage() + 1);
                getListData();
            }
        });
    }

    @Override
    public void getData() {
        if (categoryAction == null) {
            return;
        }
        categoryAction.getCategoryFilter(new ActionListener<List<Filter>>() {
            @Override
            public void Succ(List<Filter> data) {
                if (data != null) {
                    // Defaults are marked before the copy, so the first getListData already sends
                    // them in getParmas.
                    renderDefault(data);
                    filterLists.clear();
                    filterLists.addAll(data);
                    getListData();
                }
            }

            @Override
            public void Error(String msg) {
                mProgress.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(TagFilterActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        }, library_id, category_id);
    }

    private void renderDefault(List<Filter> data) {
        for (Filter filter : data) {
            List<TagFilter> tagFilterlist = filter.getData();
            // Only the option at index 0 of each group is set; the others keep their incoming
            // state, and empty groups are skipped.
            for (int i = 0; i < tagFilterlist.size(); i++) {
                if (i == 0) {
                    tagFilterlist.get(i).setSelected(true);
                }
            }
        }
    }

    private void getListData() {
        if (categoryAction == null) {
            return;
        }
        categoryAction.getCategoryList(new ActionListener<List<Feed>>() {
            @Override
            public void Error(String msg) {
                // A failed page above 1 is rolled back, e.g. a failing page 3 returns the
                // indicator to 2, so the next bottom scroll asks for page 3 again; page 1 stays at
                // 1.
                if (mPageIndicator.getPage() > 1) {
                    mPageIndicator.setPage(mPageIndicator.getPage() - 1);
                }
                mPageIndicator.setLoading(false);
                mProgress.setVisibility(View.GONE);
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);
            }

            @Override
            public void Succ(List<Feed> data) {
                // A null list only clears loading and hides the progress; the shown list and the
                // page number stay as they are.
                if (data == null) {
                    mPageIndicator.setLoading(false);
                    mProgress.setVisibility(View.GONE);
                    return;
                }
                // Page 1 replaces the list, as on first load or after a filter change; later pages
                // append to it.
                if (mPageIndicator.getPage() == 1) {
                    flist.clear();
                }
                // Taken before the append: with 10 adapter items, the new data.size() items are
                // reported as inserted from position 9, just ahead of the last item.
                int position = mBaseListAdapter.getItemCount() - 1;
                flist.addAll(data);
                if (mPageIndicator.getPage() == 1) {
                    mBaseListAdapter.notifyDataSetChanged();
                } else {
                    mBaseListAdapter.notifyItemRangeInserted(position, data.size());
                }
                mPageIndicator.setLoading(false);
                mProgress.setVisibility(View.GONE);
                // Refreshes the last item again now that loading has cleared.
                mBaseListAdapter.notifyItemChanged(mBaseListAdapter.getItemCount() - 1);

                judgeEmpty();
            }
        }, getParmas());
    }

    private Map<String, Object> getParmas() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("page", mPageIndicator.getPage());
        // Each request asks for 12 items of the current page, along with the ids from the intent.
        hashMap.put("limit", 12);
        hashMap.put("library_id", library_id);
        hashMap.put("category_id", category_id);
        hashMap.put("grid_type", "timeline");
        for (Filter filter : filterLists) {
            List<TagFilter> tagFilters = filter.getData();
            for (TagFilter tagFilter : tagFilters) {
                if (tagFilter.isSelected()) {
                    // Each group adds one key built from its filter_type, e.g. type "status" with
                    // value "1" gives "sub_types[status]" = "1"; if a group had several selected
                    // options, the last one would win.
                    hashMap.put(String.format("sub_types[%s]", filter.getFilter_type()), tagFilter.getValue());
                }
            }
        }
        return hashMap;
    }


    private void judgeEmpty() {
        if (mBaseListAdapter == null) {
            return;
        }
        if (mPageIndicator.getPage() == 1 && mBaseListAdapter.getItemCount() == 6) {
            mBaseListAdapter.notifyDataSetChanged();
        }
    }

    private void selectFilter(int index, TagFilter tagFilter) {
        // An index outside filterLists or a null option is ignored, with no request made.
        if (index < 0 || index >= filterLists.size()) {
            return;
        }
        if (tagFilter == null) {
            return;
        }

        List<TagFilter> tagFilters = filterLists.get(index).getData();
        for (TagFilter filter : tagFilters) {
            // Matching is by name, so every option in the group sharing the clicked name becomes
            // selected and all others are cleared.
            if (!TextUtils.equals(filter.getName(), tagFilter.getName())) {
                filter.setSelected(false);
            } else {
                filter.setSelected(true);
            }
        }
        statsFilter(tagFilter.getName());
        // Filter group index i is drawn at adapter position i + 1.
        mBaseListAdapter.notifyItemChanged(index + 1);
        // The indicator is cleared before the reload so the response is handled as a fresh first
        // load, and the progress view stays until it arrives.
        mPageIndicator.clear();
        mProgress.setVisibility(View.VISIBLE);
        getListData();
    }

    private void statsFilter(String name) {
        // A null or empty name sends no stats event; the selection itself has already been
        // applied.
        if (!TextUtils.isEmpty(name)) {
            Properties properties = new Properties();
            properties.setProperty("filter", name);
            SendStatsWrapper.trackCustomKVEvent(this, "selected_filter", CommonProperties.getCommonProperties(this, properties));
        }
    }
}
