/*
 * Forwards a click to one of four handlers on the held EditArticlePostActivity, picked by an
 * integer action code fixed when the listener is built.
 */
package ink.qingli.qinglireader.pages.manager;

import android.view.View;

public final class EditArticlePostClickListener implements View.OnClickListener {
    public final int action;
    public final EditArticlePostActivity activity;

    public EditArticlePostClickListener(EditArticlePostActivity activity, int action) {
          this.action = action;
          this.activity = activity;
       }

    @Override
    public final void onClick(View view) {
       switch(this.action) {
       case 0:
          this.activity.onCreateClick(view);
          break;
       case 1:
          this.activity.onCoverClick(view);
          break;
       case 2:
          this.activity.onChannelMenuClick(view);
          break;
       // Any code other than 0, 1 or 2 toggles the CP layout, so a mistyped code lands on this
       // handler instead of failing.
       default:
          this.activity.onCpLayoutToggleClick(view);
       }

    }
 }
