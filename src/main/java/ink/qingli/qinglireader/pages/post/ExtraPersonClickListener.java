/*
 * Routes a click to the cancel or confirm handler on ExtraPersonActivity, chosen by the index
 * fixed at construction.
 */
package ink.qingli.qinglireader.pages.post;

import android.view.View;

public final class ExtraPersonClickListener implements View.OnClickListener {
  public final int index;
  public final ExtraPersonActivity activity;

  public ExtraPersonClickListener(ExtraPersonActivity activity, int index) {
    this.index = index;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // Index 0 cancels; any other index confirms.
    switch (this.index) {
      case 0:
        ExtraPersonActivity.onCancelClick(this.activity, view);
        break;
      default:
        ExtraPersonActivity.onConfirmClick(this.activity, view);
        break;
    }
  }
}
