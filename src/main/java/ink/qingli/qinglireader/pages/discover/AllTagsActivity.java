/*
 * Shows one category page by hosting DiscoverCategoryFragment with "hide_one" set, which hides
 * that fragment's tabs and search and lets it pick the page itself. onCreate sets the layout, sets
 * the title from the user's main type, then getData adds the fragment. The title formats
 * category_unit with true_love when the main type is 3 and with love otherwise, which matches the
 * page the fragment opens.
 */
package ink.qingli.qinglireader.pages.discover;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.store.UserMainTypeContent;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;

public class AllTagsActivity extends BaseActionBarActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);
        initOther();
        initActionBar();
        getData();
    }

    private void renderChildFragment() {
        // Skips when the activity is finishing or the container already holds a fragment, such as
        // one restored after recreation, so a second copy is never stacked on top.
        if (isFinishing() || getSupportFragmentManager().findFragmentById(R.id.tag_container) != null) {
            return;
        }
        DiscoverCategoryFragment fragment = new DiscoverCategoryFragment();
        Bundle bundle = new Bundle();
        // With "hide_one" true the fragment hides its tab strip and search button, turns off
        // swiping and chooses page 0 or 1 from the main type.
        bundle.putBoolean("hide_one", true);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.tag_container, fragment);
        transaction.show(fragment);
        // commitNow runs the transaction synchronously, so the fragment is already in the
        // container when this method returns and the check above sees it.
        transaction.commitNow();
    }

    @Override
    public void getData() {
        renderChildFragment();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // main type 3 shows the "true love" category title
        if (UserMainTypeContent.getInstance().getMt(this) == 3) {
            if (actionTitle != null) {
                actionTitle.setText(String.format(getString(R.string.category_unit), getString(R.string.true_love)));
            }
        } else {
            if (actionTitle != null) {
                actionTitle.setText(String.format(getString(R.string.category_unit), getString(R.string.love)));
            }
        }
    }
}
