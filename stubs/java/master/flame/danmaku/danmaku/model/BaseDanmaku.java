// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: one danmaku,
// its text, look and time.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;

    public CharSequence text;
    public int textColor;
    public int textShadowColor;
    public int borderColor;
    public float textSize;
    public int padding;
    public int priority;
    public int index;
    public GlobalFlagValues flags;
    /** Added to a running view rather than parsed from its source. */
    public boolean isLive;

    private final int type;
    private long time;
    private DanmakuTimer timer;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimer(DanmakuTimer timer) {
        this.timer = timer;
    }
}
