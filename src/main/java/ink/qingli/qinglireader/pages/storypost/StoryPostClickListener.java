/*
 * Routes a view click to StoryPostActivity by mode: mode 0 runs the post action, and any other
 * value treats the clicked view as a selected custom tag to return to the custom area.
 */
package ink.qingli.qinglireader.pages.storypost;

import android.view.View;

//作品上传页点击监听排发器
public final class StoryPostClickListener implements View.OnClickListener{

    //点击模式
    public final int mode;
    public final StoryPostActivity activity;

    public StoryPostClickListener(StoryPostActivity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        switch (mode){
            case 0:
                StoryPostActivity.onMoreClick(activity, v);break;
            default:
                StoryPostActivity.onDeleteCustomTag(activity, v);break;
        }
    }
}
