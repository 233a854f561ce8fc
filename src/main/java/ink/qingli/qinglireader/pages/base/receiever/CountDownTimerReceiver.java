/*
 * Broadcast receiver that forwards a countdown's state to a VerificationCodeListener. Each
 * broadcast carries the remaining time and whether counting is still active.
 */
package ink.qingli.qinglireader.pages.base.receiever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ink.qingli.qinglireader.components.login.VerificationCodeListener;

public class CountDownTimerReceiver extends BroadcastReceiver {

    private VerificationCodeListener verificationCodeListener;

    public CountDownTimerReceiver (VerificationCodeListener verificationCodeListener) {
        this.verificationCodeListener = verificationCodeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing count_down_time extra reads as -1000 and a missing is_count_down reads as
        // false. The flag reaches the listener before the time.
        long countDownTime = intent.getLongExtra("count_down_time", -1000);
        boolean is_counting_down = intent.getBooleanExtra("is_count_down", false);
        verificationCodeListener.setIsCountDown(is_counting_down);
        verificationCodeListener.setCountDownTime(countDownTime);
    }
}
