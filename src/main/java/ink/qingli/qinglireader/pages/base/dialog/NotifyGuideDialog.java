/*
 * Asks the user to turn on notifications when the app's notifications are off, at most once per
 * window checked by TimeFormat.isAfterSevenDays. The time of the last prompt is stored in seconds
 * under the guide_open_notify storage. Confirm opens the system notification settings for this
 * app. Both buttons close the dialog and call the optional listener. Showing the dialog and
 * tapping confirm each send a stats event tagged with the session uid.
 */
package ink.qingli.qinglireader.pages.base.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.listener.NotifyGuideListener;
import ink.qingli.qinglireader.utils.format.TimeFormat;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.Properties;

public class NotifyGuideDialog {
    private Context mContext;
    private String uid;
    private NotifyGuideListener notifyGuideListener;

    /**
     * Without a listener, the buttons only close the dialog, and confirm still opens settings. The
     * uid is read once, here.
     */
    public NotifyGuideDialog(@NonNull Context content){
        mContext = content;
        uid = SessionStore.getInstance().getSession(mContext).getUid();
    }

    public NotifyGuideDialog(@NonNull Context content, NotifyGuideListener notifyGuideListener){
        mContext = content;
        this.notifyGuideListener = notifyGuideListener;
        uid = SessionStore.getInstance().getSession(mContext).getUid();
    }

    private void cancelNotify(AlertDialog alertDialog,View v){
        if(alertDialog.isShowing()){
            alertDialog.dismiss();
        }
        if(notifyGuideListener != null){
            notifyGuideListener.cancle();
        }
    }

    private void confirmNotify(AlertDialog alertDialog,View v){
        if(alertDialog.isShowing()){
            alertDialog.dismiss();
        }
        goSet();
        if(notifyGuideListener != null){
            notifyGuideListener.confirm();
        }
    }

    private boolean showNotifyDialog(){
        // mContext must be an Activity for this cast. A finishing activity gets no dialog and no
        // timestamp update.
        Activity activity = (Activity) mContext;
        if(activity != null && activity.isFinishing()){
            return false;
        }
        long notifyRemindTime = LocalStorge.getInstance("guide_open_notify").getLong(mContext, "guide_open_notify_time");
        if(!TimeFormat.isAfterSevenDays(notifyRemindTime)){
            return false;
        }
        // Saved before the dialog appears, so the next window starts now, whichever button is
        // tapped or even if none is.
        LocalStorge.getInstance("guide_open_notify").setLong(mContext,"guide_open_notify_time",System.currentTimeMillis() / 1000);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_notice_guide, null);
        View cancle = view.findViewById(R.id.cancel);
        View confirm = view.findViewById(R.id.confirm);
        // The click lambdas capture this dialog so each button can dismiss it.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.QingliTransDialog).setView(view).create();
        cancle.setOnClickListener(v -> cancelNotify(alertDialog, v));
        confirm.setOnClickListener(v -> confirmNotify(alertDialog, v));
        alertDialog.show();
        showDialogStats();
        return true;
    }

    private void goSet() {
        clickDialogStats();
        Intent intent = new Intent();
        // Both branches use the same action. On API 26 and later the package goes in
        // Settings.EXTRA_APP_PACKAGE; older releases use the app_package and app_uid extras
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, mContext.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", mContext.getPackageName());
            intent.putExtra("app_uid", mContext.getApplicationInfo().uid);
        }
        // Starts the settings screen in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
    /**
     * Returns true only when notifications are off and the dialog was actually shown. It returns
     * false when notifications are on, the activity is finishing or the prompt is still inside its
     * window. If the check throws, notificationEnabled stays false and the prompt path is taken.
     */
    public boolean checkNotifyEnable() {
        boolean notificationEnabled = false;
        try {
            notificationEnabled = NotificationManagerCompat.from(mContext).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!notificationEnabled) {
            return showNotifyDialog();
        }
        return false;
    }

    private void clickDialogStats(){
        if(mContext == null){
            return;
        }
        Properties properties = new Properties();
        // A null or empty uid is reported as "-1".
        properties.setProperty("uid",TextUtils.isEmpty(uid) ? "-1" :uid);
        SendStatsWrapper.trackCustomKVEvent(mContext,"click_message_dialog", CommonProperties.getCommonProperties(mContext,properties));
    }

    private void showDialogStats(){
        if(mContext == null){
            return;
        }
        Properties properties = new Properties();
        properties.setProperty("uid",TextUtils.isEmpty(uid) ? "-1" :uid);
        // Sent after the dialog is shown, once per actual display.
        SendStatsWrapper.trackCustomKVEvent(mContext,"show_message_dialog",CommonProperties.getCommonProperties(mContext,properties));
    }
}
