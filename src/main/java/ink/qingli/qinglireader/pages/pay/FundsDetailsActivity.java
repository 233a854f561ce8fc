/*
 * Shows two tabs of ConsumptionDetailsFragment that differ only in their "type_details" argument,
 * inside a ViewPager linked to a TabLayout. onCreate sets the status bar, then initOther reads the
 * requested tab from the intent. initUI then builds the fragments and the adapter, and initAction
 * wires the back button. setIndexTab must run before setAdapter, because the adapter reads flist
 * and titles and picks the starting page.
 */
package ink.qingli.qinglireader.pages.pay;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.pay.fragment.ConsumptionDetailsFragment;

import app.theme.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class FundsDetailsActivity extends BaseActivity {

    private ImageView mBack;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    /**
     * flist and titles are parallel lists: position i in one matches position i in the other.
     */
    private List<Fragment> flist = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private String typeDetail;

    private void initStatusBar() {
        int version = Build.VERSION.SDK_INT;
        // Every version first gets the sp_white color. From API 23 this is replaced by the theme's
        // white, and the light-status-bar flag gives dark icons that show on it.
        getWindow().setStatusBarColor(getResources().getColor(R.color.sp_white));
        if(version >= 23){
            getWindow().setStatusBarColor(DeviceUtils.getWhiteColor(getResources(),getTheme()));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void setAdapter() {
        // With this behavior only the visible page's fragment reaches the resumed state; the other
        // page stays started.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return flist.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return flist.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };
        mViewPager.setAdapter(fragmentPagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments attached while switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);
        // An extra of "consumption_details" opens the second tab (index 1). Any other value, or a
        // missing extra (null, which TextUtils.equals handles), opens the first tab (index 0).
        mViewPager.setCurrentItem(TextUtils.equals(typeDetail, "consumption_details") ? 1 : 0);
    }

    private void setIndexTab() {
        Bundle bundle1 = new Bundle();
        // Each fragment gets its type under the same "type_details" key that the activity reads
        // from its intent.
        bundle1.putString("type_details", "inpour_details");
        Fragment f1 = new ConsumptionDetailsFragment();
        f1.setArguments(bundle1);
        flist.add(f1);
        titles.add(getString(R.string.inpour_details));

        Bundle bundle2 = new Bundle();
        bundle2.putString("type_details", "consumption_details");
        Fragment f2 = new ConsumptionDetailsFragment();
        f2.setArguments(bundle2);
        flist.add(f2);
        titles.add(getString(R.string.consumption_details));
    }

    @Override
    public void initAction() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // All three callbacks are empty, so tab changes are handled only by setupWithViewPager.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void initOther() {
        // This is null when the extra is absent, which makes setAdapter start on the first tab.
        typeDetail = getIntent().getStringExtra("type_details");
    }

    @Override
    public void initUI() {
        mBack = findViewById(R.id.back_btn);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.viewpager);
        setIndexTab();
        setAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumption_details);
        initStatusBar();
        initOther();
        initUI();
        initAction();
    }
}
