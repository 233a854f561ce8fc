/*
 * Callback through which the phone login view hands its back action to its owner.
 */
package ink.qingli.qinglireader.components.login;

public interface PhoneLoginListener {
    void back();
}
