/*
 * Hosts a three-page chapter editor (characters, writing, preview) in a ViewPager and handles
 * saving drafts, previews and publishing through PostAction. onCreate runs a fixed order: intent
 * data is read first, then the fragments are built with it, then views are found and listeners
 * attached. The writing page's stream list is the content every save, preview and publish sends.
 * postIndicator and the progress bar's visibility together keep a second save or publish from
 * starting while one is in flight. Results from the editing screens it launches come back through
 * onActivityResult and go into the character or post fragment.
 */
package ink.qingli.qinglireader.pages.post;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.ChapterWrapper;
import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.api.bean.post.PostDetail;
import ink.qingli.qinglireader.api.bean.post.PostToken;
import ink.qingli.qinglireader.api.bean.stream.ContentData;
import ink.qingli.qinglireader.api.bean.stream.SenceData;
import ink.qingli.qinglireader.api.bean.stream.Stream;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.postIndicator.PostIndicator;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.ParcelableUtils;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.post.action.PostAction;
import ink.qingli.qinglireader.pages.post.fragment.CharacterFragment;
import ink.qingli.qinglireader.pages.post.fragment.PostFragment;
import ink.qingli.qinglireader.pages.post.fragment.PreviewFragment;
import ink.qingli.qinglireader.pages.post.listener.UpdateCharacterListener;
import ink.qingli.qinglireader.pages.story.listener.StoryPostGuideListener;
import ink.qingli.qinglireader.pages.manager.CharacterManagerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WriteViewPagerActivity extends BaseActionBarActivity implements UpdateCharacterListener, StoryPostGuideListener {
    /**
     * Pages in display order: index 0 characters, 1 writing, 2 preview. It must stay aligned with
     * titles, because getPageTitle reads titles by the same position.
     */
    private List<Fragment> flist = new ArrayList<>();
    protected List<String> titles = new ArrayList<>();

    protected PostFragment postFragment;
    protected CharacterFragment characterFragment;
    private PreviewFragment previewFragment;
    /**
     * Last token returned by savePreview. Each later preview call sends it back, and it stays null
     * until the first preview succeeds.
     */
    private PostToken mPostToken;
    protected ViewPager mViewpager;
    protected View mProgressBar;
    protected View mBack;
    protected ImageView mPost;
    private TabLayout mTabIndicator;
    /**
     * Busy flag for draft saves: set before a save request and cleared in both of its callbacks.
     */
    protected PostIndicator postIndicator;
    protected PostAction postAction;

    protected PostDetail postDetail;
    protected boolean isNewCreate;
    protected boolean isStory;
    protected BottomSheetDialog sheetDialog;
    protected DialogConfirmListener backConfirmListener;
    protected QingliGeneralDialogManager backDialogManager;
    protected boolean isEdit;
    private View mPostGuide;

    /**
     * Read from the intent with a default of 0 and only passed on to the timing-post screen in
     * goPublish.
     */
    protected int sign_pay_status;
    protected int chapter_pay_status;

    /**
     * Used as a result code, not a request code, when the activity hands the current character
     * list back to its caller.
     */
    public static final int CHANGE_CHARACTER = 1512;
    public static final int GO_WORK_MANAGER = 1513;

    /**
     * Position in the copied stream list whose id the preview should open at. goPreview's
     * callbacks reset it to 0 after use.
     */
    protected int previewIndex;

    /**
     * The superclass is not called, so nothing is written to the bundle, fragment state included.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    @Override
    public void initUI() {
        mProgressBar = findViewById(R.id.progress_bar);
        mViewpager = findViewById(R.id.post_viewpager);
        mBack = findViewById(R.id.actionbar_back);
        mPost = findViewById(R.id.actionbar_post);

        mTabIndicator = findViewById(R.id.action_tab);

        // Only the resumed page gets RESUMED lifecycle events; the others stay STARTED.
        mViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return flist.size();
            }

            @Override
            public Fragment getItem(int position) {
                return flist.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // With three pages, a limit of 3 keeps every fragment attached, so the editor's list
        // survives swiping to the preview and back.
        mViewpager.setOffscreenPageLimit(3);
        mTabIndicator.setupWithViewPager(mViewpager);
        // Opens on the writing page rather than the character page.
        mViewpager.setCurrentItem(1);

        // A chapter id means an existing chapter, so the button shows the post icon; otherwise it
        // shows the save icon.
        if (postDetail != null && !TextUtils.isEmpty(postDetail.getChapter_id())) {
            mPost.setImageResource(R.mipmap.icon_post);
        } else {
            mPost.setImageResource(R.mipmap.icon_post_save);
        }

        mPostGuide = findViewById(R.id.post_guide);
        // A stored value of 0 means the guide was never dismissed; hideGuide writes 1, so after
        // that it stays hidden on later launches.
        if (LocalStorge.getInstance("config").getInt(this, "post_guide") == 0) {
            mPostGuide.setVisibility(View.VISIBLE);
            fullscreenActctionbarColor();
        }else {
            mPostGuide.setVisibility(View.GONE);
            defaultActionBarColor();
        }
    }

    /**
     * Needs initOther to have run, because the bundle takes postDetail and isNewCreate from it.
     * isStory is never assigned in this class, so it goes in as its current value, false by
     * default.
     */
    private void getFragment() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("postdetail", postDetail);
        bundle.putBoolean("new_create", isNewCreate);
        bundle.putBoolean("is_story", isStory);

        characterFragment = new CharacterFragment();
        characterFragment.setArguments(bundle);

        postFragment = new PostFragment();
        postFragment.setArguments(bundle);

        previewFragment = new PreviewFragment();
        previewFragment.setArguments(bundle);

        flist.add(characterFragment);
        flist.add(postFragment);
        flist.add(previewFragment);
    }

    @Override
    public void initActionBar() {
        // While the guide is still due, the keyboard starts hidden so it does not cover the
        // overlay.
        if(LocalStorge.getInstance("config").getInt(this, "post_guide") == 0)
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        defaultActionBarColor();
    }

    @Override
    public void initOther() {
        postIndicator = new PostIndicator();
        // Only reads the intent when postDetail is still null, so a value set earlier is kept.
        if (postDetail == null) {
            postDetail = getIntent().getParcelableExtra("postdetail");
        }
        isNewCreate = getIntent().getBooleanExtra("new_create", false);
        sign_pay_status = getIntent().getIntExtra("sign_pay_status", 0);
        chapter_pay_status = getIntent().getIntExtra("chapter_pay_status", 0);

        postAction = new PostAction(this);

        // Titles are added in the same order as flist in getFragment; changing one order without
        // the other mislabels the tabs.
        titles.add(getResources().getString(R.string.character));
        titles.add(getResources().getString(R.string.write));
        titles.add(getResources().getString(R.string.preview));
    }

    @Override
    public void initAction() {
        // Uses mPostGuide and mBack, so this must run after initUI has found those views.
        mPostGuide.setOnClickListener(new WriteViewPagerClickListener(this,2));
        mBack.setOnClickListener(new WriteViewPagerClickListener(this,3));
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Landing on the preview page uploads the current content; leaving either side
                // page for the writing page does nothing here.
                if (position == 2 && previewFragment != null) {
                    goPreview();
                    hideSoftKeyBoard();
                } else if (position == 0) {
                    hideSoftKeyBoard();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mPost.setOnClickListener(new WriteViewPagerClickListener(this,4));
    }

    /**
     * Does nothing when no view has focus, because there is then no window token to close the
     * keyboard against.
     */
    private void hideSoftKeyBoard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_viewpager);
        // The order matters: initOther fills postDetail before getFragment bundles it, and initUI
        // must create the views before initAction wires them.
        initOther();
        initActionBar();
        getFragment();

        initUI();
        initAction();
        render();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive while finishing or with no intent are dropped, including
        // cancellations that carry no data.
        if (isFinishing()) return;
        if (data == null) return;
        // Each character result updates the character fragment and then resets this activity's
        // result to CHANGE_CHARACTER with the whole current list, so the caller sees every change.
        if (requestCode == CharacterManagerActivity.GO_NEWDOLL && resultCode == Activity.RESULT_OK) {
            if (characterFragment == null) return;
            Character character = data.getParcelableExtra("character");
            characterFragment.addCharacter(character);
            Intent intent = new Intent();
            intent.putExtra("character", (Serializable) characterFragment.getClist());
            setResult(WriteViewPagerActivity.CHANGE_CHARACTER, intent);
        }
        // Request 2134 replaces a character in place through changeCharacter instead of adding
        // one.
        if (requestCode == 2134 && resultCode == Activity.RESULT_OK) {
            if (characterFragment == null) return;
            Character character = data.getParcelableExtra("character");
            characterFragment.changeCharacter(character);
            Intent intent = new Intent();
            intent.putExtra("character", (Serializable) characterFragment.getClist());
            setResult(WriteViewPagerActivity.CHANGE_CHARACTER, intent);
        }

        if (requestCode == WriteArticleActivityConstance.GO_SENCE && resultCode == Activity.RESULT_OK) {
            if (postFragment == null) return;
            SenceData sence = data.getParcelableExtra("sence");
            int index = data.getIntExtra("index", -1);
            String sence_background_id = data.getStringExtra("sence_background_id");
            if (sence == null) return;
            if (postFragment == null) return;
            // A non-empty background id marks an edit of an existing scene, which is replaced at
            // index. Otherwise the scene is added at index, which may still be -1 when none was
            // sent.
            if (!TextUtils.isEmpty(sence_background_id)) {
                postFragment.changeSence(sence, index);
            } else {
                if (index != -1) {
                    postFragment.addSence(sence, index);
                } else {
                    postFragment.addSence(sence, index);
                }
            }
        }
        if (requestCode == WriteArticleActivityConstance.GO_EXTRA && resultCode == Activity.RESULT_OK) {
            ContentData data1 = data.getParcelableExtra("extra");
            int index = data.getIntExtra("index", -1);
            // An index of -1 (none sent) uses the append form of addExtra; any other index inserts
            // at that position.
            if (index == -1) {
                if (data1 == null) return;
                if (postFragment == null) return;
                postFragment.addExtra(data1);
            } else {
                if (data1 == null) return;
                if (postFragment == null) return;
                postFragment.addExtra(data1, index);
            }
        }

        if (requestCode == WriteArticleActivityConstance.GO_IMPORT_CHARACTER && resultCode == Activity.RESULT_OK) {
            if (characterFragment == null) return;
            Character character = data.getParcelableExtra("character");
            characterFragment.addCharacter(character);
            Intent intent = new Intent();
            intent.putExtra("character", (Serializable) characterFragment.getClist());
            setResult(WriteViewPagerActivity.CHANGE_CHARACTER, intent);
        }
        if (requestCode == WriteArticleActivityConstance.GO_INPUT && resultCode == Activity.RESULT_OK) {
            // The streams extra is assumed to deserialize as a List of Stream; the unchecked cast
            // fails later if it is not.
            List<Stream> slist = (List<Stream>) data.getSerializableExtra("streams");
            if (slist == null) return;
            if (postFragment == null) return;
            postFragment.insertMulti(slist);
        }
        // The confirm screen is opened by goPublish. Its result index is passed up and this editor
        // closes.
        if (requestCode == WriteArticleActivityConstance.GO_POST_CONFIRM && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            intent.putExtra("index", data.getIntExtra("index", 0));
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (mViewpager != null) {
            int item = mViewpager.getCurrentItem();
            // The side pages return to the writing page first; only on the writing page does back
            // offer to save or discard.
            if (item == 0 || item == 2) {
                mViewpager.setCurrentItem(1);
            } else {
                showBackDialog();
            }
        } else {
            showBackDialog();
        }
    }

    public void showBackDialog() {
        if (isFinishing())
            return;
        // Listener and dialog manager are built on first use and reused after that.
        if (backConfirmListener == null) {
            backConfirmListener = new DialogConfirmListener() {
                @Override
                public void confirm() {
                    // Saves without progress or follow-up sheet, and closes the activity once the
                    // save succeeds.
                    saveArticleDraft(false, false, true);
                }

                @Override
                public void giveUp() {
                    // Discarding still reports RESULT_OK with index 0 before closing.
                    Intent intent = new Intent();
                    intent.putExtra("index", 0);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            };
            backDialogManager = new QingliGeneralDialogManager(this
                    , getString(R.string.save_draft_warn)
                    , getString(R.string.save_draft_next_save)
                    , getString(R.string.save)
                    , getString(R.string.give_up_draft)
                    , backConfirmListener);
        }
        backDialogManager.dialogShow();
    }


    /**
     * 保存草稿：没有草稿 id 时新建草稿，否则更新已有草稿
     */
    public void saveArticleDraft(boolean showProgress, boolean needDialog, boolean isFinish) {
        // Guard order: no detail, a save already running, a visible progress bar (any request in
        // flight), then empty content, which also shows a toast. The busy flag is only set after
        // every guard passes.
        if (postDetail == null) return;
        if (postIndicator.isPost()) {
            return;
        }
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        if (postFragment.getSlist().isEmpty()) {
            Toast.makeText(this, getString(R.string.content_should_not_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        if (showProgress) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        postIndicator.setPost(true);
        // An empty draft id means no draft exists yet. saveDraft stores the new id on success, so
        // the next call goes to editDraft instead.
        if (TextUtils.isEmpty(postDetail.getDraft_id())) {
            saveDraft(postDetail.getArticle_id(), needDialog, isFinish);
        } else {
            editDraft(needDialog, isFinish);
        }
    }

    /**
     * 修改已有草稿
     */
    private void editDraft(boolean needDialog, boolean isFinish) {
        if (postIndicator == null) return;
        if (postFragment == null || postFragment.getSlist() == null) {
            return;
        }
        // Sends the same list object the writing page holds, without copying it.
        List<Stream> slist = postFragment.getSlist();
        postAction.editDraft(new ActionListener<ChapterWrapper>() {
            @Override
            public void Error(String error) {
                Toast.makeText(WriteViewPagerActivity.this, error, Toast.LENGTH_SHORT).show();
                postIndicator.setPost(false);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void Succ(ChapterWrapper chapterWrapper) {
                // Keeps the draft id returned by the server and reports RESULT_OK with index 0. A
                // finish and the confirm sheet can both be requested, but showComfirmDialog does
                // nothing once the activity is finishing.
                postDetail.setDraft_id(chapterWrapper.getDraft_id());
                postIndicator.setPost(false);
                mProgressBar.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.putExtra("index", 0);
                setResult(Activity.RESULT_OK, intent);
                if (isFinish) {
                    finish();
                }
                if (needDialog) {
                    showComfirmDialog();
                }
            }
        }, postDetail.getArticle_id(), postDetail.getDraft_id(), slist);
    }


    /**
     * 保存草稿
     */
    private void saveDraft(String article_id, boolean needDialog, boolean isFinish) {
        // Without an article id no draft can be created, so the busy flag and progress bar set by
        // saveArticleDraft are reset here.
        if (TextUtils.isEmpty(article_id)) {
            postIndicator.setPost(false);
            mProgressBar.setVisibility(View.GONE);
            return;
        }
        if (postIndicator == null) return;
        if (postFragment == null || postFragment.getSlist() == null) {
            return;
        }
        List<Stream> slist = postFragment.getSlist();
        postAction.postDraft(new ActionListener<ChapterWrapper>() {
            @Override
            public void Error(String error) {
                Toast.makeText(WriteViewPagerActivity.this, error, Toast.LENGTH_SHORT).show();
                postIndicator.setPost(false);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void Succ(ChapterWrapper chapterWrapper) {
                postDetail.setDraft_id(chapterWrapper.getDraft_id());
                postIndicator.setPost(false);
                mProgressBar.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.putExtra("index", 0);
                setResult(Activity.RESULT_OK, intent);
                if (isFinish) {
                    finish();
                }
                if (needDialog) {
                    showComfirmDialog();
                }
            }
        }, article_id, postDetail.getChapter_name(), slist);
    }

    //内容修改
    public void contentChange() {
        // Autosave runs only for unpublished content (no chapter id) that belongs to an article.
        // It passes false for progress, sheet and finish, so the user sees nothing unless it
        // fails.
        if (TextUtils.isEmpty(postDetail.getChapter_id()) && !TextUtils.isEmpty(postDetail.getArticle_id())) {
            saveArticleDraft(false, false, false);
        }
    }

    public void goPreview() {
        if (postFragment == null || postFragment.getSlist() == null) {
            return;
        }
        // The first preview sends an empty token; later ones resend the token saved from the last
        // success.
        String token = "";
        if (mPostToken != null) {
            token = mPostToken.getPreview_token();
        }
        ArrayList<Stream> list = new ArrayList<>();
        final List<Stream> tempList = list;
        // Every stream goes through ParcelableUtils.copy into a new list, and the ids below are
        // set on that list's elements.
        for (int i = 0; i < postFragment.getSlist().size(); i++) {
            list.add((Stream) ParcelableUtils.copy(postFragment.getSlist().get(i)));
        }

        //空流的填充
        for (int i = 0; i < list.size(); i++) {
            Stream stream = list.get(i);
            if (TextUtils.isEmpty(stream.getStream_id())) {
                stream.setStream_id(String.valueOf(i));
            }
        }

        //真正的preview token要在这里产生了
        postAction.savePreview(new ActionListener<PostToken>() {
            @Override
            public void Error(String error) {
                previewIndex = 0;
            }

            @Override
            public void Succ(PostToken postToken) {
                // A stale previewIndex outside the list makes the callback return without storing
                // the token or resetting the index.
                if (previewFragment == null || isFinishing()) {
                    return;
                }
                if (previewIndex >= tempList.size()) {
                    return;
                }
                mPostToken = postToken;
                Stream stream = tempList.get(previewIndex);
                // Loads the preview at the stream chosen by setPreviewIndex, or at the first
                // stream when none was chosen, then sets the index back to 0.
                previewFragment.setData(postToken.getPreview_token(), stream == null ? "" : stream.getStream_id());
                previewIndex = 0;
            }
        }, list, token);
    }


    /**
     * Uses the same progress-bar guard as drafts but does not touch postIndicator.
     */
    public void goPublish() {
        if (postDetail == null) return;
        if (postFragment == null) return;
        if (mProgressBar.getVisibility() == View.VISIBLE) return;
        if (postFragment.getSlist().isEmpty()) {
            Toast.makeText(this, getString(R.string.content_should_not_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        // An existing chapter is updated in place and the editor closes on success. Otherwise a
        // saved draft goes to the timing-post screen, and its GO_POST_CONFIRM result is handled in
        // onActivityResult.
        if (!TextUtils.isEmpty(postDetail.getChapter_id())) {
            postAction.editChapterDetail(new ActionListener<ArticleDetail>() {
                @Override
                public void Error(String error) {
                    Toast.makeText(WriteViewPagerActivity.this, error, Toast.LENGTH_SHORT).show();
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void Succ(ArticleDetail articleDetail) {
                    mProgressBar.setVisibility(View.GONE);
                    finish();
                }
            }, postDetail.getArticle_id(), postDetail.getChapter_id(), postFragment.getSlist());
        } else if (!TextUtils.isEmpty(postDetail.getDraft_id())) {
            // The progress bar is hidden before navigating, because no request is pending here.
            mProgressBar.setVisibility(View.GONE);
            SpRouter.goTimingPost(this, postDetail, postFragment.getWordsCount(), sign_pay_status, chapter_pay_status, WriteArticleActivityConstance.GO_POST_CONFIRM);
        }
    }


    public void showComfirmDialog() {
        if (isFinishing()) return;
        // The sheet is built once; its buttons use click types 0 and 1 of
        // WriteViewPagerClickListener.
        if (sheetDialog == null) {
            sheetDialog = new BottomSheetDialog(this);
            View sheetview = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_save_comfirm, null);
            View cw = sheetview.findViewById(R.id.continue_write);
            View pp = sheetview.findViewById(R.id.post);
            cw.setOnClickListener(new WriteViewPagerClickListener(this,0));
            pp.setOnClickListener(new WriteViewPagerClickListener(this,1));
            sheetDialog.setContentView(sheetview);
        }
        sheetDialog.show();
    }

    /**
     * Switching to page 2 fires onPageSelected, which calls goPreview, and its success reads this
     * index.
     */
    public void setPreviewIndex(int previewIndex) {
        this.previewIndex = previewIndex;
        mViewpager.setCurrentItem(2);
    }

    @Override
    public void needUpdate() {
        updatePostCharacter();
    }

    public void updatePostCharacter() {
        // characterFragment is set in getFragment during onCreate, so it is non-null whenever
        // postFragment is.
        if (postFragment != null) {
            postFragment.updateCharacter(characterFragment.getClist());
        }
    }

    /**
     * Called back by the story post guide: show switches to the fullscreen action bar colours and
     * hide goes back to the defaults.
     */
    @Override
    public void show() {
        fullscreenActctionbarColor();
    }

    @Override
    public void hide() {
        defaultActionBarColor();
    }

    public static void handleDismissSheet(WriteViewPagerActivity activity, View view) {
        activity.dismissSheetIfShowing(view);
    }

    private void hideGuide(View view) {
        mPostGuide.setVisibility(View.GONE);
        LocalStorge.getInstance("config").setInt(this, "post_guide", 1);
        defaultActionBarColor();
    }

    public static void handlePublishClick(WriteViewPagerActivity activity, View view) {
        activity.dismissSheetAndPublish(view);
    }

    /**
     * sheetDialog is only created by showComfirmDialog, so this must not run before that sheet has
     * been shown once.
     */
    private void dismissSheetIfShowing(View view) {
        if (sheetDialog.isShowing()) {
            sheetDialog.dismiss();
        }
    }

    public static void handleSaveDraftClick(WriteViewPagerActivity activity, View view) {
        activity.saveDraftFromAction(view);
    }

    /**
     * Same sheet precondition as above; publishing goes ahead after the sheet is dismissed.
     */
    private void dismissSheetAndPublish(View view) {
        if (sheetDialog.isShowing()) {
            sheetDialog.dismiss();
        }
        goPublish();
    }

    public static void handleBackClick(WriteViewPagerActivity activity, View view) {
        activity.backPressed(view);
    }

    private void saveDraftFromAction(View view) {
        // Manual save from the action: shows progress, opens the confirm sheet afterwards and
        // keeps the editor open.
        saveArticleDraft(true, true, false);
    }

    private void backPressed(View view) {
        onBackPressed();
    }

    public static void handleGuideDismiss(WriteViewPagerActivity activity, View view) {
        activity.hideGuide(view);
    }

}
