/*
 * Maps the "online_mode" develop setting to the API base URL, while the static host stays fixed.
 * Each URL ends with "/", as Retrofit requires of a base URL with a path.
 */
package ink.qingli.qinglireader.api.base;

import android.content.Context;
import android.text.TextUtils;

import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.base.storge.LocalStorge;

/**
 * 接口base路径，开发模式下可切换线路
 **/
public class BaseUrl {
    private static volatile BaseUrl baseUrl;

    private BaseUrl(){

    }

    public static BaseUrl getInstance(){
        if (baseUrl == null){
            synchronized (RetrofitManager.class){
                if (baseUrl == null){
                    baseUrl = new BaseUrl();
                }
            }
        }
        return baseUrl;
    }

    /**
     * "line1" to "line3" select development servers; empty, "online" and any unrecognized value
     * all give the production API. RetrofitManager.getInstance calls this only once, when it first
     * builds its client.
     */
    public String getBaseUrl(Context context){
        String onlineMode = LocalStorge.getInstance("develop_mode").get(context, "online_mode");
        if (TextUtils.isEmpty(onlineMode)){
            return "https://api.novelapp.example/api/";
        }else {
            if (TextUtils.equals(onlineMode, "line1")){
                return "https://local-api.dev.example/api/";
            }else if (TextUtils.equals(onlineMode, "line2")){
                return "http://192.168.0.96:8080/api/";
            }else if (TextUtils.equals(onlineMode, "line3")){
                return "http://192.168.0.49:8080/api/";
            }else {
                if (TextUtils.equals(onlineMode, "online")){
                    return "https://api.novelapp.example/api/";
                }else {
                    return "https://api.novelapp.example/api/";
                }
            }
        }
    }

    /**
     * Independent of develop mode; shared by the download and cache clients in RetrofitManager.
     */
    public String getStaticUrl(){
        return "https://st1.novelapp.example/";
    }

}
