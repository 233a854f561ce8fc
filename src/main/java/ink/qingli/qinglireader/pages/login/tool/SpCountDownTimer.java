/*
 * Runs one process-wide 60-second countdown that ticks each second. Every tick and the finish are
 * broadcast through LocalBroadcastManager with action "count_down" and extras is_count_down and
 * count_down_time. Any screen can register a receiver and show the same remaining time.
 * notifyCountDownTimer re-broadcasts the current state on demand, for example for a screen opened
 * mid-countdown. reset only clears the stored fields and calls no timer method.
 */
package ink.qingli.qinglireader.pages.login.tool;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 倒计时工具类 结合LocalBroadcastManager实现倒计时程序复用
 */
public class SpCountDownTimer extends CountDownTimer {
    /**
     * True from the first onTick until onFinish or reset.
     */
    private boolean isCountDown = false;
    /**
     * Milliseconds left as of the latest tick; only meaningful while isCountDown is true.
     */
    private long current_time;
    private Context mContext;
    /**
     * Shared instance created lazily by getInstance.
     */
    private static SpCountDownTimer instance;

    //millisInFuture 总计时长
    //interval 表示间隔时间.
    public SpCountDownTimer(Context context, long millisInFuture, long interval) {
        super(millisInFuture, interval);

        this.mContext = context;
    }

    /**
     * The first call fixes the duration at 60 * 1000 = 60000 ms and the interval at 1000 ms; later
     * calls ignore their context and return the same object. The application context is stored so
     * the static instance does not keep an Activity alive.
     */
    public static SpCountDownTimer getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (SpCountDownTimer.class) {
                if (instance == null) {
                    // 使用ApplicationContext作为上下文
                    instance = new SpCountDownTimer(context.getApplicationContext(),
                            60 * 1000,
                            1000);
                }
            }
        }

        return instance;
    }

    public boolean getIsCountDown(){
        return isCountDown;
    }

    //通知
    public void notifyCountDownTimer() {
        Intent intent = new Intent();
        intent.setAction("count_down");
        intent.putExtra("is_count_down", this.isCountDown);

        if (this.isCountDown) {
            intent.putExtra("count_down_time", this.current_time);
        } else {
            // -1000 is the idle marker, the same value onFinish sends.
            intent.putExtra("count_down_time", -1000);
        }

        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

    }

    @Override
    public void onFinish() {
        this.isCountDown = false;
        Intent intent = new Intent();
        intent.setAction("count_down");
        intent.putExtra("is_count_down", this.isCountDown);
        intent.putExtra("count_down_time", -1000);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // With a 60000 ms span and 1000 ms interval, the values start near 60000 and drop by about
        // 1000 per tick.
        this.current_time = millisUntilFinished;
        this.isCountDown = true;
        Intent intent = new Intent();
        intent.setAction("count_down");
        intent.putExtra("is_count_down", this.isCountDown);
        intent.putExtra("count_down_time", this.current_time);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    public void reset(){
        this.current_time = 0;
        this.isCountDown = false;
    }
}
