package ink.qingli.qinglireader.pages.setting;

import android.view.View;

/** Routes a click to one of the lab actions, chosen by index. */
public final class LabClickListener implements View.OnClickListener {
  public final int index;
  public final LabActivity activity;

  public LabClickListener(LabActivity activity, int index) {
    this.index = index;
    this.activity = activity;
  }

  @Override
  public final void onClick(View it) {
    // Only 0 selects mode one; 1 and every other index select mode two.
    switch (index) {
      case 0:
        LabActivity.onSetHttpModeOne(activity, it);
        break;
      default:
        LabActivity.onSetHttpModeTwo(activity, it);
        break;
    }
  }
}
