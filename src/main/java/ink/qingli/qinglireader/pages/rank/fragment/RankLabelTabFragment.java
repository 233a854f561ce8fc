/*
 * Shows a vertical list of rank titles beside a ViewPager2 whose pages are rank lists, and lets
 * the user move between them by tapping a title or through the top and bottom callbacks that child
 * pages send back. onCreateView runs initOther, initUI and initAction in that order: initOther
 * fills title, topTypes and subTypes from the arguments, initUI builds the pager and indicator
 * from them, and initAction wires the search view that initUI looked up. Each of the first ten
 * pages gets its list keys by position and this fragment as its listener, while the last page is a
 * character ranking. The top and bottom callbacks update both the pager and the indicator, while a
 * tap only moves the pager.
 */
package ink.qingli.qinglireader.pages.rank.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.components.indicator.OnVerticalTabClick;
import ink.qingli.qinglireader.components.indicator.VerticalIndicator;
import ink.qingli.qinglireader.pages.base.fragment.BaseBottomFragment;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.fragment.CharacterRankFragment;
import ink.qingli.qinglireader.pages.manager.ActionClickRouter;
import ink.qingli.qinglireader.pages.rank.listener.RankTopBottomListener;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class RankLabelTabFragment extends BaseBottomFragment implements OnVerticalTabClick, RankTopBottomListener {
    private VerticalIndicator mTab;
    private ViewPager2 viewPager;
    private View mTabSearch;
    private List<String> title = new ArrayList<>();
    private String[] topTypes;
    private String[] subTypes;
    private boolean indexUse;

    /**
     * Needs mTabSearch, which is only assigned in initUI, so this must run after initUI or the
     * call fails on null.
     */
    @Override
    public void initAction() {

        // 搜索
        mTabSearch.setOnClickListener(new ActionClickRouter(16, this));
    }

    /**
     * Entry point used by the click dispatcher for the search button.
     */
    public static void onViewClicked(RankLabelTabFragment fragment, View view) {
        fragment.onSearchClick(view);
    }

    /**
     * 搜索
     *
     * @param view views
     */
    private void onSearchClick(View view) {
        // Returns without navigating when the fragment is no longer attached to an activity.
        if (getActivity() == null) return;
        SpRouter.goSearch(getActivity());
    }

    @Override
    public void initOther() {
        // The "bo" default holds only when there are no arguments at all; a bundle without a
        // "type" key yields null, which fails the equals check below and picks the "ro" keys.
        String type = "bo";
        if (getArguments() != null) {
            type = getArguments().getString("type");
            indexUse = getArguments().getBoolean("index");
        }

        // Cleared first so a repeated onCreateView does not append a second set of titles.
        title.clear();
        title.add(getString(R.string.fengyun_rank));
        title.add(getString(R.string.best_sell_rank));
        title.add(getString(R.string.touwei_rank));
        title.add(getString(R.string.recommend_rank));
        title.add(getString(R.string.book_rank));
        title.add(getString(R.string.end_rank));
        title.add(getString(R.string.xinzuo_ran));
        title.add(getString(R.string.newpeople_rank));
        title.add(getString(R.string.hudong_rank));
        title.add(getString(R.string.baogeng_rank));
        // Eleven titles face ten entries in topTypes and subTypes: the last title has no keys and
        // is served by the character rank page in createFragment, so the arrays must stay exactly
        // one shorter than title and in the same order.
        title.add(getString(R.string.character_rank_2));

        if (TextUtils.equals(type, "bo")) {
            topTypes = new String[]{"top_board_bo", "top_pay_bo", "top_tipping_bo", "top_rec_ticket_bo", "top_pay_book_bo", "end_novel_bo", "new_novel_bo", "new_people_bo", "interactive_bo", "top_words_bo"};
        } else {
            topTypes = new String[]{"top_board_ro", "top_pay_ro", "top_tipping_ro", "top_rec_ticket_ro", "top_pay_book_ro", "end_novel_ro", "new_novel_ro", "new_people_ro", "interactive_ro", "top_words_ro"};

        }
        // Only positions 0 and 2 carry a sub type ("day" and "week"); the rest pass an empty
        // string.
        subTypes = new String[]{"day", "", "week", "", "", "", "", "", "", ""};

    }

    @Override
    public void initUI(View v) {
        if (getActivity() == null) return;
        mTab = v.findViewById(R.id.rank_indicator);
        viewPager = v.findViewById(R.id.rank_container);
        // Swiping is off, so pages change only through onClickTab, top and bottom.
        viewPager.setUserInputEnabled(false);
        viewPager.setAdapter(new FragmentStateAdapter(getChildFragmentManager(), getViewLifecycleOwner().getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // With 11 titles, position 10 is the character rank page; positions 0 to 9 index
                // topTypes and subTypes directly.
                if (position == title.size() - 1) {
                    return new CharacterRankFragment();
                } else {
                    RankLabelFragment rankFragment = new RankLabelFragment();
                    Bundle fragmentBundle = new Bundle();
                    fragmentBundle.putString("toptype", topTypes[position]);
                    fragmentBundle.putString("subtype", subTypes[position]);
                    // The child gets its own position so it can report it back through top and
                    // bottom.
                    fragmentBundle.putInt("index", position);
                    rankFragment.setArguments(fragmentBundle);
                    rankFragment.setRankTopBottomListener(RankLabelTabFragment.this);
                    return rankFragment;
                }
            }

            @Override
            public int getItemCount() {
                return title.size();
            }
        });
        // Asks the pager to keep up to 11 pages on each side of the current one, so every page is
        // created and kept rather than built on first visit.
        viewPager.setOffscreenPageLimit(title.size()); //设置预加载
        viewPager.setCurrentItem(0);
        // Registers this fragment as the OnVerticalTabClick receiver, then marks the first title
        // to match setCurrentItem(0).
        mTab.setTags(title, this);
        mTab.selectTag(title.get(0));
        mTabSearch = v.findViewById(R.id.tab_search);
        LinearLayout linearLayout = v.findViewById(R.id.rank_parent);
        // Indents the layout by 12dp converted to pixels when the "index" argument was true.
        if (indexUse) {
            linearLayout.setPadding(UIUtils.dip2px(12, getActivity()), 0, 0, 0);
        }
    }

    @Override
    public void top(int index) {
        // Moves to the previous page; from index 0 curIndex is -1 and nothing happens.
        int curIndex = index - 1;
        if (curIndex >= 0) {
            viewPager.setCurrentItem(curIndex);
            mTab.selectTag(title.get(curIndex));
        }
    }

    @Override
    public void bottom(int index) {
        // Moves to the next page; from index 9 curIndex is 10, which passes the check and lands on
        // the character rank page, while index 10 gives 11 and is ignored.
        int curIndex = index + 1;
        if (curIndex <= title.size() - 1) {
            viewPager.setCurrentItem(curIndex);
            mTab.selectTag(title.get(curIndex));
        }
    }

    @Override
    public void onClickTab(int position, String tag) {
        try {
            // Switches without the scroll animation and leaves the indicator as it is; any
            // exception from the switch is printed and otherwise ignored.
            viewPager.setCurrentItem(position, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rank_parent_label, container, false);
        this.setFragmentName("rank");
        initOther();
        initUI(v);
        initAction();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
