/*
 * Shows a user's profile: a collapsing header with the user's details, and two tabs paging that
 * user's series and trends. onCreate runs the setup steps in a fixed order. render then fetches
 * the profile by the uid from the launching intent and fills the header and the floating bar
 * title. As the app bar scrolls, a floating bar fades in and the tabs are padded below it. When a
 * profile edit screen returns changes, the header is updated in place and the changes are passed
 * on as this screen's result.
 */
package ink.qingli.qinglireader.pages.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.userinfo.UserChangedInfo;
import ink.qingli.qinglireader.api.bean.userinfo.UserDetail;
import ink.qingli.qinglireader.api.constances.DetailContances;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.detail.holder.ActionFloatHolder;
import ink.qingli.qinglireader.pages.detail.listener.AppBarStateChangeListener;
import ink.qingli.qinglireader.pages.mine.action.MineAction;
import ink.qingli.qinglireader.pages.trends.fragment.TrendsFragment;
import ink.qingli.qinglireader.pages.user.fragment.UserSeriseFragment;
import ink.qingli.qinglireader.pages.user.holder.UserHeaderHolder;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class UserDetailActivity extends BaseActivity {

    /**
     * 本页面的所有tab title
     */
    private List<String> titles = new ArrayList<>();

    /**
     * The user whose profile is shown. It is read from the intent's "uid" extra in initOther and
     * passed to both tab fragments and to the detail request.
     */
    private String uid;

    private MineAction mineAction;

    private AppBarLayout mAppBarLayout;

    private UserHeaderHolder userHeaderHolder;

    private ActionFloatHolder actionFloatHolder;

    private TabLayout mTabLayout;

    private ViewPager mViewPager;

    /**
     * 当前页面用户信息
     */

    private UserDetail cUserDetail = new UserDetail();

    /**
     * Static entry used by UserDetailClickListener for action 0; both back routes only finish the
     * activity.
     */
    public static void onActionBarBackClick(UserDetailActivity activity, View view) {
        activity.closeFromActionBar(view);
    }

    public static void onFloatBackClick(UserDetailActivity activity, View view) {
        activity.closeFromFloatBar(view);
    }

    private void closeFromActionBar(View view) {
        finish();
    }

    private void closeFromFloatBar(View view) {
        finish();
    }

    @Override
    public void getData() {

        // A result replaces cUserDetail and is pushed to the header and the floating bar title. A
        // null result or an error leaves the screen as it was.
        mineAction.getOtherDetail(new ActionListener<UserDetail>() {
            @Override
            public void Error(String msg) {

            }

            @Override
            public void Succ(UserDetail data) {
                if (data == null) {
                    return;
                }
                cUserDetail = data;

                if (userHeaderHolder != null) {
                    userHeaderHolder.render(cUserDetail);
                }

                if (actionFloatHolder != null) {
                    actionFloatHolder.setTitle(cUserDetail.getUser_name());
                }
            }
        }, uid);
    }

    @Override
    public void initAction() {

        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {

                if (actionFloatHolder == null) {
                    return;
                }

                // When fully expanded, the tabs need no top padding and the floating bar is
                // hidden.
                if (state == State.EXPANDED) {

                    mTabLayout.setPadding(0, 0, 0, 0);

                    actionFloatHolder.hide();

                } else if (state == State.COLLAPSED) {
                    // When fully collapsed, the tabs are pushed down by the floating bar's
                    // measured height so the bar does not cover them, and the bar is made fully
                    // opaque.
                    runOnUiThread(() -> mTabLayout.setPadding(0, actionFloatHolder.getItemView().getMeasuredHeight(), 0, 0));

                    actionFloatHolder.setAlpha(1.0f);

                } else {
                    mTabLayout.setPadding(0, 0, 0, 0);
                    if (actionFloatHolder.isHide()) {
                        actionFloatHolder.show();
                    }

                    // Between the two states, alpha follows scroll progress: a verticalOffset of
                    // -150 with a total scroll range of 300 gives 0.5, rising to 1 at full
                    // collapse.
                    actionFloatHolder.setAlpha((float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange());

                }
            }
        });

    }

    @Override
    public void initActionBar() {

        fullScreenWithStatusBlack();

        TextView title = findViewById(R.id.action_title);
        View back = findViewById(R.id.actionbar_back);
        title.setText("");
        // The two back buttons get listeners with actions 0 and 1, which route through the static
        // click methods above.
        back.setOnClickListener(new UserDetailClickListener(this, 0));

        // statusBarHeight pads both the fixed bar and the floating bar so their content starts
        // below the status bar.
        findViewById(R.id.actionbar_container).setPadding(0, statusBarHeight, 0, UIUtils.dip2px(12, this));

        actionFloatHolder = new ActionFloatHolder(findViewById(R.id.actionbar_container_float));
        actionFloatHolder.setBack(new UserDetailClickListener(this, 1));
        actionFloatHolder.setTitle("");
        actionFloatHolder.setPaddingTop(statusBarHeight);
        actionFloatHolder.setBackgroundColor(getResources().getColor(R.color.auto_15));

    }

    @Override
    public void initOther() {
        if (getIntent() == null) {
            return;
        }
        // titles must hold exactly two entries, matching the adapter's count of two, because
        // getPageTitle indexes it by position.
        titles.add(getString(R.string.long_novel));
        titles.add(getString(R.string.trends));

        uid = getIntent().getStringExtra("uid");

        mineAction = new MineAction(this);

        // Each time this screen is set up, the "mine" storage has user_detail_changed reset to
        // "mine_unChanged".
        LocalStorge.getInstance("mine").set(getApplication(), "user_detail_changed", "mine_unChanged");

    }

    @Override
    public void initUI() {

        mAppBarLayout = findViewById(R.id.app_barlayout);

        userHeaderHolder = new UserHeaderHolder(findViewById(R.id.header_holder));
        userHeaderHolder.setMineAction(mineAction);

        mTabLayout = findViewById(R.id.tab_layout);

        mViewPager = findViewById(R.id.user_viewpager);

        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible tab resumed. Each page gets
        // a new fragment with uid in its arguments: position 0 is series, and any other position
        // is trends.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {

                if (position == 0) {

                    Bundle bundle = new Bundle();
                    bundle.putString("uid", uid);
                    Fragment fragment = new UserSeriseFragment();
                    fragment.setArguments(bundle);

                    return fragment;
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", uid);
                    Fragment fragment = new TrendsFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                }
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };
        mViewPager.setAdapter(fragmentPagerAdapter);
        // A limit of two keeps both pages' fragments alive when switching between the tabs.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //用户信息修改完成的结果处理
        if (requestCode == DetailContances.USER_INFO_CHANGE) {

            // Only a successful result that carries data is applied. Name, sex and intro are
            // always overwritten, while the avatar is replaced only when a non-empty one came
            // back.
            if (resultCode == RESULT_OK) {

                if (data != null) {
                    UserChangedInfo info = data.getParcelableExtra("user_info_changed");

                    //刷新界面
                    cUserDetail.setSelf_intro(info.getUser_self_intro());
                    cUserDetail.setSex(info.getUser_sex());
                    cUserDetail.setUser_name(info.getUser_name());
                    if (!TextUtils.isEmpty(info.getUser_avatar())) {
                        cUserDetail.setAvatar(info.getUser_avatar());
                    }


                    if (userHeaderHolder != null) {
                        userHeaderHolder.render(cUserDetail);
                    }

                    //结果返回给调用方
                    Intent intent = new Intent();
                    intent.putExtra("user_info_changed", info);
                    // Returning the same info lets the screen that opened this one refresh as
                    // well.
                    setResult(RESULT_OK, intent);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_userdetail);

        // The order matters. initOther creates mineAction and uid before initUI hands mineAction
        // to the header and builds pages with uid. initAction needs mAppBarLayout from initUI, and
        // render then starts the request.
        initActionBar();
        initOther();
        initUI();
        initAction();

        render();
    }

    @Override
    public void render() {
        getData();
    }
}
