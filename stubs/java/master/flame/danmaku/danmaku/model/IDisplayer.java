// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: the screen a
// danmaku view shows on.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    float getDensity();
}
