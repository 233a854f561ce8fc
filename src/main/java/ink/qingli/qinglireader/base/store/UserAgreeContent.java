/*
 * Keeps the agreement state as a lazily loaded singleton value, cached in memory and persisted
 * under "agree" in the "user" store.
 */
package ink.qingli.qinglireader.base.store;

import android.content.Context;

import ink.qingli.qinglireader.base.storge.LocalStorge;

public class UserAgreeContent {
    private static UserAgreeContent instance;
    public static final int AGREE = 1;
    public static final int DISAGREEE = 2;
    /**
     * 0 means not loaded yet; after loading it holds AGREE or DISAGREEE.
     */
    private int agree;

    private UserAgreeContent() {

    }

    public static UserAgreeContent getInstance() {
        if (instance == null) {
            synchronized (UserAgreeContent.class) {
                if (instance == null) {
                    instance = new UserAgreeContent();
                }
            }
        }
        return instance;
    }


    public int getAgree(Context context) {
        if (agree == 0) {
            int readagree = LocalStorge.getInstance("user").getInt(context, "agree");
            if (readagree == 0) {
                // With no stored answer, the "private" flag in the "config" store decides: 0 gives
                // DISAGREEE and anything else gives AGREE. The result is persisted, so later
                // launches read it directly.
                int ns = LocalStorge.getInstance("config").getInt(context, "private");
                if (ns == 0) {
                    agree = 2;
                    setReadMode(context,DISAGREEE);
                } else {
                    agree = 1;
                    setReadMode(context,AGREE);
                }
            } else {
                agree = readagree;
            }
        }
        return agree;
    }


    public void setReadMode(Context context, int stage) {
        agree = stage;
        LocalStorge.getInstance("user").setInt(context, "agree", stage);
    }


}
