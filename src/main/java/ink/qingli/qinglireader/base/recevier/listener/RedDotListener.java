/*
 * Two callbacks: one passes story and subscribe counts, one passes nothing.
 */
package ink.qingli.qinglireader.base.recevier.listener;

public interface RedDotListener {

    void message(int story_count, int subscribe_count);

    void subscribe();
}
