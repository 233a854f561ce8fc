/*
 * Callbacks for a chapter payment flow: the loaded price and wallet balance, overall success or
 * error, and a failure message for each load.
 */
package ink.qingli.qinglireader.pages.pay.listener;

import ink.qingli.qinglireader.api.bean.pay.ChapterPayment;
import ink.qingli.qinglireader.api.bean.pay.UserWallet;

public interface PaymentResultListener {

    void setPayment(ChapterPayment payment);

    void setBalance(UserWallet userWallet);

    void Succ();

    void Error();

    void getBalanceFail(String msg);

    void getPaymentFail(String msg);

}
