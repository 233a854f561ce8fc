/*
 * Image preload callback: completion, plus progress and maximum counts for display.
 */
package ink.qingli.nativeplay.listener;

public interface ImageLoadSuccListener {

    void succ();
    void progress(int n);
    void max(int n);
}
