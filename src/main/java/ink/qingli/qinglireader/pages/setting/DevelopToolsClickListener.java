/*
 * Click listener that holds a DevelopToolsActivity and a fixed index. On each click it calls the
 * activity's static on* method chosen by that index and passes the clicked view along.
 */
package ink.qingli.qinglireader.pages.setting;

import android.view.View;

/** Routes a click to one of the develop tools actions, chosen by index. */
public final class DevelopToolsClickListener implements View.OnClickListener {
  /**
   * Both fields are fixed at construction, so one listener always performs the same action.
   */
  public final int index;
  public final DevelopToolsActivity activity;

  public DevelopToolsClickListener(DevelopToolsActivity activity, int index) {
    this.index = index;
    this.activity = activity;
  }

  @Override
  public final void onClick(View it) {
    // Index values are set in DevelopToolsActivity.initAction; for example, 0 restarts on the
    // online line and 4 sends the kick-out broadcast.
    switch (index) {
      case 0:
        DevelopToolsActivity.onRestartOnline(activity, it);
        break;
      case 1:
        DevelopToolsActivity.onSetPlayVersionNew(activity, it);
        break;
      case 2:
        DevelopToolsActivity.onSetPlayVersionOld(activity, it);
        break;
      case 3:
        DevelopToolsActivity.onOpenWebCore(activity, it);
        break;
      case 4:
        DevelopToolsActivity.onKickOut(activity, it);
        break;
      case 5:
        DevelopToolsActivity.onRestartLine1(activity, it);
        break;
      case 6:
        DevelopToolsActivity.onRestartLine3(activity, it);
        break;
      case 7:
        DevelopToolsActivity.onRestartLine2(activity, it);
        break;
      case 8:
        DevelopToolsActivity.onSwitchPaymentOff(activity, it);
        break;
      case 9:
        DevelopToolsActivity.onSwitchPaymentOn(activity, it);
        break;
      case 10:
        DevelopToolsActivity.onSwitchPlayOnline(activity, it);
        break;
      case 11:
        DevelopToolsActivity.onSwitchPlayOffline(activity, it);
        break;
      case 12:
        DevelopToolsActivity.onSwitchDollOffline(activity, it);
        break;
      // Every index not listed above, including 13 and any negative or larger value, switches doll
      // mode to online.
      default:
        DevelopToolsActivity.onSwitchDollOnline(activity, it);
        break;
    }
  }
}
