/*
 * Reads saved player settings from the "play_config" LocalStorge store on a background thread and
 * builds a PlayConfig from them. It passes that config to an InitConfigListener on the main
 * thread. Only a weak reference to the context is kept, so the task does not hold it alive.
 */
package ink.qingli.qinglireader.pages.play.task;

import android.content.Context;
import android.os.AsyncTask;

import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.play.listener.InitConfigListener;

import java.lang.ref.WeakReference;

public class InitConfigTask extends AsyncTask<Void, PlayConfig, PlayConfig> {

    private WeakReference<Context> reference;

    private InitConfigListener initConfigListener;

    public InitConfigTask(Context context, InitConfigListener listener) {
        reference = new WeakReference<>(context);
        initConfigListener = listener;
    }

    @Override
    public PlayConfig doInBackground(Void... voids) {
        Context context = reference.get();
        PlayConfig playConfig = new PlayConfig();
        // If the context has been collected, the config is still delivered, but every field keeps
        // the int default 0 rather than the fallbacks below, so mute reads 0, not 1.
        if (context != null) {
            // Key strings must match those given to SetConfigTask exactly, including "speed_new"
            // and "isvaberate", or saved values are not read back; font is read with getInt and no
            // explicit fallback.
            int font = LocalStorge.getInstance("play_config").getInt(context, "font");
            // Fallbacks given to getDefaultInt: speed_new 100, speechvolume 100, bgmvolume 25,
            // ismute 1, danmaku_trans 100, fast_speed 50, and 0 for isvaberate, dark_mode and
            // show_middle.
            int defaultSpeed = LocalStorge.getInstance("play_config").getDefaultInt(context, "speed_new", 100);
            int defaultSpeechVolume = LocalStorge.getInstance("play_config").getDefaultInt(context, "speechvolume", 100);
            int defaultBgmVolume = LocalStorge.getInstance("play_config").getDefaultInt(context, "bgmvolume", 25);
            int defaultMute = LocalStorge.getInstance("play_config").getDefaultInt(context, "ismute", 1);
            int defaultVaberate = LocalStorge.getInstance("play_config").getDefaultInt(context, "isvaberate", 0);
            int defaultDanmakuTrans = LocalStorge.getInstance("play_config").getDefaultInt(context, "danmaku_trans", 100);
            int dark_mode = LocalStorge.getInstance("play_config").getDefaultInt(context, "dark_mode", 0);
            int show_middle = LocalStorge.getInstance("play_config").getDefaultInt(context, "show_middle", 0);
            int fast_speed = LocalStorge.getInstance("play_config").getDefaultInt(context, "fast_speed", 50);
            playConfig.setFontSize(font);
            playConfig.setSpeed(defaultSpeed);
            playConfig.setSpeechVolume(defaultSpeechVolume);
            playConfig.setBgmVolume(defaultBgmVolume);
            playConfig.setMute(defaultMute);
            playConfig.setDanmakuTrans(defaultDanmakuTrans);
            playConfig.setViberate(defaultVaberate);
            playConfig.setDark_mode(dark_mode);
            playConfig.setShowMiddle(show_middle);
            playConfig.setFastSpeed(fast_speed);
        }
        return playConfig;
    }

    @Override
    public void onPostExecute(PlayConfig playConfig) {
        super.onPostExecute(playConfig);
        if (initConfigListener != null) {
            initConfigListener.initConfigSucc(playConfig);
        }
    }
}
