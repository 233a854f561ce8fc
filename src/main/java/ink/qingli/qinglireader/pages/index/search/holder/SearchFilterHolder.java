/*
 * Drives the search filter bar, where three text buttons each open a dropdown popup listing
 * category tags, sort orders or the remaining filter groups. render splits the server's filter
 * groups into these three lists and marks their defaults, and only then wires the button clicks.
 * Each popup's adapter reads the holder's lists directly. A pick dismisses the popup, moves the
 * selected flag in the matching list, records a "search_subs" event, relabels the category or sort
 * button, and reports type and position to the listener passed to render. getAll rebuilds the
 * current state as a list of filter groups.
 */
package ink.qingli.qinglireader.pages.index.search.holder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.discover.Filter;
import ink.qingli.qinglireader.api.bean.discover.TagFilter;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.index.search.adapter.SearchFilterListAdapter;
import ink.qingli.qinglireader.pages.index.search.adapter.SearchMultFilterListAdapter;
import ink.qingli.qinglireader.pages.index.search.listener.SearchFilterClickListener;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import app.search.SearchFilterPopupClickListener;
import app.search.SearchFilterViewClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SearchFilterHolder extends BaseHolder {
    //分类
    private TextView mCateGory;
    //排序
    private TextView mSort;
    //筛选
    private TextView mFilter;
    /**
     * Set by render, even when the filters are empty. It is told of every pick after the holder
     * updates its own state; when it is null, picks only change local state.
     */
    private SearchFilterClickListener searchFilterClickListener;

    /**
     * Every group whose type is neither "tag" nor "order", kept whole with its own options.
     */
    private List<ink.qingli.qinglireader.api.bean.discover.Filter> others = new ArrayList<>();
    /**
     * Options of all "order" groups, merged into one flat list.
     */
    private List<TagFilter> sorts = new ArrayList<>();
    /**
     * Options of all "tag" groups, merged into one flat list.
     */
    private List<TagFilter> categorys = new ArrayList<>();

    public SearchFilterHolder(View itemView) {
        super(itemView);
        mSort = itemView.findViewById(R.id.hot_sort);
        mCateGory = itemView.findViewById(R.id.all_category);
        mFilter = itemView.findViewById(R.id.filter);
    }

    /**
     * Each button gets its own listener instance with a different integer. This is called only at
     * the end of render, so the buttons have no click handling before render has run with data.
     */
    private void initAction() {
        mSort.setOnClickListener(new SearchFilterViewClickListener(this, 0));
        mCateGory.setOnClickListener(new SearchFilterViewClickListener(this, 1));
        mFilter.setOnClickListener(new SearchFilterViewClickListener(this, 2));
    }

    private void intiFilterPopUp(){
        // A new window and adapter are built on every click, so nothing carries over from an
        // earlier popup. Because the adapter reads the holder's list directly, earlier picks still
        // show as selected.
        PopupWindow popupWindow = new PopupWindow();
        View contentView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.components_item_search_filter_popup, null);
        RecyclerView mRecyclerView = contentView.findViewById(R.id.popup_recycle);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        // The listener keeps this popup so a pick can dismiss the window it came from.
        SearchMultFilterListAdapter adapter = new SearchMultFilterListAdapter(itemView.getContext(), others, new SearchFilterPopupClickListener(this, popupWindow, 1));
        mRecyclerView.setAdapter(adapter);
        initConfig(popupWindow,contentView);
        // Shown as a dropdown below mSort, with a vertical offset from UIUtils.dip2px(11, ...).
        // The other two popups use the same anchor and offset.
        PopupWindowCompat.showAsDropDown(popupWindow,mSort,0, UIUtils.dip2px(11,itemView.getContext()),Gravity.TOP);
        PopupWindowCompat.setOverlapAnchor(popupWindow,true);
    }

    private void intiGategoryPopUp(){
        PopupWindow popupWindow = new PopupWindow();
        View contentView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.components_item_search_filter_popup, null);
        RecyclerView mRecyclerView = contentView.findViewById(R.id.popup_recycle);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        // "tag" is the type each row reports on click, and categorys is read live.
        SearchFilterListAdapter adapter = new SearchFilterListAdapter(itemView.getContext(), "tag",categorys, new SearchFilterPopupClickListener(this, popupWindow, 0));
        mRecyclerView.setAdapter(adapter);
        initConfig(popupWindow,contentView);
        PopupWindowCompat.showAsDropDown(popupWindow,mSort,0, UIUtils.dip2px(11,itemView.getContext()),Gravity.TOP);
        PopupWindowCompat.setOverlapAnchor(popupWindow,true);
    }

    private void intiSortPopUp(){
        PopupWindow popupWindow = new PopupWindow();
        View contentView = LayoutInflater.from(itemView.getContext()).inflate(R.layout.components_item_search_filter_popup, null);
        RecyclerView mRecyclerView = contentView.findViewById(R.id.popup_recycle);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        // "order" is the type each row reports on click, and sorts is read live.
        SearchFilterListAdapter adapter = new SearchFilterListAdapter(itemView.getContext(), "order",sorts, new SearchFilterPopupClickListener(this, popupWindow, 2));
        mRecyclerView.setAdapter(adapter);
        initConfig(popupWindow,contentView);
        PopupWindowCompat.showAsDropDown(popupWindow,mSort,0, UIUtils.dip2px(11,itemView.getContext()),Gravity.TOP);
        PopupWindowCompat.setOverlapAnchor(popupWindow,true);
    }

    /**
     * Shared setup for all three popups. Being focusable and outside-touchable with a background
     * set lets a touch outside close the window. Width matches the parent and height wraps the
     * list.
     */
    private void initConfig(PopupWindow popupWindow, View contentView){
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.shape_trans, itemView.getContext().getTheme()));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    /**
     * These public static entry points forward to the private handlers, so listener objects that
     * hold a holder reference can trigger them.
     */
    public static void onSortClick(SearchFilterHolder holder, View view) {
        holder.handleSortClick(view);
    }

    public static void onCategoryClick(SearchFilterHolder holder, View view) {
        holder.handleCategoryClick(view);
    }

    public static void onFilterClick(SearchFilterHolder holder, View view) {
        holder.handleFilterClick(view);
    }

    /**
     * type and position arrive exactly as the popup row reported them.
     */
    public static void onFilterPicked(SearchFilterHolder holder, PopupWindow popupWindow, String type, int position) {
        holder.handleFilterPicked(popupWindow, type, position);
    }

    public static void onCategoryPicked(SearchFilterHolder holder, PopupWindow popupWindow, String type, int position) {
        holder.handleCategoryPicked(popupWindow, type, position);
    }

    public static void onSortPicked(SearchFilterHolder holder, PopupWindow popupWindow, String type, int position) {
        holder.handleSortPicked(popupWindow, type, position);
    }

    private void handleSortClick(View view) {
        intiSortPopUp();
    }

    private void handleCategoryClick(View view) {
        intiGategoryPopUp();
    }
    private void handleFilterClick(View view) {
        intiFilterPopUp();
    }



    private void handleFilterPicked(PopupWindow popupWindow,String type,int position) {
        // The guard skips dismiss when the window has already closed, for example after an outside
        // touch.
        if (popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        //筛选
        for (ink.qingli.qinglireader.api.bean.discover.Filter filter : others) {
            // Only groups whose filter_type matches are touched. If several groups share a type,
            // each one gets the same position applied.
            if (TextUtils.equals(filter.getFilter_type(),type)){
                //先初始化
                for (TagFilter tagFilter : filter.getData()) {
                    tagFilter.setSelected(false);
                }
                // An out-of-range position such as -1 leaves the group with nothing selected, but
                // the listener below is still called.
                if (position >=0 && position < filter.getData().size()){
                    //设置当前选中
                    statsSearchSubs(filter.getData().get(position).getName());
                    filter.getData().get(position).setSelected(true);
                }
            }
        }
        // Called for every pick, in range or not, after the flags are updated, so a listener that
        // reads getAll sees the new selection.
        if (searchFilterClickListener != null){
            searchFilterClickListener.onFilterClick(type,position);
        }
    }

    private void handleCategoryPicked(PopupWindow popupWindow,String type,int position) {
        if (popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        //分类 先初始化
        for (TagFilter tagFilter : categorys) {
            tagFilter.setSelected(false);
        }
        // For example, with 5 categories, position 2 selects the third entry and relabels the
        // button. Position 5 or -1 leaves every entry cleared and keeps the old label.
        if (position >=0 && position < categorys.size()){
            //设置当前选中
            categorys.get(position).setSelected(true);
            statsSearchSubs(categorys.get(position).getName());
            // category_unit is a format string that receives the picked name.
            mCateGory.setText(String.format(itemView.getContext().getString(R.string.category_unit),categorys.get(position).getName()));
        }

        if (searchFilterClickListener != null){
            searchFilterClickListener.onFilterClick(type,position);
        }
    }

    private void handleSortPicked(PopupWindow popupWindow, String type, int position) {
        if (popupWindow.isShowing()){
            popupWindow.dismiss();
        }
        //排序
        //先初始化
        for (TagFilter tagFilter : sorts) {
            tagFilter.setSelected(false);
        }
        // Works like the category case; only the list, the event name and the sort_unit label
        // differ.
        if (position >=0 && position < sorts.size()){
            //设置当前选中
            sorts.get(position).setSelected(true);
            statsSearchSubs(sorts.get(position).getName());
            mSort.setText(String.format(itemView.getContext().getString(R.string.sort_unit),sorts.get(position).getName()));
        }
        if (searchFilterClickListener != null){
            searchFilterClickListener.onFilterClick(type,position);
        }
    }

    public void render(List<ink.qingli.qinglireader.api.bean.discover.Filter> filters, SearchFilterClickListener searchFilterClickListener) {
        this.searchFilterClickListener = searchFilterClickListener;
        // Returns before initAction on null or empty input, so the three buttons get no click
        // listeners.
        if (filters == null || filters.isEmpty()) return;
        for (ink.qingli.qinglireader.api.bean.discover.Filter filter : filters) {
            if (TextUtils.equals(filter.getFilter_type(),"tag")){
                // Options are appended rather than replaced. Several "tag" groups merge into one
                // list, and calling render again adds the same options a second time.
                categorys.addAll(filter.getData());
                selectDefault(categorys);
                // The label is reset to its default text, not to the name of the default option.
                HolderUtils.setStringText(itemView,R.string.all_category,mCateGory);
                continue;
            }
            if (TextUtils.equals(filter.getFilter_type(),"order")){
                sorts.addAll(filter.getData());
                selectDefaultStr(sorts);
                HolderUtils.setStringText(itemView,R.string.default_sort,mSort);
                continue;
            }
            // Defaults are marked in place on the group's own options before the group is kept.
            selectDefault(filter.getData());
            others.add(filter);
        }
        // Wired last, once the lists have been filled from the input.
        initAction();
    }


    /**
     * Marks every option whose value is "0" and clears none. Already selected options stay
     * selected, and several "0" entries would all be selected.
     */
    private void selectDefault(List<TagFilter> tagFilters) {
        for (TagFilter filter : tagFilters) {
            if (TextUtils.equals(filter.getValue(), "0")){
                filter.setSelected(true);
            }
        }
    }
    /**
     * Works the same way for an empty value. A null value does not match, because TextUtils.equals
     * treats null and "" as different.
     */
    private void selectDefaultStr(List<TagFilter> tagFilters) {
        for (TagFilter filter : tagFilters) {
            if (TextUtils.equals(filter.getValue(), "")){
                filter.setSelected(true);
            }
        }
    }
    /**
     * Sends a "search_subs" event with the picked name under "tag" for all three lists. A null or
     * empty name sends nothing.
     */
    private void statsSearchSubs(String selected){
        if (!TextUtils.isEmpty(selected)){
            Properties properties = HolderUtils.propertiesOf("tag",selected);
            HolderUtils.trackEvent(itemView,properties,itemView.getContext(),"search_subs");
        }
    }

    /**
     * Wraps the holder's own category and sort lists in new "tag" and "order" groups, then appends
     * the kept groups in render order. For example, after render with tag, order and one extra
     * group, the result is [tag, order, extra]. The options' selected flags carry the current
     * picks. No filter name is set on the two rebuilt groups.
     */
    public List<ink.qingli.qinglireader.api.bean.discover.Filter> getAll() {
        List<ink.qingli.qinglireader.api.bean.discover.Filter> filters = new ArrayList<>();

        Filter cate = new Filter();
        cate.setFilter_type("tag");
        cate.setData(categorys);

        Filter sort = new Filter();
        sort.setFilter_type("order");
        sort.setData(sorts);

        filters.add(cate);
        filters.add(sort);
        filters.addAll(others);
        return filters;
    }

    /**
     * Only the view with id filter_line is hidden; the buttons keep their listeners.
     */
    public void hide() {
        itemView.findViewById(R.id.filter_line).setVisibility(View.GONE);
    }
}
