// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: turns a data
// source into danmaku; a DanmakuView gives it its context, screen and timer, then parses once.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {
    protected IDataSource<?> mDataSource;
    protected DanmakuTimer mTimer;
    protected float mDispDensity;
    protected DanmakuContext mContext;
    private IDisplayer mDisplayer;
    private Danmakus mDanmakus;

    public BaseDanmakuParser load(IDataSource<?> source) {
        mDataSource = source;
        return this;
    }

    public BaseDanmakuParser setConfig(DanmakuContext context) {
        mContext = context;
        return this;
    }

    public BaseDanmakuParser setTimer(DanmakuTimer timer) {
        mTimer = timer;
        return this;
    }

    public BaseDanmakuParser setDisplayer(IDisplayer displayer) {
        mDisplayer = displayer;
        mDispDensity = displayer.getDensity();
        return this;
    }

    public IDisplayer getDisplayer() {
        return mDisplayer;
    }

    /**
     * The parsed danmaku; the source is parsed on the first call only.
     */
    public Danmakus getDanmakus() {
        if (mDanmakus == null) {
            mDanmakus = parse();
            if (mDataSource != null) {
                mDataSource.release();
            }
        }
        return mDanmakus;
    }

    protected abstract Danmakus parse();
}
