/*
 * Builds a MediaX5ControlHolder by inflating its control layout without attaching it to the given
 * root, then binds it to an article id.
 */
package ink.qingli.qinglireader.pages.play.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.play.holder.MediaX5ControlHolder;

/**
 * X5播放器工厂
 **/
public class MediaX5ControlHolderFactory {
    public static MediaX5ControlHolder getHolder(Context context, ViewGroup root, int mode, String article_id) {
        // Both branches inflate the same layout with the same arguments, so every mode value
        // yields an identical holder.
        if (mode == 1) {
            return new MediaX5ControlHolder(
                    LayoutInflater.from(context).inflate(R.layout.components_play_novel_contral, root, false), article_id);
        } else {
            return new MediaX5ControlHolder(
                    LayoutInflater.from(context).inflate(R.layout.components_play_novel_contral, root, false), article_id);
        }
    }
}
