/*
 * Turns sound-control broadcasts into calls on a SoundControlListener. onReceive ignores any
 * action other than services_sound_control, reads the int extra type and dispatches on it. Only
 * CHANGE and SEEK read further extras. Each branch calls the listener only when it is non-null, so
 * a receiver built with null drops every command.
 */
package ink.qingli.qinglireader.pages.soundmode.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;

public class SoundControlRecevier extends BroadcastReceiver {
    /**
     * These are the values sent in the type extra. A sender must use these exact ints, because
     * onReceive compares against them, and an unknown value (including the default 0) falls
     * through the switch with no effect.
     */
    public static final int NEXT = 22356;
    public static final int PRE = 22357;
    public static final int PAUSE = 22358;
    public static final int PLAY = 22359;
    public static final int CHANGE = 22400;
    public static final int SEEK = 22401;
    public static final int STOP = 22402;
    public static final int OPEN = 22403;
    public static final int HOLD = 22404;
    public static final int UIDESTORY = 22405;
    public static final int UIONPAUSE = 22406;
    public static final int UIONRESUME = 22407;
    /**
     * Set once in the constructor and never replaced, so the null checks in each case guard only
     * against a null passed at construction.
     */
    private SoundControlListener soundControlListener;
    public SoundControlRecevier(SoundControlListener soundControlListener){
        this.soundControlListener = soundControlListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(TextUtils.equals(intent.getAction(),"services_sound_control")){
            int type = intent.getIntExtra("type",0);
            // Defaults used when a branch does not read its extras; CHANGE overwrites the first
            // three and SEEK overwrites progress.
            ArticleDetail articleDetail = null;
            String article_id = "";
            String chapter_id = "";
            int progress = 0;
            switch (type){
                case NEXT:
                    if(this.soundControlListener != null){
                        this.soundControlListener.next();
                    }
                    break;
                // PLAY maps to playFirst, not play; no type in this receiver calls play.
                case PLAY:
                    if(this.soundControlListener != null){
                        this.soundControlListener.playFirst();
                    }
                    break;
                case PRE:
                    if(this.soundControlListener != null){
                        this.soundControlListener.pre();
                    }
                    break;
                case PAUSE:
                    if(this.soundControlListener != null){
                        this.soundControlListener.pause();
                    }
                    break;
                case CHANGE:
                    // Missing extras arrive here as null rather than as the empty defaults above,
                    // and they are passed to changeChapter unchanged.
                    article_id = intent.getStringExtra("article_id");
                    chapter_id = intent.getStringExtra("chapter_id");
                    articleDetail = intent.getParcelableExtra("article_detail");
                    if(this.soundControlListener != null){
                        // The article_id extra becomes the content_id argument and chapter_id
                        // becomes content_sort, following the interface parameter order.
                        this.soundControlListener.changeChapter(articleDetail,article_id,chapter_id);
                    }
                    break;
                case SEEK:
                    // A missing index extra seeks to 0.
                    progress = intent.getIntExtra("index",0);
                    if(this.soundControlListener != null){
                        this.soundControlListener.seek(progress);
                    }
                    break;
                case STOP:
                    if(this.soundControlListener != null){
                        this.soundControlListener.stop();
                    }
                    break;
                case OPEN:
                    if(this.soundControlListener != null){
                        this.soundControlListener.open();
                    }
                    break;
                case HOLD:
                    if(this.soundControlListener != null){
                        this.soundControlListener.hold();
                    }
                    break;
                case UIONRESUME:
                    if(this.soundControlListener != null){
                        this.soundControlListener.uiResume();
                    }
                    break;
                case UIONPAUSE:
                    if(this.soundControlListener != null){
                        this.soundControlListener.uiPause();
                    }
                    break;
                case UIDESTORY:
                    if(this.soundControlListener != null){
                        this.soundControlListener.uiDestory();
                    }
                    break;
            }
        }
    }
}
