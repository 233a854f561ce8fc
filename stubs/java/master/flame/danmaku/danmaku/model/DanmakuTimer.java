// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: the play time
// of a danmaku view, in milliseconds.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;

    public long update(long millisecond) {
        long elapsed = millisecond - currMillisecond;
        currMillisecond = millisecond;
        return elapsed;
    }
}
