/*
 * Routes a click to one of four handlers on the settings activity, chosen by the integer action
 * fixed at construction.
 */
package ink.qingli.qinglireader.pages.mine.subpage;

import android.view.View;

public final class SettingItemClickListener implements View.OnClickListener {
  public final int action;
  public final MineInformationSettingActivity activity;

  public SettingItemClickListener(MineInformationSettingActivity activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // Codes are 0 local album, 1 camera, 2 avatar; every other value, negatives included, goes to
    // the gender handler.
    switch (this.action) {
      case 0:
        activity.onLocalAlbumClick(v);
        break;
      case 1:
        activity.onTakePhotoClick(v);
        break;
      case 2:
        activity.onAvatarClick(v);
        break;
      // 默认则进入这里
      default:
        activity.onGenderClick(v);
        break;
    }
  }
}
