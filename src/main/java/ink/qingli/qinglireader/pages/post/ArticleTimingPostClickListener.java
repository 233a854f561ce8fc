/*
 * Routes a click to one of four static handlers on ArticleTimingPostActivity, chosen by the index
 * fixed at construction, so one listener class can serve several views.
 */
package ink.qingli.qinglireader.pages.post;

import android.view.View;

public final class ArticleTimingPostClickListener implements View.OnClickListener {
  public final int index;
  public final ArticleTimingPostActivity activity;

  public ArticleTimingPostClickListener(ArticleTimingPostActivity activity, int index) {
    this.index = index;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // Indices 0, 1 and 2 go to chapter type, date and time; any other value, negatives included,
    // falls through to posting.
    switch (this.index) {
      case 0:
        ArticleTimingPostActivity.dispatchChangeChapterType(this.activity, view);
        break;
      case 1:
        ArticleTimingPostActivity.dispatchSetDate(this.activity, view);
        break;
      case 2:
        ArticleTimingPostActivity.dispatchSetTime(this.activity, view);
        break;
      default:
        ArticleTimingPostActivity.dispatchPost(this.activity, view);
        break;
    }
  }
}
