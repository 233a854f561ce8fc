/*
 * Builds the home screen's tab header: a TabLayout bound to a ViewPager whose pages come from the
 * titles list, plus a bottom-sheet picker that lists the same entries as channels and tags. titles
 * always starts with a local Discover entry, and getData appends the recommended tags fetched
 * through IndexAction, then re-renders the picker and refreshes the pager adapter. Tabs, pager
 * positions and picker chips are linked only by tag name and list order, which getTagIndex turns
 * into a pager position or a chip index. Page changes switch the header between a
 * white-on-transparent scheme and a dark-on-white one, depending on page 0 and the inner page of
 * the first IndexFragment child.
 */
package ink.qingli.qinglireader.pages.index;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.internal.FlowLayout;
import com.google.android.material.tabs.TabLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.index.TagLocation;
import ink.qingli.qinglireader.base.store.UserMainTypeContent;
import ink.qingli.qinglireader.pages.base.fragment.BaseBottomFragment;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.QingliBottomSheetDialog;
import ink.qingli.qinglireader.pages.index.action.IndexAction;
import ink.qingli.qinglireader.pages.index.adapter.TabFragmentPagerAdapter;
import ink.qingli.qinglireader.pages.index.fragment.IndexFragment;
import ink.qingli.qinglireader.pages.index.listener.TabColorChangeListener;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class TabIndexFragment extends BaseBottomFragment implements TabColorChangeListener {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private IndexAction indexAction;
    /**
     * Ordered source for pager pages and picker chips; entries of type 3 are channels and all
     * others are tags, and index 0 is the Discover entry.
     */
    private List<Tag> titles = new ArrayList<>();
    /**
     * Last pager position reported by onPageSelected, used by colorChange and resetColor to
     * restyle that tab.
     */
    private int mCurrentPosition = 0;
    private QingliBottomSheetDialog mBottomSheetDialog;
    private FlowLayout mChannelContainer, mTagContainer; // 渠道和标签容器
    private TabFragmentPagerAdapter tabFragmentPagerAdapter;
    private LinearLayout mTabSearch;
    private ImageView mChannel, mSearch;
    private TextView mSearchHint;
    private View container;
    /**
     * When this is 0, a successful tag load makes the header fully opaque.
     */
    private int discoverIndex = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tab_index, container, false);

        // initOther must run first: it fills titles with Discover before setAdapter reads it,
        // creates indexAction before getData uses it, and builds the picker containers that
        // renderTag fills.
        initOther();
        initUI(root);
        // Listeners are attached after initUI, since they need the views it looks up.
        initAction();

        return root;
    }
    @Override
    public void initOther() {
        if (getActivity() == null) {
            return;
        }

        // A null activity above leaves indexAction null, so getData later returns without loading
        // anything.
        indexAction = new IndexAction(getActivity());

        addDiscover();

        tagSelectDialog();
    }

    private void addDiscover() {
        // Clearing first means repeated calls leave exactly one Discover entry at index 0.
        titles.clear();
        Tag tag = new Tag();
        tag.setTag_id("-1");
        tag.setTag_name(getString(R.string.discover));
        // Type 3 puts Discover in the channel group, so it becomes chip 0 of the channel container
        // and counts as a channel in getTagIndex.
        tag.setTag_type(3);
        titles.add(tag);
    }

    @Override
    public void initUI(View root) {
        if (getActivity() == null) {
            return;
        }

        mTabLayout = root.findViewById(R.id.tab_layout);
        mViewPager = root.findViewById(R.id.viewpager);
        mTabSearch = root.findViewById(R.id.tab_search);
        mChannel = root.findViewById(R.id.tab_channel);
        mSearch = root.findViewById(R.id.search_img);
        mSearchHint = root.findViewById(R.id.search_hint);

        colorChange();

        setAdapter();
        getData();
    }

    private void setAdapter() {
        if (getActivity() == null) {
            return;
        }

        // 初始化adapter
        tabFragmentPagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), getActivity(), titles);
        mViewPager.setAdapter(tabFragmentPagerAdapter);

        // 绑定ViewPager和TabLayout
        mViewPager.setOffscreenPageLimit(6);
        mTabLayout.setupWithViewPager(mViewPager);

        mViewPager.setCurrentItem(0);
    }

    @Override
    public void initAction() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (getActivity() == null) {
                    return;
                }

                TabLayout.TabView tabView = tab.view;

                // The selected tab is drawn bold and scaled to 1.2×; onTabUnselected restores the
                // default typeface and 1.0×.
                setTextWeight(tabView, Typeface.DEFAULT_BOLD, 1.2f);

                if (tab.getText() == null) {
                    return;
                }

                // Tab text is matched against tag names, so a tab whose title is not in titles
                // gets no chip highlighted.
                TagLocation tagLocation = getTagIndex(tab.getText().toString());

                if (tagLocation == null) {
                    return;
                }

                // Channel chips are indexed by channel_index and tag chips by tag_index, matching
                // the two containers renderTag fills in titles order.
                if (tagLocation.getTag_type() == 3) { // 渠道
                    if (mChannelContainer != null && tagLocation.getChannel_index() >= 0 && mChannelContainer.getChildAt(tagLocation.getChannel_index()) != null) {
                        mChannelContainer.getChildAt(tagLocation.getChannel_index()).setSelected(true);
                    }
                } else { // 标签
                    if (mTagContainer != null && tagLocation.getTag_index() >= 0 && mTagContainer.getChildAt(tagLocation.getTag_index()) != null) {
                        mTagContainer.getChildAt(tagLocation.getTag_index()).setSelected(true);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (getActivity() == null) {
                    return;
                }
                
                TabLayout.TabView tabView = tab.view;
                // Mirrors onTabSelected: restores normal weight and clears the chip's selected
                // state.
                setTextWeight(tabView, Typeface.DEFAULT, 1.0f);

                if (tab.getText() == null) {
                    return;
                }

                TagLocation tagLocation = getTagIndex(tab.getText().toString());

                if (tagLocation == null) {
                    return;
                }

                if (tagLocation.getTag_type() == 3) { // 渠道
                    if (mChannelContainer != null && tagLocation.getChannel_index() >= 0 && mChannelContainer.getChildAt(tagLocation.getChannel_index()) != null) {
                        mChannelContainer.getChildAt(tagLocation.getChannel_index()).setSelected(false);
                    }
                } else { // 标签
                    if (mTagContainer != null && tagLocation.getTag_index() >= 0 && mTagContainer.getChildAt(tagLocation.getTag_index()) != null) {
                        mTagContainer.getChildAt(tagLocation.getTag_index()).setSelected(false);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mTabSearch.setOnClickListener(view -> {
            if (getActivity() == null) {
                return;
            }
            SpRouter.goSearch(getActivity());
        });
        mChannel.setOnClickListener(view -> {
            if (mBottomSheetDialog == null) {
                return;
            }
            if (getActivity() == null) {
                return;
            }

            // Sends a "fast_tab_click" stats event with the common properties before opening the
            // picker.
            Properties properties = new Properties();
            SendStatsWrapper.trackCustomKVEvent(getActivity(), "fast_tab_click",
                    CommonProperties.getCommonProperties(getActivity(), properties));

            // The dialog is not shown while the activity is finishing.
            if (!getActivity().isFinishing()) {
                mBottomSheetDialog.show();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            public void onPageSelected(int position) {
                // Stored before the color calls so they restyle the newly selected tab.
                mCurrentPosition = position;
                IndexFragment fragment = getIndexFragment();

                // The light header is used only on page 0 when the first child IndexFragment is
                // missing or also on its own page 0; any other case uses resetColor.
                if (position == 0) {
                    if (fragment == null || fragment.getmCurrentPosition() == 0) {
                        colorChange();
                    } else {
                        resetColor();
                    }
                } else {
                    resetColor();
                }
            }
        });
    }

    /**
     * Returns null when no entry has this name; with duplicate names the first match wins.
     * Example: titles [Discover(3), A(3), X(1), Y(2)] and name Y gives i = 3 with two channels
     * before it, so tag_index 1 and channel_index 2. For a channel, channel_index is its chip
     * index in the channel container; for a tag, tag_index is its chip index in the tag container.
     */
    private TagLocation getTagIndex(String tagName) {
        int channelNum = 0;
        for (int i = 0; i < titles.size(); i++) {
            if (TextUtils.equals(titles.get(i).getTag_name(), tagName)) {
                TagLocation tagLocation = new TagLocation();
                tagLocation.setTag_type(titles.get(i).getTag_type());
                tagLocation.setTag_index(i - channelNum);
                tagLocation.setChannel_index(channelNum);

                return tagLocation;
            } else if (titles.get(i).getTag_type() == 3) {
                // Only channels passed before the match are counted, so non-channel entries before
                // i make up i - channelNum.
                channelNum ++;
            }
        }
        return null;
    }

    private IndexFragment getIndexFragment() {
        // Looks only at the first fragment reported by the child manager; returns null if there is
        // none or it is not an IndexFragment.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
            Fragment fragment = fragments.get(0);
            if (fragment instanceof IndexFragment) {
                return (IndexFragment) fragment;
            }
        }

        return null;
    }

    // 加粗
    private void setTextWeight(LinearLayout linearLayout, Typeface typeface, float num) {

        // Scales the whole tab view, then sets the typeface on each direct TextView child.
        linearLayout.setScaleY(num);
        linearLayout.setScaleX(num);

        for (int j = 0; j < linearLayout.getChildCount(); j++) {
            View childChildView = linearLayout.getChildAt(j);
            if (childChildView instanceof TextView) {
                ((TextView)childChildView).setTypeface(typeface);
            }
        }
    }

    @Override
    public String getmTabName() {
        // Fixed name for this bottom tab.
        return "index";
    }

    @Override
    public void login() {
        if (getActivity() == null) {
            return;
        }

        // Only the first child fragment is told, and only if it is an IndexFragment.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
            Fragment fragment = fragments.get(0);
            if (fragment instanceof IndexFragment) {
                ((IndexFragment) fragment).login();
            }
        }
    }

    @Override
    public void getData() {
        if (indexAction == null) {
            return;
        }
        // On success, the result is appended after the entries already in titles, starting with
        // Discover; the value from UserMainTypeContent is passed along with the request.
        indexAction.getRecommendTag(new ActionListener<List<Tag>>() {

            @Override
            public void Succ(List<Tag> data) {
                if (data == null || getActivity() == null) {
                    return;
                }

                titles.addAll(data);

                // Rebuilds both picker containers from the full titles list, so chip order matches
                // pager order.
                renderTag(titles);

                if (tabFragmentPagerAdapter != null) {
                    tabFragmentPagerAdapter.notifyDataSetChanged();
                }

                if (discoverIndex == 0) {
                    setTabAlpha(1.0f);
                }

            }

            @Override
            public void Error(String errMsg) {
                if (getActivity() == null) {
                    return;
                }
                // Load errors show the message text in a short toast and leave titles unchanged.
                Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
            }
        }, UserMainTypeContent.getInstance().getMt(getActivity()));
    }

    /**
     * Builds the picker once per initOther call; the containers created here are the ones
     * renderTag and the tab listeners use.
     */
    private void tagSelectDialog() { // 点击频道dialog
        if (getActivity() == null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent because the view goes into the dialog through setContentView.
        @SuppressLint("InflateParams") View bottomSheetView = inflater.inflate(R.layout.components_index_tag_select, null);

        mChannelContainer = bottomSheetView.findViewById(R.id.channel_container);
        mTagContainer = bottomSheetView.findViewById(R.id.tag_container);

        // The extra 24 is passed straight to QingliBottomSheetDialog.
        mBottomSheetDialog = new QingliBottomSheetDialog(getActivity(), R.style.AppBottomSheetDialogTheme, 24);
        mBottomSheetDialog.setContentView(bottomSheetView);
        mBottomSheetDialog.setCancelable(true);
    }

    private void renderItem(FlowLayout flowLayout, Tag item, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.components_index_tag_item, flowLayout, false);
        TextView textView = view.findViewById(R.id.tag_item);
        // The view's tag holds the tag name; the click handler reads the name from the TextView
        // instead.
        view.setTag(item.getTag_name());
        textView.setText(item.getTag_name());
        // Clicking a chip closes the picker if it is open, then moves the pager to the page with
        // that name.
        view.setOnClickListener(view1 -> {
            if (mBottomSheetDialog.isShowing()) {
                mBottomSheetDialog.dismiss();
            }

            goTagPage(textView.getText().toString());
        });

        flowLayout.addView(view);
    }

    private void renderTag(List<Tag> data) {
        if (getActivity() == null) {
            return;
        }

        // Both containers are emptied first so that repeated loads do not duplicate chips.
        mChannelContainer.removeAllViews();
        mTagContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        for (Tag item : data) {

            // Type 3 goes to the channel container; any other type goes to the tag container.
            if (item.getTag_type() == 3) {// 渠道
                renderItem(mChannelContainer, item, inflater);
            } else { // 其他tag
                renderItem(mTagContainer, item, inflater);
            }
        }
    }

    public void backToTop() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // Unlike login, this is forwarded to every IndexFragment child, not only the first.
        for (Fragment fragment : fragments) {
            if (fragment instanceof IndexFragment) {
                ((IndexFragment)fragment).backToTop();
            }
        }
    }

    @Override
    public void goTagPage(String tagName) {
        TagLocation tagLocation = getTagIndex(tagName);

        if (tagLocation == null) {
            return;
        }

        // The two counts add back up to the entry's position i in titles, which is its pager
        // index; in the getTagIndex example Y gives 1 + 2 = 3.
        int index = tagLocation.getTag_index() + tagLocation.getChannel_index(); // viewpager的下标
        if (index >= 0) {
            // Switches pages without the slide animation.
            mViewPager.setCurrentItem(index, false);
        }
    }

    @Override
    public void colorChange() {
        if (getActivity() == null) {
            return;
        }

        ((View)mTabSearch.getParent()).setBackgroundColor(getResources().getColor(R.color.sp_trans));
        // White tab text and indicator, with white icons and hint on a transparent header
        // background.
        mTabLayout.setTabTextColors(getResources().getColorStateList(R.color.sp_white));
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.sp_white));

        mChannel.setImageResource(R.mipmap.icon_channel_white);
        mSearch.setImageResource(R.mipmap.icon_search_white);
        mSearchHint.setTextColor(getResources().getColor(R.color.sp_white));
        mTabSearch.setBackground(getResources().getDrawable(R.drawable.shape_btn_white_tran_33_6_radius));

        // After restyling, the current tab is bold and 1.2× again, but only if mCurrentPosition is
        // within the tab count.
        if (mTabLayout.getTabCount() > mCurrentPosition && mCurrentPosition >= 0) {
            TabLayout.Tab tab = mTabLayout.getTabAt(mCurrentPosition);
            if (tab != null) {
                TabLayout.TabView tabView = tab.view;
                setTextWeight(tabView, Typeface.DEFAULT_BOLD, 1.2f);
            }
        }
    }

    @Override
    public void resetColor() {
        ((View)mTabSearch.getParent()).setBackgroundColor(getResources().getColor(R.color.sp_white));
        // Dark and red tab text, theme-colored indicator, and gray icons and hint on a white
        // header background.
        mTabLayout.setTabTextColors(getResources().getColorStateList(R.color.selector_text_black_red));
        mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.theme_color));

        mChannel.setImageResource(R.mipmap.icon_channel);
        mSearch.setImageResource(R.mipmap.icon_search_gray);
        mSearchHint.setTextColor(getResources().getColor(R.color.text_gray));
        mTabSearch.setBackground(getResources().getDrawable(R.drawable.shape_btn_gray_6_radius));

        // Same bounds check as in colorChange before re-bolding the current tab.
        if (mTabLayout.getTabCount() > mCurrentPosition && mCurrentPosition >= 0) {
            TabLayout.Tab tab = mTabLayout.getTabAt(mCurrentPosition);
            if (tab != null) {
                TabLayout.TabView tabView = tab.view;
                setTextWeight(tabView, Typeface.DEFAULT_BOLD, 1.2f);
            }
        }
    }

    public boolean isGetTag() {
        // True once any recommended tags have been appended after the Discover entry.
        return titles.size() > 1;
    }

    public void setTabAlpha(float a) {
        // Alpha is applied to the search bar's parent, the header row, and only when that parent
        // exists.
        if (mTabSearch != null && mTabSearch.getParent() != null) {
            ((View)mTabSearch.getParent()).setAlpha(a);
        }
    }
}
