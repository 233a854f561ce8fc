package ink.qingli.qinglireader.utils.log;

import ink.qingli.nativeplay.utils.NativePlayLog;

/**
 * Debug log of the app's requests and responses; the player library's NativePlayLog prints the
 * same way, so this only gives it the app's name.
 */
public class SpLog extends NativePlayLog {
}
