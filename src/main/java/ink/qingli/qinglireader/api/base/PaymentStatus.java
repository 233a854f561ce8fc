/*
 * Seeds the "payment_switch" develop setting with "payment_off" when it has never been set,
 * leaving any existing value untouched.
 */
package ink.qingli.qinglireader.api.base;

import android.content.Context;
import android.text.TextUtils;

import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.base.storge.LocalStorge;

public class PaymentStatus {
    private static volatile PaymentStatus paymentStatus;

    private PaymentStatus(){

    }

    public static PaymentStatus getInstance(){
        if (paymentStatus == null){
            synchronized (RetrofitManager.class){
                if (paymentStatus == null){
                    paymentStatus = new PaymentStatus();
                }
            }
        }
        return paymentStatus;
    }

    /**
     * Once a value is stored, repeated calls change nothing, since the check finds it non-empty;
     * the method returns nothing and only writes the default.
     */
    public void setPaymentStatus(Context context){
        String on = LocalStorge.getInstance("develop_mode").get(context, "payment_switch");
        // 尚未设置时默认关闭支付
        if (TextUtils.isEmpty(on)){
            LocalStorge.getInstance("develop_mode").set(context, "payment_switch", "payment_off");
        }
    }

}
