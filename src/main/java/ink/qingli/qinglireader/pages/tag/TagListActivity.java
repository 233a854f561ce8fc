/*
 * Opens a tag's detail screen. The tag id, tag name, mt_sub and index come from the launching
 * intent and are passed as arguments to a RightNowTagFragment, which is placed in the tag
 * container. The tag name also becomes the action bar title, and an enter_tag_detail stats event
 * is sent. onCreate calls initOther first because both the title and the stats event read the
 * fields it fills.
 */
package ink.qingli.qinglireader.pages.tag;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.index.fragment.RightNowTagFragment;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.Properties;

public class TagListActivity extends BaseActionBarActivity {

    protected String tag_id;
    protected String tag_name;
    private RightNowTagFragment followFragment;
    private int mt_sub;
    private int index;

    /**
     * Only non-empty tag values become properties, so a missing extra leaves its key out of the
     * event; Properties also rejects null values.
     */
    private void stats(){

        Properties p = new Properties();

        if(!TextUtils.isEmpty(tag_id)){
            p.setProperty("tag_id", tag_id);
        }

        if(!TextUtils.isEmpty(tag_name)){
            p.setProperty("tag_name", tag_name);
        }

        SendStatsWrapper.trackCustomKVEvent(this,"enter_tag_detail", CommonProperties.getCommonProperties(this, p));
    }



    @Override
    public void initActionBar() {
        super.initActionBar();
        // With no tag name in the intent, the base title set by super is kept.
        if(!TextUtils.isEmpty(tag_name)){
            if(actionTitle != null)
                actionTitle.setText(tag_name);
        }
    }


    @Override
    public void initOther() {
        tag_id = getIntent().getStringExtra("tag_id");
        tag_name = getIntent().getStringExtra("tagname");
        // mt_sub defaults to 0 and index to -1 when the intent lacks them, and both go to the
        // fragment unchanged.
        mt_sub = getIntent().getIntExtra("mt_sub", 0);
        index = getIntent().getIntExtra("index", -1);
        followFragment = new RightNowTagFragment();

        Bundle bundle = new Bundle();
        bundle.putString("tag_id", tag_id);
        bundle.putString("tagname", tag_name);

        bundle.putInt("mt_sub", mt_sub);
        bundle.putInt("index", index);

        followFragment.setArguments(bundle);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.tag_container, followFragment);
        transaction.show(followFragment);
        // commitNow attaches the fragment synchronously, so it is in place before onCreate moves
        // on to the title and stats steps.
        transaction.commitNow();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);

        initOther();
        initActionBar();
        stats();
    }


    /**
     * The body is empty and super is not called, so nothing is written into outState.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

}
