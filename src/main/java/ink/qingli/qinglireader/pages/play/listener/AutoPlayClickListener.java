/*
 * Callback with three no-argument actions: play, pause and next.
 */
package ink.qingli.qinglireader.pages.play.listener;

public interface AutoPlayClickListener {
    void play();

    void pause();

    void next();
}
