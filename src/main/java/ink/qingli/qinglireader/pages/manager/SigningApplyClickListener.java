/*
 * Forwards a click to one of three handlers on the held SigningApplyActivity: two open article
 * selection, from the cover or the icon, and the third posts.
 */
package ink.qingli.qinglireader.pages.manager;

import android.view.View;

public final class SigningApplyClickListener implements View.OnClickListener {
    public final int action;
    public final SigningApplyActivity activity;

    public SigningApplyClickListener(SigningApplyActivity activity, int action) {
          this.action = action;
          this.activity = activity;
       }

    @Override
    public final void onClick(View view) {
       switch(this.action) {
       case 0:
          this.activity.openArticleSelectFromCover(view);
          break;
       case 1:
          this.activity.openArticleSelectFromIcon(view);
          break;
       // Every code except 0 and 1 posts the application.
       default:
          this.activity.onPostClick(view);
       }

    }
 }
