package ink.qingli.qinglireader.utils;

import java.util.HashMap;
import java.util.List;

/**
 * The app's shared request-map, animation and list helpers.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * A value moved from start towards end by the given fraction: (end - start) * fraction + base.
     */
    public static float interpolate(float end, float start, float fraction, float base) {
        return (end - start) * fraction + base;
    }

    /**
     * The entry fromEnd places before the end of the list, e.g. 1 for the last one.
     */
    public static <T> T getFromEnd(List<T> list, int fromEnd) {
        return list.get(list.size() - fromEnd);
    }

    /**
     * A request map holding one key and value.
     */
    public static <V> HashMap<String, V> mapOf(String key, V value) {
        HashMap<String, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * A request map holding two keys and values.
     */
    public static <V> HashMap<String, V> mapOf(String key1, V value1, String key2, V value2) {
        HashMap<String, V> map = mapOf(key1, value1);
        map.put(key2, value2);
        return map;
    }
}
