/*
 * Hosts the bottom-tab shell: four fragments keyed "index", "bookshelf", "discover" and "mine" are
 * kept in fMap and switched by hide/show transactions when TabbarHolder reports clicks through
 * TabClickListener. onCreate runs background tasks and stats first, then sets the layout, reads
 * config and registers receivers, fills fMap, builds the tab bar and finally shows "index". Local
 * broadcasts registered in initOther drive red dots, re-login, restarts and logout, and onDestroy
 * unregisters them. Results from launched screens are fanned out to the attached fragments, and
 * back on the index page exits only on a second press.
 */
package ink.qingli.qinglireader.pages;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.hume.readapk.HumeSDK;
import com.tencent.tauth.Tencent;
import com.umeng.message.PushAgent;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.base.PaymentStatus;
import ink.qingli.qinglireader.api.bean.userinfo.UserChangedInfo;
import ink.qingli.qinglireader.base.helper.ThirdInitHelper;
import ink.qingli.qinglireader.base.impl.SimpleAnimatorListener;
import ink.qingli.qinglireader.base.recevier.BalanceChangeReceiver;
import ink.qingli.qinglireader.base.recevier.ChangeSexReceiver;
import ink.qingli.qinglireader.base.recevier.KickOutReceiver;
import ink.qingli.qinglireader.base.recevier.LoginReceiver;
import ink.qingli.qinglireader.base.recevier.RedDotReceiver;
import ink.qingli.qinglireader.base.recevier.listener.RedDotListener;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.base.task.MoveCharacterTask;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.fragment.BaseBottomFragment;
import ink.qingli.qinglireader.pages.base.fragment.BaseFragment;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.bookshelf.BookShelfFragmentVersion2;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.index.TabCustomIndexFragment;
import ink.qingli.qinglireader.pages.index.fragment.RightNowFilterTagFragment;
import ink.qingli.qinglireader.pages.index.fragment.TagFragment;
import ink.qingli.qinglireader.pages.launch.task.GetMemIpTask;
import ink.qingli.qinglireader.pages.launch.task.MemIpStartTask;
import ink.qingli.qinglireader.pages.main.action.PausedAction;
import ink.qingli.qinglireader.pages.main.holder.TabbarHolder;
import ink.qingli.qinglireader.pages.main.listener.TabClickListener;
import ink.qingli.qinglireader.pages.mine.MineFragment;
import ink.qingli.qinglireader.pages.soundmode.listener.SoundControlRecevier;
import ink.qingli.qinglireader.pages.trends.fragment.TrendsIndexTabFragment;
import ink.qingli.qinglireader.utils.emoji.ExpandedEmojiUtils;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;
import ink.qingli.qinglireader.utils.system.MetaInfoUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MainActivity extends BaseActivity implements TabClickListener {

    /**
     * Maps tab key to fragment instance; the key is also used as the fragment tag when the
     * fragment is added, which is how getFragment finds the same instances again after recreation.
     */
    private Map<String, Fragment> fMap = new HashMap<>();
    /**
     * The fragment last passed to showFragment, or null if its key was missing; read by back
     * handling, endStats and the red-dot checks.
     */
    private Fragment currentFragment;
    private TabbarHolder tabbarHolder;
    /**
     * True during the 2000 ms window after a first back press on the index page.
     */
    private boolean mClickBack;
    private PausedAction mPausedAction;
    private Handler mHandler;
    private LoginReceiver loginReceiver;
    private RedDotReceiver redDotReceiver;
    private ChangeSexReceiver changeSexReceiver;
    private BalanceChangeReceiver balanceChangeReceiver;
    private KickOutReceiver kickOutReceiver;
    private DetailAction mDetailAction;
    /**
     * messageCount and pCount hold the latest red-dot counts until the mine tab is opened.
     */
    private int messageCount;
    private int pCount;
    /**
     * Set when counts arrive before the mine fragment has been added under the "mine" tag, so
     * mineClick delivers them later.
     */
    private boolean isNotifyMessage;
    /**
     * True when the stored "teenage" config equals 1; it selects RightNowFilterTagFragment as the
     * index page and is passed to TabbarHolder.
     */
    private boolean filterTab;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startMoveDataTask();
        status();
        ipStart();
        initActionBar();
        // The layout must exist before initUI looks up R.id.main_tabbar, and initOther must run
        // before getFragment and initUI because both read filterTab.
        this.setContentView(R.layout.activity_main);
        checkUpdate();
        initOther();
        getFragment(savedInstanceState);
        initUI();
        initAction();
        // render shows "index" last, after fMap has been filled.
        render();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results with no data are ignored completely, including the Tencent forwarding at the
        // end.
        if (data == null) {
            return;
        }
        if ((requestCode == 9003 || requestCode == 9004) && resultCode == RESULT_OK) {
            //用户信息变更
            for (Fragment fragment : getSupportFragmentManager()
                    .getFragments()) {
                BaseFragment mineFragment = (BaseFragment) fragment;
                if (mineFragment == null) {
                    return;
                }
                // The same parcelable is read again on each pass and handed to every attached
                // fragment.
                UserChangedInfo changedInfo = data.getParcelableExtra("user_info_changed");
                mineFragment.changeUserDetail(changedInfo);
            }
        }else if (requestCode == 10001 && resultCode == RESULT_OK) {
            //删除消息
            for (Fragment fragment : getSupportFragmentManager()
                    .getFragments()) {
                BaseFragment mineFragment = (BaseFragment) fragment;
                if (mineFragment == null) {
                    return;
                }
                // Each fragment receives the sender string from the result.
                mineFragment.deleteUserLetter(data.getStringExtra("sender"));
            }

        }else if(requestCode == 3453 && resultCode == RESULT_OK){
            // A missing extra defaults to 0, so only an explicit 1 plays the animation; exceptions
            // from the animation views are printed so the rest of the method still runs.
            int sub = data.getIntExtra("subscribe", 0);
            if(sub == 1){
                try{
                    playLikeAnimation();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        }else if(requestCode == 9104 && resultCode == RESULT_OK){
            // Every attached fragment is told to refresh its balance.
            for (Fragment fragment : getSupportFragmentManager()
                    .getFragments()) {
                BaseFragment mineFragment = (BaseFragment) fragment;
                mineFragment.changeBalance();
            }


        }
        // Reached for every result that carries data, so the Tencent SDK also sees results of
        // flows it started.
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
    }

    @Override
    public void onBackPressed() {
        // Only on the two index page types does back first pop the fragment back stack and then
        // move toward exit; on any other tab it switches back to the index tab.
        if (currentFragment instanceof TabCustomIndexFragment || currentFragment instanceof TagFragment) {
            if (!getSupportFragmentManager().popBackStackImmediate()) {
                // The first press arms mClickBack, shows a hint and schedules the reset; a second
                // press inside 2000 ms stops sound playback by broadcast and finishes.
                if (!mClickBack) {
                    mHandler.postDelayed(() -> mClickBack = false, 2000);
                    mClickBack = true;
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.more_click_exit), Toast.LENGTH_SHORT).show();
                } else {
                    sendBroadcast(createCloseBroadCast());
                    finish();
                }
            }
        } else {
            tabbarHolder.indexClick();
        }
    }

    private void addFilterFragment() {
        // The teenage-mode index page gets a fixed tag id and name in its arguments; it is only
        // put in fMap here and is added to the container later by showFragment.
        Fragment fragment = new RightNowFilterTagFragment();
        Bundle data = new Bundle();
        data.putString("tag_id", "9");
        data.putString("tagname", "言情");
        fragment.setArguments(data);
        fMap.put("index", fragment);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any new intent rebuilds the activity, so onCreate runs again with saved state and
        // getFragment reuses the tagged fragments.
        recreate();
    }

    private void checkUpdate() {
        ThirdInitHelper.getInstance().checkUpdate(getApplication());
    }

    @Override
    public void onResume() {
        super.onResume();
        initOaid(this);
        // Gives PausedAction the chance to run the show it received in showFragment while the
        // state was saved.
        if (mPausedAction != null) {
            mPausedAction.resume();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending posts, such as the back-press reset, so none run after destruction.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(redDotReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changeSexReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(balanceChangeReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(kickOutReceiver);
    }

    @Override
    public void initOther() {

        // Read before getFragment and initUI, which both branch on it.
        filterTab = LocalStorge.getInstance("config").getInt(this, "teenage") == 1;

        PaymentStatus.getInstance().setPaymentStatus(this);

        mPausedAction = new PausedAction();
        // Created on the main thread in onCreate, so its posts run on the main looper.
        mHandler = new MainHanlder();

        mDetailAction = new DetailAction(this);

        // The int picks which static MainActivity method MainActivityCallback calls for that
        // broadcast.
        loginReceiver = new LoginReceiver(new MainActivityCallback(this, 0));
        changeSexReceiver = new ChangeSexReceiver(new MainActivityCallback(this, 1));

        redDotReceiver = new RedDotReceiver(new RedDotListener() {
            @Override
            public void message(int messageCount, int pCount) {
                MainActivity.this.messageCount = messageCount;
                MainActivity.this.pCount = pCount;
                // The mine dot is set only when the user is not already on the mine tab; counts go
                // straight to the fragment if it is attached under "mine", otherwise they wait for
                // mineClick.
                if (!(currentFragment instanceof MineFragment) && tabbarHolder != null) {
                    tabbarHolder.setMineRedDot();
                }
                MineFragment mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("mine");
                if (mineFragment != null) {
                    mineFragment.setMessageCount(messageCount, pCount);
                } else {
                    isNotifyMessage = true;
                }
            }

            @Override
            public void subscribe() {
                // The subscribe dot is skipped while the bookshelf is the visible tab.
                if (!(currentFragment instanceof BookShelfFragmentVersion2) && tabbarHolder != null) {
                    tabbarHolder.setSubscribeRedDot();
                }
            }
        });

        balanceChangeReceiver = new BalanceChangeReceiver(new MainActivityCallback(this, 1));

        kickOutReceiver = new KickOutReceiver(new MainActivityCallback(this, 2));

        // Each receiver listens for its own in-process action, and each registration is paired
        // with an unregister in onDestroy.
        IntentFilter messageFilter2 = new IntentFilter("login_succ");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(loginReceiver, messageFilter2);

        IntentFilter messageFilter = new IntentFilter("refresh_red_dot");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(redDotReceiver, messageFilter);

        IntentFilter messageFilter3 = new IntentFilter("change_sex_succ");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(changeSexReceiver, messageFilter3);

        IntentFilter messageFilter4 = new IntentFilter("balance_change");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(balanceChangeReceiver, messageFilter4);

        IntentFilter messageFilter5 = new IntentFilter("kick_out");
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(kickOutReceiver, messageFilter5);


        // Resets the mine-settings flag to its unchanged value on every creation of this activity.
        LocalStorge.getInstance("mine").set(getApplication(), "mine_setting_changed", "mine_unChanged");

        new ExpandedEmojiUtils().initEmojiList(this);
    }

    @Override
    public void initUI() {
        View tabbarView = this.findViewById(R.id.main_tabbar);
        // TabbarHolder receives filterTab along with the view.
        tabbarHolder = new TabbarHolder(tabbarView, filterTab);
    }

    public void goIndex() {
        if (tabbarHolder != null) {
            tabbarHolder.indexClick();
        }
    }

    @Override
    public void initAction() {
        // The activity itself receives the tab callbacks.
        tabbarHolder.setOnClick(this);
    }

    @Override
    public void initActionBar() {
        this.fullScreenWithStatusBlack();
    }

    @Override
    public void render() {
        // Always opens on the index tab; after recreation every restored fragment was hidden in
        // getFragment, so only index becomes visible.
        tabbarHolder.render();
        showFragment("index");

    }

    private void getFragment(Bundle savedInstanceState) {
        // After recreation the FragmentManager already holds the tab fragments under their tags;
        // reusing and hiding them keeps one instance per tab in main_page_container instead of
        // stacking new copies. Tabs not found get fresh instances that showFragment adds later.
        if (savedInstanceState != null) {

            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if(filterTab){
                // The cast for "index" follows the current filterTab value.
                RightNowFilterTagFragment indexFragment = (RightNowFilterTagFragment) fragmentManager.findFragmentByTag("index");
                if (indexFragment != null) {
                    transaction.hide(indexFragment);
                    fMap.put("index", indexFragment);
                }else{
                    addFilterFragment();
                }
            }else{
                TabCustomIndexFragment indexFragment = (TabCustomIndexFragment) fragmentManager.findFragmentByTag("index");
                if (indexFragment != null) {
                    transaction.hide(indexFragment);
                    fMap.put("index", indexFragment);
                }else{
                    fMap.put("index", new TabCustomIndexFragment());
                }
            }

            BookShelfFragmentVersion2 bookShelfFragment = (BookShelfFragmentVersion2) fragmentManager.findFragmentByTag("bookshelf");
            if (bookShelfFragment != null) {
                transaction.hide(bookShelfFragment);
                fMap.put("bookshelf", bookShelfFragment);
            }else{
                fMap.put("bookshelf", new BookShelfFragmentVersion2());
            }


            TrendsIndexTabFragment discoverFragment = (TrendsIndexTabFragment) fragmentManager.findFragmentByTag("discover");
            if (discoverFragment != null) {
                transaction.hide(discoverFragment);
                fMap.put("discover", discoverFragment);
            }else{

                fMap.put("discover", new TrendsIndexTabFragment());
            }

            MineFragment mineFragment = (MineFragment) fragmentManager.findFragmentByTag("mine");
            if (mineFragment != null) {
                transaction.hide(mineFragment);
                fMap.put("mine", mineFragment);
            }else{
                fMap.put("mine", new MineFragment());
            }

            // All hides are committed together in one transaction.
            transaction.commit();
        } else {
            // On a fresh start the four fragments are only created here; none is added until it is
            // first shown.
            if(filterTab){
                addFilterFragment();
            }else{
                fMap.put("index", new TabCustomIndexFragment());
            }
            fMap.put("bookshelf", new BookShelfFragmentVersion2());
            fMap.put("mine", new MineFragment());
            fMap.put("discover", new TrendsIndexTabFragment());
        }

    }

    /**
     * Adds the fragment with its key as tag the first time, otherwise shows it, and hides the
     * previous tab in the same transaction. For example, with index visible, a bookshelf click
     * finds bookshelf not added, so index is hidden and bookshelf added under "bookshelf"; going
     * back to index finds it added, so bookshelf is hidden and index shown.
     */
    public void showFragment(String type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment fragment = fMap.get(type);

        // Stats start before the null check; the click handlers call endStats first, so the
        // previous tab's duration event is closed before this one opens.
        startStats(fragment);

        if (fragment != null) {
            if (!fragment.isAdded()) {
                if (currentFragment != null) {
                    transaction.hide(currentFragment).add(R.id.main_page_container, fragment, type)
                            .commit();

                    transaction.setMaxLifecycle(currentFragment, Lifecycle.State.STARTED);
                } else {
                    transaction.add(R.id.main_page_container, fragment, type).commit();
                }
            } else {
                if (currentFragment != null) {
                    transaction.hide(currentFragment).show(fragment).commit();

                    transaction.setMaxLifecycle(currentFragment, Lifecycle.State.STARTED);
                } else {
                    // The fragment is already added but none is current, so the show is handed to
                    // PausedAction with the saved-state flag and an ActionDispatcher of kind 1,
                    // which calls showAndCommit on this same transaction.
                    if (mPausedAction != null) {
                        mPausedAction.pause(getSupportFragmentManager().isStateSaved(), new ActionDispatcher(1, transaction, fragment));
                    }
                }
            }
            transaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
        }
        // Recorded even when the key was missing, which leaves currentFragment null.
        currentFragment = fragment;

    }

    public static void showAndCommit(FragmentTransaction transaction,Fragment fragment) {
        // Receives the transaction and fragment that showFragment passed to PausedAction.
        transaction.show(fragment).commit();
    }


    @Override
    public void discussClick(boolean multi) {
        // A false flag switches tabs; a true flag leaves the tab as it is and asks the discover
        // page to scroll back to the top.
        if (!multi) {
            endStats();
            showFragment("discover");
        } else {
            Fragment fragment = fMap.get("discover");
            if(fragment instanceof TrendsIndexTabFragment){
                ((TrendsIndexTabFragment)fragment).backToTop();
            }
        }
    }

    @Override
    public void indexClick(boolean multi) {
        if (!multi) {
            endStats();
            showFragment("index");
        } else {
            Fragment fragment = fMap.get("index");
            if(fragment instanceof TabCustomIndexFragment){
                ((TabCustomIndexFragment)fragment).backToTop();
            }
        }
    }

    @Override
    public void bookShelfClick(boolean multi) {
        // Only a false flag does anything here, and the bookshelf's messages are cleared after it
        // is shown.
        if (!multi) {
            endStats();
            showFragment("bookshelf");
            Fragment fragment = fMap.get("bookshelf");
            if (fragment instanceof BookShelfFragmentVersion2) {
                ((BookShelfFragmentVersion2) fragment).cleanMessage();
            }
        }
    }

    @Override
    public void mineClick(boolean multi) {
        if (!multi) {
            endStats();
            showFragment("mine");
            Fragment fragment = fMap.get("mine");
            if (fragment instanceof MineFragment) {
                // Pending counts are delivered once, then both stored counts are zeroed every time
                // the mine tab is entered.
                if (isNotifyMessage) {
                    ((MineFragment) fragment).setMessageCount(messageCount, pCount);
                    isNotifyMessage = false;
                }
                messageCount = 0;
                pCount = 0;
            }
        }
    }

    @Override
    public void publishClick() {
        SpRouter.postSelect(this);
    }

    private void startStats(Fragment fragment) {
        // Only BaseBottomFragments with a non-empty tab name are tracked: an enter event plus the
        // start of the duration event, which endStats closes under the same tab_name.
        if (fragment instanceof BaseBottomFragment) {
            BaseBottomFragment baseFragment = (BaseBottomFragment) fragment;
            if (!TextUtils.isEmpty(baseFragment.getmTabName())) {
                Properties properties = new Properties();
                properties.setProperty("tab_name", baseFragment.getmTabName());
                SendStatsWrapper.trackCustomKVEvent(this, "bottom_tab_enter", CommonProperties.getCommonProperties(this, properties));
                SendStatsWrapper.trackStartEvent(this, "bottom_tab_timedurtion", CommonProperties.getCommonProperties(this, properties));
            }
        }
    }

    private void endStats() {
        // Closes the duration event for the tab that is about to be left, using the same property
        // as startStats.
        if (currentFragment instanceof BaseBottomFragment) {
            BaseBottomFragment fragment = (BaseBottomFragment) currentFragment;
            if (!TextUtils.isEmpty(fragment.getmTabName())) {
                Properties properties = new Properties();
                properties.setProperty("tab_name", fragment.getmTabName());
                SendStatsWrapper.trackEndEvent(this, "bottom_tab_timedurtion", CommonProperties.getCommonProperties(this, properties));
            }
        }
    }

    public static class MainHanlder extends Handler {
        /**
         * The private constructor allows creation only from within MainActivity, as initOther
         * does.
         */
        private MainHanlder() {}
    }

    public void startMoveDataTask() {
        // Started first in onCreate, before any layout is set.
        MoveCharacterTask moveCharacterTask = new MoveCharacterTask(this);
        moveCharacterTask.execute();
    }

    private void status() {
        // Signals app start to the push agent, then records the main-screen entry with only the
        // common properties.
        PushAgent.getInstance(this).onAppStart();
        Properties properties = new Properties();
        SendStatsWrapper.trackCustomKVEvent(MainActivity.this, "enter_main", CommonProperties.getCommonProperties(this, properties));
    }

    private void ipStart() {
        String channel;
        // The HumeSDK channel wins whenever it is non-empty; the UMENG_CHANNEL meta-data is the
        // fallback.
        if (!TextUtils.isEmpty(HumeSDK.getChannel(this))) {
            channel = HumeSDK.getChannel(this);
        } else {
            channel = MetaInfoUtil.getMetaValue(this, "UMENG_CHANNEL");
        }
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        String[] data = channel.split("_");

        // The match ignores case and needs at least one underscore; for example "ipstart_123"
        // splits into two parts, and the array reaches handleIpStartResult through
        // ActionDispatcher kind 0.
        if (channel.toUpperCase().contains("IPSTART") && data.length > 1) {
            GetMemIpTask regTask = new GetMemIpTask(this, new ActionDispatcher(0, this, data));
            regTask.execute();
        }
    }

    public static void onIpStartResult(MainActivity activity, String[] data, int code) {
        activity.handleIpStartResult(data, code);
    }

    // 渠道名第二段作为要打开的作品 id
    private void handleIpStartResult(String[] data, int code) {
        // Only result code 0 proceeds, and data[1] is present because ipStart required more than
        // one part.
        if (code == 0) {
            new MemIpStartTask(this).execute();
            SpRouter.goPlay(this, data[1], "IPSTART");
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    private void reStart() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Every attached fragment is removed, allowing state loss, before the main screen is
            // replaced with a fast fade.
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        SpRouter.replaceMain(this);
        overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out);
    }

    private void reSubscribe() {
        // Each stored id is cleared before its request is sent, so it is not sent again whatever
        // the result.
        String articleId = LocalStorge.getInstance("subscribe_flag").get(this, "subscribe_article");
        if (!TextUtils.isEmpty(articleId)) {
            LocalStorge.getInstance("subscribe_flag").set(this, "subscribe_article", "");
            subscribe(articleId);
        }
        String storyId = LocalStorge.getInstance("subscribe_flag").get(this, "subscribe_story");
        if (!TextUtils.isEmpty(storyId)) {
            LocalStorge.getInstance("subscribe_flag").set(this, "subscribe_story", "");
            storyLike(storyId);
        }
    }

    private void storyLike(String storyId) {
        // Both result callbacks are empty, so the outcome is not reported.
        mDetailAction.like(new ActionListener<String>() {
            @Override
            public void Error(String s) {

            }

            @Override
            public void Succ(String s) {

            }
        }, storyId, "enter_detail");
    }

    private void subscribe(String storyId) {
        // Guards against a call before initOther has built mDetailAction.
        if (mDetailAction == null) {
            return;
        }
        mDetailAction.subscribe(new ActionListener<String>() {
            @Override
            public void Error(String s) {

            }

            @Override
            public void Succ(String s) {

            }
        }, storyId, "enter_play", "is_null");
    }

    private Intent createCloseBroadCast() {
        // Sent from the back-press exit so that sound playback stops when the app closes.
        Intent intent = new Intent("services_sound_control");
        intent.putExtra("type", SoundControlRecevier.STOP);
        return intent;
    }

    /**
     * MainActivityCallback kind 0, on "login_succ".
     */
    static void reLoginFragments(MainActivity activity) {
        // Runs reSubscribe before the fragments refresh for the logged-in user.
        activity.reSubscribe();

        for (Fragment fragment : activity.getSupportFragmentManager()
                .getFragments()) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            baseFragment.login();
        }
    }

    /**
     * MainActivityCallback kind 1, on "change_sex_succ": main is rebuilt for the new preference.
     */
    static void restartMain(MainActivity activity) {
        activity.reStart();
    }

    /**
     * MainActivityCallback kind 2, on "kick_out".
     */
    static void logoutAndRestart(MainActivity activity) {
        // Clears the session first, then restarts and opens the login screen.
        SessionStore.getInstance().logout(activity);
        SpRouter.restart(activity);
        SpRouter.goLogin(activity);
    }

    /**
     * MainActivityCallback's balance callback: each fragment refreshes its balance on its next
     * resume.
     */
    static void updateSignAll(MainActivity activity) {
        activity.updateSignAll();
    }

    private void updateSignAll() {
        for (Fragment fragment : getSupportFragmentManager()
                .getFragments()) {
            // Fragments of any other type are skipped.
            if (fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;
                baseFragment.setUpdateSign();
            }
        }
    }

    private void playLikeAnimation() {
        // The subscribe icon is hidden while the animation container plays once at normal speed;
        // the listener swaps them back when the animation ends.
        findViewById(R.id.subscirbe_icon).setVisibility(View.INVISIBLE);
        findViewById(R.id.animation_container).setVisibility(View.VISIBLE);


        LottieAnimationView lottieAnimationView = findViewById(R.id.bangumi_animation);
        lottieAnimationView.setAnimation("bangumi_like_new_version.json");
        lottieAnimationView.setSpeed(1);
        lottieAnimationView.setRepeatCount(0);
        lottieAnimationView.addAnimatorListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                findViewById(R.id.animation_container).setVisibility(View.GONE);
                findViewById(R.id.subscirbe_icon).setVisibility(View.VISIBLE);
            }
        });
        lottieAnimationView.playAnimation();

    }

}
