/*
 * Signal-only callback saying that character data needs updating.
 */
package ink.qingli.qinglireader.pages.post.listener;

public interface UpdateCharacterListener {
    void needUpdate();
}
