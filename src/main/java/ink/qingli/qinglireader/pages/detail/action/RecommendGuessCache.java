/*
 * Process-wide static map of Feed lists keyed by string. It keeps the list objects as given, set
 * replaces any earlier list, and get returns null for a missing key.
 */
package ink.qingli.qinglireader.pages.detail.action;

import ink.qingli.qinglireader.api.bean.feed.Feed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendGuessCache {
    private static Map<String, List<Feed>> map = new HashMap<>();

    public static List<Feed> get(String key) {
        return map.get(key);
    }

    public static void set(String key, List<Feed> value) {
        map.put(key, value);
    }

    public static void clear() {
        map.clear();
    }

    public static void remove(String key) {
        map.remove(key);
    }
}
