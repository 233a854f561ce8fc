/*
 * Hosts a StoryRightNowFragment for one tag and passes it the tag id and name from the launching
 * intent. It titles the action bar with the tag name. It also turns the more button into a plus
 * icon that, after logging a stats event, opens a new post prefilled with that tag.
 */
package ink.qingli.qinglireader.pages.story;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.post.PostDetail;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.manager.ActionClickRouter;
import ink.qingli.qinglireader.pages.story.fragment.StoryRightNowFragment;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.ArrayList;
import java.util.Properties;

public class StoryInnerActivity extends BaseActionBarActivity {
    private StoryRightNowFragment storyFragment;
    protected String tag_id;
    protected String tag_name;

    @Override
    public void initOther() {
        tag_id = getIntent().getStringExtra("tag_id");
        tag_name = getIntent().getStringExtra("tagname");
        // Reuses a fragment already in the container, such as one the fragment manager restored,
        // instead of adding a second one.
        if (this.getSupportFragmentManager().findFragmentById(R.id.tag_container) instanceof StoryRightNowFragment) {
            storyFragment = (StoryRightNowFragment) this.getSupportFragmentManager().findFragmentById(R.id.tag_container);
            return;
        }
        storyFragment = new StoryRightNowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tag_id",tag_id);
        bundle.putString("tagname",tag_name);
        storyFragment.setArguments(bundle);
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();

        ft.add(R.id.tag_container, this.storyFragment);
        ft.show(this.storyFragment);
        // commitNow adds the fragment synchronously, so it is in the container before initOther
        // returns.
        ft.commitNow();
    }


    /**
     * Static entry point that forwards to the private openTagPost on the given activity.
     */
    public static void onMoreClick(StoryInnerActivity fragment,View view){
        fragment.openTagPost(view);
    }
    private void openTagPost(View view){
        Properties properties = new Properties();
        properties.setProperty("tag_id",tag_id);
        SendStatsWrapper.trackCustomKVEvent(this, "tag_post", CommonProperties.getCommonProperties(this,properties));

        PostDetail postDetail = new PostDetail();
        ArrayList<Tag> tagList = new ArrayList<>();
        Tag tag = new Tag();
        tag.setTag_id(tag_id);
        tag.setTag_name(tag_name);
        // The new post starts with this single tag, of type 1, and an empty character list.
        tag.setTag_type(1);
        tagList.add(tag);
        postDetail.setTag_names(tagList);
        postDetail.setCharacters(new ArrayList<>());
        SpRouter.goPostStory(this,postDetail);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        if(!TextUtils.isEmpty(tag_name)){
            if(this.actionTitle != null){
                this.actionTitle.setText(tag_name);
            }
        }

        // Runs only when both views exist: it hides the more text and shows the plus icon, whose
        // clicks go through ActionClickRouter with this activity.
        if(this.mMoreText != null && this.mMore != null){
            this.mMoreText.setVisibility(View.GONE);
            this.mMore.setImageResource(R.mipmap.icon_plus_black);
            this.mMore.setVisibility(View.VISIBLE);
            this.mMore.setOnClickListener(new ActionClickRouter(24,StoryInnerActivity.this));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag);
        // initOther must run before initActionBar, which reads the tag_name that initOther sets;
        // if the order were reversed, the title would not be set.
        this.initOther();
        this.initActionBar();
    }
}
