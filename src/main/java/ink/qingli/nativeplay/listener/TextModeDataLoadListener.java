/*
 * Callback that receives the playlist JSON once the background conversion succeeds.
 */
package ink.qingli.nativeplay.listener;

public interface TextModeDataLoadListener {

    public void onSucc(String playlist);
}
