/*
 * Full-screen screen that passes its user_guide view and the intent's "isinit" flag (false when
 * absent) to ChangeIndexSexHolder.
 */
package ink.qingli.qinglireader.pages.setting;

import android.os.Bundle;

import androidx.annotation.Nullable;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.setting.fragment.ChangeIndexSexHolder;

public class ChangeIndexSexActivity extends BaseActivity {
    private ChangeIndexSexHolder changeIndexSexHolder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_index);
        initActionBar();
        initUI();
    }


    @Override
    public void initActionBar() {
        super.initActionBar();
        // Runs after the base action bar setup, so the full-screen dark status bar style is
        // applied on top of it.
        fullScreenWithStatusBlack();
    }

    @Override
    public void initUI() {
        changeIndexSexHolder = new ChangeIndexSexHolder(findViewById(R.id.user_guide), getIntent().getBooleanExtra("isinit", false));
    }
}
