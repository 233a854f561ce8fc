/*
 * Sends a click to one of four handlers that close a dialog, picked by action and passed the held
 * AlertDialog together with the view.
 */
package ink.qingli.qinglireader.pages.manager;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import ink.qingli.qinglireader.pages.post.ArticlePostActivity;

public final class AlertDialogClickListener implements View.OnClickListener {
    public final int action;
    public final AlertDialog dialog;

    public AlertDialogClickListener(AlertDialog dialog, int action) {
          this.action = action;
          this.dialog = dialog;
       }

    @Override
    public final void onClick(View view) {
       switch(this.action) {
       case 0:
          StoryManagerActivity.closeDialog(this.dialog, view);
          break;
       case 1:
          WorkManagerActivity.closeDialog(this.dialog, view);
          break;
       case 2:
          ArticlePostActivity.dismissCopyDialog(this.dialog, view);
          break;
       // Codes 0 to 2 are matched exactly; any other value, 3 or not, dismisses the change-name
       // dialog.
       default:
          ArticlePostActivity.dismissChangeNameDialog(this.dialog, view);
       }

    }
 }
