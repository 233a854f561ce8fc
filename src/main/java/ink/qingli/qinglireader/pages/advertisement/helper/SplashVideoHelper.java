/*
 * Shows a splash ad through a ByteDanceSplashHelper and turns that helper's callbacks into user
 * feedback. The constructor builds and initializes the helper with the splash container, and
 * showAd then starts a load with this object as the listener. close ends the splash through
 * SplashCloseListener. error shows a toast on the UI thread. The download callbacks show long
 * toasts, and the "downloading" toast is limited by a flag that idle resets.
 */
package ink.qingli.qinglireader.pages.advertisement.helper;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.advertisement.listener.AdRewardListener;
import ink.qingli.qinglireader.pages.advertisement.listener.SplashCloseListener;

public class SplashVideoHelper implements AdRewardListener {
    private Context mContext;
    private SplashCloseListener splashCloseListener;

    private ByteDanceSplashHelper byteDanceSplashHelper;
    private boolean mHasShowDownloadActive = false;

    /**
     * Creates and initializes the splash helper here, so showAd can be called right after
     * construction; no ad is requested until showAd.
     */
    public SplashVideoHelper(@NonNull Context context, ViewGroup splashContainer, SplashCloseListener splashCloseListener) {
        this.mContext = context;
        this.splashCloseListener = splashCloseListener;
        byteDanceSplashHelper = new ByteDanceSplashHelper(context, splashContainer);
        initOther();
    }

    private void initOther() {
        byteDanceSplashHelper.init();
    }

    private void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Registers this object as the listener, so every callback below is driven by the load this
     * call starts.
     */
    private void loadAd() {
        if (byteDanceSplashHelper != null) {
            byteDanceSplashHelper.loadAd("", this);
        }
    }

    public void showAd() {
        loadAd();
    }

    @Override
    public void rewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
    }

    @Override
    public void close() {
        if (null != splashCloseListener) {
            splashCloseListener.splshEnd();
        }
    }

    @Override
    public void videoError() {
    }

    @Override
    public void skipVideo() {
    }

    /**
     * Posts the toast to the UI thread; mContext must be an Activity, or the cast throws
     * ClassCastException.
     */
    @Override
    public void error(int code, String msg) {
        ((Activity) mContext).runOnUiThread(() -> showToast(msg));
    }

    @Override
    public void downloadActive() {
        // Shows the downloading toast once, until idle clears the flag, so repeated active
        // callbacks don't pile up toasts.
        if (!mHasShowDownloadActive) {
            mHasShowDownloadActive = true;
            Toast.makeText(mContext, mContext.getString(R.string.downloading), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void downloadPaused() {
        Toast.makeText(mContext, mContext.getString(R.string.downloading_paused), Toast.LENGTH_LONG).show();
    }

    @Override
    public void downloadFailed() {
        Toast.makeText(mContext, mContext.getString(R.string.downloading_failed), Toast.LENGTH_LONG).show();

    }

    @Override
    public void downloadFinished() {
        Toast.makeText(mContext, mContext.getString(R.string.downloading_complate), Toast.LENGTH_LONG).show();

    }

    @Override
    public void idle() {
        mHasShowDownloadActive = false;

    }

    @Override
    public void installed() {
        Toast.makeText(mContext, mContext.getString(R.string.install_complate), Toast.LENGTH_LONG).show();

    }

}
