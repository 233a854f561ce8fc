/*
 * Click listener that keeps a SettingActivity and a fixed index. On each click it calls the static
 * SettingActivity method selected by that index, passing the clicked view.
 */
package ink.qingli.qinglireader.pages.setting;

import android.view.View;

/** Routes a click to one of the settings actions, chosen by index. */
public final class SettingClickListener implements View.OnClickListener {
  /**
   * Both are set once in the constructor, so each listener instance always triggers the same
   * action.
   */
  public final int index;
  public final SettingActivity activity;

  public SettingClickListener(SettingActivity activity, int index) {
    this.index = index;
    this.activity = activity;
  }

  @Override
  public final void onClick(View it) {
    // Indices come from SettingActivity.initUI; for example, 0 opens personal detail, 4 shows the
    // teenage dialog and 10 opens the logout dialog.
    switch (index) {
      case 0:
        SettingActivity.onOpenPersonalDetail(activity, it);
        break;
      case 1:
        SettingActivity.onOpenCustomAd(activity, it);
        break;
      case 2:
        SettingActivity.onOpenPhoneBind(activity, it);
        break;
      case 3:
        SettingActivity.onOpenDevelop(activity, it);
        break;
      case 4:
        SettingActivity.onShowTeenageDialog(activity, it);
        break;
      case 5:
        SettingActivity.onOpenUserAgreement(activity, it);
        break;
      case 6:
        SettingActivity.onOpenPrivacy(activity, it);
        break;
      case 7:
        SettingActivity.onOpenEditorWelfare(activity, it);
        break;
      case 8:
        SettingActivity.onOpenAboutUs(activity, it);
        break;
      case 9:
        SettingActivity.onOpenUserGuide(activity, it);
        break;
      case 10:
        SettingActivity.onOpenExitDialog(activity, it);
        break;
      case 11:
        SettingActivity.onOpenChangeIndex(activity, it);
        break;
      case 12:
        SettingActivity.onOpenFeedBackWeb(activity, it);
        break;
      // Any other index, including 13, which initUI gives to the lab row, opens the lab screen.
      default:
        SettingActivity.onOpenLab(activity, it);
        break;
    }
  }
}
