/*
 * Builds a MediaNativeControlHolder by inflating its control layout without attaching it to the
 * given root, then binds it to an article id.
 */
package ink.qingli.qinglireader.pages.play.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.play.holder.MediaNativeControlHolder;

/**
 * 原生播放器工厂
 **/
public class MediaNativeControlHolderFactory {
    public static MediaNativeControlHolder getHolder(Context context, ViewGroup root, int mode, String article_id) {
        // Both branches inflate the same layout with the same arguments, so every mode value
        // yields an identical holder.
        if (mode == 1) {
            return new MediaNativeControlHolder(
                    LayoutInflater.from(context).inflate(R.layout.components_play_novel_native_contral, root, false), article_id);
        } else {
            return new MediaNativeControlHolder(
                    LayoutInflater.from(context).inflate(R.layout.components_play_novel_native_contral, root, false), article_id);
        }
    }
}
