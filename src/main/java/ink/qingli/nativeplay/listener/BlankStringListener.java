/*
 * Callback that receives a list of URI strings on success.
 */
package ink.qingli.nativeplay.listener;

import java.util.List;

public interface BlankStringListener {
    void drawableSucc(List<String> uris);
}
