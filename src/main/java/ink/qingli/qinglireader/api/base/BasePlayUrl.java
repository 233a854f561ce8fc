/*
 * Chooses the base page URL for the player and doll pages. The develop-mode setting is read from
 * LocalStorge on every call, so a change applies immediately. The singleton holds no state and
 * locks on RetrofitManager.class, sharing that monitor with the other lazy singletons.
 */
package ink.qingli.qinglireader.api.base;

import android.content.Context;
import android.text.TextUtils;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.base.storge.LocalStorge;

/**
 * 播放与捏娃页面的base路径，开发模式下可切换线上/离线环境
 **/
public class BasePlayUrl {
    private static volatile BasePlayUrl basePlayUrl;

    private BasePlayUrl(){

    }

    public static BasePlayUrl getInstance(){
        if (basePlayUrl == null){
            synchronized (RetrofitManager.class){
                if (basePlayUrl == null){
                    basePlayUrl = new BasePlayUrl();
                }
            }
        }
        return basePlayUrl;
    }

    /**
     * An empty value or "online" gives the play_remote resource, and "offline" gives the local
     * development host. Any other stored value falls to a fixed remote page rather than the
     * resource.
     */
    public String getBasePlayUrl(Context context){
        String onlineMode = LocalStorge.getInstance("develop_mode").get(context, "play_mode");
        if (TextUtils.isEmpty(onlineMode)){
            return context.getString(R.string.play_remote);
        }else {
            if (TextUtils.equals(onlineMode, "online")){
                return context.getString(R.string.play_remote);
            }else if (TextUtils.equals(onlineMode, "offline")){
                return "https://local-avglite.dev.example";
            }else {
                return "https://st1.novelapp.example/avglite2/index.html";
            }
        }
    }

    /**
     * Not affected by the develop-mode setting.
     */
    public String getBaseLocalPlayUrl(Context context){
        return context.getString(R.string.play_local);
    }

    /**
     * Only "offline" switches away from the dollmaker_remote resource; empty, "online" and every
     * other value return it.
     */
    public String getBaseDollUrl(Context context){
        String onlineMode = LocalStorge.getInstance("develop_mode").get(context, "doll_mode");
        if (TextUtils.isEmpty(onlineMode)){
            return context.getString(R.string.dollmaker_remote);
        }else {
            if (TextUtils.equals(onlineMode, "online")){
                return context.getString(R.string.dollmaker_remote);
            }else if (TextUtils.equals(onlineMode, "offline")){
                return "https://local-dollsmaker.dev.example/";
            }else {
                return context.getString(R.string.dollmaker_remote);
            }
        }
    }
}
