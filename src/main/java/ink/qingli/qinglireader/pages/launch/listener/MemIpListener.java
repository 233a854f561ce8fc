/*
 * Callback that GetMemIpTask invokes with the stored ip_start integer.
 */
package ink.qingli.qinglireader.pages.launch.listener;

public interface MemIpListener {
    void succ(int ip);
}
