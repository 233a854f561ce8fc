/*
 * Turns sound-load broadcasts into SoundLoadListener calls. onReceive acts only on the
 * services_sound_load_complete action, and only when a listener was supplied. It then chooses one
 * callback from the int type extra, and each type reads only the extras it needs.
 */
package ink.qingli.qinglireader.pages.soundmode.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class SoundLoadRecevier extends BroadcastReceiver {
    public static final int LOAD_COMPLETE = 1564;
    public static final int PROGRESS = 1565;
    public static final int PLAYSTATUS = 1566;
    public static final int CLOSE = 1567;
    public static final int NEXT_CHAPTER = 1568;
    /**
     * Fixed at construction; a null listener makes onReceive ignore every broadcast.
     */
    private SoundLoadListener soundLoadListener;
    public SoundLoadRecevier(SoundLoadListener soundLoadListener){
        this.soundLoadListener = soundLoadListener;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if(TextUtils.equals(intent.getAction(), "services_sound_load_complete") && this.soundLoadListener!=null){
            // A missing type defaults to 0, which matches no constant, so the broadcast is
            // ignored.
            int type = intent.getIntExtra("type",0);
            if(type == LOAD_COMPLETE){
                String article_id = intent.getStringExtra("article_id");
                String chapter_id = intent.getStringExtra("chapter_id");
                // The streams extra becomes the count argument, or 0 when it is absent.
                int streams = intent.getIntExtra("streams",0);
                this.soundLoadListener.onLoadComplete(article_id,chapter_id,streams);
            }else if(type == PROGRESS){
                String chapter_id = intent.getStringExtra("article_id");
                int index = intent.getIntExtra("index",0);
                this.soundLoadListener.onProgress(chapter_id,index);
            }else if(type == PLAYSTATUS){
                String chapter_id = intent.getStringExtra("article_id");
                boolean isPlay = intent.getBooleanExtra("isplay",false);
                this.soundLoadListener.onPlayStatus(chapter_id,isPlay);
            }else if(type == CLOSE){
                this.soundLoadListener.reset();
            }else if(type == NEXT_CHAPTER){
                this.soundLoadListener.nextChapter();
            }
        }
    }
}
