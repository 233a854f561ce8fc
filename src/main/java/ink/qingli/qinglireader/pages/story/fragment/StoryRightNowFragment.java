/*
 * A StoryFragment variant that takes its tag name and id from the fragment arguments, marks itself
 * inner, and hides the inherited header and search bar. Both overrides call super first, so the
 * values set here replace those from the base setup.
 */
package ink.qingli.qinglireader.pages.story.fragment;

import android.os.BaseBundle;
import android.view.View;

import ink.qingli.qinglireader.utils.ui.UIUtils;

public class StoryRightNowFragment extends StoryFragment {

    @Override
    public void initOther() {
        super.initOther();
        BaseBundle args = getArguments();
        if (args != null) {
            mCurrentTagName = args.getString("tagname");
            mCurrentTagid = args.getString("tag_id");
        }
        isInner = true;
    }

    @Override
    public void initUI(View view) {
        super.initUI(view);
        mStoryAdapter.setShowHeader(false);
        mStoryAdapter.setheaderMargin(UIUtils.dip2px(24, getActivity()));
        // Zeroing the padding of the search bar's parent keeps the hidden bar from leaving an
        // empty inset.
        mSearch.setVisibility(View.GONE);
        ((View) mSearch.getParent()).setPadding(0, 0, 0, 0);
    }
}
