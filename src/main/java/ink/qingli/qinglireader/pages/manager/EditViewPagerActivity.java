/*
 * Editing mode of the chapter writing pager. It sets isEdit, sends the post button to onPostClick,
 * and decides what back does. A chapter that has a draft id goes back as the parent does.
 * Otherwise back moves to page 1 from page 0, or asks through a dialog on any other page. Both
 * dialogs are built once on first use and reused.
 */
package ink.qingli.qinglireader.pages.manager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.post.WriteViewPagerActivity;

public class EditViewPagerActivity extends WriteViewPagerActivity {

    @Override
    public void initAction() {
        super.initAction();
        // Without postDetail the post button keeps whatever the parent set.
        if(postDetail == null){
            return;
        }
        mPost.setOnClickListener(this::onPostClick);
    }

    @Override
    public void onBackPressed() {
        // With nothing being edited, back simply closes the screen.
        if(postDetail == null){
            finish();
            return;
        }
        //Draft,Edit
        if(!TextUtils.isEmpty(postDetail.getDraft_id())){
            super.onBackPressed();
        }else {
            // Without a draft id, back asks before leaving on any page except 0. On page 0 it
            // moves to page 1 instead.
            if (mViewpager != null) {
                if (mViewpager.getCurrentItem() != 0) {
                    showEditbackDialog();
                } else {
                    mViewpager.setCurrentItem(1);
                }
            }else{
                finish();
            }
        }
    }

    @Override
    public void initOther() {
        super.initOther();
        // This is set after super.initOther, so the parent's setup cannot overwrite it.
        isEdit = true;
    }

    private QingliGeneralDialogManager editConfirmDialogManager;
    private DialogConfirmListener editSaveListener;
    private QingliGeneralDialogManager editBackConfirmDialogManager;
    private DialogConfirmListener editBackListener;

    void onPostClick(View v) {
        // A chapter that already has an id needs confirmation before it is republished. Otherwise
        // the draft is saved with the flags true, true, false.
        if (!TextUtils.isEmpty(postDetail.getChapter_id())) {
            showEditConfrimDialog();
        } else {
            saveArticleDraft(true, true, false);
        }
    }

    //更新小说章节
    private void showEditConfrimDialog() {
        if (isFinishing()) {
            return;
        }
        // In this dialog, giveUp publishes and confirm does nothing.
        if (editConfirmDialogManager == null) {
            editSaveListener = new DialogConfirmListener() {
                @Override
                public void confirm() {

                }

                @Override
                public void giveUp() {
                    goPublish();
                }
            };
            editConfirmDialogManager = new QingliGeneralDialogManager(
                    this,
                    getString(R.string.post_chapter),
                    getString(R.string.post_confrim_warn),
                    getString(R.string.continue_write),
                    getString(R.string.update),
                    editSaveListener);
        }
        editConfirmDialogManager.dialogShow();

    }

    private void showEditbackDialog() {
        if (isFinishing()) {
            return;
        }
        if (editBackConfirmDialogManager == null) {
            // confirm publishes. giveUp closes the screen with RESULT_OK and index 1 in the
            // result.
            editBackListener = new DialogConfirmListener() {
                @Override
                public void confirm() {
                    goPublish();
                }

                @Override
                public void giveUp() {
                    Intent intent = new Intent();
                    intent.putExtra("index", 1);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            };
            editBackConfirmDialogManager = new QingliGeneralDialogManager(
                    this,
                    getString(R.string.edit_content),
                    getString(R.string.post_confrim_warn),
                    getString(R.string.update),
                    getString(R.string.give_up),
                    editBackListener);
        }
        editBackConfirmDialogManager.dialogShow();

    }
}
