/*
 * Shows a posting menu with three entries (article, trends, character) plus a close button, and an
 * optional banner fetched through IndexAction. onCreate runs the setup steps in a fixed order.
 * initOther creates indexAction before render calls getData, and initUI finds the banner views
 * before the async callback touches them. Each posting entry checks the session: a logged-in user
 * is routed onward and this screen closes, while anyone else is sent to login and this screen
 * stays open. Banner clicks are recorded as a stats event and then routed by what the link
 * contains.
 */
package ink.qingli.qinglireader.pages.main;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;

import app.theme.DeviceUtils;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.banner.Banner;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.index.action.IndexAction;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.List;
import java.util.Properties;

public class PostSelectedActivity extends BaseActivity {
    private IndexAction indexAction;

    private LinearLayout mBannerContainer;
    private SimpleDraweeView mBannerImg;
    private TextView mBannerInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fade animation for the screen's entrance.
        overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out);
        setContentView(R.layout.activity_post_selected);

        initActionBar();
        initOther();
        initAction();
        initUI();
        render();
        stats();
    }

    @Override
    public void getData() {
        // Skips the request if initOther has not created indexAction yet.
        if (indexAction == null) {
            return;
        }

        indexAction.getPostEntryBanner(new ActionListener<Banner>() {
            @Override
            public void Succ(Banner result) {
                // A null banner leaves the container untouched.
                if (result == null) {
                    return;
                }

                mBannerContainer.setVisibility(View.VISIBLE);

                // Cover and title are each applied only when non-empty, so a missing field keeps
                // the layout's default.
                if (!TextUtils.isEmpty(result.getCover())) {
                    mBannerImg.setImageURI(result.getCover());
                }

                if (!TextUtils.isEmpty(result.getTitle())) {
                    mBannerInfo.setText(result.getTitle());
                }

                // The click handler is attached only when there is a link, so a banner without one
                // is not clickable.
                if (!TextUtils.isEmpty(result.getLink())) {
                    mBannerContainer.setOnClickListener((view) -> {
                        clickBanner(result.getLink());
                    });
                }
            }

            // Failures are ignored; the banner area stays as it was.
            @Override
            public void Error(String err) {

            }
        });
    }

    @Override
    public void initAction() {
        findViewById(R.id.post_novel).setOnClickListener(this::onPostArticleClick);
        findViewById(R.id.post_trends).setOnClickListener(this::onPostTrendsClick);
        findViewById(R.id.post_character).setOnClickListener(this::onPostCharacterClick);
        findViewById(R.id.post_close).setOnClickListener(this::onCloseClick);
    }

    @Override
    public void initActionBar() {
        // The gray status bar is set first for every version. On API 23 and above, where
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists, it is replaced with white and dark status icons.
        int sdkVersion = Build.VERSION.SDK_INT;
        getWindow().setStatusBarColor(getResources().getColor(R.color.background_gray));
        if (sdkVersion >= 23) {
            getWindow().setStatusBarColor(DeviceUtils.getWhiteColor(getResources(), getTheme()));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void initOther() {
        indexAction = new IndexAction(this);
    }

    @Override
    public void initUI() {
        mBannerContainer = findViewById(R.id.post_page_banner_container);
        mBannerImg = findViewById(R.id.post_page_banner_img);
        mBannerInfo = findViewById(R.id.post_page_banner_info);
    }

    @Override
    public void render() {
        getData();
    }

    /**
     * The click event is sent before the empty-link check, so a click is recorded even without a
     * link; article_link is added only when the link is non-empty.
     */
    private void clickBanner(String link) {
        Properties properties = new Properties();
        if (!TextUtils.isEmpty(link)) {
            properties.setProperty("article_link", link);
        }

        SendStatsWrapper.trackCustomKVEvent(this, "banner_click", CommonProperties.getCommonProperties(this, properties));

        if (TextUtils.isEmpty(link)) {
            return;
        }
        Uri uri = Uri.parse(link);
        // The detail path is tested before the tag path, so a link containing both goes to the
        // detail page. For a path /x/42 the last segment "42" is passed on as the identifier.
        if (link.contains(getString(R.string.detail_path))) {
            //小说详情页
            List<String> paths = uri.getPathSegments();
            if (paths.size() > 0) {
                SpRouter.goPlay(this, paths.get(paths.size() - 1), "banner");
            }
        } else if (link.contains(getString(R.string.tag_path))) {
            //标签
            List<String> paths = uri.getPathSegments();
            if (paths.size() > 0) {
                SpRouter.goTag(this, paths.get(paths.size() - 1));
            }
        } else {
            // Any link matching neither path opens in the in-app web view.
            SpRouter.goCommentWeb(this, link);
        }
    }

    /**
     * Records an enter_post event each time the screen is created.
     */
    private void stats() {
        Properties properties = new Properties();
        properties.setProperty("enter_name", "enter_detail");
        SendStatsWrapper.trackCustomKVEvent(this, "enter_post", CommonProperties.getCommonProperties(this, properties));
    }

    /**
     * Applies the fade transition to the screen's exit.
     */
    private void close() {
        overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out);
        finish();
    }

    private void onPostArticleClick(View view) {
        // Logged-in users go to the article editor and this menu closes; others go to login and
        // the menu stays.
        if (SessionStore.getInstance().isLogin(this)) {
            SpRouter.postArticle(this);
            close();
        } else {
            SpRouter.goLogin(this);
        }
    }

    private void onPostTrendsClick(View view) {
        // Same login gate as the article entry, leading to posting trends.
        if (SessionStore.getInstance().isLogin(this)) {
            SpRouter.goPostTrends(this);
            close();
        } else {
            SpRouter.goLogin(this);
        }
    }

    private void onPostCharacterClick(View view) {
        // Same login gate, leading to the character creation screen.
        if (SessionStore.getInstance().isLogin(this)) {
            SpRouter.goSelectDollFactory(this);
            close();
        } else {
            SpRouter.goLogin(this);
        }
    }

    private void onCloseClick(View view) {
        close();
    }
}
