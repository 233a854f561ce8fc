/*
 * Shows a scrollable review of a play list passed in through the intent, with character entries
 * dropped, and hands the tapped entry's stream id back to the caller. onCreate runs setup in a
 * fixed order: window styling, then reading the extras into playList and stream_id, then building
 * the list from the filtered data and scrolling to the entry matching stream_id, then listeners,
 * then a stats event. While the user scrolls, scene entries replace the blurred background image,
 * and currentUrl stops the same image from loading again. Tapping an entry sets RESULT_OK with its
 * stream id and closes the screen.
 */
package ink.qingli.qinglireader.pages.play;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.play.Play;
import ink.qingli.qinglireader.components.listener.OnResultScrollListener;
import ink.qingli.qinglireader.components.play.AlphaContainerRecycler;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.manager.ActionClickRouter;
import ink.qingli.qinglireader.pages.play.adapter.ReviewAdapter;
import ink.qingli.qinglireader.pages.play.listener.OnReviewClick;
import ink.qingli.qinglireader.utils.bitmap.fressco.BlurDraweeView;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ReviewActivity extends BaseActivity implements OnReviewClick {

    public static final int REVIEW = 3434;

    private AlphaContainerRecycler mReview;
    private ReviewAdapter reviewAdapter;
    private List<Play> playList = new ArrayList<>();
    private String stream_id;
    private BlurDraweeView mBackground;

    /**
     * URL of the background last loaded. It starts null, so the first scene reached always loads.
     */
    private String currentUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the fast fade animation when the screen opens; exitWithFadeAnimation sets the
        // same pair before finishing.
        overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out);
        setContentView(R.layout.activity_review);
        initActionBar();
        initOther();
        initUI();
        initAction();
        stats();

    }

    public static void onBackIconClick(ReviewActivity activity, View view) {
        activity.exitWithFadeAnimation(view);
    }

    private void exitWithFadeAnimation(View view) {
        overridePendingTransition(R.anim.fast_fade_in,R.anim.fast_fade_out);
        finish();
    }


    private void stats(){
        Properties properties = new Properties();
        properties.setProperty("enter_name","enter_review");

        SendStatsWrapper.trackCustomKVEvent(this, "enter_review",
                CommonProperties.getCommonProperties(this,properties));
    }


    @Override
    public void initAction() {
        mReview.addOnScrollListener(new OnResultScrollListener() {

            @Override
            public void showPostion(int position) {
                // The listener's position is checked against the filtered list before use, so an
                // out-of-range position such as -1 is ignored.
                if (position >=0 && position < playList.size()) {
                    Play play = playList.get(position);
                    // Only entries whose cmd_type is "sence" carry a background URL. Comparing
                    // with currentUrl means scrolling through several entries of one scene
                    // triggers a single blurred load.
                    if (TextUtils.equals(play.getCmd_type(),"sence") && ! TextUtils.equals(currentUrl,play.getAction_control().getUrl())) {
                        mBackground.loadImageUrlWithBlur(play.getAction_control().getUrl());
                        currentUrl = play.getAction_control().getUrl();
                    }
                }
            }
        });

        findViewById(R.id.icon_back).setOnClickListener(new ActionClickRouter(10,this));
    }

    @Override
    public void initActionBar() {
        Window window = getWindow();
        // These flags let the window draw a transparent status bar, and the layout flags make
        // content extend beneath it, which is why initUI adds a top margin to the list.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(visibility);
    }

    @Override
    public void initOther() {
        // The caller must supply a serializable list under "playlist"; the loop below iterates it
        // directly.
        playList = (List<Play>) getIntent().getSerializableExtra("playlist");
        stream_id = getIntent().getStringExtra("stream_id");
        List<Play> tempList = new ArrayList<>();
        // Character entries are removed before the adapter is built, so adapter positions and
        // scroll-listener positions index the same list. For example, [sence, character, dialog]
        // becomes [sence, dialog].
        for (Play play : playList) {
            if (! TextUtils.equals(play.getCmd_type(),"character")) {
                tempList.add(play);
            }
        }
        playList = tempList;
    }

    @Override
    public void initUI() {
        mReview = findViewById(R.id.review_recycle);
        mBackground = findViewById(R.id.background_play);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mReview.setLayoutManager(manager);
        reviewAdapter = new ReviewAdapter(playList,this,this);
        mReview.setAdapter(reviewAdapter);

        if (! TextUtils.isEmpty(stream_id)) {
            int i = 0;
            // Linear search for the first entry with the requested stream id. With five entries
            // and no match, i ends at 5, which is playList.size().
            while (i < playList.size() && ! TextUtils.equals(playList.get(i).getStream_id(),stream_id)) {
                i ++;
            }

            manager.scrollToPosition(i);
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        // The top margin equals the status bar height, keeping the list below the bar that the
        // window now draws under.
        lp.setMargins(0,statusBarHeight,0,0);
        mReview.setLayoutParams(lp);

    }

    @Override
    public void onClick(String stream_id) {
        Intent intent = new Intent();
        intent.putExtra("stream_id",stream_id);
        ReviewActivity.this.setResult(RESULT_OK,intent);
        finish();
    }
}
