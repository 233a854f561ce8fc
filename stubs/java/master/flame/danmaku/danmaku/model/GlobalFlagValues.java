// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: the flags a
// danmaku context stamps on the danmaku made for it.
package master.flame.danmaku.danmaku.model;

public class GlobalFlagValues {
}
