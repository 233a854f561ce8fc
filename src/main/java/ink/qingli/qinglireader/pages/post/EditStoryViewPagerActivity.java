/*
 * Reuses the story writing screen to edit an existing chapter. The post button is rerouted to send
 * the fragment's stream list for the current article and chapter ids. Leaving asks for
 * confirmation in a dialog worded for editing.
 */
package ink.qingli.qinglireader.pages.post;

import android.view.View;
import android.widget.Toast;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.manager.ActionClickRouter;

public class EditStoryViewPagerActivity extends WriteStoryViewPagerActivity {

    public static void onPostClick(EditStoryViewPagerActivity activity, View v) {
        activity.postEditedChapter(v);
    }

    /**
     * The progress bar stays visible until one of the two callbacks hides it; only success closes
     * the screen.
     */
    private void postEditedChapter(View v) {
        mProgressBar.setVisibility(View.VISIBLE);
        postAction.editChapterDetail(new ActionListener<ArticleDetail>() {
            @Override
            public void Succ(ArticleDetail articleDetail) {
                mProgressBar.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void Error(String error) {
                Toast.makeText(getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                mProgressBar.setVisibility(View.GONE);
            }
        }, postDetail.getArticle_id(), postDetail.getChapter_id(), postFragment.getSlist());
    }

    @Override
    public void initAction() {
        super.initAction();
        // Replaces the post listener set by super.initAction, so this line must stay after that
        // call.
        mPost.setOnClickListener(new ActionClickRouter(11, this));
    }

    @Override
    public void showBackDialog() {
        // Skips showing a dialog on an activity that is already closing.
        if (isFinishing()) {
            return;
        }
        // The dialog and its listener are built once, on first use, and reused on later back
        // presses.
        if (backConfirmListener == null) {
            backConfirmListener = new DialogConfirmListener() {
                @Override
                public void confirm() {
                    // Confirm only dismisses the dialog so the user keeps editing; give-up closes
                    // the screen without posting.
                    backDialogManager.dialogDismiss();
                }

                @Override
                public void giveUp() {
                    finish();
                }
            };
            backDialogManager = new QingliGeneralDialogManager(this, getString(R.string.story_warn),
                    getString(R.string.edit_story_exit_warn), getString(R.string.next_save),
                    getString(R.string.story_exit), backConfirmListener);
        }
        backDialogManager.dialogShow();
    }

}
