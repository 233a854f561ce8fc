/*
 * Collects a name and a text for an extra entry and returns them as a ContentData of type "extra",
 * together with the index the caller passed in. The custom action bar has cancel and confirm
 * buttons. Cancel closes without setting a result. Confirm returns data only when both fields hold
 * non-blank text.
 */
package ink.qingli.qinglireader.pages.post;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import compat.StatusBarColor;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.stream.ContentData;
import ink.qingli.qinglireader.api.bean.stream.Extra;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;

public class ExtraPersonActivity extends BaseActionBarActivity {

    private EditText mExtraName;
    private EditText mContent;

    /**
     * Read from the intent extra "index", or -1 when absent, and echoed back unchanged in the
     * result.
     */
    private int index;

    public static void onCancelClick(ExtraPersonActivity activity, View v) {
        activity.cancelExtra(v);
    }

    public static void onConfirmClick(ExtraPersonActivity activity, View v) {
        activity.confirmExtra(v);
    }

    private void cancelExtra(View v) {
        finish();
    }

    private void confirmExtra(View v) {
        // Both fields are trimmed only for this check, so text such as "  " counts as empty.
        if (TextUtils.isEmpty(mExtraName.getText().toString().trim()) || TextUtils.isEmpty(mContent.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.extra_not_empty), Toast.LENGTH_SHORT).show();
        } else {
            Extra extra = new Extra();
            // The name is stored as typed while the content is trimmed, so " Bob " stays " Bob "
            // but " hi " becomes "hi".
            extra.setName(mExtraName.getText().toString());
            ContentData data = new ContentData();
            data.setExtra(extra);
            data.setContent(mContent.getText().toString().trim());
            data.setContent_type("extra");
            Intent intent = new Intent();
            intent.putExtra("extra", data);
            intent.putExtra("index", index);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void initAction() {
        super.initAction();
        if (actionTitle != null) {
            actionTitle.setText(getString(R.string.add_extra));
        }
    }

    @Override
    public void initActionBar() {
        // Gray is set first at every API level. From Android M the bar turns white and gets the
        // light-status flag so its icons are drawn dark.
        getWindow().setStatusBarColor(getResources().getColor(R.color.background_gray));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(StatusBarColor.getWhiteColor(getResources(), getTheme()));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            View view = LayoutInflater.from(this).inflate(R.layout.components_actionbar_confirm, null);
            // The confirm bar is inflated without a parent, so the full-size layout params are set
            // by hand.
            ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layout);
            view.findViewById(R.id.action_cancel).setOnClickListener(new ExtraPersonClickListener(this, 0));
            view.findViewById(R.id.action_confirm).setOnClickListener(new ExtraPersonClickListener(this, 1));
            actionBar.setCustomView(view);
            // Zeroing the Toolbar's content insets lets the custom view span the full width
            // instead of starting after an inset.
            if (view.getParent() instanceof Toolbar) {
                Toolbar parent = (Toolbar) view.getParent();
                parent.setContentInsetsAbsolute(0, 0);
            }
        }
    }

    @Override
    public void initArgs() {
        super.initArgs();
        index = getIntent().getIntExtra("index", -1);
    }

    @Override
    public void initUI() {
        mExtraName = findViewById(R.id.extra_name);
        mContent = findViewById(R.id.extra_content);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra);
        initArgs();
        initUI();
    }
}
