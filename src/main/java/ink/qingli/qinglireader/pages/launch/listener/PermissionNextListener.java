/*
 * Callback from the permission panel: confirm() for its confirm button, next() for cancel.
 */
package ink.qingli.qinglireader.pages.launch.listener;

public interface PermissionNextListener {
    void confirm();
    void next();
}
