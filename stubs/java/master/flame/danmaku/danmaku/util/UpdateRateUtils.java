// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: the screen's
// refresh rate would pace a view's frames; nothing is drawn here, so it paces nothing.
package master.flame.danmaku.danmaku.util;

public class UpdateRateUtils {
    private UpdateRateUtils() {
    }

    public static void setUpdateRateMultiCount(float rate) {
    }
}
