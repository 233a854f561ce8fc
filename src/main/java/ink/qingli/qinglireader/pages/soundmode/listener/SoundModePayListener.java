/*
 * Sound-mode callback interface with one no-argument method, notPayListener.
 */
package ink.qingli.qinglireader.pages.soundmode.listener;

public interface SoundModePayListener {
    public void notPayListener();
}
