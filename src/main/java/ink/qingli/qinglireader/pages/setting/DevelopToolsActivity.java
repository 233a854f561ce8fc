/*
 * Developer screen that shows the current session user as JSON and the build channel, with buttons
 * that write debug overrides into local storage. Each button carries a DevelopToolsClickListener
 * whose index picks one of the static on* methods, and each of those forwards to a private do*
 * method. Server-line, payment, play-mode and doll-mode choices are stored in the "develop_mode"
 * store and then the app restarts. Play-version choices go to "play_config" and just close the
 * screen. onCreate must call initUI before initAction and render, because those two use the views
 * that initUI looks up.
 */
package ink.qingli.qinglireader.pages.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.User;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.system.MetaInfoUtil;

public class DevelopToolsActivity extends BaseActionBarActivity {

  /**
   * Views are looked up in initUI after setContentView and stay null until then, so initAction and
   * render depend on that order.
   */
  private Button dollOffline;
  private Button dollOnline;
  private Button line1;
  private Button line2;
  private Button line3;
  private Button lineOnline;
  private TextView mChannelInfo;
  private TextView mUserinfo;
  private Button payment_off;
  private Button payment_on;
  private Button playOffline;
  private Button playOnline;

  /**
   * Static entry points for DevelopToolsClickListener, each forwarding to the matching private do*
   * method. onSwitchPaymentOn reaches doSwitchPayment, which stores "payment_on", and
   * onSwitchDollOffline reaches doSwitchDollMode, which stores "offline".
   */
  public static void onRestartLine3(DevelopToolsActivity activity, View view) {
    activity.doRestartLine3(view);
  }

  public static void onOpenWebCore(DevelopToolsActivity activity, View view) {
    activity.doOpenWebCore(view);
  }

  public static void onSwitchPaymentOn(DevelopToolsActivity activity, View view) {
    activity.doSwitchPayment(view);
  }

  public static void onSetPlayVersionOld(DevelopToolsActivity activity, View view) {
    activity.doSetPlayVersionOld(view);
  }

  public static void onSwitchDollOffline(DevelopToolsActivity activity, View view) {
    activity.doSwitchDollMode(view);
  }

  public static void onRestartOnline(DevelopToolsActivity activity, View view) {
    activity.doRestartOnline(view);
  }

  public static void onRestartLine1(DevelopToolsActivity activity, View view) {
    activity.doRestartLine1(view);
  }

  public static void onRestartLine2(DevelopToolsActivity activity, View view) {
    activity.doRestartLine2(view);
  }

  public static void onSwitchDollOnline(DevelopToolsActivity activity, View view) {
    activity.doSwitchDollOnline(view);
  }

  public static void onKickOut(DevelopToolsActivity activity, View view) {
    activity.doKickOut(view);
  }

  public static void onSwitchPlayOnline(DevelopToolsActivity activity, View view) {
    activity.doSwitchPlayOnline(view);
  }

  public static void onSwitchPlayOffline(DevelopToolsActivity activity, View view) {
    activity.doSwitchPlayOffline(view);
  }

  public static void onSetPlayVersionNew(DevelopToolsActivity activity, View view) {
    activity.doSetPlayVersionNew(view);
  }

  public static void onSwitchPaymentOff(DevelopToolsActivity activity, View view) {
    activity.doSwitchPaymentOff(view);
  }

  private void doRestartLine3(View view) {
    restart("line3");
  }

  private void doOpenWebCore(View view) {
    SpRouter.goCommentWeb(this, getString(R.string.web_core_url));
  }

  /**
   * The "kick_out" broadcast has no extras and reaches only receivers registered with
   * LocalBroadcastManager inside this process; the screen closes right after sending it.
   */
  private void doKickOut(View view) {
    LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
    Intent intent = new Intent("kick_out");
    manager.sendBroadcast(intent);
    finish();
  }

  private void doRestartOnline(View view) {
    restart("online");
  }

  private void doRestartLine1(View view) {
    restart("line1");
  }

  private void doRestartLine2(View view) {
    restart("line2");

  }

  private void doSwitchPayment(View view) {
    switchPayment("payment_on");
  }

  private void doSwitchPlayOnline(View view) {
    switchPlayMode("online");
  }

  private void doSwitchPlayOffline(View view) {
    switchPlayMode("offline");

  }

  private void doSwitchDollMode(View view) {
    switchDollMode("offline");
  }

  private void doSwitchDollOnline(View view) {
    switchDollMode("online");
  }

  private void doSwitchPaymentOff(View view) {
    switchPayment("payment_off");
  }

  /**
   * Stores 0 under "playversion" in "play_config" and closes this screen without restarting;
   * doSetPlayVersionNew stores 1 the same way.
   */
  private void doSetPlayVersionOld(View view) {
    LocalStorge.getInstance("play_config").setInt(this, "playversion", 0);
    finish();
  }

  private void doSetPlayVersionNew(View view) {
    LocalStorge.getInstance("play_config").setInt(this, "playversion", 1);
    finish();
  }

  /**
   * Saves the line name, for example "line2", under "online_mode" in the "develop_mode" store,
   * clears the stored session, then restarts the app through SpRouter. The logout comes before the
   * restart so that the app comes back signed out.
   */
  private void restart(String line) {
    LocalStorge.getInstance("develop_mode").set(this, "online_mode", line);
    SessionStore.getInstance().logout(this);
    SpRouter.restart(this);
  }

  /**
   * The payment, play and doll switches share one pattern: write a single string key in
   * "develop_mode" and restart. Unlike restart(), they keep the session.
   */
  private void switchPayment(String payment_mode) {
    LocalStorge.getInstance("develop_mode").set(this, "payment_switch", payment_mode);
    SpRouter.restart(this);
  }

  private void switchPlayMode(String playMode) {
    LocalStorge.getInstance("develop_mode").set(this, "play_mode", playMode);
    SpRouter.restart(this);
  }

  private void switchDollMode(String dollMode) {
    LocalStorge.getInstance("develop_mode").set(this, "doll_mode", dollMode);
    SpRouter.restart(this);
  }

  @Override
  public void initAction() {
    // Indices must match the switch in DevelopToolsClickListener: line1 maps to 5, line2 to 7 and
    // line3 to 6, and dollOnline's 13 lands in that switch's default case.
    line1.setOnClickListener(new DevelopToolsClickListener(this, 5));
    line2.setOnClickListener(new DevelopToolsClickListener(this, 7));
    line3.setOnClickListener(new DevelopToolsClickListener(this, 6));
    lineOnline.setOnClickListener(new DevelopToolsClickListener(this, 0));
    payment_off.setOnClickListener(new DevelopToolsClickListener(this, 8));
    payment_on.setOnClickListener(new DevelopToolsClickListener(this, 9));
    playOnline.setOnClickListener(new DevelopToolsClickListener(this, 10));
    playOffline.setOnClickListener(new DevelopToolsClickListener(this, 11));
    dollOffline.setOnClickListener(new DevelopToolsClickListener(this, 12));
    dollOnline.setOnClickListener(new DevelopToolsClickListener(this, 13));
    // These four rows have no fields and are found here directly; open_newVersion stores play
    // version 1 and open_oldVersion stores 0.
    findViewById(R.id.open_newVersion)
      .setOnClickListener(new DevelopToolsClickListener(this, 1));
    findViewById(R.id.open_oldVersion)
      .setOnClickListener(new DevelopToolsClickListener(this, 2));
    findViewById(R.id.web_core)
      .setOnClickListener(new DevelopToolsClickListener(this, 3));
    findViewById(R.id.kick_off).setOnClickListener(new DevelopToolsClickListener(this, 4));
  }

  @Override
  public void initActionBar() {
    super.initActionBar();
    // actionTitle comes from the base class and may be null, so it is checked before the title is
    // set.
    if (actionTitle != null) {
      actionTitle.setText(R.string.develop_tools);
    }
  }

  @Override
  public void initUI() {
    mUserinfo = findViewById(R.id.user_info);
    mChannelInfo = findViewById(R.id.channel_info);
    line1 = findViewById(R.id.line1_btn);
    line2 = findViewById(R.id.line2_btn);
    line3 = findViewById(R.id.line3_btn);
    lineOnline = findViewById(R.id.lineonline_btn);
    payment_off = findViewById(R.id.payment_off);
    payment_on = findViewById(R.id.payment_on);
    playOffline = findViewById(R.id.play_offline);
    playOnline = findViewById(R.id.play_online);
    dollOnline = findViewById(R.id.doll_online);
    dollOffline = findViewById(R.id.doll_offline);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_develop);

    // The order is action bar, views, listeners, then content, because each step uses what the
    // step before it set up.
    initActionBar();
    initUI();
    initAction();
    render();
  }

  @Override
  public void render() {
    // Gson serialises whatever getSession returns, and a null user becomes the text "null". The
    // channel label shows MetaInfoUtil's value for the UMENG_CHANNEL key, the same key
    // SettingActivity checks for "debug" before showing the entry to this screen.
    User user = SessionStore.getInstance().getSession(this);
    String s = new Gson().toJson(user);
    mUserinfo.setText(s);
    mChannelInfo.setText(MetaInfoUtil.getMetaValue(this, "UMENG_CHANNEL"));
  }
}
