/*
 * Callbacks for deleting one letter by list position, or the letters of a sender.
 */
package ink.qingli.qinglireader.pages.letter.listener;

public interface PrivateLetterListener {
    void deleteOneLetter(int pos);
    void deleteUserLetter(String sender);
}
