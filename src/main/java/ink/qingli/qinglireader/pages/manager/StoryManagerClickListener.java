/*
 * Forwards a click on the held StoryManagerActivity to one of two ways of opening story posting,
 * picked by action code.
 */
package ink.qingli.qinglireader.pages.manager;

import android.view.View;

public final class StoryManagerClickListener implements View.OnClickListener {
    public final int action;
    public final StoryManagerActivity activity;

    public StoryManagerClickListener(StoryManagerActivity activity, int action) {
          this.action = action;
          this.activity = activity;
       }

    @Override
    public final void onClick(View view) {
       switch(this.action) {
       case 0:
          this.activity.openPostStory(view);
          break;
       // Any code except 0 reaches openPostStoryFromUi.
       default:
          this.activity.openPostStoryFromUi(view);
       }

    }
 }
