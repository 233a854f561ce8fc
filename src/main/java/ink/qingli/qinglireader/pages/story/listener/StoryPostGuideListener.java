/*
 * Declares two no-argument callbacks, show and hide, for an implementer.
 */
package ink.qingli.qinglireader.pages.story.listener;

public interface StoryPostGuideListener {

    void show();
    void hide();
}
