/*
 * Holds a listener, a Parcelable result and a type code. When run, it passes the result to a
 * static success handler chosen by the type. The listener and data are cast to the types that
 * handler expects, so a mismatched pair throws ClassCastException at run time.
 */
package ink.qingli.qinglireader.pages.detail.fragment;

import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.ariticle.Sugar;
import ink.qingli.qinglireader.api.bean.funding.UserSupportData;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

// 按 type 把成功结果转交给对应的回调
public final class ActionResultRunnable implements Runnable {
   public final ActionListener listener;
   public final Parcelable data;
   public final int type;

   public ActionResultRunnable(ActionListener listener, Parcelable data, int type) {
      this.type = type;
      this.listener = listener;
      this.data = data;
   }

    @Override
    public final void run() {
        // Type 0 goes to the funding handler; every other value, negatives included, goes to the
        // tipping handler.
        switch (this.type) {
            case 0:
                FundingBottomFragment$3.onSuccBridge((FundingBottomFragment$3)this.listener, (UserSupportData)this.data);
                return;
            default:
                TippingBottomFragment$3.handleSuccess((TippingBottomFragment$3)this.listener, (Sugar)this.data);
        }
    }
}
