// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: makes the
// danmaku of a context.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku(type);
    }

    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        BaseDanmaku danmaku = createDanmaku(type);
        danmaku.flags = context.mGlobalFlagValues;
        return danmaku;
    }
}
