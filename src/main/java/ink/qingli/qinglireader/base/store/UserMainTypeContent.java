/*
 * Decides and caches the user's main type, either BO or RO, in a singleton backed by
 * "user_maintype" in the "user" store.
 */
package ink.qingli.qinglireader.base.store;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;

import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.utils.system.MetaInfoUtil;

public class UserMainTypeContent {
    private static UserMainTypeContent instance;
    public static final int BO = 3;
    public static final int RO = 4;
    private int mt;

    private UserMainTypeContent() {

    }

    public static UserMainTypeContent getInstance() {
        if (instance == null) {
            synchronized (UserMainTypeContent.class) {
                if (instance == null) {
                    instance = new UserMainTypeContent();
                }
            }
        }
        return instance;
    }


    public int getMt(Context context) {
        if (mt == 0) {
            int readmt = LocalStorge.getInstance("user").getInt(context, "user_maintype");
            // With nothing stored, the install channel decides: HumeSDK's channel if it is
            // non-empty, otherwise the UMENG_CHANNEL manifest value.
            if (readmt == 0) {
                String chanl = "";
                if (!TextUtils.isEmpty(HumeSDK.getChannel(context))) {
                    chanl = HumeSDK.getChannel(context);
                } else {
                    chanl = MetaInfoUtil.getMetaValue(context, "UMENG_CHANNEL");
                }
                // Any channel containing "yq" gives RO (4), so "abc_yq" gives 4; all other
                // channels give BO (3). The result is only cached in memory and never persisted,
                // so it is derived again in each new process.
                if (chanl.contains("yq")) {
                    mt = 4;
                } else {
                    mt = 3;
                }

            } else {
                mt = readmt;
            }
        }
        return mt;
    }

    public void setMaintype(Context context, int type) {
        mt = type;
        LocalStorge.getInstance("user").setInt(context, "user_maintype", type);
    }

}
