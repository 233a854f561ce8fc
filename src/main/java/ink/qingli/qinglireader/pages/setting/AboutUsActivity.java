/*
 * Shows the app's version name and the ad SDK version on an about screen, and counts taps on the
 * logo as a hidden way into the lab page. onCreate sets the layout, then the action bar, then
 * initUI, which fills the texts and attaches the logo click router.
 */
package ink.qingli.qinglireader.pages.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.manager.ActionClickRouter;

public class AboutUsActivity extends BaseActionBarActivity {
    private TextView mCoreVersion, mTTAdVersion, mCurrentVersion;
    /**
     * Logo taps since the lab page last opened; held only in this instance, so a recreated
     * activity starts again at 0.
     */
    private int count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initActionBar();
        initUI();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        if (null != actionTitle) {
            actionTitle.setText(getString(R.string.about_us));
        }

    }


    /**
     * Reads versionName of this app's own package and returns "" if the package lookup fails.
     */
    private String getVersion(){
        String unknown = "";

        try {
            String pkName = this.getApplicationContext().getPackageName();
            unknown = this.getApplicationContext().getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }

        return unknown;
    }

    @Override
    public void initUI() {
        mCurrentVersion =  findViewById(R.id.current_version);
        mCoreVersion = findViewById(R.id.core_version);
        mTTAdVersion = findViewById(R.id.tt_ad_version);

        // The format string gets the ad SDK's version from TTAdSdk's ad manager at display time.
        mTTAdVersion.setText(String.format(getString(R.string.ttad_version), TTAdSdk.getAdManager().getSDKVersion()));
        mCurrentVersion.setText(String.format(getString(R.string.current_version),getVersion()));
        findViewById(R.id.qingli_logo).setOnClickListener(new ActionClickRouter(19, this));
    }

    public static void onQingliLogoClick(AboutUsActivity aboutUsActivity, View view) {
        aboutUsActivity.onLogoTapped(view);
    }

    // Five taps on the logo open the lab page
    private void onLogoTapped(View view) {
        // Example: taps one to four only raise count; the fifth reaches 5, opens the lab page and
        // resets to 0, so a sixth tap starts a new run at 1.
        count++;
        if (count >= 5) {
            SpRouter.goLab(this);
            count = 0;
        }
    }
}
