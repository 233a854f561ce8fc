/*
 * Collects a new article's title, intro, cover, channel, tags and characters, submits them, and
 * then opens the work manager for the created article. onCreate builds PostAction and an empty
 * PostDetail, binds the views and wires their listeners. It then fetches channel, common and CP
 * tags, whose callbacks fill a popup menu and the tag flow layouts. Screen state lives partly in
 * views and is folded into postDetail by createPostDetail, both before posting and on each
 * onPause, when the draft is written out through WriteArticleTempTask. The character grid and
 * postDetail's character list are kept in the same order, so list indexes double as child indexes.
 */
package ink.qingli.qinglireader.pages.post;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.internal.FlowLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.config.PictureConfig;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.post.PostDetail;
import ink.qingli.qinglireader.api.bean.upload.UploadImage;
import ink.qingli.qinglireader.base.engine.GlideEngine;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleTextWatcher;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.post.action.PostAction;
import ink.qingli.qinglireader.pages.post.task.WriteArticleTempTask;
import ink.qingli.qinglireader.utils.file.ImageType;
import ink.qingli.qinglireader.utils.scaletype.CharacterScaleType;
import ink.qingli.qinglireader.utils.screen.ScreenUtil;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ArticlePostActivity extends BaseActionBarActivity implements EasyPermissions.PermissionCallbacks {
    public static final int READ_REQUEST_CODE = 42;
    /**
     * Request code for character factory screens opened by changeCharacter and
     * handleDefaultCharacterClick; onActivityResult passes the returned character to addCharacter.
     */
    private static final int GO_DOLLFACTORY = 43;
    /**
     * Request code checked in onActivityResult: RESULT_OK finishes this screen, and
     * CHANGE_CHARACTER rebuilds the character grid from the returned list.
     */
    private static final int GO_ARTICLE_POST = 44;


    protected Button mCreate;
    protected View mProgress;
    protected FlowLayout mTag;
    protected EditText mWorkName;
    protected FlowLayout mSelectTag;
    protected FlowLayout mTagEvent;
    protected EditText mIntro;
    protected SimpleDraweeView mCover;
    protected ImageView mCoverDefault;
    protected FlowLayout mCharacterContainer;
    protected ScrollView mScrollView;
    protected ImageView mCpArrow;
    protected FlowLayout mCpLayout;
    protected LinearLayout mCpTagContainer;
    protected TextView mCpTagTitle;

    protected PopupMenu mChannelMenu;
    protected TextView mChannelTitle;
    protected View mChannelAnchor;
    /**
     * Draft being built. clearCache sets it to null after a successful post, which makes onPause,
     * uploadFile's callback and addCharacter skip their work.
     */
    protected PostDetail postDetail;
    protected PostAction mPostAction;
    /**
     * Whether the title field is empty, updated by the title watcher; it starts true so posting
     * stays disabled until text is typed.
     */
    protected boolean tilteEmpty = true;
    private TextView mCustomTagTitle;
    private FlowLayout mCustomLayout;
    /**
     * The custom tag input added by addCustomTagInput, read and cleared by the editor action
     * handler.
     */
    private EditText mEditText;
    private QingliGeneralDialogManager qingliGeneralDialogManager;


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions so it can call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_article);
        // initOther runs first so mPostAction exists before render issues requests; initAction
        // must follow initUI because it attaches listeners to the views initUI looks up.
        initOther();
        initUI();
        initAction();
        render();
    }

    @Override
    public void initOther() {
        mPostAction = new PostAction(this);
        postDetail = new PostDetail();
    }

    @Override
    public void initUI() {
        mProgress = findViewById(R.id.progress_bar);
        mWorkName = findViewById(R.id.post_work_name);
        mCharacterContainer = findViewById(R.id.post_character_container);
        mCover = findViewById(R.id.post_cover_image);
        mCoverDefault = findViewById(R.id.post_cover_default);
        mIntro = findViewById(R.id.post_intro);
        mSelectTag = findViewById(R.id.post_tag_selected);
        mTag = findViewById(R.id.post_tag);
        mTagEvent = findViewById(R.id.post_tag_event);
        mCreate = findViewById(R.id.post_create_btn);
        mChannelTitle = findViewById(R.id.channel_title);
        mChannelAnchor = findViewById(R.id.channel_anchor);
        mScrollView = findViewById(R.id.scroll_parent);
        mCustomTagTitle = findViewById(R.id.post_custom_tag_title);
        mCustomLayout = findViewById(R.id.post_custom_tag);
        // The custom tag section is made visible here, and addCustomTagInput then places an input
        // field into it.
        mCustomTagTitle.setVisibility(View.VISIBLE);
        mCustomLayout.setVisibility(View.VISIBLE);
        mCpTagContainer = findViewById(R.id.post_cp_tag_container);
        mCpTagTitle = findViewById(R.id.post_cp_tag_title);
        mCpLayout = findViewById(R.id.post_cp_tag);
        mCpArrow = findViewById(R.id.post_cp_tag_arrow);
        addCustomTagInput();
        // Focus goes to the title field, then the posting notice dialog is shown over the screen.
        mWorkName.requestFocus();
        createDialog();
    }

    /**
     * 发布须知弹窗
     */
    private void createDialog() {
        // Both the confirm and the give-up callbacks only dismiss the dialog, so the notice
        // carries no choice.
        qingliGeneralDialogManager = new QingliGeneralDialogManager(this, getString(R.string.post_knew),
                getString(R.string.post_warn), getString(R.string.i_knew), "", new DialogConfirmListener() {
            @Override
            public void confirm() {
                qingliGeneralDialogManager.dialogDismiss();
            }

            @Override
            public void giveUp() {
                qingliGeneralDialogManager.dialogDismiss();
            }
        }, true);
        // Shown only when it is not already visible and the activity is not finishing, so no
        // dialog is shown over a window that is going away.
        if (!qingliGeneralDialogManager.isDialogShow() && !isFinishing()) {
            qingliGeneralDialogManager.dialogShow();
        }
    }

    /**
     * Adds a character tile or refreshes an existing one, keeping postDetail's list and the grid's
     * children in the same order. Does nothing once postDetail is null, for example after
     * clearCache. Whether a character is new is decided by the list's contains, so it follows
     * Character equality.
     */
    private void addCharacter(Character character, boolean isPrepend) {
        if (postDetail == null || postDetail.getCharacters() == null) {
            return;
        }
        //新角色
        if (  !postDetail.getCharacters().contains(character)) {
            @SuppressLint("InflateParams")
            View view = LayoutInflater.from(this).inflate(R.layout.components_character_image, mCharacterContainer, false);
            SimpleDraweeView draweeView = view.findViewById(R.id.image_character);
            draweeView.getHierarchy().setActualImageScaleType(new CharacterScaleType());
            TextView name = view.findViewById(R.id.image_character_name);
            draweeView.setImageURI(character.getUrl());
            if (!TextUtils.isEmpty(character.getName())) {
                name.setText(character.getName());
            }

            view.setOnClickListener(v -> showCharacterMenu(character, v));

            // Each tile gets half of the screen width less 48dp of padding and gaps, giving two
            // columns. For a 1080px-wide screen at density 3, 48dp is 144px, so each tile is (1080
            // - 144) / 2 = 468px wide.
            int temp = ScreenUtil.getScreenWidth(this)
                    - UIUtils.dip2px(16 + 16 + 8 + 8, this);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    temp / 2, ViewGroup.LayoutParams.WRAP_CONTENT
            );

            // Prepending inserts at index 0 in both the list and the grid so they stay aligned.
            if (isPrepend) {//首位添加
                postDetail.getCharacters().add(0, character);
                mCharacterContainer.addView(view, 0, params);
            } else {//否则添加到+ 按钮的前面
                postDetail.getCharacters().add(character);
                // A last child with a non-null tag is the add tile from addDefaultCharacter, so
                // the new tile is inserted just before it and the add tile stays last; without one
                // the tile is appended.
                if (mCharacterContainer.getChildCount() > 0 &&
                        mCharacterContainer.getChildAt(mCharacterContainer.getChildCount() - 1).getTag() != null) {
                    mCharacterContainer.addView(view, mCharacterContainer.getChildCount() - 1, params);
                } else {
                    mCharacterContainer.addView(view, params);
                }
            }
        } else {
            //变更并更新
            int index = postDetail.getCharacters().indexOf(character);
            // The list index is used directly as the grid child index, which holds only because
            // the grid mirrors the list order with the add tile after all characters.
            View view = mCharacterContainer.getChildAt(index);
            SimpleDraweeView draweeView = view.findViewById(R.id.image_character);
            TextView name = view.findViewById(R.id.image_character_name);
            draweeView.setImageURI(character.getUrl());
            if (!TextUtils.isEmpty(character.getName())) {
                name.setText(character.getName());
            }
            // Replaces the stored object so later menu actions see the updated name and image.
            postDetail.getCharacters().set(index, character);
        }
    }

    /**
     * Overwrites the saved draft with an empty PostDetail and drops the in-memory one, so the
     * following onPause has nothing to write back.
     */
    private void clearCache() {
        new WriteArticleTempTask(ArticlePostActivity.this).execute(new PostDetail());
        postDetail = null;
    }

    /**
     * Opens the picker directly when storage read access is held; otherwise asks for it with
     * request code 800, and the EasyPermissions callbacks below either continue or report the
     * denial.
     */
    public void checkPermissions() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            loadLocalImg();
        } else {
            EasyPermissions.requestPermissions(this, "", 800, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Continues straight to the gallery once access is granted.
        loadLocalImg();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Toast.makeText(this, getString(R.string.request_permission_cover), Toast.LENGTH_SHORT).show();

        // Only when the user has blocked further prompts does it offer a dialog leading to the app
        // settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setThemeResId(R.style.Qingli)
                    .setTitle(getString(R.string.permission_need_warn))
                    .setRationale(getString(R.string.permission_need_warn_des))
                    .setPositiveButton(getString(R.string.confirm))
                    .setNegativeButton(getString(R.string.cancel))
                    .build()
                    .show();
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String perm) {
        // Always reports that no rationale is needed, for any permission.
        return false;
    }

    public void loadLocalImg() {
        // Opens a single-image gallery picker with no camera option; the chosen file comes back in
        // onActivityResult under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_WeChat_style)
                .isUseCustomCamera(false)
                .isCamera(false)
                .selectionMode(PictureConfig.SINGLE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Appends the add tile, tagged "empty" so addCharacter can recognise it and insert characters
     * before it. Its click opens the character factory selector, and it uses the same half-width
     * sizing as the character tiles.
     */
    public void addDefaultCharacter() {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(this).inflate(R.layout.components_character_image, mCharacterContainer, false);
        view.setTag("empty");
        view.setOnClickListener(v -> handleDefaultCharacterClick(v));
        int temp = ScreenUtil.getScreenWidth(this)
                - UIUtils.dip2px(16 + 16 + 8 + 8, this);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                temp / 2, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        //添加到最末尾
        mCharacterContainer.addView(view, params);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //拿到图片上传
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // Only the first selected item is used; a null or empty result exits.
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            if (medias == null || medias.size() == 0) {
                return;
            }
            String filePath;
            // From Android O the real file path is read, and on older versions the path field is
            // read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                filePath = medias.get(0).getRealPath();
            } else {
                filePath = medias.get(0).getPath();
            }
            // The upload starts and the cover preview shows the local file at once, before the
            // upload outcome is known.
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                uploadFile(file);
                mCover.setImageURI(UriUtil.getUriForFile(file));
            }

            // Returns so that the other request codes are not checked.
            return;
        }

        if (
                requestCode == GO_DOLLFACTORY && resultCode == RESULT_OK
        ) {
            if (data == null) {
                return;
            }
            // The factory returns the character as a Parcelable extra under "character".
            Character character = data.getParcelableExtra("character");
            if (character == null) {
                return;
            }
            //拿到角色
            addCharacter(character, false);
        }

        // A successful result from the writing screen closes this screen as well.
        if (requestCode == GO_ARTICLE_POST && resultCode == RESULT_OK) {
            finish();
            return;
        }
        if (requestCode == GO_ARTICLE_POST && resultCode == WriteViewPagerActivity.CHANGE_CHARACTER) {
            if (data == null) {
                return;
            }
            if (postDetail == null || postDetail.getCharacters() == null) {
                return;
            }
            // The writing screen returns the whole character list. The list and the grid are
            // cleared together and rebuilt in order, and the add tile is appended last so later
            // insertions land before it.
            List<Character> characters = (List<Character>) data.getSerializableExtra("character");
            if (characters == null) {
                return;
            }
            postDetail.getCharacters().clear();
            mCharacterContainer.removeAllViews();
            for (Character character : characters) {
                addCharacter(character, false);
            }
            addDefaultCharacter();
        }

    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        if (actionTitle != null) {
            actionTitle.setText(getString(R.string.create_work));
        }
        // The action bar's text button replaces the more icon and acts as the submit button,
        // routing to postArticle.
        if (mMore != null) {
            mMore.setVisibility(View.GONE);
        }
        if (mMoreText != null) {
            mMoreText.setVisibility(View.VISIBLE);
            mMoreText.setText(getString(R.string.my_complete));
            mMoreText.setOnClickListener(v -> handlePostButtonClick(v));
        }
    }

    @Override
    public void render() {
        //主要是拉取渠道和tag等信息
        getData();
    }

    @Override
    public void getData() {
        // Fires the three tag requests independently. Each callback renders into its own part of
        // the screen, so the order in which they complete does not matter.
        getChannalTags();
        getCommonTags();
        addCpTagInput();

    }

    private void addCpTagInput() {
        if (mPostAction == null) {
            return;
        }
        // Fetches CP tags. An empty list hides the whole CP section; otherwise they are rendered
        // with no event container, so only type 1 tags appear. Errors are ignored.
        mPostAction.getCpTags(new ActionListener<List<Tag>>() {
            @Override
            public void Succ(List<Tag> tags) {
                if (tags.size() == 0) {//没有cp 就去掉这里
                    mCpTagContainer.setVisibility(View.GONE);
                } else {
                    renderTag(tags, mCpLayout, null);
                }
            }

            @Override
            public void Error(String msg) {
            }
        });
    }

    /**
     * Fills the form from an existing article. Tags go through addTags with auto false, so a
     * channel tag here neither sets the channel nor gets added.
     */
    public void renderPostDetail(ArticleDetail ai) {
        if (ai == null) {
            return;
        }
        mWorkName.setText(ai.getTitle());
        mIntro.setText(ai.getIntro());
        //渲染封面
        if (ai.getCover() != null) {
            mCover.setImageURI(ai.getCover().getUrl());
        }
        //渲染tag
        for (Tag tag : ai.getTags()) {
            addTags(tag, false);
        }

    }

    public void getCommonTags() {
        // Common tags fill both the normal and the event containers through renderTag; errors are
        // ignored.
        mPostAction.getArticlePostCommonTags(new ActionListener<List<Tag>>() {
            @Override
            public void Succ(List<Tag> obj) {
                renderTag(obj, mTag, mTagEvent);
            }

            @Override
            public void Error(String msg) {

            }
        });
    }

    private void getChannalTags() {
        // Channel tags build the popup menu. If this request fails the menu stays unset, and a
        // click on the channel title then does nothing.
        mPostAction.getArticlePostChannelTags(new ActionListener<List<Tag>>() {
            @Override
            public void Succ(List<Tag> list) {
                //渲染menu
                initMenuChannel(list);
            }

            @Override
            public void Error(String msg) {
            }
        });
    }

    /**
     * The selected state of mCreate is what postArticle treats as "can post". It needs a title and
     * a chosen channel. tilteEmpty starts true, so until a title is typed and a channel is picked
     * the button stays unselected.
     */
    public void judgeCanPost() {
        if (!tilteEmpty && !TextUtils.isEmpty(mChannelTitle.getText())) {
            mCreate.setSelected(true);
        } else {
            mCreate.setSelected(false);
        }
    }


    /**
     * Clears mTag and rebuilds it, but only appends to mTagEvent. Type 1 tags go to mTag
     * unselected, type 2 tags go preselected to mTagEvent when one is given, and all other types
     * are skipped. A click on a rendered tag goes through judgeAddTag, so the limit and duplicate
     * checks apply.
     */
    public void renderTag(List<Tag> tags, FlowLayout mTag, FlowLayout mTagEvent) {
        mTag.removeAllViews();
        for (Tag tag : tags) {
            View tagItem = LayoutInflater.from(this)
                    .inflate(R.layout.components_tag_item, mTag, false);
            TextView textTag = tagItem.findViewById(R.id.tag_item);
            tagItem.setTag(tag.getTag_name());
            textTag.setText(tag.getTag_name());
            tagItem.setOnClickListener(v -> handleRenderedTagClick(tag, v));
            if (tag.getTag_type() == 2) {//活动tag
                if (mTagEvent != null) {
                    tagItem.setSelected(true);
                    mTagEvent.addView(tagItem);
                }
            } else if (tag.getTag_type() == 1) {//普通tag
                tagItem.setSelected(false);
                mTag.addView(tagItem);
            }
        }
        //活动不存在,隐藏
        if (mTagEvent != null && mTagEvent.getChildCount() == 0) {
            // When no event tag was added, the event section and its title are hidden.
            mTagEvent.setVisibility(View.GONE);
            findViewById(R.id.post_tag_event_title).setVisibility(View.GONE);
        }
    }

    private void initMenuChannel(List<Tag> list) {
        // Built only once; later calls keep the first menu and the list captured by its listener.
        if (mChannelMenu == null) {
            mChannelMenu = new PopupMenu(this, mChannelTitle, Gravity.CENTER, 0,
                    R.style.SpPopupWider);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getTag_type() == 3) {//渠道tag
                    // Group, id and order are all the list index i, so handleChannelMenuItemClick
                    // can map an item back with list.get(itemId). For example, a type 3 tag at
                    // index 2 becomes item 2, while tags of other types leave gaps in the ids.
                    mChannelMenu.getMenu().add(i, i, i, list.get(i).getTag_name());
                }
            }
            mChannelMenu.setOnMenuItemClickListener(item -> handleChannelMenuItemClick(list, item));
        }
    }

    @Override
    public void initAction() {
        mWorkName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit recomputes whether the title is empty and re-evaluates the post
                // button.
                tilteEmpty = TextUtils.isEmpty(s);
                judgeCanPost();
            }
        });
        // Tapping the channel title opens the channel menu, the default cover image starts the
        // permission check and picker, and the CP title row toggles the CP section.
        mChannelTitle.setOnClickListener(v -> handleChannelAnchorClick(v));
        mCoverDefault.setOnClickListener(v -> handleCheckPermissionsClick(v));
        ((View) mCpTagTitle.getParent()).setOnClickListener(v -> handleCpTagToggleClick(v));
    }

    /**
     * 添加到已选tag
     *
     * @param tag 标签
     */
    public void addTags(Tag tag, View.OnClickListener selectedTag, boolean auto) {
        // Inflated against mTag only to get layout params; the view is not attached to mTag.
        @SuppressLint("InflateParams")
        View tagItem = LayoutInflater.from(this)
                .inflate(R.layout.components_tag_item, mTag, false);
        TextView textTag = tagItem.findViewById(R.id.tag_item);
        // The tag name is stored as the view tag, and judgeAddTag reads it to reject duplicates.
        tagItem.setTag(tag.getTag_name());
        textTag.setText(tag.getTag_name());
        // Event tags show as selected, and other tags that are not channels show unselected.
        if (tag.getTag_type() == 2) {//活动tag
            textTag.setSelected(true);
        } else if (tag.getTag_type() == 3) {
            // A channel tag never enters the selected list. With auto true it fills the channel
            // title and id only when no channel is chosen yet.
            if (TextUtils.isEmpty(mChannelTitle.getText().toString()) && auto) {
                mChannelTitle.setText(tag.getTag_name());
                mChannelTitle.setTag(tag.getTag_id());
            }
            //渠道不能添加
            return;
        } else {
            textTag.setSelected(false);
        }
        // Tapping a selected tag runs the optional callback and then removes the tag.
        tagItem.setOnClickListener(v -> handleSelectedTagClick(selectedTag, v));
        mSelectTag.addView(tagItem);
    }

    /**
     * 添加到已选tag
     *
     * @param tag 标签
     */
    public void addTags(Tag tag, boolean auto) {
        // Delegates with no extra removal callback.
        addTags(tag, null, auto);
    }

    /**
     * 上传封面图片
     *
     * @param pathCompressed 图片文件
     */
    public void uploadFile(File pathCompressed) {
        // The upload key is the current time in milliseconds followed by ImageType's result for
        // the file; it is passed with the file to getUploadToken.
        String token = System.currentTimeMillis() + ImageType.getImageType(pathCompressed);
        mPostAction.getUploadToken(new ActionListener<UploadImage>() {
            @Override
            public void Succ(UploadImage uploadImage) {
                // Cover id and thumb URL are stored only while the draft still exists; the success
                // toast shows either way.
                if (postDetail != null) {
                    postDetail.setCover_id(uploadImage.getId());
                    postDetail.setCover_url(uploadImage.getThumb());
                }
                Toast.makeText(ArticlePostActivity.this, getString(R.string.upload_succ), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Error(String msg) {
                Toast.makeText(ArticlePostActivity.this, getString(R.string.upload_error), Toast.LENGTH_SHORT).show();
            }
        }, token, pathCompressed);
    }

    //添加自定义tag输入框
    private void addCustomTagInput() {
        @SuppressLint("InflateParams")
        EditText editText = (EditText) LayoutInflater.from(this).inflate(R.layout.components_add_tag, null);
        // Kept in mEditText so the handlers below can read and reset it.
        mEditText = editText;
        mCustomLayout.addView(editText);
        editText.setOnEditorActionListener((v, actionId, event) -> handleCustomTagEditorAction(v, actionId, event));
        editText.setOnFocusChangeListener((v, hasFocus) -> handleCustomTagFocusChange(v, hasFocus));
    }

    /**
     * 自定义tag
     * @param view view
     * @param currentFocus boolean
     */
    void handleCustomTagFocusChange(View view, boolean currentFocus) {
        if (!currentFocus) {
            // On losing focus the placeholder hint is set again.
            mEditText.setHint(getString(R.string.add_tag_et));
        }
    }

    /**
     * 自定义tag
     * @param textView t
     * @param actionId a
     * @param keyEvent k
     * @return b
     */
    private boolean handleCustomTagEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Done, Send, or a physical Enter key-down all submit the typed text.
        if (
                actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_SEND ||
                        keyEvent != null &&
                                KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() &&
                                keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // Blank input after trimming adds nothing.
            if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                return false;
            }
            Tag tag = new Tag();
            // Custom tags are type 4, so addTags shows them unselected.
            tag.setTag_type(4);
            tag.setTag_name(mEditText.getText().toString().trim());
            // judgeAddTag applies the five-tag limit and the duplicate check before adding; the
            // field is cleared either way.
            judgeAddTag(tag);
            mEditText.setText("");
        }
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false;
    }

    public void createPostDetail() {
        if (postDetail == null) {
            return;
        }
        // Title and intro are copied only when they are not blank, so clearing a field keeps the
        // earlier value in postDetail.
        if (!TextUtils.isEmpty(mWorkName.getText().toString().trim())) {
            postDetail.setArticle_name(mWorkName.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(mIntro.getText().toString().trim())) {
            postDetail.setIntro(mIntro.getText().toString().trim());
        }
        //拿取tag 渠道做tag相加
        List<Tag> items = new ArrayList<>();
        //添加渠道
        if (!TextUtils.isEmpty(mChannelTitle.getText().toString())) {
            // The channel goes first as a tag with only a name; the id held on mChannelTitle is
            // not copied.
            Tag channelItem = new Tag();
            channelItem.setTag_name(mChannelTitle.getText().toString());
            items.add(0, channelItem);
        }

        // Selected tags follow in display order: for channel X and selected tags A and B, the list
        // is X, A, B.
        if (mSelectTag.getChildCount() > 0) {
            for (int i = 0; i < mSelectTag.getChildCount(); i++) {
                TextView tagItem = mSelectTag.getChildAt(i).findViewById(R.id.tag_item);
                if (!TextUtils.isEmpty(tagItem.getText())) {
                    String tagName = tagItem.getText().toString();
                    Tag tag = new Tag();
                    tag.setTag_name(tagName);
                    items.add(tag);
                }
            }
        }
        if (postDetail.getTag_names() == null) {
            postDetail.setTag_names(new ArrayList<>());
        }

        // Tag names are replaced rather than merged, so calling this on every pause does not pile
        // up duplicates.
        postDetail.getTag_names().clear();
        postDetail.getTag_names().addAll(items);
        // Characters stay as addCharacter stored them; this only makes sure the list exists.
        if (postDetail.getCharacters() == null) {
            postDetail.setCharacters(new ArrayList<>());
        }

    }

    public void postArticle() {
        // The button's selected state, set by judgeCanPost, is the only gate, and the request
        // carries the freshly rebuilt postDetail.
        if (mCreate.isSelected()) {
            if (postDetail == null) {
                return;
            }
            mProgress.setVisibility(View.VISIBLE);
            createPostDetail();
            mPostAction.postArticle(new ActionListener<ArticleDetail>() {
                @Override
                public void Succ(ArticleDetail o) {
                    mProgress.setVisibility(View.GONE);
                    // On success the full article is fetched before leaving this screen.
                    goDetailManager(o.getArticle_id());
                }

                @Override
                public void Error(String msg) {
                    mProgress.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }, postDetail);

        } else {
            // Otherwise each missing field gets its own toast, and the page scrolls back to the
            // top.
            if (TextUtils.isEmpty(mWorkName.getText().toString())) {
                Toast.makeText(getApplicationContext(), getString(R.string.post_title_empty), Toast.LENGTH_SHORT).show();
            }
            if (TextUtils.isEmpty(mChannelTitle.getText().toString())) {
                Toast.makeText(getApplicationContext(), getString(R.string.channel_cant_be_empty), Toast.LENGTH_SHORT).show();
            }
            mScrollView.smoothScrollTo(0, 0);
        }
    }


    private void goDetailManager(String articleId) {

        DetailAction detailAction = new DetailAction(this);
        detailAction.getDetail(new ActionListener<Feed>() {
            @Override
            public void Succ(Feed obj) {
                // The draft is cleared only after the detail arrives; then the work manager opens
                // and this screen closes. On error the screen stays open with postDetail intact.
                clearCache();
                SpRouter.goWorkManagerViewpagerDetail(ArticlePostActivity.this, obj.getArticle_detail(), 0, 5314);
                finish();
            }

            @Override
            public void Error(String msg) {
                Toast.makeText(ArticlePostActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, articleId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause folds the current views into postDetail and writes it as the draft; this is
        // skipped once clearCache has set it to null.
        if (postDetail != null) {
            //写入缓存
            createPostDetail();
            new WriteArticleTempTask(ArticlePostActivity.this).execute(postDetail);
        }
    }

    /**
     * 判断当前 tag 是不是重复的
     *
     * @param tag 标签
     */
    public void judgeAddTag(Tag tag) {
        // With five tags already selected, any further tag is refused.
        if (mSelectTag.getChildCount() >= 5) {
            //不能超过5个tag
            Toast.makeText(this, getString(R.string.not_over_10_tag), Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isContain = false;
        //比较，查找
        for (int i = 0; i < mSelectTag.getChildCount(); i++) {
            // Compares against names stored as view tags by addTags, so a custom tag with the same
            // name as a common tag counts as a duplicate.
            String tagName = (String) mSelectTag.getChildAt(i).getTag();
            if (TextUtils.equals(tagName, tag.getTag_name())) {
                isContain = true;
                break;
            }
        }
        //直接添加
        if (!isContain) {
            addTags(tag, false);
        } else {
            //不要重复
            Toast.makeText(this, getString(R.string.no_repeat_tag), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 角色点击处理
     *
     * @param character 角色
     * @param view      view
     */
    public void showCharacterMenu(Character character, View view) {
        // The tile view is passed on to the item handler so that delete can remove it from the
        // grid.
        PopupMenu popup = new PopupMenu(this, view);
        //使用XML填充菜单
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_character, popup.getMenu());

        //显示弹窗
        popup.show();
        //设置item点击监听器
        popup.setOnMenuItemClickListener(item -> handleCharacterMenuItem(character, view, item));
    }

    /**
     * copy 角色
     * @param character 角色
     */
    private void copyCharacter(Character character) {
        // On confirm the server is asked to copy the character, and the returned copy is added
        // through addCharacter.
        @SuppressLint("InflateParams")
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_copy_character, null);
        View cancelBtn = contentView.findViewById(R.id.cancel);
        View confirmBtn = contentView.findViewById(R.id.confirm);

        AlertDialog dialog = new AlertDialog.Builder(this).setView(contentView).create();

        cancelBtn.setOnClickListener(v -> dismissCopyDialog(dialog, v));
        confirmBtn.setOnClickListener(v -> handleCopyCharacterConfirm(dialog, character, v));
        dialog.show();

    }

    private void changeName(Character character) {
        @SuppressLint("InflateParams")
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_changename, null);
        View cancelBtn = contentView.findViewById(R.id.cancel);
        View confirmBtn = contentView.findViewById(R.id.confirm);
        EditText editText = contentView.findViewById(R.id.change_name_et);

        // Prefills the current name when there is one.
        if (!TextUtils.isEmpty(character.getName())) {
            editText.setText(character.getName());
        }

        AlertDialog dialog = new AlertDialog.Builder(this).setView(contentView).create();

        cancelBtn.setOnClickListener(v -> dismissChangeNameDialog(dialog, v));
        confirmBtn.setOnClickListener(v -> handleChangeNameConfirm(dialog, editText, character, v));
        dialog.show();
    }

    /**
     * 更改角色
     * @param character c
     */
    private void changeCharacter(Character character) {
        // Opens the doll maker with the character's name, factory id and character id. The result
        // arrives as a GO_DOLLFACTORY result, and addCharacter then updates or appends it.
        SpRouter.goDollMaker(
                this, character.getName(), character.getFactory_id(), character.getCharacter_id(),
                "", GO_DOLLFACTORY
        );
    }

    /**
     * 取消
     *
     * @param contentView 内容
     * @param dialog      弹窗
     */
    public static void dismissCopyDialog(AlertDialog dialog, View contentView) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 确认copy
     *
     * @param contentView 布局
     * @param dialog      dialog
     * @param character   character
     */
    private void handleCopyCharacterConfirm(AlertDialog dialog, Character character, View contentView) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (mPostAction == null) {
            return;
        }
        // The callback's character parameter shadows the outer one, so the copy returned by the
        // server is what gets added.
        mPostAction.copyCharacter(new ActionListener<Character>() {
            @Override
            public void Succ(Character character) {
                addCharacter(character, false);
            }

            @Override
            public void Error(String msg) {
                Toast.makeText(ArticlePostActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, character);
    }

    /**
     * 关闭
     *
     * @param contentView dialog 布局
     * @param dialog      dialog
     */
    public static void dismissChangeNameDialog(AlertDialog dialog, View contentView) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 修改名称的确认
     *
     * @param contentView v
     * @param dialog      d
     * @param name        n
     * @param character   character 角色
     */
    private void handleChangeNameConfirm(AlertDialog dialog, EditText name, Character character, View contentView) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        String nameValue = name.getText().toString().trim();

        // Blank names are dropped after the dialog has closed.
        if (TextUtils.isEmpty(nameValue)) {
            return;
        }
        // The name is written onto the passed object before the request is sent, so it stays
        // changed even if the request fails.
        character.setName(nameValue);
        mPostAction.changeCharacterName(new ActionListener<Character>() {
            @Override
            public void Succ(Character character) {
                // Passed to addCharacter with prepend set: a character already in the list is
                // updated in place, and one not in the list is inserted first.
                addCharacter(character, true);
            }

            @Override
            public void Error(String msg) {
                Toast.makeText(ArticlePostActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, character);

    }

    /**
     * 处理menu item
     *
     * @param character c
     * @param menuItem  m
     */
    boolean handleCharacterMenuItem(Character character, View contentView, MenuItem menuItem) {
        //点击出弹窗，拿到角色信息。
        switch (menuItem.getItemId()) {
            case R.id.character_changename:
                changeName(character);
                break;
            case R.id.character_change:
                changeCharacter(character);
                break;
            case R.id.character_copy:
                copyCharacter(character);
                break;
            // Delete removes the character from both the list and the grid, so their orders still
            // match.
            case R.id.character_delete:
                postDetail.getCharacters().remove(character);
                mCharacterContainer.removeView(contentView);
                break;
            default:
                break;
        }
        // Returns true, which marks every click as handled.
        return true;
    }

    /**
     * Runs the optional callback, then removes the tag view from the selected list.
     */
    public void handleSelectedTagClick(View.OnClickListener selectedTag, View view) {
        if (selectedTag != null) {
            selectedTag.onClick(view);
        }
        mSelectTag.removeView(view);
    }

    public void handleRenderedTagClick(Tag tag, View contentView) {
        judgeAddTag(tag);
    }

    /**
     * Static entry that forwards to the instance handler.
     */
    public static boolean onChannelMenuItemClick(ArticlePostActivity activity, List<Tag> list, MenuItem menuItem) {
        return activity.handleChannelMenuItemClick(list, menuItem);
    }

    /**
     * Maps the item id back to its list index, shows the tag's name, keeps its id in the view tag,
     * and rechecks whether posting is allowed.
     */
    private boolean handleChannelMenuItemClick(List<Tag> list, MenuItem menuItem) {
        Tag tag = list.get(menuItem.getItemId());
        mChannelTitle.setText(tag.getTag_name());
        mChannelTitle.setTag(tag.getTag_id());
        judgeCanPost();
        return false;
    }

    void handlePostButtonClick(View view) {
        postArticle();
    }

    void handleCpTagToggleClick(View view) {
        // Visibility and arrow rotation are toggled independently, each from its own current
        // state.
        if (mCpLayout.getVisibility() == View.VISIBLE) {
            mCpLayout.setVisibility(View.GONE);
        } else {
            mCpLayout.setVisibility(View.VISIBLE);
        }
        if (mCpArrow.getRotation() == 180) {
            mCpArrow.setRotation(0);
        } else {
            mCpArrow.setRotation(180);
        }
    }

    void handleCheckPermissionsClick(View view) {
        // Any exception from the permission check or the picker launch is printed, and the tap is
        // otherwise ignored.
        try {
            //申请权限
            checkPermissions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void handleChannelAnchorClick(View view) {
        // The menu opens only after channel tags have arrived and at least one type 3 tag became
        // an item.
        if (mChannelMenu != null && mChannelMenu.getMenu().size() > 0) {
            mChannelMenu.show();
        }
    }

    /**
     * Opens the factory selector with GO_DOLLFACTORY; the chosen character comes back in
     * onActivityResult.
     */
    void handleDefaultCharacterClick(View view) {
        //添加默认角色,添加角色
        SpRouter.goSelectDollFactory(this, "", GO_DOLLFACTORY);
    }

}
