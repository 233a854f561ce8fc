/*
 * Callback that receives a single string result when loading succeeds.
 */
package ink.qingli.nativeplay.listener;

public interface ComicDataLoadListener {
    void onSucc(String form);
}
