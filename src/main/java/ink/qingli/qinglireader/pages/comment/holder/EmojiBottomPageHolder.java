/*
 * Builds the paged emoji picker. It loads emoji packages through ReadEmojiPackageTask, splits the
 * first package's emoji into pages of eight, and puts one EmojiBottomPageFragment per page into a
 * ViewPager above a row of indicator dots. setFragmentManager starts the loading, which needs the
 * manager and listeners it stores. On success the fragments and dots are built, then the adapter
 * is set, then dot selection is tied to page changes. On error the emoji button is hidden.
 */
package ink.qingli.qinglireader.pages.comment.holder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.comment.CommentEmoji;
import ink.qingli.qinglireader.api.bean.comment.CommentEmojiPackage;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.comment.fragment.EmojiBottomPageFragment;
import ink.qingli.qinglireader.pages.comment.listener.EmojiAddListener;
import ink.qingli.qinglireader.pages.comment.listener.EmojiButtonListener;
import ink.qingli.qinglireader.pages.comment.task.ReadEmojiPackageTask;

import java.util.ArrayList;
import java.util.List;

public class EmojiBottomPageHolder extends BaseHolder {
    /**
     * Emoji per page; EmojiBottomPageFragment lays them out four per row, so a full page is two
     * rows.
     */
    private final int GRID_COUNT = 8;
    private ViewPager mViewPager;
    private LinearLayout mIndicators;
    private List<CommentEmojiPackage> emojiPackageList = new ArrayList<>();
    private List<CommentEmoji> emojiList = new ArrayList<>();
    private List<EmojiBottomPageFragment> flist = new ArrayList<>();
    private FragmentManager fragmentManager;
    /**
     * Number of pages: the emoji count divided by GRID_COUNT, rounded up.
     */
    private int page_count;
    private EmojiAddListener emojiAddListener;
    private EmojiButtonListener emojiButtonListener;

    private Context mContext;

    public EmojiBottomPageHolder(View root) {
        super(root);
        mContext = root.getContext();
        mViewPager = root.findViewById(R.id.comment_emoji_viewpager);
        mIndicators = root.findViewById(R.id.comment_emoji_indicator);
    }


    private void initAction() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the dot whose index matches the selected page is marked.
                for (int i = 0; i < mIndicators.getChildCount(); i++) {
                    View v = mIndicators.getChildAt(i);
                    if (position == i) {
                        v.setSelected(true);
                    } else {
                        v.setSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initEmojiPage() {
        // A second setFragmentManager call returns here once the indicators are filled, so loading
        // happens only once. An empty result adds no dots, so a later call tries again.
        if (mContext == null || mIndicators.getChildCount() != 0 || fragmentManager == null) {
            return;
        }
        new ReadEmojiPackageTask(mContext, new ActionListener<List<CommentEmojiPackage>>() {
            @Override
            public void Succ(List<CommentEmojiPackage> data) {
                if (data == null || data.size() == 0) {
                } else {
                    emojiPackageList.clear();
                    emojiList.clear();
                    emojiPackageList.addAll(data);
                    // Only the first package's emoji are shown.
                    emojiList.addAll(data.get(0).getData());
                    // This is ceiling division: 19 emoji give 19 / 8 = 2 with remainder 3, so 3
                    // pages, while 16 emoji give exactly 2.
                    page_count = emojiList.size() % GRID_COUNT == 0 ? emojiList.size() / GRID_COUNT : emojiList.size() / GRID_COUNT + 1;
                    setChildView();
                    setAdapter();
                    initAction();
                }
            }

            @Override
            public void Error(String msg) {
                emojiButtonListener.setButtonVisible(false);
            }
        }).execute();
    }

    private void setAdapter() {
        // With this behavior only the visible page's fragment is moved to the resumed state.
        mViewPager.setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return flist.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return flist.get(position);
            }
        });
        if (flist.size() > 0) {
            mViewPager.setCurrentItem(0);
        }
        // Using the page count as the offscreen limit keeps every page's fragment alive instead of
        // recreating it when it is swiped away.
        mViewPager.setOffscreenPageLimit(page_count);
    }

    private void setChildView() {
        if (emojiList == null || page_count <= 0) {
            return;
        }
        emojiButtonListener.setButtonVisible(true);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Earlier fragments are cleared so a rebuild does not append to them.
        flist.clear();
        if (page_count > 0) {
            for (int i = 0; i < page_count; i++) {
                Bundle b = new Bundle();
                List<CommentEmoji> temp = new ArrayList<>();
                // Every page but the last takes a full slice of eight and the last takes the rest,
                // so with 19 emoji the pages hold indices 0–7, 8–15 and 16–18.
                if (i < page_count - 1) {
                    temp.clear();
                    temp.addAll(emojiList.subList(i * GRID_COUNT, (i + 1) * GRID_COUNT));
                    // The cast holds because temp was created as an ArrayList.
                    b.putParcelableArrayList("emoji_list", (ArrayList<CommentEmoji>) temp);
                } else {
                    temp.clear();
                    temp.addAll(emojiList.subList(i * GRID_COUNT, emojiList.size()));
                    b.putParcelableArrayList("emoji_list", (ArrayList<CommentEmoji>) temp);
                }
                EmojiBottomPageFragment emoji_bottom_page = new EmojiBottomPageFragment();
                // Every page gets the same add listener that was passed to setFragmentManager.
                emoji_bottom_page.setEmojiAddListener(emojiAddListener);
                emoji_bottom_page.setArguments(b);
                flist.add(emoji_bottom_page);
                View vg = inflater.inflate(R.layout.components_comment_emoji_indicator, mIndicators, false);
                // The first dot starts selected to match the page shown at position 0.
                if (i == 0) {
                    vg.setSelected(true);
                }
                mIndicators.addView(vg);
            }
        }
    }

    public void setFragmentManager(FragmentManager fragmentManager, EmojiAddListener emojiAddListener, EmojiButtonListener emojiButtonListener) {
        this.fragmentManager = fragmentManager;
        this.emojiAddListener = emojiAddListener;
        this.emojiButtonListener = emojiButtonListener;
        initEmojiPage();
    }
}
