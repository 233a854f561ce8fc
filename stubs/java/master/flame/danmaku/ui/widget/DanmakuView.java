// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: a view that
// plays danmaku over the content. It draws nothing, but it parses the source of the parser it is
// prepared with, keeps every danmaku parsed or added, tells the cache proxy of the context to
// prepare each added one, keeps the play time, and reports to its callback when it is prepared.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private DrawHandler.Callback callback;
    private DanmakuContext danmakuContext;
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Danmakus danmakus = new Danmakus();
    private boolean prepared;
    private boolean playing;
    /** Uptime at which the play time was 0, while playing. */
    private long startUptime;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * Parses the parser's source with the given context; the callback hears prepared() once this
     * has returned.
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        danmakuContext = context;
        parser.setConfig(context).setTimer(timer).setDisplayer(() -> getResources().getDisplayMetrics().density);
        danmakus.clear();
        Danmakus parsed = parser.getDanmakus();
        if (parsed != null) {
            for (BaseDanmaku danmaku : parsed.getItems()) {
                danmakus.addItem(danmaku);
            }
        }
        prepared = true;
        post(() -> {
            if (callback != null) {
                callback.prepared();
            }
        });
    }

    public void start() {
        startUptime = SystemClock.uptimeMillis() - timer.currMillisecond;
        playing = true;
    }

    public void pause() {
        timer.update(getCurrentTime());
        playing = false;
    }

    public void resume() {
        if (prepared && !playing) {
            start();
        }
    }

    /**
     * The play time in milliseconds.
     */
    public long getCurrentTime() {
        return playing ? SystemClock.uptimeMillis() - startUptime : timer.currMillisecond;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        danmaku.isLive = true;
        danmaku.setTimer(timer);
        danmakus.addItem(danmaku);
        BaseCacheStuffer.Proxy proxy = danmakuContext != null ? danmakuContext.getCacheStufferProxy() : null;
        if (proxy != null) {
            proxy.prepareDrawing(danmaku, false);
        }
    }

    /**
     * The danmaku kept, in order of time.
     */
    public List<BaseDanmaku> getDanmakus() {
        return danmakus.getItems();
    }

    /**
     * A danmaku changed (e.g. its text); it would be drawn again.
     */
    public void invalidateDanmaku(BaseDanmaku danmaku, boolean remeasure) {
        invalidate();
    }

    public void removeAllLiveDanmakus() {
        for (BaseDanmaku danmaku : danmakus.getItems()) {
            if (danmaku.isLive) {
                release(danmaku);
            }
        }
    }

    /**
     * Drops the danmaku whose time has come, the ones that would be on screen.
     */
    public void clearDanmakusOnScreen() {
        long now = getCurrentTime();
        for (BaseDanmaku danmaku : danmakus.getItems()) {
            if (danmaku.getTime() <= now) {
                release(danmaku);
            }
        }
    }

    /**
     * Clears the screen; nothing is drawn, so nothing is cleared.
     */
    public void clear() {
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Stops playing and lets every danmaku go.
     */
    public void release() {
        playing = false;
        prepared = false;
        for (BaseDanmaku danmaku : danmakus.getItems()) {
            release(danmaku);
        }
    }

    public void showFPS(boolean show) {
    }

    public void enableDanmakuDrawingCache(boolean enable) {
    }

    private void release(BaseDanmaku danmaku) {
        danmakus.removeItem(danmaku);
        BaseCacheStuffer.Proxy proxy = danmakuContext != null ? danmakuContext.getCacheStufferProxy() : null;
        if (proxy != null) {
            proxy.releaseResource(danmaku);
        }
    }
}
