/*
 * Shows the trends of one tag. The tag id and name arrive as intent extras. The id is passed to an
 * embedded TrendsFragment and the name becomes the action bar title. The tag is also recorded as a
 * recent circle and reported as a stats event. onCreate sets the order: the layout first, then
 * initOther reads the extras, then initActionBar and stats use them.
 */
package ink.qingli.qinglireader.pages.trends;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.trends.fragment.TrendsFragment;
import ink.qingli.qinglireader.pages.trends.task.WriteRecentCircleTask;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.Properties;

public class TrendsTagActivity extends BaseActionBarActivity {

    protected String tag_id;
    protected String tag_name;

    private TrendsFragment trendsFragment;

    /**
     * Wraps the current id and name in a Tag and hands it to WriteRecentCircleTask; either field
     * is null if its extra was missing.
     */
    private void saveTag() {
        Tag tag = new Tag();
        tag.setTag_id(tag_id);
        tag.setTag_name(tag_name);
        new WriteRecentCircleTask(this).execute(tag);
    }

    private void stats() {
        Properties properties = new Properties();
        // The checks also keep null values out, because Properties rejects null with a
        // NullPointerException; missing fields are simply not sent.
        if (!TextUtils.isEmpty(tag_id)) {
            properties.setProperty("tag_id", tag_id);
        }
        if (!TextUtils.isEmpty(tag_name)) {
            properties.setProperty("tag_name", tag_name);
        }
        // 浏览话题
        SendStatsWrapper.trackCustomKVEvent(TrendsTagActivity.this, "enter_tag_trends", CommonProperties.getCommonProperties(TrendsTagActivity.this, properties));
    }


    @Override
    public void initActionBar() {
        super.initActionBar();

        if (!TextUtils.isEmpty(tag_name)) {
            if (actionTitle != null) {
                actionTitle.setText(tag_name);
            }
        }


    }

    @Override
    public void initOther() {
        tag_id = getIntent().getStringExtra("tag_id");
        // The name extra is read under the key "tagname", while the id uses "tag_id".
        tag_name = getIntent().getStringExtra("tagname");

        trendsFragment = new TrendsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag_id", tag_id);
        trendsFragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.add(R.id.tag_container, trendsFragment);
        transaction.show(trendsFragment);

        // commitNow attaches the fragment synchronously, so it is in place before saveTag runs and
        // before onCreate continues.
        transaction.commitNow();

        saveTag();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tag);

        // initOther must run before initActionBar and stats, since both read tag_name and tag_id,
        // which it sets.
        initOther();
        initActionBar();

        stats();
    }

    /**
     * The empty body skips the superclass call, so nothing is written to outState; the lint check
     * for the missing super call is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }
}
