/*
 * Callback that receives a message for the bind-phone flow.
 */
package ink.qingli.qinglireader.api.action;

public interface BindPhoneListener {
    void bindPhone(String message);
}
