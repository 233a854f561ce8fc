package ink.qingli.qinglireader.api.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * Keys of requests that are in flight. An Action checks isRunning before it sends, enqueues the
 * key while the request runs and removes it in both callbacks, so a second tap does not send the
 * same request twice.
 */
public class RunningRequestForbiden {
    private static final Set<String> running = new HashSet<>();

    public static synchronized boolean isRunning(String key) {
        return running.contains(key);
    }

    public static synchronized void enqueue(String key) {
        running.add(key);
    }

    public static synchronized void remove(String key) {
        running.remove(key);
    }
}
