/*
 * Picks which reading activity class to open from the user's read mode and the stored play
 * version.
 */
package ink.qingli.qinglireader.pages.play;

import android.content.Context;

import ink.qingli.qinglireader.base.store.UserReadModeContent;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.comic.ComicActivity;
import ink.qingli.qinglireader.pages.soundmode.SoundModeActivity;

public class PlayFactory {
    public static Class getPlayActivity(Context context) {
        int playVersion = LocalStorge.getInstance("play_config").getInt(context, "playversion");
        // Mode 1 uses the X5 web player only when the "playversion" setting is 1, so 0 gives
        // PlayNativeActivity. Modes 2 and 3 open the comic and sound screens, and any other mode
        // falls back to PlayNativeActivity.
        if (UserReadModeContent.getInstance().getMode(context) == 1) {
            if (playVersion == 1) {
                return PlayX5Activity.class;
            } else {
                return PlayNativeActivity.class;
            }
        } else if (UserReadModeContent.getInstance().getMode(context) == 2) {
            return ComicActivity.class;
        } else if (UserReadModeContent.getInstance().getMode(context) == 3) {
            return SoundModeActivity.class;
        } else {
            return PlayNativeActivity.class;
        }
    }
}
