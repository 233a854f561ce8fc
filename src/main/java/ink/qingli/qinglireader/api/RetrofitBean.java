/*
 * Holds per-install request settings that RetrofitManager hands to its header interceptors and
 * converter factories: app version name, channel, and logout and bind-phone callbacks. The nested
 * Builder fills every field except type from a Context, so create() is the usual way to get one.
 * With a null Context it yields an empty version, the "novelapp" channel and null listeners.
 */
package ink.qingli.qinglireader.api;

import android.content.Context;

import androidx.annotation.NonNull;

import ink.qingli.qinglireader.api.action.BindPhoneListener;
import ink.qingli.qinglireader.api.action.LogoutListener;
import ink.qingli.qinglireader.api.action.SimpleBindPhoneImpl;
import ink.qingli.qinglireader.api.action.SimpleLogoutListenerImpl;
import ink.qingli.qinglireader.utils.system.MetaInfoUtil;

public class RetrofitBean {
    //version
    private String version;
    //channel
    private String channel;
    //logoutListener
    private LogoutListener logoutListener;
    //bindPhoneListener
    private BindPhoneListener bindPhoneListener;

    /**
     * Builder.create() does not set this, so it stays null until setType is called.
     */
    private String type;

    public String getType() {
        return type;
    }



    public void setType(String type) {
        this.type = type;
    }

    public BindPhoneListener getBindPhoneListener() {
        return bindPhoneListener;
    }

    public String getChannel() {
        return channel;
    }

    public LogoutListener getLogoutListener() {
        return logoutListener;
    }

    public String getVersion() {
        return version;
    }

    public void setBindPhoneListener(BindPhoneListener bindPhoneListener) {
        this.bindPhoneListener = bindPhoneListener;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setLogoutListener(LogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public static class Builder{
        //context
        public Context mContext;



        public Builder(Context context){
            mContext = context;
        }

        /**
         * Returns "" when the context is null, when the package lookup throws (the stack trace is
         * printed), or when the reported version name is null or empty.
         */
        private String getAppVersionName(){
            String versionName = "";
            if (mContext != null){
                try {
                    versionName = mContext.getPackageManager()
                        .getPackageInfo(mContext.getPackageName(), 0).versionName;
                    if (versionName == null || versionName.length() <= 0) {
                        return "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return versionName;
        }

        private SimpleLogoutListenerImpl getLogOut(){
            if (mContext != null){
                return new SimpleLogoutListenerImpl(mContext);
            }else {
                return null;
            }

        }
        private SimpleBindPhoneImpl getBindPhone(){
            if (mContext != null){
                return new SimpleBindPhoneImpl(mContext);
            }else {
                return null;
            }
        }
        private String getChannel(){
            if (mContext != null){
                // The MetaInfoUtil result is used as is; the "novelapp" fallback applies only when
                // there is no context.
                return MetaInfoUtil.getMetaValue(mContext, "UMENG_CHANNEL");
            }else {
                return "novelapp";
            }
        }


        @NonNull
        public RetrofitBean create(){
            RetrofitBean bean = new RetrofitBean();
            bean.setVersion(getAppVersionName());
            bean.setChannel(getChannel());
            bean.setLogoutListener(getLogOut());
            bean.setBindPhoneListener(getBindPhone());
            return bean;
        }
    }
}
