/*
 * Caches the user's sex as an int in a singleton, backed by "user_sex" in the "user" store.
 */
package ink.qingli.qinglireader.base.store;

import android.content.Context;

import ink.qingli.qinglireader.base.storge.LocalStorge;

public class UserSexContent {
    private static UserSexContent instance;
    private int gender;

    private UserSexContent() {

    }

    public static UserSexContent getInstance() {
        if (instance == null) {
            synchronized (UserSexContent.class) {
                if (instance == null) {
                    instance = new UserSexContent();
                }
            }
        }
        return instance;
    }


    public int getSex(Context context) {
        // 0 marks the value as not loaded; a stored 0 becomes 2 in memory without being saved, so
        // storage stays 0 until setSex is called.
        if (gender == 0) {
            int ns = LocalStorge.getInstance("user").getInt(context, "user_sex");
            if (ns == 0) {
                gender = 2;
            } else {
                gender = ns;
            }
        }
        return gender;
    }

    /**
     * Updates the cache and storage together, so later getSex calls return sex without reading
     * storage.
     */
    public void setSex(Context context, int sex) {
        this.gender = sex;
        LocalStorge.getInstance("user").setInt(context, "user_sex", sex);
    }
}
