/*
 * Callback that receives the message of a successful payment check.
 */
package ink.qingli.qinglireader.pages.pay.listener;

/**
 * 检查付款结果
 */

public interface CheckPaidListener {

    void succ(String succMsg);

}
