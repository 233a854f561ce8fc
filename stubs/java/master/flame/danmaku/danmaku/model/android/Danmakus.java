// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: a collection of
// danmaku, kept in order of time.
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class Danmakus {
    private final List<BaseDanmaku> items = new ArrayList<>();

    public boolean addItem(BaseDanmaku danmaku) {
        int at = items.size();
        while (at > 0 && items.get(at - 1).getTime() > danmaku.getTime()) {
            at--;
        }
        items.add(at, danmaku);
        return true;
    }

    public boolean removeItem(BaseDanmaku danmaku) {
        return items.remove(danmaku);
    }

    public List<BaseDanmaku> getItems() {
        return new ArrayList<>(items);
    }

    public void clear() {
        items.clear();
    }
}
