/*
 * Shows a tabbed section of feed categories, one tab per category, with the selected category's
 * feeds drawn below. The section is visible only when categories exist and the daily list is null
 * or empty. Tabs are built on the first render that reaches that branch, and the first category is
 * drawn right away. Later tab selections redraw the content area by tab position.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.feed.FeedCategory;
import ink.qingli.qinglireader.pages.index.item.TodayFragmentItem;

import java.util.List;

public class IndexTodayHolder extends RecyclerView.ViewHolder {

    private TabLayout mTabLayout;
    private LinearLayout mViewPager;
    private LayoutInflater inflater;

    public IndexTodayHolder(@NonNull View itemView) {
        super(itemView);

        mTabLayout = itemView.findViewById(R.id.tab_layout);
        mViewPager = itemView.findViewById(R.id.guess_container);
        inflater = LayoutInflater.from(itemView.getContext());
    }

    /**
     * Each call throws away the previous content and inflates a fresh TodayFragmentItem for the
     * given category.
     */
    private void renderItem(FeedCategory fc) {
        mViewPager.removeAllViews();
        TodayFragmentItem fi = new TodayFragmentItem(inflater.inflate(R.layout.components_item_category_guess, mViewPager, false));
        fi.render(fc.getData());
        mViewPager.addView(fi.getItemView());
    }

    public void render(List<FeedCategory> category, List<Feed> daily) {
        if (category == null || category.isEmpty()) {
            this.itemView.findViewById(R.id.main_container).setVisibility(View.GONE);
        } else {
            this.itemView.findViewById(R.id.main_container).setVisibility(View.VISIBLE);

            // 判断每日精选是不是为空，
            // 当每日精选不为空的时候，不展示精选热门
            if (daily != null && !daily.isEmpty()){
                // A non-empty daily list hides this section even when categories exist.
                this.itemView.findViewById(R.id.main_container).setVisibility(View.GONE);
            }
            else {
                // Tabs are created only while the TabLayout is empty, so later renders reuse the
                // existing tabs and the content already drawn.
                if (mTabLayout.getTabCount() == 0) {
                    // 先加载数据
                    for (int i = 0; i < category.size(); i++) {
                        mTabLayout.addTab(mTabLayout.newTab().setText(category.get(i).getTitle()));
                        if (i == 0) {
                            // The listener is attached only after this loop, so the first
                            // category's content is drawn directly here rather than through a
                            // selection callback.
                            renderItem(category.get(i));
                        }
                    }
                }


                // Clearing before adding keeps exactly one listener per holder, and that listener
                // uses this call's category list.
                mTabLayout.clearOnTabSelectedListeners();
                mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        int position = tab.getPosition();
                        // The bounds check covers a newer category list shorter than the tabs that
                        // were built for an earlier one.
                        if (position >= 0 && position < category.size()) {
                            renderItem(category.get(position));
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });


            }


        }
    }
}
