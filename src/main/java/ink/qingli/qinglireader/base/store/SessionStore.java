/*
 * Holds the logged-in user as a process-wide singleton, caching a User in memory and persisting
 * its token, nickname and uid through the "user" LocalStorge store. getSession serves the cached
 * user while it has a token and otherwise rebuilds it from storage. isLogin relies on that
 * refresh, setSession writes a new login to storage, and logout removes the push alias and blanks
 * both memory and storage.
 */
package ink.qingli.qinglireader.base.store;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.message.PushAgent;

import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.base.helper.ThirdInitHelper;
import ink.qingli.qinglireader.base.storge.LocalStorge;

/**
 * 登录信息
 */
public class SessionStore {

    /**
     * This cache is reused only while its token is non-empty; a user with an empty token is
     * rebuilt from storage on every getSession call.
     */
    private User user;
    private static SessionStore instance;

    private SessionStore() {
    }

    public static SessionStore getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new SessionStore();
                }
            }
        }
        return instance;
    }


    public User getSession(Context context) {
        if (null != user && !TextUtils.isEmpty(user.getToken())) {
            // 内存有数据，直接返回
            return user;
        } else {
            // 内存没有数据，阻塞获得session数据
            String token = LocalStorge.getInstance("user").get(context, "user_token");
            String nickname = LocalStorge.getInstance("user").get(context, "user_uname");
            String id = LocalStorge.getInstance("user").get(context, "user_uid");
            user = new User(token, id, nickname);
            return user;
        }
    }

    /**
     * getSession is called for its side effect of filling the user field, which is then read
     * directly.
     */
    public boolean isLogin(Context context) {
        getSession(context);
        if (TextUtils.isEmpty(user.getToken())) {
            return false;
        }
        return true;
    }

    public void logout(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // The uid is read here, before the session is cleared below; the callback resets the
        // "set_alias" flag to 0 whether or not the removal succeeded.
        mPushAgent.deleteAlias(SessionStore.getInstance().getSession(context).getUid(), "ql_uid",
                (isSuccess, message) -> LocalStorge.getInstance("config").setInt(context, "set_alias", 0));
        user = new User("", "", "");
        LocalStorge.getInstance("user").set(context, "user_token", "");
        LocalStorge.getInstance("user").set(context, "user_uname", "");
        LocalStorge.getInstance("user").set(context, "user_uid", "");
    }


    /**
     * Writes only to storage, not to the in-memory user field; a user whose agreement state is
     * DISAGREEE is switched to AGREE first, and the third-party and push setup runs.
     */
    public void setSession(User user, Context context, String isMc) {
        if (null != user) {
            if (UserAgreeContent.getInstance().getAgree(context) == UserAgreeContent.DISAGREEE) {
                UserAgreeContent.getInstance().setReadMode(context, UserAgreeContent.AGREE);
                ThirdInitHelper.getInstance().initThirPart((Application) context.getApplicationContext());
                ThirdInitHelper.getInstance().initUmengPush((Application) context.getApplicationContext());

            }

            LocalStorge.getInstance("user").set(context, "user_token", user.getToken());
            LocalStorge.getInstance("user").set(context, "user_uname", user.getUser_name());
            LocalStorge.getInstance("user").set(context, "user_uid", user.getUid());
        }
    }
}
