/*
 * Adapts one object to four callback interfaces, each of which passes the stored target and
 * argument, cast to fixed types, on to one static page method. Because each interface casts to its
 * own types, the caller must build the dispatcher with the target and argument that match the
 * interface it is handed to. A mismatch surfaces as a ClassCastException only when the callback
 * fires, not at construction.
 */
package ink.qingli.qinglireader.pages;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.detail.AuthorRecommendEditActivitiy;
import ink.qingli.qinglireader.pages.launch.listener.MemIpListener;
import ink.qingli.qinglireader.pages.main.action.PausedAction;
import ink.qingli.qinglireader.pages.post.ArticlePostActivity;

import java.util.List;

/**
 * 将多个回调接口转发到对应页面的静态方法，kind 区分菜单回调的来源
 */
public final class ActionDispatcher implements MemIpListener, PausedAction.ActionCallback, OnGetOaidListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Read only by onMenuItemClick: 3 selects the delete-menu handler and any other value selects
     * the channel-menu handler. MainActivity passes 0 for the IP lookup callback and 1 for the
     * deferred fragment show, where kind is ignored.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public ActionDispatcher(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void succ(int ip) {
        // Built by MainActivity.ipStart with the activity and the underscore-split channel name.
        MainActivity.onIpStartResult((MainActivity) this.target, (String[]) this.argument, ip);
    }

    @Override
    public final void call() {
        // Built in showFragment with the open transaction and the fragment to reveal.
        MainActivity.showAndCommit((FragmentTransaction) this.target, (Fragment) this.argument);
    }

    @Override
    public final void onGetOaid(String oaid) {
        BaseActivity.applyOaid((BaseActivity) this.target, (Context) this.argument, oaid);
    }

    @Override
    public final boolean onMenuItemClick( MenuItem item) {
        switch (this.kind) {
            case 3:
                return AuthorRecommendEditActivitiy.onDeleteMenuClick((AuthorRecommendEditActivitiy) this.target, (View) this.argument, item);
            default:
                return ArticlePostActivity.onChannelMenuItemClick((ArticlePostActivity) this.target, (List) this.argument, item);
        }
    }
}
