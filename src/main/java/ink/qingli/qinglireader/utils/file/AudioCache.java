/*
 * Returns the audioCache folder inside the app cache directory, creating it when absent and
 * falling back to the cache directory itself if mkdir fails.
 */
package ink.qingli.qinglireader.utils.file;

import android.content.Context;

import java.io.File;

public class AudioCache {
    public static File getAutoCache(Context context) {
        File file = new File(context.getCacheDir().getAbsolutePath() + "/audioCache");
        boolean bl;
        if (!file.exists()) {
            bl = file.mkdir();
        } else {
            bl = true;
        }
        return bl ? file : context.getCacheDir();
    }
}
