/*
 * Forwards a click on the held WorkManagerActivity either to opening article posting (code 0) or
 * to creating a work (any other code).
 */
package ink.qingli.qinglireader.pages.manager;

import android.view.View;

public final class WorkManagerActivityClickListener implements View.OnClickListener {
    public final int action;
    public final WorkManagerActivity activity;

    public WorkManagerActivityClickListener(WorkManagerActivity activity, int action) {
          this.action = action;
          this.activity = activity;
       }

    @Override
    public final void onClick(View view) {
       switch(this.action) {
       case 0:
          this.activity.openPostArticle(view);
          break;
       default:
          this.activity.createWork(view);
       }

    }
 }
