/*
 * A full-screen image viewer that pages through the Cover list passed in the "cover_list" extra,
 * starting at the "index" extra. onCreate reads the extras first, then binds the views, then sets
 * up the ViewPager2 adapter. The adapter builds one TrendsImageFragment per cover from its
 * getLurl() value. A page-change callback keeps the "current / total" indicator in step with the
 * pager. Tapping an image or the pager's parent view closes the screen with a fast fade.
 */
package ink.qingli.qinglireader.pages.trends;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Cover;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.trends.fragment.TrendsImageFragment;

import java.util.ArrayList;
import java.util.List;

public class TrendsImageActivity extends BaseActivity{

    /**
     * Requested start page. It defaults to 0 and is only passed to the pager when it lies inside
     * coverList.
     */
    private int index;
    private TextView mPageIndicator;
    private ViewPager2 mPager;
    /**
     * Filled once in initOther and never changed afterwards, so getItemCount stays stable for the
     * adapter's lifetime.
     */
    List<Cover> coverList = new ArrayList<>();

    private void setAdapter(){
        mPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("url", coverList.get(position).getLurl());
                TrendsImageFragment trendsImageFragment = new TrendsImageFragment();
                trendsImageFragment.setImageClickListener(v -> finish());
                trendsImageFragment.setArguments(bundle);

                return trendsImageFragment;
            }

            @Override
            public int getItemCount() {
                return coverList.size();
            }
        });
        // setCurrentItem with smoothScroll false jumps straight to the page, without animating
        // through the earlier covers.
        if (index >= 0 && index < coverList.size()) {
            mPager.setCurrentItem(index,false);
        }
        mPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback(){
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the label shows position + 1. For example, position
                // 2 of 5 covers formats page_indicator with "3" and "5".
                mPageIndicator.setText(String.format(getString(R.string.page_indicator), String.valueOf(position + 1), String.valueOf(coverList.size())));
            }
        });
    }

    @Override
    public void finish(){
        super.finish();
        // Called after super.finish() so that every exit path, including image and background
        // taps, uses the fast fade pair.
        overridePendingTransition(R.anim.fast_fade_in,R.anim.fast_fade_out);
    }

    @Override
    public void initAction() {
        ((View) mPager.getParent()).setOnClickListener(v -> finish());
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        fullScreenWithStatusBlack();
    }

    @Override
    public void initOther() {
        ArrayList<Cover> arrayList = getIntent().getParcelableArrayListExtra("cover_list");
        if (arrayList != null){
            coverList.addAll(arrayList);
        }
        index = getIntent().getIntExtra("index", 0);
    }

    @Override
    public void initUI() {
        mPager = findViewById(R.id.viewpager);
        View root = (View) mPager.getParent();
        // statusBarHeight comes from BaseActivity; padding the root by it keeps the pager below
        // the status bar in the full-screen mode set by initActionBar.
        root.setPadding(0, statusBarHeight, 0, 0);

        mPageIndicator = findViewById(R.id.page_indicator);
        mPageIndicator.setText(String.format(getString(R.string.page_indicator), String.valueOf(index + 1), String.valueOf(coverList.size())));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        setContentView(R.layout.activity_image_view);
        // Order matters: initOther fills index and coverList, which initUI formats into the
        // indicator. initUI finds mPager, which initAction and setAdapter then use.
        initActionBar();
        initOther();
        initUI();
        initAction();
        setAdapter();
    }
}
