/*
 * No-op implementation of PaymentResultListener, so a caller can subclass it and override only the
 * callbacks it needs, because every method here does nothing.
 */
package ink.qingli.qinglireader.pages.pay.listener;

import ink.qingli.qinglireader.api.bean.pay.ChapterPayment;
import ink.qingli.qinglireader.api.bean.pay.UserWallet;

public class SimplePaymentResult implements PaymentResultListener {
    @Override
    public void setPayment(ChapterPayment payment) {

    }

    @Override
    public void setBalance(UserWallet userWallet) {

    }

    @Override
    public void Succ() {

    }

    @Override
    public void Error() {

    }

    @Override
    public void getBalanceFail(String msg) {

    }

    @Override
    public void getPaymentFail(String msg) {

    }
}
