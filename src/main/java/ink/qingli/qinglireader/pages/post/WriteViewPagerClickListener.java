/*
 * Routes a click to one of five static handlers on WriteViewPagerActivity, chosen by the index
 * fixed at construction, so one listener class serves several views.
 */
package ink.qingli.qinglireader.pages.post;

import android.view.View;

public final class WriteViewPagerClickListener implements View.OnClickListener {
  public final int index;
  public final WriteViewPagerActivity activity;

  public WriteViewPagerClickListener(WriteViewPagerActivity activity, int index) {
    this.index = index;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // Indices 0 to 3 map to sheet dismiss, publish, guide dismiss and back; any other value saves
    // a draft.
    switch (this.index) {
      case 0:
        WriteViewPagerActivity.handleDismissSheet(this.activity, view);
        break;
      case 1:
        WriteViewPagerActivity.handlePublishClick(this.activity, view);
        break;
      case 2:
        WriteViewPagerActivity.handleGuideDismiss(this.activity, view);
        break;
      case 3:
        WriteViewPagerActivity.handleBackClick(this.activity, view);
        break;
      default:
        WriteViewPagerActivity.handleSaveDraftClick(this.activity, view);
        break;
    }
  }
}
