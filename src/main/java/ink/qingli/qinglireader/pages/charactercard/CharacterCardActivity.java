/*
 * Shows a character card passed in through the launching intent: a sharp image and a blurred copy
 * of it from the same URL, the name and the intro. Every share button and the save button draw the
 * card into a bitmap by placing a fresh ShareView in a hidden container. That bitmap then goes to
 * the listener, to a JPEG file in the external cache, or to the device gallery. Saving first needs
 * a storage permission, which EasyPermissions requests and reports back through the callbacks at
 * the end. A progress bar covers the save and is hidden later through the activity's handler,
 * which onDestroy clears.
 */
package ink.qingli.qinglireader.pages.charactercard;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.character.CharacterCard;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.tool.PixelExchange;
import ink.qingli.qinglireader.pages.charactercard.listener.CharacterCardListener;
import ink.qingli.qinglireader.pages.charactercard.view.ShareView;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;
import ink.qingli.qinglireader.utils.scaletype.CharacterCardBlurScaleType;
import ink.qingli.qinglireader.utils.scaletype.CharacterCardScaleType;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions.PermissionCallbacks so the storage request made in checkPermissions
 * comes back here as a grant or a denial.
 */
public class CharacterCardActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private View mProgress;
    private SimpleDraweeView mCharacterImage;
    private SimpleDraweeView mCharacterImageBlur;
    private TextView mCharacterName;
    private TextView mCharacterIntro;
    private FrameLayout mShareCardImage;
    private TextView mSaveToPhone;
    private TextView mQQShare;
    private TextView mQZoneShare;
    private TextView mWxShare;
    private TextView mCircleShare;
    private TextView mWeiboShare;

    /**
     * Null when the intent carries no "character_card" extra; initCard then leaves the views as
     * laid out.
     */
    private CharacterCard characterCard;
    private CharacterCardListener cardListener;
    private Bitmap localBitmap;
    /**
     * Posts the delayed progress-bar hide after a save; onDestroy removes its pending callbacks so
     * the hide does not run after the activity is gone.
     */
    private Handler mHandler;

    /**
     * Suffix for the randomly named cache files that the QQ and QZone shares hand over by path.
     */
    private static final String JPG_IMAGE = ".jpg";


    /**
     * The order matters: initOther must read characterCard before initUI calls initCard, and
     * initAction needs the views that initUI has just found.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_character_card);
        initActionBar();
        initOther();
        initUI();
        initAction();
        render();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }



    @Override
    public void initOther() {
        characterCard = getIntent().getParcelableExtra("character_card");
        cardListener = new CharacterCardListener(this);
        mHandler = new StoreHanlder();
    }

    /**
     * A static nested class, so it holds no reference to the activity. Created in onCreate with
     * the no-argument Handler constructor, it binds to the main thread's looper, so posted hides
     * run on the UI thread.
     */
    public static class StoreHanlder extends Handler {
        private StoreHanlder() {}
    }

    @Override
    public void initUI() {

        mProgress = findViewById(R.id.progress_bar);
        mCharacterImage = findViewById(R.id.character_image);
        mCharacterImageBlur = findViewById(R.id.character_image_blur);
        mCharacterName = findViewById(R.id.character_name);
        mCharacterIntro = findViewById(R.id.character_intro);
        mShareCardImage = findViewById(R.id.share_card_image);
        mSaveToPhone = findViewById(R.id.save_to_phone);
        mQQShare = findViewById(R.id.qq_share);
        mQZoneShare = findViewById(R.id.qzone_share);
        mWxShare = findViewById(R.id.wx_share);
        mCircleShare = findViewById(R.id.circle_share);
        mWeiboShare = findViewById(R.id.weibo_share);


        initCard();
    }

    private void initCard() {
        if (characterCard == null) {
            return;
        }

        // Both views load the same URL; only the scale type differs, which sizes one image sharply
        // and the other blurred. Nothing is loaded when the character data or its URL is missing.
        if (characterCard.getCharacter_data() != null && !TextUtils.isEmpty(characterCard.getCharacter_data().getUrl())) {
            mCharacterImage.setImageURI(characterCard.getCharacter_data().getUrl());
            mCharacterImage.getHierarchy().setActualImageScaleType(new CharacterCardScaleType(this, characterCard, 1f));
            mCharacterImageBlur.setImageURI(characterCard.getCharacter_data().getUrl());
            mCharacterImageBlur.getHierarchy().setActualImageScaleType(new CharacterCardBlurScaleType(this, characterCard, 1f));
        }

        // An empty name leaves the name view as the layout defines it, while an empty intro hides
        // its view entirely.
        if (!TextUtils.isEmpty(characterCard.getName())) {
            SetTextUserFontText.setText(this, mCharacterName, characterCard.getName(), 21);
        }
        if (!TextUtils.isEmpty(characterCard.getIntro())) {
            mCharacterIntro.setText(characterCard.getIntro());
        } else {
            mCharacterIntro.setVisibility(View.GONE);
        }

    }

    @Override
    public void initAction() {
        mSaveToPhone.setOnClickListener(this::saveCard);
        mWxShare.setOnClickListener(this::wxShare);
        mCircleShare.setOnClickListener(this::circleShare);
        mQQShare.setOnClickListener(this::qqShare);
        mQZoneShare.setOnClickListener(this::qzoneShare);
        mWeiboShare.setOnClickListener(this::weiboShare);
    }

    @Override
    public void initActionBar() {
        Window window = getWindow();
        // Makes the status bar transparent and lets content draw beneath it, which is why the
        // action bar container's top padding adds statusBarHeight to the 12dp.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(0);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        TextView title = findViewById(R.id.action_title);
        ImageView back = findViewById(R.id.actionbar_back);
        back.setImageResource(R.mipmap.icon_arrow_left_black);
        title.setText("");
        back.setOnClickListener(this::closeCard);
        View v = findViewById(R.id.actionbar_container);
        v.setPadding(0, UIUtils.dip2px(12, this)+statusBarHeight, 0, UIUtils.dip2px(12, this));
    }

    /**
     * Each share follows the same steps: getBitmap shows the hidden container to draw the card,
     * the container is hidden again at once, and a null bitmap ends the share. The bitmap is
     * recycled as soon as shareToWx returns, so the listener cannot keep it for later use.
     */
    void wxShare(View view) {

        if (cardListener == null) {
            return;
        }
        Bitmap bitmap = getBitmap();
        mShareCardImage.setVisibility(View.GONE);
        if (bitmap == null) {
            return;
        }
        cardListener.shareToWx(null, bitmap);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

    }

    void circleShare(View view) {

        if (cardListener == null) {
            return;
        }
        Bitmap bitmap = getBitmap();
        mShareCardImage.setVisibility(View.GONE);
        if (bitmap == null) {
            return;
        }
        cardListener.shareToCircle(null, bitmap);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

    }

    /**
     * QQ takes a file path instead of a bitmap. Once the JPEG is written the file holds the image,
     * so the bitmap is recycled before sharing, and a failed write (null path) cancels the share.
     */
    void qqShare(View view) {

        if (cardListener == null) {
            return;
        }
        Bitmap bitmap = getBitmap();
        mShareCardImage.setVisibility(View.GONE);
        if (bitmap == null) {
            return;
        }
        String filePath = getCatchFile(bitmap);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (filePath == null) {
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        // The listener reads the image location under the "imagepath" key.
        data.put("imagepath", filePath);
        cardListener.shareToQQ(data);

    }



    void qzoneShare(View view) {

        if (cardListener == null) {
            return;
        }
        Bitmap bitmap = getBitmap();
        mShareCardImage.setVisibility(View.GONE);
        if (bitmap == null) {
            return;
        }
        String filePath = getCatchFile(bitmap);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (filePath == null) {
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("imagepath", filePath);
        cardListener.shareToQzone(data);


    }



    void weiboShare(View view) {

        if (cardListener == null) {
            return;
        }
        Bitmap bitmap = getBitmap();
        mShareCardImage.setVisibility(View.GONE);
        if (bitmap == null) {
            return;
        }
        cardListener.shareToWeibo(null, bitmap);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    void saveCard(View view) {

        checkPermissions();

    }

    private void checkPermissions() {
        // Below Android 10 (Q) the gallery insert needs WRITE_EXTERNAL_STORAGE; from Q on, this
        // asks for READ_EXTERNAL_STORAGE. If it is missing, request code 800 is sent with an empty
        // rationale, and the answer returns through onRequestPermissionsResult.
        String permission = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_EXTERNAL_STORAGE;
        if(EasyPermissions.hasPermissions(this, permission)) {
            saveToPictures();
        } else {
            EasyPermissions.requestPermissions(this, "", 800, permission);

        }
    }

    /**
     * Returns the file path of the saved image, or "" on failure. After a successful insert, the
     * progress bar is hidden 400ms later by the finally block in getRealPathFromURI. A failed
     * insert hides it at once.
     */
    public String saveToPictures() {
        Bitmap b = getBitmap();
        mProgress.setVisibility(View.VISIBLE);
        if (b == null) {
            return "";
        }
        // insertImage returns the new content URI as a string, or null when the insert fails; the
        // null title and description let the system choose them.
        String insertUrl = MediaStore.Images.Media.insertImage(getContentResolver(), b, null, null);
        if (!b.isRecycled()) {
            b.recycle();
        }

        if (TextUtils.isEmpty(insertUrl)) {
            mShareCardImage.setVisibility(View.GONE);
            hideProgressBar();
            return "";
        }
        mShareCardImage.setVisibility(View.GONE);
        Toast.makeText(this, getString(R.string.save_succ), Toast.LENGTH_SHORT).show();

        return getRealPathFromURI(this, Uri.parse(insertUrl));
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named "<external cache dir>/<random UUID>.jpg". It
     * returns null when the cache dir is missing or not a directory, the file already exists,
     * creation or compression fails, or any exception occurs. With a null bitmap it returns the
     * path of the newly created empty file.
     */
    private String getCatchFile(@Nullable Bitmap b) {
        File catchDir = getExternalCacheDir();
        if (catchDir == null) {
            return null;
        }
        String path = catchDir.getAbsolutePath();
        if (!catchDir.isDirectory()) {
            return null;
        }
        String filePath = path + "/" + UUID.randomUUID() + JPG_IMAGE;
        File file = new File(filePath);
        boolean isSuccess = false;
        try {
            if (file.exists()) {
                return null;
            }
            isSuccess = file.createNewFile();

            if (b != null) {
                if (isSuccess) {
                    FileOutputStream outputStream = new FileOutputStream(file);
                    // compress reports false when encoding fails, which turns the result into
                    // null.
                    isSuccess = b.compress(Bitmap.CompressFormat.JPEG, 100,outputStream);
                    outputStream.flush();
                    outputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }

        if (isSuccess) {
            return file.getPath();
        } else {
            return null;
        }
    }

    /**
     * Maps a MediaStore content URI to a file path by reading the DATA column of the first row; a
     * null cursor gives "".
     */
    private String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            } else {
                return "";
            }

        } finally {
            // hide the progress bar shortly after the lookup, whatever its outcome
            mHandler.postDelayed(this::hideProgressBar, 400L);
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds a new ShareView on every call and replaces whatever the container held, so repeated
     * shares never stack views. It leaves the container visible, so every caller must hide it. The
     * bitmap is 360 by 640 dp (a 9:16 frame) converted to pixels, and the caller owns it and must
     * recycle it.
     */
    private Bitmap getBitmap() {
        ShareView shareView = new ShareView(this);
        shareView.setCharacter(characterCard);
        mShareCardImage.removeAllViews();
        mShareCardImage.addView(shareView);
        mShareCardImage.setVisibility(View.VISIBLE);
        return shareView.createBitmap(PixelExchange.dpToPx(this, 360), PixelExchange.dpToPx(this, 640));
    }

    void closeCard(View view) {
        // Recycles any bitmap still held in localBitmap before finishing.
        if (localBitmap != null && !localBitmap.isRecycled()) {
            localBitmap.recycle();
            localBitmap = null;
        }
        finish();
    }

    /**
     * Called directly when a save fails, and through mHandler after a successful save.
     */
    void hideProgressBar() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Once granted, the save that started the request runs immediately, so the user need not
        // tap save again.
        saveToPictures();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Toast.makeText(this, getString(R.string.save_character_card), Toast.LENGTH_SHORT).show();
        // Beyond the toast, a permanent denial also opens a dialog that sends the user to the
        // app's system settings, since the system will not ask again.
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

    /**
     * Reports for every permission that no rationale should be shown.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        return false;
    }
}
