/*
 * Shows a character's detail screen for an article. It reads the article and character ids from
 * the launching Intent, links a collapsing app bar to a floating action bar, and hosts two
 * fragment pages under tabs in a ViewPager2. onCreate runs initOther before initUI, initAction and
 * getData, so the ids and the action object exist before the pager adapter and the data request
 * use them. Character data from ArticleCharacterAction is rendered into the header holder, the
 * bottom holder and the floating bar title. A successful tip reloads both pages and fetches the
 * detail again.
 */
package ink.qingli.qinglireader.pages.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacter;
import ink.qingli.qinglireader.api.bean.ariticle.Sugar;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.detail.action.ArticleCharacterAction;
import ink.qingli.qinglireader.pages.detail.anime.PaddingMoveDownAnimation;
import ink.qingli.qinglireader.pages.detail.fragment.CharacterFeedListFragment;
import ink.qingli.qinglireader.pages.detail.fragment.CharacterFeedTrendsFragment;
import ink.qingli.qinglireader.pages.detail.holder.ActionFloatHolder;
import ink.qingli.qinglireader.pages.detail.holder2.DetailCharacterTipBottom;
import ink.qingli.qinglireader.pages.detail.holder2.DetailCharacterTipHeader;
import ink.qingli.qinglireader.pages.detail.listener.AppBarStateChangeListener;
import ink.qingli.qinglireader.pages.detail.listener.TippingListener;
import ink.qingli.qinglireader.pages.pay.fragment.RecommendTicketFragment;
import ink.qingli.qinglireader.utils.screen.ScreenUtil;
import ink.qingli.qinglireader.utils.ui.UIUtils;

/**
 * 文章角色详情页
 */
public class CharacterTipActivity extends BaseActivity implements TippingListener {
    private DetailCharacterTipHeader detailCharacterTipHeader;
    private DetailCharacterTipBottom detailCharacterTipBottom;
    private ActionFloatHolder actionFloatHolder;
    private ViewPager2 mViewPager;
    private TabLayout mTabLayout;
    private AppBarLayout mAppBarLayout;
    private View mBack;

    /**
     * Read from the Intent extras and null if absent; they are passed unchanged to the detail
     * request and to every page fragment's arguments.
     */
    private String article_id;
    private String character_tip_id;

    private ArticleCharacterAction articleCharacterAction;
    /**
     * Created lazily on the first collapse and reused afterwards, so its move distance is fixed at
     * that moment.
     */
    private PaddingMoveDownAnimation paddingMoveDownAnimation;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_character_tip);
        // initOther must run first, because setAdapter inside initUI builds fragments from
        // article_id and character_tip_id, and getData needs articleCharacterAction.
        initOther();
        initActionBar();
        initUI();
        initAction();
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so any result, including a cancelled charge, reopens
        // the tip bottom.
        if (requestCode == RecommendTicketFragment.GO_SLIVER_CHARGE_WALLET) {
            detailCharacterTipBottom.showTipBottom();
        }
    }

    @Override
    public void initActionBar() {
        fullScreenWithStatusBlack();
    }

    @Override
    public void initOther() {
        article_id = getIntent().getStringExtra("article_id");
        character_tip_id = getIntent().getStringExtra("character_tip_id");
        articleCharacterAction = new ArticleCharacterAction(this);
    }

    @Override
    public void initUI() {
        mViewPager = findViewById(R.id.detail_viewpager);
        mTabLayout = findViewById(R.id.tab_layout);
        mAppBarLayout = findViewById(R.id.app_barlayout);
        mBack = findViewById(R.id.detail_back);
        // The cast requires the back button's parent in the layout to be a FrameLayout; any other
        // parent throws ClassCastException here.
        FrameLayout.LayoutParams backParams = (FrameLayout.LayoutParams) mBack.getLayoutParams();

        int margin = UIUtils.dip2px(16, this);
        // The top margin clears the status bar, which the full-screen mode draws over; e.g. a 72px
        // status bar and 16dp at density 3 (48px) give a top margin of 120px.
        backParams.setMargins(margin, ScreenUtil.getStatusBarHeight(this) + margin, 0, 0);
        mBack.setLayoutParams(backParams);

        detailCharacterTipHeader = new DetailCharacterTipHeader(findViewById(R.id.detail_tip_header));
        detailCharacterTipBottom = new DetailCharacterTipBottom(findViewById(R.id.feed_bottom));

        actionFloatHolder = new ActionFloatHolder(findViewById(R.id.actionbar_container_float));
        actionFloatHolder = new ActionFloatHolder(findViewById(R.id.actionbar_container_float));
        actionFloatHolder.setBack(new FloatActionBackClickListener());
        // Padding by statusBarHeight keeps the floating bar's content below the status bar while
        // it sits at the top of the full-screen window.
        actionFloatHolder.setPaddingTop(statusBarHeight);
        actionFloatHolder.setBackgroundColor(getResources().getColor(R.color.colorNextPrimary_action));
        // Starts hidden; the offset listener shows it once the app bar leaves the expanded state.
        actionFloatHolder.hide();

        setAdapter();
    }

    @Override
    public void initAction() {
        mAppBarLayout.addOnOffsetChangedListener(
                new AppBarStateChangeListener() {
                    @Override
                    public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                        if (actionFloatHolder == null) {
                            return;
                        }
                        // EXPANDED hides the floating bar and clears any tab padding left by the
                        // collapse animation.
                        if (state == State.EXPANDED) {
                            actionFloatHolder.hide();
                            mTabLayout.setPadding(0, 0, 0, 0);
                        } else if (state == State.COLLAPSED) {
                            // When fully collapsed, full opacity and the padding animation make
                            // room for the floating bar above the tabs.
                            actionFloatHolder.setAlpha(1f);
                            moveDownTop(mTabLayout);
                        } else {
                            mTabLayout.setPadding(0, 0, 0, 0);
                            if (actionFloatHolder.isHide()) {
                                actionFloatHolder.show();
                            }
                            // Opacity follows scroll progress; e.g. verticalOffset -150 with a
                            // total scroll range of 600 gives alpha 0.25.
                            float alpha = Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
                            actionFloatHolder.setAlpha(alpha);
                        }
                    }
                });
        mBack.setOnClickListener(new MainBackClickListener());
    }

    @Override
    public void getData() {
        articleCharacterAction.getArticleCharacterDetail(
                new ActionListener<ArticleCharacter>() {
                    @Override
                    public void Succ(ArticleCharacter data) {
                        // The reply can arrive after the user has left, so rendering is skipped
                        // while the activity is finishing.
                        if (!isFinishing()) {
                            renderDetail(data);
                        }
                    }

                    // Failures are ignored, so the header, bottom and title stay unrendered with
                    // no retry.
                    @Override
                    public void Error(String msg) {
                    }
                }, article_id, character_tip_id);
    }

    class MainBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finish();
        }
    }

    class FloatActionBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finish();
        }
    }


    /**
     * Supplies a fixed two pages: position 0 is the support list, and every other position gets
     * the trends fragment.
     */
    class CharacterPagerAdapter extends FragmentStateAdapter {
        private static final int NUM_ITEMS = 2;

        public CharacterPagerAdapter(@NonNull FragmentActivity fragment) {
            super(fragment);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Each page receives its own Bundle holding the same two ids the activity read at
            // creation.
            Bundle bundle = new Bundle();
            bundle.putString("article_id", article_id);
            bundle.putString("character_tip_id", character_tip_id);
            if (position == 0) {
                CharacterFeedListFragment characterFeedListFragment = new CharacterFeedListFragment();
                characterFeedListFragment.setArguments(bundle);
                return characterFeedListFragment;
            } else {
                CharacterFeedTrendsFragment characterFeedTrendsFragment = new CharacterFeedTrendsFragment();
                characterFeedTrendsFragment.setArguments(bundle);
                return characterFeedTrendsFragment;
            }
        }

        @Override
        public int getItemCount() {
            return NUM_ITEMS;
        }
    }

    /**
     * Tab titles must line up with the adapter's positions: 0 is the rank list and any other
     * position is the trend.
     */
    private void setTabTitle(TabLayout.Tab tab, int position) {
        if (position == 0) {
            tab.setText(getString(R.string.character_support_rank));
        } else {
            tab.setText(getString(R.string.character_support_trend));
        }
    }

    private void moveDownTop(View view) {
        if (paddingMoveDownAnimation == null) {
            // The distance is the floating bar's measured height at the first collapse; later
            // height changes are not picked up.
            paddingMoveDownAnimation = new PaddingMoveDownAnimation(view, actionFloatHolder.getItemView().getMeasuredHeight());
            paddingMoveDownAnimation.setInterpolator(new DecelerateInterpolator());
            paddingMoveDownAnimation.setDuration(200);
        }
        // The animation always targets mTabLayout, whatever view is passed in.
        mTabLayout.startAnimation(paddingMoveDownAnimation);
    }

    private void renderDetail(ArticleCharacter articleCharacter) {
        if (detailCharacterTipHeader != null) {
            detailCharacterTipHeader.render(articleCharacter);
        }
        if (detailCharacterTipBottom != null) {
            // Passing this as the TippingListener lets the bottom holder call tappingSucc and the
            // other tipping callbacks on this activity.
            detailCharacterTipBottom.render(articleCharacter, article_id, this);
        }
        if (actionFloatHolder != null) {
            actionFloatHolder.setTitle(articleCharacter.getName());
        }
    }

    private void setAdapter() {
        mViewPager.setAdapter(new CharacterPagerAdapter(CharacterTipActivity.this));
        // attach() links tabs to pages and must follow setAdapter, because the mediator reads the
        // adapter's item count.
        new TabLayoutMediator(mTabLayout, mViewPager,
                (tab, position) -> setTabTitle(tab, position)
        ).attach();
    }

    @Override
    public void showTapping() {
    }

    public void refreshFragment() {
        // Only fragments the ViewPager2 has already created are in the manager, so a page not yet
        // created is simply built fresh later.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof CharacterFeedListFragment) {
                ((CharacterFeedListFragment) fragment).reload();
            }
            if (fragment instanceof CharacterFeedTrendsFragment) {
                ((CharacterFeedTrendsFragment) fragment).reload();
            }
        }
    }

    @Override
    public void goFansRank() {

    }

    @Override
    public void tappingFail() {
    }

    @Override
    public void tappingSucc(Sugar sugar) {
        // Both pages reload their lists first, then the character detail is requested again so the
        // header and bottom show updated figures.
        refreshFragment();
        getData();
    }
}
