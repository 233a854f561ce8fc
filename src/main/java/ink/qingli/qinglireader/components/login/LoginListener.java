/*
 * Callback for reporting that a login succeeded, or failed with an error text.
 */
package ink.qingli.qinglireader.components.login;

public interface LoginListener {
    void succ();
    void fail(String err);
}
