/*
 * A composer for a new trend post: required text, up to nine images, an optional related article
 * and at most one circle tag. onCreate creates the actions and inflater first, then the action bar
 * whose post button calls postTrends, then the views, and then loads recommended circles. Picked
 * images go from the gallery into onActivityResult, where each one is wrapped with a random UUID
 * and uploaded at once. Upload callbacks find their wrapper by UUID, because onDelete can shift
 * list positions while uploads are running. postTrends checks the content, builds a PostTrends and
 * either asks about a missing tag or sends it. The visible progress bar serves as the guard
 * against sending twice.
 */
package ink.qingli.qinglireader.pages.trends;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.ariticle.TagWrapper;
import ink.qingli.qinglireader.api.bean.trends.MediaData;
import ink.qingli.qinglireader.api.bean.trends.PostTrends;
import ink.qingli.qinglireader.api.bean.trends.Trends;
import ink.qingli.qinglireader.api.bean.upload.UploadImage;
import ink.qingli.qinglireader.base.engine.GlideEngine;
import ink.qingli.qinglireader.components.recycleview.VerticalCantScrollGridLayoutManager;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.post.action.PostAction;
import ink.qingli.qinglireader.pages.trends.action.TrendsAction;
import ink.qingli.qinglireader.pages.trends.adapter.TrendsPostImageAdapter;
import ink.qingli.qinglireader.pages.trends.bean.FileWrapper;
import ink.qingli.qinglireader.pages.trends.decoration.ImagePostDecoration;
import ink.qingli.qinglireader.pages.trends.holder.RelaBookItemHolder;
import ink.qingli.qinglireader.pages.trends.listener.SimpleUploadProgressListener;
import ink.qingli.qinglireader.pages.trends.listener.TrendsImageUploadListener;
import ink.qingli.qinglireader.utils.file.ImageType;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class TrendsPostActivity extends BaseActionBarActivity  implements TrendsImageUploadListener, EasyPermissions.PermissionCallbacks {

    protected RecyclerView mImageRecycle;
    protected TrendsAction mTrendsActions;
    protected PostAction mPostAction;
    protected EditText mContent;
    protected RelaBookItemHolder relaBookItemHolder;
    /**
     * Backing list of TrendsPostImageAdapter, shared by reference. Every change here must be
     * followed by a notify call on that adapter.
     */
    protected List<FileWrapper> fileWrappers = new ArrayList<>();
    private TrendsPostImageAdapter trendsPostImageAdapter;
    protected View mProgress;
    private LinearLayout mAllTag;
    private LayoutInflater inflater;
    private QingliGeneralDialogManager qingliGeneralDialogManager;
    /**
     * Chosen circle names. addTag keeps this list at one entry at most, and the chips in mTags
     * mirror its content.
     */
    private List<String> tags = new ArrayList<>();
    private FlexboxLayout mTags;
    public void addTag(String tagName) {
        // With one circle already chosen, a further pick only shows a toast. The user must first
        // tap the chosen chip to clear it.
        if (tags.size() >= 1) {
            Toast.makeText(getApplicationContext(), getString(R.string.not_over_1_circle), Toast.LENGTH_SHORT).show();
        } else {
            addTags(tagName);
        }
    }

    private void addTags(String tagName) {
        tags.add(tagName);
        // The chip is inflated with attachToRoot false and then added by hand, so the click
        // listener is set before it goes into mTags.
        View todo = inflater.inflate(R.layout.components_trends_tag, mTags, false);
        TextView textView = todo.findViewById(R.id.tag_name);
        textView.setText(String.format(getString(R.string.circle_format), tagName));
        // tapping the selected tag clears the selection
        todo.setOnClickListener(v -> {
            tags.clear();
            mTags.removeAllViews();
        });
        mTags.addView(todo);
    }

    // Bridge used by TrendsPostClickListener: clears the whole circle selection, as the chip does.
    static void onClearTagsClick(TrendsPostActivity activity, View view) {
        activity.tags.clear();
        activity.mTags.removeAllViews();
    }

    private void confirmToPost(PostTrends postTrends) {
        // The visible progress bar doubles as an in-flight flag. A second tap, or the dialog's
        // confirm button, is ignored until the request ends.
        if (mProgress.getVisibility() == View.VISIBLE) {
            return;
        }
        mProgress.setVisibility(View.VISIBLE);

        mPostAction.postNewTrends(new ActionListener<Trends>() {
            @Override
            public void Error(String err) {
                // The result can arrive after the user has left. Touching views or starting the
                // detail screen on a finishing activity is skipped.
                if (TrendsPostActivity.this.isFinishing()) {
                    return;
                }
                mProgress.setVisibility(View.GONE);
                // A server-supplied message is preferred. The generic post_fail text is used only
                // when err is null or empty.
                if (!TextUtils.isEmpty(err)) {
                    Toast.makeText(TrendsPostActivity.this.getApplicationContext(), err, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TrendsPostActivity.this.getApplicationContext(), getString(R.string.post_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Succ(Trends trends) {
                if (TrendsPostActivity.this.isFinishing()) {
                    return;
                }
                mProgress.setVisibility(View.GONE);
                Toast.makeText(TrendsPostActivity.this.getApplicationContext(), getString(R.string.post_succ), Toast.LENGTH_SHORT).show();
                SpRouter.goTrendsDetail(TrendsPostActivity.this, trends.getItem_id());
                finish();
            }
        }, postTrends);
        // The stats event is sent as soon as the request is issued, not when it succeeds, so
        // failed posts are counted too.
        status(postTrends);
    }

    /**
     * Linear search by UUID. It returns -1 when the wrapper is gone, for example after onDelete
     * removed it while its upload was still running.
     */
    private int findIndex(String uuid) {
        for (int i = 0; i < fileWrappers.size(); i++) {
            if (TextUtils.equals(uuid, fileWrappers.get(i).getUuid())) {
                return i;
            }
        }
        return -1;
    }

    private void getTags() {
        mAllTag = findViewById(R.id.all_tags);
        mTags = findViewById(R.id.mine_tag);
        // A failed load is ignored, which leaves mAllTag empty so the user can still post without
        // a circle.
        mTrendsActions.getRecommendCircles(new ActionListener<List<TagWrapper>>() {
            @Override
            public void Error(String err) {
            }

            @Override
            public void Succ(List<TagWrapper> tagWrappers) {
                renderTags(tagWrappers);
            }
        });

    }

    /**
     * Each callback looks up the index again instead of capturing it. Removing an earlier image
     * shifts positions, and a captured index would update the wrong item.
     */
    private void remoteUploadFiles(FileWrapper fileWrapper) {
        mPostAction.getUploadProgress(new ActionListener<UploadImage>() {
            @Override
            public void Error(String err) {
                int index = findIndex(fileWrapper.getUuid());
                if (index >= 0) {
                    fileWrappers.get(index).setError(true);
                    trendsPostImageAdapter.notifyItemChanged(index);
                }
            }

            @Override
            public void Succ(UploadImage uploadImage) {
                int index = findIndex(fileWrapper.getUuid());
                if (index >= 0) {
                    fileWrappers.get(index).setUploaded(true);
                    fileWrappers.get(index).setUploadImage(uploadImage);
                    trendsPostImageAdapter.notifyItemChanged(index);
                }
            }
        }, fileWrapper.getLocal_path(), fileWrapper, new SimpleUploadProgressListener() {
            @Override
            public void onProgressUpdate(int percent) {
                int index = findIndex(fileWrapper.getUuid());
                if (index >= 0) {
                    fileWrappers.get(index).setPercent(percent);
                    trendsPostImageAdapter.notifyItemChanged(index);
                }
            }
        });
    }

    private void renderTags(List<TagWrapper> tagWrappers) {
        // Clearing first means a repeated load replaces the groups instead of adding to them.
        mAllTag.removeAllViews();
        for (TagWrapper tagWrapper : tagWrappers) {
            View todo = inflater.inflate(R.layout.components_trends_circle_post_item, mAllTag, false);
            TextView cicrcle_name = todo.findViewById(R.id.circle_name);
            cicrcle_name.setText(tagWrapper.getTitle());
            FlexboxLayout flexboxLayout = todo.findViewById(R.id.circle_flow);
            // Each group is inflated fresh from the layout, and any children it brings with it are
            // dropped before the tag chips are added.
            flexboxLayout.removeAllViews();
            for (Tag tag : tagWrapper.getData()) {
                View todo2 = inflater.inflate(R.layout.components_trends_tag, flexboxLayout, false);
                TextView textView = todo2.findViewById(R.id.tag_name);
                textView.setText(String.format(getString(R.string.circle_format), tag.getTag_name()));
                flexboxLayout.addView(todo2);
                // Every chip routes through addTag, so the one-circle limit applies to picks from
                // any group.
                todo2.setOnClickListener(v -> addTag(tag.getTag_name()));
            }
            mAllTag.addView(todo);
        }

    }

    private void showTagDialog(PostTrends postTrends) {
        // A new dialog manager is built on each attempt. Confirming sends the already-built
        // postTrends with no tags, and giving up only closes the dialog so the user can pick a
        // circle.
        qingliGeneralDialogManager = new QingliGeneralDialogManager(this, getString(R.string.post_notify), getString(R.string.not_add_tag), getString(R.string.confirm_post), getString(R.string.back_to_add), new DialogConfirmListener() {
            @Override
            public void confirm() {
                qingliGeneralDialogManager.dialogDismiss();
                confirmToPost(postTrends);
            }

            @Override
            public void giveUp() {
                qingliGeneralDialogManager.dialogDismiss();
            }
        }, true);
        // Prevents stacking a second dialog and showing one on an activity that is already
        // finishing.
        if (!qingliGeneralDialogManager.isDialogShow() && !isFinishing()) {
            qingliGeneralDialogManager.dialogShow();
        }
    }

    private void status(PostTrends trends) {
        Properties properties = new Properties();
        // Only the first tag name is recorded. With no tags, only the common properties are sent.
        if (trends != null && trends.getTag_names() != null && !trends.getTag_names().isEmpty()) {
            properties.setProperty("tag_name", trends.getTag_names().get(0));
        }
        properties = CommonProperties.getCommonProperties(this, properties);
        SendStatsWrapper.trackCustomKVEvent(this, "trends_post", properties);
    }

    private void upLoadFiles(Intent data) {
        if (data == null) {
            return;
        }
        List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
        if (list == null || list.size() == 0) {
            return;
        } else {
            for (LocalMedia localMedia : list) {
                if (localMedia != null) {
                    String path;
                    // On API 26 and higher, getRealPath is used instead of getPath to get a path
                    // that new File can open.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        path = localMedia.getRealPath();
                    } else {
                        path = localMedia.getPath();
                    }
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        FileWrapper fileWrapper = new FileWrapper();
                        fileWrapper.setFile(file);
                        fileWrapper.setUuid(UUID.randomUUID().toString());
                        fileWrapper.setUploaded(false);
                        fileWrapper.setPercent(0);
                        // The upload name is the wrapper's UUID followed by whatever ImageType
                        // derives from the file. This keeps names unique even when the same
                        // picture is picked twice.
                        String uploadPath = fileWrapper.getUuid() + ImageType.getImageMediatype(file);
                        fileWrapper.setLocal_path(uploadPath);
                        fileWrappers.add(fileWrapper);
                        // The adapter is refreshed before the upload starts, so the new tile
                        // appears at 0 percent and progress callbacks can find it through
                        // findIndex.
                        trendsPostImageAdapter.notifyDataSetChanged();
                        remoteUploadFiles(fileWrapper);
                    }
                }
            }
        }

    }

    public void checkPermissions() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            loadLocalImg();
        } else {
            // Request code 800 is handed back to onPermissionsGranted or onPermissionsDenied
            // through onRequestPermissionsResult. The rationale text is empty.
            EasyPermissions.requestPermissions(this, "", 800, perms);
        }
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // The views from BaseActionBarActivity are null-checked because a layout may lack them. In
        // this screen the "more" text becomes the post button and the "more" icon is hidden.
        if (actionTitle != null) {
            actionTitle.setText(getString(R.string.post_trend));
        }
        if (mMoreText != null) {
            mMoreText.setVisibility(View.VISIBLE);
            mMoreText.setText(getString(R.string.post));
            mMoreText.setBackgroundResource(R.drawable.shape_purple_16_radius);
            mMoreText.setTextColor(getResources().getColor(R.color.white));
            mMoreText.setPadding(UIUtils.dip2px(12, this), UIUtils.dip2px(4, this), UIUtils.dip2px(12, this), UIUtils.dip2px(4, this));
            mMoreText.setOnClickListener(v -> postTrends());
        }
        if (mMore != null) {
            mMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void initOther() {
        mPostAction = new PostAction(this);
        mTrendsActions = new TrendsAction(this);
        inflater = LayoutInflater.from(this);
    }

    @Override
    public void initUI() {
        mImageRecycle = findViewById(R.id.image_recycle);
        relaBookItemHolder = new RelaBookItemHolder(findViewById(R.id.rela_book_root));
        mContent = findViewById(R.id.post_content);
        VerticalCantScrollGridLayoutManager verticalCantScrollGridLayoutManager = new VerticalCantScrollGridLayoutManager(this, 4);
        mImageRecycle.setLayoutManager(verticalCantScrollGridLayoutManager);
        mImageRecycle.addItemDecoration(new ImagePostDecoration());
        trendsPostImageAdapter = new TrendsPostImageAdapter(fileWrappers, this, this);
        mImageRecycle.setAdapter(trendsPostImageAdapter);
        mProgress = findViewById(R.id.progress_bar);
    }

    public void loadLocalImg() {
        // The cap counts images already held, including ones still uploading. With 6 held, the
        // picker below allows at most 3 more.
        if (fileWrappers.size() >= 9) {
            Toast.makeText(getApplicationContext(), getString(R.string.max_9), Toast.LENGTH_SHORT).show();
            return;
        }
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_WeChat_style)
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(9 - fileWrappers.size())
                .isCamera(false)
                .isUseCustomCamera(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1251 returns a chosen ArticleDetail in the "article_detail" extra.
        // Rendering it into relaBookItemHolder is what later makes postTrends set rela_type 2.
        if (requestCode == 1251 && resultCode == RESULT_OK) {
            if (data != null) {
                ArticleDetail articleDetail = data.getParcelableExtra("article_detail");
                relaBookItemHolder.renderDetail(articleDetail, false);
            }
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            upLoadFiles(data);
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String perm) {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trends_post);
        // initOther must come before getTags and before the first image pick, because renderTags
        // and addTags inflate views with the inflater it creates.
        initOther();
        initActionBar();
        initUI();
        getTags();
    }

    @Override
    public void onDelete(String uuid) {
        int index = findIndex(uuid);
        // An unknown UUID returns -1 and changes nothing. Any upload still running for a removed
        // image finds no match when it calls back.
        if (index >= 0 && index < fileWrappers.size()) {
            fileWrappers.remove(index);
            trendsPostImageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The toast shows on every denial. The settings dialog is added only when a permission is
        // permanently denied, because the system will not ask again.
        Toast.makeText(getApplicationContext(), getString(R.string.request_permission_images), Toast.LENGTH_SHORT).show();
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setThemeResId(R.style.Qingli).setTitle(getString(R.string.permission_need_warn)).setRationale(getString(R.string.permission_need_warn_des)).setPositiveButton(getString(R.string.confirm)).setNegativeButton(getString(R.string.cancel)).build().show();
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        loadLocalImg();
    }

    @Override
    public void onProgress(String uuid, int progress) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onUpload() {
        checkPermissions();
    }

    public void postTrends() {
        if (mProgress.getVisibility() == View.VISIBLE) {
            return;
        }
        ArrayList<UploadImage> imageList = new ArrayList<>();
        // The text is trimmed, so whitespace-only content counts as empty and is rejected.
        String content = mContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getApplicationContext(), getString(R.string.trends_not_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        for (FileWrapper fileWrapper : fileWrappers) {
            // Posting is blocked while any picked image lacks an upload result. A tile that failed
            // to upload must be deleted before the post can be sent.
            if (!fileWrapper.isUploaded()) {
                Toast.makeText(getApplicationContext(), getString(R.string.wait_pic_upload), Toast.LENGTH_SHORT).show();
                return;
            } else {
                imageList.add(fileWrapper.getUploadImage());
            }
        }
        PostTrends postTrends = new PostTrends();
        postTrends.setPost_type(1);
        postTrends.setContent(content);
        // rela_type is 2 with the article's id when a related article was chosen, and 1 with no
        // rela_id otherwise.
        if (relaBookItemHolder != null && relaBookItemHolder.getArticleDetail() != null) {
            postTrends.setRela_type(2);
            postTrends.setRela_id(relaBookItemHolder.getArticleDetail().getArticle_id());
        } else {
            postTrends.setRela_type(1);
        }
        // media_data is attached only when at least one image exists, and imageList keeps the
        // order of the tiles.
        if (fileWrappers.size() > 0) {
            MediaData mediaData = new MediaData();
            mediaData.setMedia_type(1);
            mediaData.setImage_data(imageList);
            postTrends.setMedia_data(mediaData);
        }
        // Without a circle the user must confirm through the dialog. With one, the tags list is
        // attached and the post is sent straight away.
        if (tags == null || tags.isEmpty()) {
            showTagDialog(postTrends);
        } else {
            postTrends.setTag_names(tags);
            confirmToPost(postTrends);
        }
    }

}
