/*
 * Binds the discover page header: a search entry, two fixed rows of four tag labels and a 'more'
 * link. render scans the tag libraries, fills the first row from library "446" and the second from
 * library "9", and gives each label its own DiscoverHeaderClickListener. The static dispatch
 * methods forward clicks to the private handlers. These log a go_category event and open the tag
 * filter page, or open the search page, or open the all-tags page with the full library list.
 */
package ink.qingli.qinglireader.pages.discover.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.dispatch.TargetClickRouter;
import app.dispatch.ValueClickRouter;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.discover.TagCategory;
import ink.qingli.qinglireader.api.bean.discover.TagLib;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.HolderUtils;

import java.util.List;
import java.util.Properties;

public class DiscoverHeaderHolder extends BaseHolder {

    private View mSearch;
    private TextView mMore;

    /**
     * Each row has exactly four labels, and render never changes that count.
     */
    private TextView[] firstRowItems;
    private TextView[] secondRowItems;


    public DiscoverHeaderHolder(View itemView) {
        super(itemView);
        mSearch = itemView.findViewById(R.id.search);
        mMore = itemView.findViewById(R.id.more);
        firstRowItems = new TextView[]{itemView.findViewById(R.id.bo_1),itemView.findViewById(R.id.bo_2),itemView.findViewById(R.id.bo_3),itemView.findViewById(R.id.bo_4)};
        secondRowItems = new TextView[]{itemView.findViewById(R.id.ro_1),itemView.findViewById(R.id.ro_2),itemView.findViewById(R.id.ro_3), itemView.findViewById(R.id.ro_4)};
    }

    public static void dispatchFirstRowClick(DiscoverHeaderHolder holder, TagCategory category, TagLib lib, View v) {
        holder.openFirstRowTag(category, lib, v);
    }

    public static void dispatchAllTagsClick(DiscoverHeaderHolder holder, List<TagLib> tags, View v) {
        holder.openAllTags(tags, v);
    }

    public static void dispatchSearchClick(DiscoverHeaderHolder holder, View v) {
        holder.openSearch(v);
    }

    public static void dispatchSecondRowClick(DiscoverHeaderHolder holder, TagCategory category, TagLib lib, View v) {
        holder.openSecondRowTag(category, lib, v);
    }

    public void render(List<TagLib> tagLibs) {
        // The search listener is attached before the null check, so search works even without tag
        // data; the 'more' link is wired only when a list is given.
        mSearch.setOnClickListener(new TargetClickRouter(20,this));

        if (tagLibs == null) {
            return;
        }
        for (TagLib lib : tagLibs) {
            // Libraries are matched by their id string, so if a library appears twice it is
            // applied twice and the later one wins for each label.
            if (TextUtils.equals(lib.getLibrary_id(),"446")) {
                for (int i = 0; i < firstRowItems.length; i++) {
                    // At most four tags are shown per row. With fewer, the remaining labels keep
                    // their previous text and listener; for example, two tags update only bo_1 and
                    // bo_2.
                    if (i < lib.getData().size()) {
                        firstRowItems[i].setText(lib.getData().get(i).getName());
                        TagCategory category1 = lib.getData().get(i);
                        // Action type 0 routes to the first-row handler, and the second row uses
                        // 1.
                        firstRowItems[i].setOnClickListener(new DiscoverHeaderClickListener(this,category1,lib,0));
                    }
                }
            } else if (TextUtils.equals(lib.getLibrary_id(),"9")) {
                for (int i = 0; i < secondRowItems.length; i++) {
                    if (i < lib.getData().size()) {
                        secondRowItems[i].setText(lib.getData().get(i).getName());
                        TagCategory category2 = lib.getData().get(i);
                        secondRowItems[i].setOnClickListener(new DiscoverHeaderClickListener(this,category2,lib,1));
                    }
                }
            }
        }
        mMore.setOnClickListener(new ValueClickRouter(16,this,tagLibs));
    }

    private void openSearch(View v) {
        SpRouter.goSearch(itemView.getContext());
    }

    private void openFirstRowTag(TagCategory category,TagLib lib, View v ) {
        statsGoCategory(category.getName());
        SpRouter.goTagFilter(itemView.getContext(), category.getName(), lib.getLibrary_id(), category.getCategory_id());
    }

    private void openSecondRowTag(TagCategory category,TagLib lib, View v ) {
        statsGoCategory(category.getName());
        SpRouter.goTagFilter(itemView.getContext(), category.getName(), lib.getLibrary_id(), category.getCategory_id());
    }
 private void openAllTags(List<TagLib> tags,View v ) {


     //点击全部分类
     SpRouter.goAllTags(itemView.getContext(),tags);
    }


    private void statsGoCategory(String category) {
        Properties properties = HolderUtils.propertiesOf("tag", category);
        HolderUtils.trackEvent(itemView, properties, itemView.getContext(), "go_category");
    }
}
