/*
 * Callback that receives a completed verification code with its phone number and int action code.
 */
package ink.qingli.qinglireader.pages.bind.listener;

public interface VerifyInputListener {
    void inputCodeComplete( String code,  String phone, int  action);
}
