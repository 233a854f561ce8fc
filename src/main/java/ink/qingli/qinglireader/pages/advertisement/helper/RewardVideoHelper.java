/*
 * Runs a rewarded-video request and reports the outcome to an AdRewardVerifyListener. showAd logs
 * a click event, clears the per-run flags and routes the request to one of two helpers, passing
 * itself as their AdRewardListener. The helpers call back into it: download events show toasts,
 * failures log a silver_charge event, and rewardVerify and close each set a flag. Only when both
 * flags are set does verifyCallback log the result and call verify, so the two events may arrive
 * in either order.
 */
package ink.qingli.qinglireader.pages.advertisement.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.advertisement.listener.AdRewardListener;
import ink.qingli.qinglireader.pages.advertisement.listener.AdRewardVerifyListener;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.Properties;

public class RewardVideoHelper implements AdRewardListener {
    private ByteDanceRewardHelper byteDanceRewardHelper;
    private TencentRewardHelper tencentRewardHelper;
    private Context mContext;
    /**
     * Reward result from the latest rewardVerify; cleared by showAd so an earlier run cannot leak
     * into the next.
     */
    private boolean verify;
    /**
     * Cleared by close and otherwise only set through setIs_start; nothing in this class reads it
     * besides the getter.
     */
    private boolean is_start;
    private AdRewardVerifyListener adRewardVerifyListener;
    /**
     * is_callback and is_close mark that rewardVerify and close have arrived for the current run;
     * verifyCallback needs both.
     */
    private boolean is_callback;
    private boolean is_close;

    private String article_id;
    private String from;
    private String uid;
    private String chapter_id;

    /**
     * Limits the downloading toast to one per download; idle resets it, showAd does not.
     */
    private boolean mHasShowDownloadActive = false;

    public RewardVideoHelper(@NonNull Context context) {
        this.mContext = context;
        // The uid read here feeds the stats events; byteDanceRewardHelper rereads the session uid
        // in its own init.
        uid = SessionStore.getInstance().getSession(mContext).getUid();
        byteDanceRewardHelper = new ByteDanceRewardHelper(mContext , uid);
        tencentRewardHelper = new TencentRewardHelper(mContext);
        // Both helpers are initialized immediately, so showAd can be called right after
        // construction.
        initOther();
    }

    public RewardVideoHelper(@NonNull Context context , AdRewardVerifyListener adRewardVerifyListener) {
        this.mContext = context;
        this.adRewardVerifyListener = adRewardVerifyListener;
        uid = SessionStore.getInstance().getSession(mContext).getUid();
        byteDanceRewardHelper = new ByteDanceRewardHelper(mContext , uid);
        tencentRewardHelper = new TencentRewardHelper(mContext);
        initOther();
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setArticleID(String article_id) {
        this.article_id = article_id;
    }

    public void setChapterID(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    private void initOther(){
        if (byteDanceRewardHelper != null){
            byteDanceRewardHelper.init();
        }
        if (tencentRewardHelper != null){
            tencentRewardHelper.init();
        }
    }

    /**
     * Requires mContext to be an Activity; the cast throws ClassCastException otherwise.
     */
    @Override
    public void error(int code, String msg) {
        ((Activity) mContext).runOnUiThread(() -> showErrorToast(msg));
    }

    @Override
    public void downloadActive() {
        if (!mHasShowDownloadActive) {
            mHasShowDownloadActive = true;
            Toast.makeText(mContext,  mContext.getString(R.string.downloading), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void downloadPaused() {
        Toast.makeText(mContext,  mContext.getString(R.string.downloading_paused), Toast.LENGTH_LONG).show();
    }

    @Override
    public void downloadFailed() {
        Toast.makeText(mContext,  mContext.getString(R.string.downloading_failed), Toast.LENGTH_LONG).show();
    }

    @Override
    public void downloadFinished() {
        Toast.makeText(mContext,  mContext.getString(R.string.downloading_complate), Toast.LENGTH_LONG).show();
    }

    @Override
    public void idle() {
        mHasShowDownloadActive = false;
    }

    @Override
    public void installed() {
        Toast.makeText(mContext,  mContext.getString(R.string.install_complate), Toast.LENGTH_LONG).show();
    }

    @Override
    public void rewardVerify(boolean verify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        // Arriving after close, this reports at once with this call's errorCode and errorMsg, e.g.
        // (true, 0, ok) logs succ 0 ok; arriving first, it only stores the result for close.
        is_callback = true;
        this.verify = verify;
        verifyCallback(errorCode ,errorMsg);
    }

    @Override
    public void close() {
        // Close always logs a fail event with message exit first, even when a verified reward is
        // reported right after by verifyCallback.
        adCallBackStats( "fail" , 0 , "exit" );
        is_close = true;
        is_start = false;
        // If rewardVerify already arrived, this reports now with code 0 and message exit;
        // otherwise the report waits for rewardVerify, and if that never comes, verify is never
        // called.
        verifyCallback(0 , "exit");
    }

    @Override
    public void skipVideo() {
        adCallBackStats( "fail" , 0 , "skipVideo" );
    }

    @Override
    public void videoError() {
        adCallBackStats( "fail" , 0 , "videoError" );
        ((Activity) mContext).runOnUiThread(() -> showVideoErrorToast());
    }

    private void loadAd(String from , int type){
        // Type 2 picks the tencent helper; any other value, including 0 or 1, uses the byteDance
        // helper.
        if (type == 2){
            if (tencentRewardHelper != null){
                tencentRewardHelper.loadAd(from , this);
            }
        }else {
            if (byteDanceRewardHelper != null){
                byteDanceRewardHelper.loadAd(from , this);
            }
        }
    }

    private void verifyCallback(int errorCode ,String errorMsg){
        // Without a verify listener nothing is logged here; a second rewardVerify after close
        // passes this check again and reports again.
        if (adRewardVerifyListener != null && is_callback && is_close){
            adCallBackStats( verify?"succ":"fail" , errorCode , errorMsg );
            adRewardVerifyListener.verify(verify);
        }
    }

    public void showAd(String from , int type){
        // The click event is logged before the flags reset and before any ad is requested, so it
        // counts attempts rather than shows.
        showAdStats();
        this.is_close = false;
        this.is_callback = false;
        this.verify = false;
        loadAd(from , type);
    }

    public boolean isIs_start() {
        return is_start;
    }

    public void setIs_start(boolean is_start) {
        this.is_start = is_start;
    }

    private void showErrorToast(String error){
        Toast.makeText(mContext,  error, Toast.LENGTH_SHORT).show();
    }

    void showVideoErrorToast(){
        Toast.makeText(mContext,  "rewardVideoAd error", Toast.LENGTH_SHORT).show();
    }

    /**
     * 展示广告
     */
    private void showAdStats(){
        Properties props = new Properties();
        // Empty uid is sent as -1 and empty ids as is_null, while an empty from is left out; e.g.
        // uid null, article 12 and no from give uid=-1, article_id=12, chapter_id=is_null.
        props.setProperty("uid", TextUtils.isEmpty(uid) ? "-1" : uid);
        props.setProperty("article_id", TextUtils.isEmpty(article_id) ? "is_null" : article_id);
        props.setProperty("chapter_id", TextUtils.isEmpty(chapter_id) ? "is_null" : chapter_id);
        if (!TextUtils.isEmpty(from)){
            props.setProperty("from", from);
        }
        SendStatsWrapper.trackCustomKVEvent(mContext , "silver_click", CommonProperties.getCommonProperties(mContext , props));
    }

    private void adCallBackStats(String is_succ , int code  , String message){
        Properties props = new Properties();
        props.setProperty("uid", TextUtils.isEmpty(uid) ? "-1" : uid);
        props.setProperty("article_id", TextUtils.isEmpty(article_id) ? "is_null" : article_id);
        props.setProperty("chapter_id", TextUtils.isEmpty(chapter_id) ? "is_null" : chapter_id);
        if (!TextUtils.isEmpty(from)){
            props.setProperty("from", from);
        }
        props.setProperty("code", String.valueOf(code));
        props.setProperty("message", message);
        props.setProperty("is_succ", is_succ);
        SendStatsWrapper.trackCustomKVEvent(mContext , "silver_charge", CommonProperties.getCommonProperties(mContext , props));
    }

    public void onDestory(){
        // Only the byteDance helper is torn down; the tencent helper gets no call here.
        if (byteDanceRewardHelper != null){
            byteDanceRewardHelper.destory();
        }
    }

}
