/*
 * Settings menu. initUI attaches a SettingClickListener with an index to each row; the listener
 * calls a static on* method, which forwards to a private do* method. Most of those open a screen
 * or a web page through SpRouter, taking web addresses from string resources. Personal detail and
 * phone binding send signed-out users to login instead, the logout row appears only when signed
 * in, and the develop-tools row appears only on the "debug" channel. Logging out goes through a
 * confirmation dialog and LoginAction, then clears the local session and restarts the app.
 */
package ink.qingli.qinglireader.pages.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.User;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.login.action.LoginAction;
import ink.qingli.qinglireader.pages.play.holder.DispatchListener;
import ink.qingli.qinglireader.pages.setting.dialog.TeenageDialog;
import ink.qingli.qinglireader.utils.system.MetaInfoUtil;

public class SettingActivity extends BaseActionBarActivity {

  /**
   * Created on the first showExitDialog call and reused afterwards.
   */
  private DialogConfirmListener exitConfirmListener;
  private QingliGeneralDialogManager exitDialogManager;
  /**
   * Built in initOther and used when the logout is confirmed.
   */
  private LoginAction mLoginAction;
  private QingliGeneralDialogManager teenDialogManager;

  /**
   * Static entry points for SettingClickListener, each forwarding to the matching private method;
   * onSendChangeSexBroadcast is the only one that takes an int instead of a view.
   */
  public static void onOpenChangeIndex(SettingActivity activity, View view) {
    activity.doOpenChangeIndex(view);
  }

  public static void onOpenFeedBackWeb(SettingActivity activity, View view) {
    activity.doOpenFeedBackWeb(view);
  }

  public static void onOpenPhoneBind(SettingActivity activity, View view) {
    activity.doOpenPhoneBind(view);
  }

  public static void onOpenPrivacy(SettingActivity activity, View view) {
    activity.doOpenPrivacy(view);
  }

  public static void onOpenDevelop(SettingActivity activity, View view) {
    activity.doOpenDevelop(view);
  }

  public static void onOpenCustomAd(SettingActivity activity, View view) {
    activity.doOpenCustomAd(view);
  }

  public static void onOpenEditorWelfare(SettingActivity activity, View view) {
    activity.doOpenEditorWelfare(view);
  }

  public static void onShowTeenageDialog(SettingActivity activity, View view) {
    activity.doShowTeenageDialog(view);
  }

  public static void onOpenUserGuide(SettingActivity activity, View view) {
    activity.doOpenUserGuide(view);
  }

  public static void onSendChangeSexBroadcast(SettingActivity activity, int sex) {
    activity.doSendChangeSexBroadcast(sex);
  }

  public static void onOpenPersonalDetail(SettingActivity activity, View view) {
    activity.doOpenPersonalDetail(view);
  }

  public static void onOpenLab(SettingActivity activity, View view) {
    activity.doOpenLab(view);
  }

  public static void onOpenAboutUs(SettingActivity activity, View view) {
    activity.doOpenAboutUs(view);
  }

  public static void onOpenExitDialog(SettingActivity activity, View view) {
    activity.doOpenExitDialog(view);
  }

  public static void onOpenUserAgreement(SettingActivity activity, View view) {
    activity.doOpenUserAgreement(view);
  }

  private void doOpenPersonalDetail(View view) {
    // Signed-in users open the detail page for their own uid from the stored session; everyone
    // else gets the login screen.
    if (SessionStore.getInstance().isLogin(this)) {
      User user = SessionStore.getInstance().getSession(this);
      SpRouter.goOtherDetail(this, user.getUid());
    } else {
      SpRouter.goLogin(this);
    }
  }

  private void doOpenUserAgreement(View view) {
    SpRouter.goCommentWeb(this, getString(R.string.agreement));
  }

  private void doOpenPrivacy(View view) {
    SpRouter.goCommentWeb(this, getString(R.string.privacy));
  }

  private void doOpenEditorWelfare(View view) {
    SpRouter.goCommentWeb(this, getString(R.string.editor_welfare_url));
  }

  private void doOpenAboutUs(View view) {
    SpRouter.goAboutUs(this);
  }

  private void doOpenUserGuide(View view) {
    SpRouter.goCommentWeb(this, getString(R.string.user_guide_url));
  }

  private void doOpenExitDialog(View view) {
    showExitDialog();
  }

  private void doOpenChangeIndex(View view) {
    SpRouter.goChangeIndex(this, false);
  }

  private void doOpenFeedBackWeb(View view) {
    SpRouter.goCommentWeb(this, getString(R.string.feed_back_url));
  }

  private void doOpenLab(View view) {
    SpRouter.goLab(this);
  }

  private void doOpenPhoneBind(View view) {
    // Phone binding needs a signed-in user; anyone else goes to login.
    if (SessionStore.getInstance().isLogin(this)) {
      SpRouter.goPhoneBind(this);
    } else {
      SpRouter.goLogin(this);
    }
  }

  private void doOpenDevelop(View view) {
    SpRouter.goDevelop(this);
  }

  private void doOpenCustomAd(View view) {
    SpRouter.goCustomAd(this);
  }

  /**
   * Opens a view intent whose data is the qq_group string resource followed by key. If no app can
   * handle it, startActivity throws ActivityNotFoundException, which is caught here, and a short
   * toast is shown instead.
   */
  private void joinQQGroup(String key) {
    Intent intent = new Intent();
    intent.setData(Uri.parse(getString(R.string.qq_group) + key));
    try {
      startActivity(intent);
    } catch (Exception e) {
      Toast.makeText(this, getString(R.string.no_qq), Toast.LENGTH_SHORT).show();
    }
  }

  private void doShowTeenageDialog(View view) {
    // A new dialog is built on every click, styled with QingliDialog, and gets a DispatchListener
    // with code 5 as its teen listener before it is shown.
    TeenageDialog teenageDialog = new TeenageDialog(this,
      R.style.QingliDialog);
    teenageDialog.setTeenListener(new DispatchListener(5, this));
    if (!teenageDialog.isShowing()) {
      teenageDialog.show();
    }
  }

  private void doSendChangeSexBroadcast(int sex) {
    // Sends "change_sex_succ" with no extras to receivers registered with LocalBroadcastManager in
    // this process.
    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
    Intent intent = new Intent("change_sex_succ");
    manager.sendBroadcast(intent);
  }

  @Override
  public void initActionBar() {
    super.initActionBar();
    if (actionTitle != null) {
      actionTitle.setText(getString(R.string.setting));
    }
  }

  @Override
  public void initOther() {
    mLoginAction = new LoginAction(this);
  }

  @Override
  public void initUI() {
    // Indices must match the switch in SettingClickListener; for example, personal_information is
    // 0 and lab is 13, which that switch handles in its default case.
    findViewById(R.id.personal_information)
      .setOnClickListener(new SettingClickListener(this, 0));
    findViewById(R.id.user_agreement).setOnClickListener(new SettingClickListener(this, 5));
    findViewById(R.id.private_agreement)
      .setOnClickListener(new SettingClickListener(this, 6));
    findViewById(R.id.network_editor_welfare)
      .setOnClickListener(new SettingClickListener(this, 7));
    findViewById(R.id.about_us).setOnClickListener(new SettingClickListener(this, 8));
    findViewById(R.id.user_guide).setOnClickListener(new SettingClickListener(this, 9));
    // The group row is hidden and gets no listener.
    findViewById(R.id.join_qq_group).setVisibility(View.GONE);
    // Login state is read only once, here, so the logout row's visibility and listener reflect the
    // session as it was when the screen was created.
    if (SessionStore.getInstance().isLogin(this)) {
      findViewById(R.id.logout).setOnClickListener(new SettingClickListener(this, 10));
      findViewById(R.id.logout).setVisibility(View.VISIBLE);
    } else {
      findViewById(R.id.logout).setVisibility(View.GONE);
    }
    findViewById(R.id.personal_like).setOnClickListener(new SettingClickListener(this, 11));
    // personal_like keeps its listener (index 11, change index) but is hidden.
    findViewById(R.id.personal_like).setVisibility(View.GONE);
    findViewById(R.id.feed_back).setOnClickListener(new SettingClickListener(this, 12));
    findViewById(R.id.lab).setOnClickListener(new SettingClickListener(this, 13));
    findViewById(R.id.custom_ad).setOnClickListener(new SettingClickListener(this, 1));
    findViewById(R.id.binding_phone).setOnClickListener(new SettingClickListener(this, 2));
    // TextUtils.equals accepts null, so a missing channel value just compares unequal. On any
    // channel other than "debug", the develop_tools row keeps its layout visibility and gets no
    // listener.
    if (TextUtils.equals(MetaInfoUtil.getMetaValue(this, "UMENG_CHANNEL"), "debug")) {
      findViewById(R.id.develop_tools).setVisibility(View.VISIBLE);
      findViewById(R.id.develop_tools)
        .setOnClickListener(new SettingClickListener(this, 3));
    }
    findViewById(R.id.teen_mode).setOnClickListener(new SettingClickListener(this, 4));
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);
    initActionBar();
    // initOther runs before initUI so that mLoginAction exists before any logout can be confirmed.
    initOther();
    initUI();
  }

  private void showExitDialog() {
    // Skips the dialog while the activity is finishing, since a dialog cannot be shown over a
    // window that is being torn down.
    if (isFinishing()) {
      return;
    }
    if (exitDialogManager == null) {
      exitConfirmListener = new DialogConfirmListener() {

        @Override
        public void confirm() {
          // Both callbacks clear the local session and restart the app, so signing out completes
          // locally even when the server call reports an error.
          SettingActivity.this.mLoginAction.logOut(new ActionListener<String>() {
            @Override
            public void Error(String errMsg) {
              SessionStore.getInstance().logout(SettingActivity.this);
              SpRouter.restart(SettingActivity.this);
            }

            @Override
            public void Succ(String data) {
              SessionStore.getInstance().logout(SettingActivity.this);
              SpRouter.restart(SettingActivity.this);
            }
          });
        }

        // Cancelling leaves the session as it is.
        @Override
        public void giveUp() {
        }
      };
      exitDialogManager = new QingliGeneralDialogManager(this, getString(R.string.confirm_exit),
        getString(R.string.exit_warn), getString(R.string.confirm),
        getString(R.string.cancel), exitConfirmListener);
    }
    exitDialogManager.dialogShow();
  }


}
