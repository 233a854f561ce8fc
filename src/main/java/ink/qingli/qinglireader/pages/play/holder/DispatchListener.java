/*
 * One object serves seven callback interfaces, and each method casts the shared target to the
 * single type it forwards to. An instance is therefore only usable through the interface that
 * matches its target. kind is read only by onRefresh, and the other callbacks ignore it.
 */
package ink.qingli.qinglireader.pages.play.holder;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import ink.qingli.qinglireader.api.bean.stream.SenceData;
import ink.qingli.qinglireader.pages.play.listener.DanmakuChangeCountListener;
import ink.qingli.qinglireader.pages.post.ArticleTimingPostActivity;
import ink.qingli.qinglireader.pages.post.SenceBackgroundActivity;
import ink.qingli.qinglireader.pages.post.listener.SenceClickListener;
import ink.qingli.qinglireader.pages.rank.RankActivity;
import ink.qingli.qinglireader.pages.rank.fragment.RankFragment;
import ink.qingli.qinglireader.pages.setting.SettingActivity;
import ink.qingli.qinglireader.pages.setting.listener.TeenListener;
import ink.qingli.qinglireader.pages.story.fragment.StoryTagFragment;

import okhttp3.Call;
import okhttp3.EventListener;

public final class DispatchListener implements DanmakuChangeCountListener, PopupMenu.OnMenuItemClickListener, SenceClickListener, TabLayoutMediator.TabConfigurationStrategy, SwipeRefreshLayout.OnRefreshListener, TeenListener, EventListener.Factory {
    public final int kind;
    public final Object target;

    public DispatchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Needs a DanmakuLoadHolder target; the people text and the count pass through unchanged.
     */
    @Override
    public final void changeCount(String people, int danmakuCount) {
        ((DanmakuLoadHolder) target).applyDanmakuCount(people, danmakuCount);
    }

    /**
     * Needs an ArticleTimingPostActivity target. The boolean its static dispatcher returns tells
     * PopupMenu whether the item was handled.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        return ArticleTimingPostActivity.dispatchPayStatusItem((ArticleTimingPostActivity) target, menuItem);
    }

    @Override
    public final void senceClick(SenceData sence) {
        // Needs a SenceBackgroundActivity target; the chosen SenceData goes to the static handler
        // as is.
        SenceBackgroundActivity.onSenceChosen((SenceBackgroundActivity) target, sence);
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        RankActivity.configureTab((RankActivity) target, tab, position);
    }

    @Override
    public final void onRefresh() {
        // Kind 4 restarts a RankFragment's loading. Every other kind treats target as a
        // StoryTagFragment and reloads its data, so a mismatched pair fails on the first pull to
        // refresh.
        switch (kind) {
            case 4:
                RankFragment.restartLoading((RankFragment) target);
                break;
            default:
                ((StoryTagFragment) target).getData();
        }
    }

    @Override
    public final void comfirm(int teenValue) {
        // Needs a SettingActivity target; teenValue goes to the static broadcast helper unchanged.
        SettingActivity.onSendChangeSexBroadcast((SettingActivity) target, teenValue);
    }

    /**
     * target must be an EventListener. Every call gets that same listener.
     */
    @Override
    public final EventListener create(Call call) {
        // The cast runs on every call, so a wrong target fails when OkHttp first creates a call,
        // not when this object is built.
        return (EventListener) target;
    }
}
