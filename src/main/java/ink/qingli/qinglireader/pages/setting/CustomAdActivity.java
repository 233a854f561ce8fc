/*
 * Turns personalized ads on or off and shows whether phone-state permission is granted. The switch
 * mirrors the key "custom_ad" in the "config" LocalStorge, where "1" means on and a missing value
 * counts as "1". Each flip pushes the new value into TTAdSdk's config and then stores it. Tapping
 * the status row opens the system details page for this app.
 */
package ink.qingli.qinglireader.pages.setting;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import app.dispatch.CheckedChangeRouter;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.manager.ActionClickRouter;

import org.json.JSONArray;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class CustomAdActivity extends BaseActionBarActivity {
    private TextView mStatus;
    private SwitchCompat mSwitch;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_ad);
        initActionBar();
        initUI();
        initAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, since the permission can change in system settings while this
        // screen is in the background.
        if(EasyPermissions.hasPermissions(this,Manifest.permission.READ_PHONE_STATE)){
            mStatus.setText(getString(R.string.has_open));
        }else{
            mStatus.setText(getString(R.string.has_close));
        }
    }

    public void initActionBar() {
        super.initActionBar();
        if (null != actionTitle) {
            actionTitle.setText(getString(R.string.custom_ad));
        }

    }

    public void initUI() {
        mStatus = findViewById(R.id.status);
        mSwitch = findViewById(R.id.switch_btn);
        // Set before initAction attaches the listener, so restoring the saved state does not fire
        // applyCustomAdSetting.
        mSwitch.setChecked(TextUtils.equals("1",LocalStorge.getInstance("config").get(this, "custom_ad", "1")));
    }

    public void initAction() {
        ((View) mStatus.getParent()).setOnClickListener(new ActionClickRouter(20, this));
        mSwitch.setOnCheckedChangeListener(new CheckedChangeRouter(7,this));
    }

    public static void onSwitchChanged(CustomAdActivity customAdActivity, CompoundButton compoundButton, boolean isChecked) {
        customAdActivity.applyCustomAdSetting(compoundButton, isChecked);
    }

    public static void onStatusRowClick(CustomAdActivity customAdActivity, View view) {
        customAdActivity.openAppSettings(view);
    }

    private void openAppSettings(View view) {
        try {
            Intent localIntent = new Intent();
            // This action with a "package:<this package>" URI opens the system details page for
            // this app; FLAG_ACTIVITY_NEW_TASK starts it in a new task.
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(localIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void applyCustomAdSetting(CompoundButton compoundButton, boolean b){
        // The SDK is updated before the value is saved; both use "1" for on and "0" for off.
        if(b){
            updatePersonalData("1");
            LocalStorge.getInstance("config").set(this,"custom_ad","1");
        }else{
            updatePersonalData("0");
            LocalStorge.getInstance("config").set(this,"custom_ad","0");
        }
    }

    /**
     * Example: status "0" yields [{"name":"personal_ads_type","value":"0"}]; if building the JSON
     * throws, "" is returned and passed to the SDK.
     */
    private String getData(String status) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "personal_ads_type");
            jsonObject.put("value", status);

            JSONArray result = new JSONArray();
            result.put(jsonObject);
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void updatePersonalData(String status){
         TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                .data(getData(status))
                .build());
    }

}
