/*
 * Process-wide static map from a string key to a list of author recommendations. Lists are stored
 * and returned as the same objects, and get returns null for an unknown key.
 */
package ink.qingli.qinglireader.pages.detail.action;

import ink.qingli.qinglireader.api.bean.feed.AuthorRecommend;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendCache {
    private static Map<String, List<AuthorRecommend>> map = new HashMap<>();

    public static List<AuthorRecommend> get(String key) {
        return map.get(key);
    }

    public static void set(String key, List<AuthorRecommend> value) {
        map.put(key, value);
    }

    public static void clear() {
        map.clear();
    }

    public static void remove(String key) {
        map.remove(key);
    }
}
