/*
 * Caches the reading mode (BANGUMI, COMIC or SOUND) in a singleton, backed by "read_mode" in the
 * "user" store.
 */
package ink.qingli.qinglireader.base.store;

import android.content.Context;

import ink.qingli.qinglireader.base.storge.LocalStorge;

public class UserReadModeContent {
    private static UserReadModeContent instance;
    public static final int BANGUMI = 1;
    public static final int COMIC = 2;
    public static final int SOUND = 3;
    /**
     * 0 means not loaded; all three constants are non-zero, so a mode that has been set is never
     * mistaken for an unloaded one.
     */
    private int mode;

    private UserReadModeContent() {

    }

    public static UserReadModeContent getInstance() {
        if (instance == null) {
            synchronized (UserReadModeContent.class) {
                if (instance == null) {
                    instance = new UserReadModeContent();
                }
            }
        }
        return instance;
    }

    public int getMode(Context context) {
        if (mode == 0) {
            int ns = LocalStorge.getInstance("user").getInt(context, "read_mode");
            // A stored 0 falls back to BANGUMI in memory only; nothing is written until
            // setReadMode is called.
            if (ns == 0) {
                mode = BANGUMI;
            } else {
                mode = ns;
            }
        }
        return mode;
    }

    public void setReadMode(Context context, int mode) {
        this.mode = mode;
        LocalStorge.getInstance("user").setInt(context, "read_mode", mode);
    }

}
