/*
 * Entry screen that either forwards to the main screen or, when the "private" flag in the "config"
 * store is 0, first shows the privacy-agreement panel. onCreate starts RecentCopyTask, builds the
 * views and then calls showPrivate, which must come after initUI because it uses the holder and
 * loading view created there. Agreeing stores the flag as 1 and requests permissions through
 * EasyPermissions. A grant runs third-party setup and opens the main screen, while declining or a
 * denied request just finishes the activity.
 */
package ink.qingli.qinglireader.pages.launch;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.helper.ThirdInitHelper;
import ink.qingli.qinglireader.base.store.UserAgreeContent;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.task.RecentCopyTask;
import ink.qingli.qinglireader.pages.launch.holder.LaunchPermissionHolder;
import ink.qingli.qinglireader.pages.launch.listener.PermissionNextListener;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class LaunchActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private FrameLayout loadingHolder;
    private FrameLayout mAdContainer;
    private ImageView mStartLogo;
    private LaunchPermissionHolder launchPermissionHolder;
    /**
     * Permissions requested after the user agrees; only INTERNET is listed.
     */
    private String[] perms = {
            Manifest.permission.INTERNET
    };
    /**
     * Request code passed to EasyPermissions; the grant and deny callbacks here do not check it.
     */
    private static final int REQUEST_CODE=800;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //recentCopyTask
        recentCopy();
        setContentView(R.layout.activity_launcher);
        initArgs();
        initActionBar();
        initUI();
        initAction();
        showPrivate();
    }

    /**
     * Shows the loading view, optionally runs third-party setup, then starts the main screen with
     * a fade and finishes so the launch screen leaves the back stack. init is true only on the
     * permission-granted path, so the setup here runs right after the user agrees, not when the
     * flag was already set.
     */
    private void goMain(boolean init) {
        loadingHolder.setVisibility(View.VISIBLE);
        if(init) {
            //thirdPart init
            ThirdInitHelper.getInstance().initThirPart(getApplication());
            ThirdInitHelper.getInstance().initUmengPush(getApplication());
        }
        SpRouter.goMain(this);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    private void goMainPreview() {
        finish();
    }

    @Override
    public void initActionBar() {
        // Lets content draw under a transparent status bar: the window paints the bar background
        // itself, and the layout flags extend the view beneath it.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

    }

    @Override
    public void initUI() {
        loadingHolder = findViewById(R.id.progress_bar);
        mAdContainer = findViewById(R.id.ad_container);
        mStartLogo = findViewById(R.id.logo);
        // confirm records read mode 1 and stores the agreement before asking for permissions, so
        // the panel is skipped on later launches even if the request is then denied; next records
        // read mode 2 and closes.
        launchPermissionHolder = new LaunchPermissionHolder(findViewById(R.id.launcher_permission_container), new PermissionNextListener() {
            @Override
            public void confirm() {
                UserAgreeContent.getInstance().setReadMode(LaunchActivity.this, 1);
                LocalStorge.getInstance("config").setInt(LaunchActivity.this,"private", 1);
                EasyPermissions.requestPermissions(LaunchActivity.this, "", REQUEST_CODE, perms);
            }

            @Override
            public void next() {
                UserAgreeContent.getInstance().setReadMode(LaunchActivity.this, 2);
                goMainPreview();
            }
        });
    }

    private void showPrivate() {
        int permission = LocalStorge.getInstance("config").getInt(this, "private");
        // 0 means the agreement was never confirmed; confirm() writes 1.
        if(permission == 0){
            launchPermissionHolder.show();
            launchPermissionHolder.render();
        } else {
            goMain(false);
        }
    }

    @Override
    public void initAction() {
        // Tapping the ad area re-runs the same check, reopening the panel while the flag is still
        // 0.
        mAdContainer.setOnClickListener(v->{
            showPrivate();
        });
    }

    private void recentCopy(){
        new RecentCopyTask(this).execute();
    }
    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String extraPermission) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        goMain(true);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        goMainPreview();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this);
    }
}
