/*
 * Callback that receives a fully entered phone number together with an int action code.
 */
package ink.qingli.qinglireader.pages.bind.listener;

public interface PhoneInputListener {
    void inputNumComplete( String phone, int  action);
}
