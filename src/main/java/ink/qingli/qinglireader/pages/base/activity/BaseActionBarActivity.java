/*
 * Activity base that replaces the support action bar's content with a custom layout and styles the
 * status bar. onCreate runs BaseActivity setup first and then initActionBar. That inflates the
 * layout, exposes its back, container, title and more views to subclasses, and makes back finish
 * the activity.
 */
package ink.qingli.qinglireader.pages.base.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.theme.DeviceUtils;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.utils.screen.ScreenUtil;
import ink.qingli.qinglireader.utils.ui.UIUtils;

public class BaseActionBarActivity extends BaseActivity {
    protected ImageView back;
    protected FrameLayout container;
    protected TextView actionTitle;
    protected ImageView mMore;
    protected TextView mMoreText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
    }

    @Override
    public void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            @SuppressLint("InflateParams") View actionbar = LayoutInflater.from(this)
                    .inflate(R.layout.components_actionbar, null);
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            actionbar.setLayoutParams(params);
            back = actionbar.findViewById(R.id.actionbar_back);
            container = actionbar.findViewById(R.id.actionbar_container);
            actionTitle = actionbar.findViewById(R.id.action_title);
            // Caps the title at half the screen width; on a 1080 px wide screen that is 540 px.
            actionTitle.setMaxWidth((int) (ScreenUtil.getScreenWidth(this) * .5));
            mMore = actionbar.findViewById(R.id.actionbar_more);
            mMoreText = actionbar.findViewById(R.id.actionbar_more_text);
            back.setOnClickListener(this::onBackClicked);
            actionBar.setCustomView(actionbar);
            // Zeroes the Toolbar's content insets so the custom view spans the bar's full width.
            ViewParent parent = actionbar.getParent();
            if (parent instanceof Toolbar) {
                Toolbar toolbar = (Toolbar) parent;
                toolbar.setContentInsetsAbsolute(0, 0);
            }
        }
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Sets gray first; on API 23 and above this is replaced by white with the light-status-bar
        // flag, which gives dark icons.
        getWindow().setStatusBarColor(getResources().getColor(R.color.background_gray));
        getSupportActionBar().setElevation(UIUtils.dip2px(1, this));
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(DeviceUtils.getWhiteColor(getResources(), getTheme()));
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void onBackClicked(View view) {
        finish();
    }
}
