/*
 * Supplies the fragments for a tabbed pager, one page per Tag in titles, with each tab label taken
 * from the tag's name. getItem picks the fragment class by position: a rank tab at 0, an index
 * feed at 1 and a tag feed at every later position. Each fragment is configured through an
 * argument Bundle. As a FragmentStatePagerAdapter, pages can be destroyed and rebuilt from saved
 * state, so every input a page needs travels in those arguments.
 */
package ink.qingli.qinglireader.pages.index.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.base.store.UserMainTypeContent;
import ink.qingli.qinglireader.pages.index.fragment.IndexFragment;
import ink.qingli.qinglireader.pages.index.fragment.TagFragment;
import ink.qingli.qinglireader.pages.rank.fragment.RankIndexTabFragment;

import java.util.List;

public class TabFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<Tag> titles;
    private Context mContext;

    public TabFragmentPagerAdapter(FragmentManager fragmentManager, Context context, List<Tag> titles){
        // Only the visible page's fragment reaches RESUMED; neighbouring pages the pager keeps
        // alive stop at STARTED.
        super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.mContext = context;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // The page count equals the tag count, so with two tags only the rank page and the index
        // page exist.
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The first page ignores its Tag's id and builds the rank tab, flagged as shown on the
        // index.
        if (position == 0){
            Fragment rankIndexTab = new RankIndexTabFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("index", true);
            // A stored main type of 4 selects the "ro" ranking and any other value selects "bo";
            // the value is read each time getItem builds this page.
            if(UserMainTypeContent.getInstance().getMt(mContext) == 4){
                bundle.putString("type", "ro");
            }else{
                bundle.putString("type", "bo");
            }
            rankIndexTab.setArguments(bundle);
            return rankIndexTab;
        }
        // The second page is an IndexFragment given its tag's id and name plus an index of 0.
        if (position==1){
            Bundle bundle = new Bundle();
            bundle.putString("tag_id", titles.get(position).getTag_id());
            bundle.putString("tagname", titles.get(position).getTag_name());
            bundle.putInt("index",0);
            Fragment fragment = new IndexFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        // From position 2 on, each tag gets its own TagFragment keyed by id and name.
        Bundle bundle = new Bundle();
        bundle.putString("tag_id", titles.get(position).getTag_id());
        bundle.putString("tagname", titles.get(position).getTag_name());
        Fragment fragment = new TagFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public @Nullable CharSequence getPageTitle(int position) {
        // Labels come from the tag at the same position, including position 0, whose fragment does
        // not otherwise use its tag.
        return titles.get(position).getTag_name();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
