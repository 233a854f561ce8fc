/*
 * Lets the user edit avatar, nickname, intro and gender, starting from the UserDetail passed in
 * the intent, and then sends the changes. onCreate runs status bar setup, initOther, initUI and
 * initAction in that order, and each step depends on the previous one. Change flags set by the
 * text watchers, the gender dialog and the picker result decide in updateUser whether to upload an
 * avatar first, only update the profile fields, or simply close. After a successful update the new
 * values go back to the caller as a UserChangedInfo result extra.
 */
package ink.qingli.qinglireader.pages.mine.subpage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.theme.DeviceUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.upload.UploadImage;
import ink.qingli.qinglireader.api.bean.userinfo.UserChangedInfo;
import ink.qingli.qinglireader.api.bean.userinfo.UserDetail;
import ink.qingli.qinglireader.base.engine.GlideEngine;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.DialogCheckListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleTextWatcher;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.mine.action.MineAction;
import ink.qingli.qinglireader.pages.post.action.PostAction;
import ink.qingli.qinglireader.utils.file.ImageType;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 编辑个人信息
 */
public class MineInformationSettingActivity extends BaseActionBarActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Source of the initial field values; when it is absent, initUI looks up and fills no views.
     */
    private UserDetail mUserDetail;
    private SimpleDraweeView mAvatarSetting;
    private EditText mMineNickname;
    private EditText mMineIntro;
    private View mProgress;
    private TextView mMineGender;
    /**
     * The four change flags are reset in initChanged and read only by updateUser to choose a save
     * path.
     */
    private Boolean isAvatarChanged;
    private Boolean isNicknameChanged;
    private Boolean isGenderChanged;
    private Boolean isIntroChanged;
    /**
     * Gender code that is sent to the server, not a flag: 1 is male, 2 is female, and any other
     * value read from the user detail is kept unchanged.
     */
    private int genderChanged;
    private MineAction mMineAction;
    private PostAction mPostAction;
    private QingliGeneralDialogManager changeGenderDialogManager;
    private DialogCheckListener genderCheckListener;
    /**
     * Set only when a picked image produced a non-empty path; updateUser reads its path back to
     * build the upload File.
     */
    private Uri resultUri;

    /**
     * Request code for the storage permission only. Picker results come back under CHOOSE_REQUEST.
     */
    private static final int REQUEST_CODE = 800;

    /**
     * Avatar source sheet, built once in initOther and shown again each time the avatar is tapped.
     */
    private BottomSheetDialog mBottomSheetDialog;
    private TextView mLocalAlbum;
    private TextView mTakePhoto;

    /**
     * Shows the sheet only while the activity is not finishing, and binds the album and photo
     * handlers each time it opens.
     */
    private void changeAvatar() {
        if (mBottomSheetDialog != null && !isFinishing()) {
            mBottomSheetDialog.show();
            mLocalAlbum.setOnClickListener(this::onLocalAlbumClick);
            mTakePhoto.setOnClickListener(this::onTakePhotoClick);
        }
    }

    private void checkPermissions() {
        // If the storage permission is already held, the picker opens at once; otherwise the
        // picker opens later from onPermissionsGranted.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // 有权限
            loadLocalImg();
        } else {
            // 请求权限
            EasyPermissions.requestPermissions(this, "", REQUEST_CODE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        loadLocalImg();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The toast appears on every denial; the settings dialog is added only when a permission
        // was permanently denied, because a normal request can no longer prompt the user.
        Toast.makeText(this, getString(R.string.request_permission_cover), Toast.LENGTH_SHORT).show();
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what leads to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String s) {
        // Returns false for every permission, whatever the system state is.
        return false;
    }

    private void hideSoftKeyBoard() {
        View view = getCurrentFocus();
        // With no focused view there is no window token to close the keyboard against, so nothing
        // is done.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void initChanged() {
        isAvatarChanged = false;
        isNicknameChanged = false;
        isGenderChanged = false;
        // Gender starts at 0 here, but initUI runs after this and overwrites it from the user's
        // stored sex.
        genderChanged = 0;
        isIntroChanged = false;
    }

    private void initStatusBar() {
        int version = Build.VERSION.SDK_INT;
        // The resource colour is applied on every version; on M and later it is replaced and the
        // light status bar flag is set so icons draw dark on the white bar.
        getWindow().setStatusBarColor(getResources().getColor(R.color.sp_white));
        if (version >= Build.VERSION_CODES.M) {
            // 设置 状态栏底色 白色
            getWindow().setStatusBarColor(DeviceUtils.getWhiteColor(getResources(), getTheme()));
            // 设置 状态栏字体 黑色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    void onLocalAlbumClick(View view) {
        // The sheet is closed first so it does not stay on screen behind the picker.
        if (mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.dismiss();
        }
        checkPermissions();
    }

    void onTakePhotoClick(View view) {
        if (mBottomSheetDialog.isShowing()) {
            mBottomSheetDialog.dismiss();
        }
        // Same crop settings as loadLocalImg, with the in-picker camera button turned off and
        // original-image control on; the result returns under CHOOSE_REQUEST to onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_WeChat_style)// 主题样式设置 具体参考 values/styles
                .isEnableCrop(true)
                .isCamera(false)// 是否显示拍照按钮
                .isUseCustomCamera(false) // 是否使用自定义相机
                .isOriginalImageControl(true)
                .cropImageWideHigh(200, 200) // 裁剪宽高比，设置如果大于图片本身宽高则无效
                .withAspectRatio(1, 1)
                .selectionMode(PictureConfig.SINGLE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    void onAvatarClick(View view) {
        changeAvatar();
    }

    void onGenderClick(View view) {
        showDialog();
    }

    @Override
    public void initAction() {
        mAvatarSetting.setOnClickListener(this::onAvatarClick);
        // These watchers are added after initUI has filled the fields, so the initial setText
        // calls do not mark the nickname or intro as changed.
        mMineNickname.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                isNicknameChanged = true;
            }
        });
        mMineIntro.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                isIntroChanged = true;
            }
        });
        mMineGender.setOnClickListener(this::onGenderClick);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // These views come from the base action bar and are null-checked before use.
        if (null != container) {
            container.setBackgroundColor(getResources().getColor(R.color.sp_white));
        }
        if (null != actionTitle) {
            actionTitle.setText(R.string.perfect_personal_information);
            actionTitle.setTextColor(getResources().getColor(R.color.sp_black));
        }
        if (null != back) {
            back.setImageResource(R.mipmap.icon_arrow_black_left);
        }
        if (null != mMore) {
            mMore.setVisibility(View.GONE);
        }
        if (null != mMoreText) {
            mMoreText.setVisibility(View.VISIBLE);
            mMoreText.setText(R.string.my_complete);
            mMoreText.setTextColor(getResources().getColor(R.color.sp_black));
            mMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String userNickName = mMineNickname.getText().toString();
                    // 提交表单前做非空判断
                    if (!TextUtils.isEmpty(userNickName)) {
                        hideSoftKeyBoard();
                        updateUser();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.nickname_not_empty), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public void initOther() {
        Intent intent = getIntent();
        // Read before initUI runs, which depends on this value to fill the form.
        mUserDetail = intent.getParcelableExtra("userdetail");
        mMineAction = new MineAction(this);
        mPostAction = new PostAction(this);

        View sheetView = LayoutInflater.from(this).inflate(R.layout.components_mine_avater_select, null);
        mLocalAlbum = sheetView.findViewById(R.id.local_album);
        mTakePhoto = sheetView.findViewById(R.id.take_photo);
        mBottomSheetDialog = new BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.setCancelable(true);

        // Resets the flags before initUI and initAction run, so no change is recorded before the
        // user edits something.
        initChanged();
    }

    @Override
    public void initUI() {
        if (mUserDetail == null) {
            return;
        }
        mProgress = findViewById(R.id.progress_bar);
        mAvatarSetting = findViewById(R.id.mine_avatar_setting);
        mMineNickname = findViewById(R.id.post_mine_nickname);
        mMineGender = findViewById(R.id.post_mine_gender);
        mMineIntro = findViewById(R.id.post_mine_intro);
        mAvatarSetting.setImageURI(mUserDetail.getAvatar());
        mMineNickname.setText(mUserDetail.getUser_name());
        mMineIntro.setText(mUserDetail.getSelf_intro());
        int sex = mUserDetail.getSex();
        // For example, a stored sex of 2 shows the female label and sets the code to 2, and a
        // stored 0 shows the select prompt and keeps 0.
        switch (sex) {
            case 1:
                mMineGender.setText(R.string.my_gender_male);
                genderChanged = 1;
                break;
            case 2:
                mMineGender.setText(R.string.my_gender_female);
                genderChanged = 2;
                break;
            default:
                mMineGender.setText(R.string.my_gender_select);
                genderChanged = sex;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and missing data are ignored, so the flags and the current avatar stay
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    if (result != null && result.size() > 0) {
                        String path;
                        // From O onward the real file path is used; on older versions the picker's
                        // own path is used.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            path = result.get(0).getRealPath();
                        } else {
                            path = result.get(0).getPath();
                        }
                        if (!TextUtils.isEmpty(path)) {
                            Uri.Builder builder = new Uri.Builder();
                            // The path is turned into a file-scheme URI that shows the preview at
                            // once and is later read back with getPath() in updateUser.
                            Uri uri = builder.scheme("file").appendPath(path).build();
                            resultUri = uri;
                            mAvatarSetting.setImageURI(uri);
                            isAvatarChanged = true;
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before initUI looks up its views, and initOther must run first
        // because initUI needs mUserDetail.
        setContentView(R.layout.activity_mine_setting);
        initStatusBar();
        initOther();
        initUI();
        initAction();
    }

    private void showDialog() {
        if (this.isFinishing()) {
            return;
        }
        // The listener and dialog manager are created on the first tap only and reused afterwards,
        // so later taps show the same dialog.
        if (null == changeGenderDialogManager) {
            genderCheckListener = new DialogCheckListener() {
                @Override
                public void checkFirstOption() {
                    mMineGender.setText(getString(R.string.my_gender_male));
                    genderChanged = 1;
                    isGenderChanged = true;
                }

                @Override
                public void checkSecondOption() {
                    mMineGender.setText(getString(R.string.my_gender_female));
                    genderChanged = 2;
                    isGenderChanged = true;
                }
            };
            changeGenderDialogManager = new QingliGeneralDialogManager(this,
                    getString(R.string.my_gender_male), getString(R.string.my_gender_female),
                    genderCheckListener);
        }
        changeGenderDialogManager.dialogShow();
    }

    private void loadLocalImg() {
        // Opens the gallery for one square crop of 200 by 200 pixels; the result returns under
        // CHOOSE_REQUEST to onActivityResult.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_WeChat_style)// 主题样式设置 具体参考 values/styles
                .isEnableCrop(true)
                .isUseCustomCamera(false) // 是否使用自定义相机
                .cropImageWideHigh(200, 200) // 裁剪宽高比，设置如果大于图片本身宽高则无效
                .withAspectRatio(1, 1)
                .selectionMode(PictureConfig.SINGLE)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 更新用户信息
     */
    private void updateInfo(UploadImage info) {
        mProgress.setVisibility(View.VISIBLE);
        // Either outcome closes the screen, but only success sets a result for the caller; on
        // error the caller gets no changed info.
        mMineAction.updateUserInfo(new ActionListener<String>() {
            @Override
            public void Error(String msg) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void Succ(String result) {
                updateUserInfo(info);
                finish();
            }
        }, info.getId(), mMineNickname.getText().toString(), mMineIntro.getText().toString(), genderChanged);
    }

    private void updateUser() {
        // An avatar change takes priority, because the uploaded image must exist before the
        // profile update can refer to it; any text or gender edit is sent in that same later call.
        if (isAvatarChanged) {
            File file = new File(resultUri.getPath());
            uploadAvatar(file);
        } else if (isGenderChanged || isIntroChanged || isNicknameChanged) {
            updateInfo(new UploadImage());
        } else {
            // With nothing changed the screen closes without calling setResult.
            finish();
        }
    }

    /**
     * 更新成功，将更新后的信息返回给原页面
     */
    private void updateUserInfo(UploadImage info) {
        Intent intent = new Intent();
        UserChangedInfo usi = new UserChangedInfo();
        // The avatar is taken from the upload's thumb, while the name, intro and gender come from
        // the current form state.
        usi.setUser_avatar(info.getThumb());
        usi.setUser_name(mMineNickname.getText().toString());
        usi.setUser_self_intro(mMineIntro.getText().toString());
        usi.setUser_sex(genderChanged);
        intent.putExtra("user_info_changed", usi);
        setResult(RESULT_OK, intent);
    }

    /**
     * 更换头像
     * 此方法执行成功后调用 {@link #updateInfo(UploadImage)}
     */
    private void uploadAvatar(File file) {
        mProgress.setVisibility(View.VISIBLE);
        mPostAction.getUploadToken(new ActionListener<UploadImage>() {
            @Override
            public void Error(String msg) {
                Toast.makeText(getApplicationContext(), getString(R.string.upload_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Succ(UploadImage result) {
                // A null upload result ends the chain here, so no profile update is sent and no
                // success toast is shown.
                if (result == null) {
                    return;
                }
                Toast.makeText(getApplicationContext(), getString(R.string.upload_succ), Toast.LENGTH_SHORT).show();
                updateInfo(result);
            }
        }, System.currentTimeMillis() + ImageType.getImageType(file), file);
    }
}
