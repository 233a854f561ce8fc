/*
 * Story variant of the write view-pager screen: initOther marks it as a story and initUI shows a
 * post icon. Tapping post copies the current characters into postDetail and opens the story
 * posting screen through SpRouter with the stream list; when that screen returns RESULT_OK, this
 * one finishes too. Its back dialog either saves the current stream and characters as a temp draft
 * or writes empty lists, then closes.
 */
package ink.qingli.qinglireader.pages.post;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.manager.ActionClickRouter;
import ink.qingli.qinglireader.pages.post.task.WriteStreamTempTask;

import java.util.ArrayList;

public class WriteStoryViewPagerActivity extends WriteViewPagerActivity {
    /**
     * Private request code, used only to recognise the posting screen's reply in onActivityResult.
     */
    private final static int GO_POST_STORY=13412;

    // Entry point invoked by the shared click listener
    public static void onPostClick(WriteStoryViewPagerActivity writeStoryViewPagerActivity, View view) {
        writeStoryViewPagerActivity.postStory(view);
    }

    private void postStory(View view){
        // Characters are copied from the fragment just before routing, so the latest edits go with
        // the post.
        postDetail.setCharacters(characterFragment.getClist());
        SpRouter.postStory(this,postDetail,postFragment.getSlist(),GO_POST_STORY);
    }

    @Override
    public void initAction() {
        super.initAction();
        mPost.setOnClickListener(new ActionClickRouter(13,this));
    }

    @Override
    public void initOther() {
        super.initOther();
        isStory=true;
    }

    @Override
    public void initUI() {
        super.initUI();
        mPost.setImageResource(R.mipmap.icon_post);
    }

    @Override
    public void onActivityResult(int request, int result, @Nullable Intent data) {
        // Super runs first so the base class still handles its own request codes.
        super.onActivityResult(request, result, data);

        if(request==GO_POST_STORY){
            if(result== RESULT_OK){
                finish();
            }
        }
    }

    @Override
    public void showBackDialog() {

        // No dialog is shown on an activity that is already closing.
        if(isFinishing()){
            return;
        }

        // The listener and dialog manager are built once and reused on later back presses.
        if(backConfirmListener==null){
            backConfirmListener=new DialogConfirmListener() {
                @Override
                public void confirm() {
                    // Confirm saves only when both fragments exist; either way it dismisses the
                    // dialog and closes.
                    if(postFragment!=null&&characterFragment!=null){
                        new WriteStreamTempTask(WriteStoryViewPagerActivity.this,postFragment.getSlist(),characterFragment.getClist()).execute();
                    }

                    backDialogManager.dialogDismiss();
                    finish();
                }

                @Override
                public void giveUp() {

                    // Give up passes empty lists, so the temp write holds no stream or characters.
                    new WriteStreamTempTask(WriteStoryViewPagerActivity.this,new ArrayList<>(),new ArrayList<>()).execute();

                    backDialogManager.dialogDismiss();
                    finish();
                }
            };

            backDialogManager=new QingliGeneralDialogManager(this,getString(R.string.story_warn_2),getString(R.string.story_exit_warn_2),getString(R.string.edit_story_exit_warn_2),getString(R.string.story_exit_2),backConfirmListener);
        }
        backDialogManager.dialogShow();
    }
}
