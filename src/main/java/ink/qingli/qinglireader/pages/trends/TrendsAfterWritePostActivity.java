/*
 * Lets the user post a trends entry tied to an article, reusing the post screen inherited from
 * TrendsPostActivity with a close icon and a post icon in the action bar. onCreate reads the
 * article id, sets up the bar and views, and then render fetches that article's detail into the
 * related-book holder. Tapping post runs postTrends. It checks the text and image uploads, builds
 * a PostTrends tagged with the author_say string and sends it, using the progress view as a busy
 * flag so only one request runs at a time. On success it opens the new entry's detail and closes
 * this screen.
 */
package ink.qingli.qinglireader.pages.trends;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.trends.MediaData;
import ink.qingli.qinglireader.api.bean.trends.PostTrends;
import ink.qingli.qinglireader.api.bean.trends.Trends;
import ink.qingli.qinglireader.api.bean.upload.UploadImage;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.trends.bean.FileWrapper;
import ink.qingli.qinglireader.pages.trends.holder.RelaBookItemHolder;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.ArrayList;
import java.util.Properties;

public class TrendsAfterWritePostActivity extends TrendsPostActivity {

    /**
     * Id of the article this post relates to. It is read from the intent and used only to load
     * that article's detail in render.
     */
    private String article_id;

    // Bridges used by the action bar click listener
    public static void performCloseClick(TrendsAfterWritePostActivity activity, View view) {
        activity.onCloseClick(view);
    }

    public static void performPostClick(TrendsAfterWritePostActivity activity, View view) {
        activity.onPostClick(view);
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onPostClick(View view) {
        postTrends();
    }

    /**
     * Sends a trends_post event carrying the first tag name when one is set. From postTrends this
     * is always the author_say string, because exactly one tag is set there.
     */
    private void status(PostTrends post_trends){
        Properties p = new Properties();

        if(post_trends != null){
            if(post_trends.getTag_names() != null && !post_trends.getTag_names().isEmpty()){
                p.setProperty("tag_name", post_trends.getTag_names().get(0));
            }
        }

        SendStatsWrapper.trackCustomKVEvent(this,"trends_post", CommonProperties.getCommonProperties(this, p));
    }

    @Override
    public void finish() {
        super.finish();
        // The fade pair is applied right after finish, so the closing screen fades both on close
        // and after a successful post.
        overridePendingTransition(R.anim.fast_fade_in,R.anim.fast_fade_out);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        if (actionTitle != null) {
            actionTitle.setText(getString(R.string.author_has_word));
        }

        if (back != null) {
            back.setImageResource(R.mipmap.icon_close);

            // The close icon and the post icon share one listener class and are told apart by the
            // codes 0 and 1.
            back.setOnClickListener(new AfterWritePostClickListener(this, 0));
        }

        if (mMore != null) {
            mMore.setImageResource(R.mipmap.icon_post);
            mMore.setOnClickListener(new AfterWritePostClickListener(this, 1));
            mMore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initOther() {
        super.initOther();
        // article_id must be read before render runs, because render requests the article detail
        // with it.
        article_id = getIntent().getStringExtra("article_id");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trends_after_post);

        initOther();
        initActionBar();
        initUI();
        render();
    }

    @Override
    public void postTrends() {
        ArrayList<UploadImage> uploadImages = new ArrayList<>();
        // The text is trimmed first, so text made only of spaces counts as empty and nothing is
        // sent.
        String content = mContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getApplicationContext(),getString(R.string.trends_not_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        // If any image is still uploading, the post stops with a toast. Otherwise each upload
        // result is gathered in fileWrappers order.
        for (FileWrapper item : fileWrappers) {
            if(!item.isUploaded()){
                Toast.makeText(getApplicationContext(),getString(R.string.wait_pic_upload), Toast.LENGTH_SHORT).show();
                return;
            }

            uploadImages.add(item.getUploadImage());
        }

        PostTrends post_trends = new PostTrends();
        post_trends.setPost_type(1);
        post_trends.setContent(content);

        // The relation type is 2, with the article id, when the holder has an article detail; it
        // is 1 otherwise.
        if(relaBookItemHolder != null && relaBookItemHolder.getArticleDetail() != null){
            post_trends.setRela_type(2);
            post_trends.setRela_id(relaBookItemHolder.getArticleDetail().getArticle_id());
        }else{
            post_trends.setRela_type(1);
        }

        ArrayList<String> tag_names = new ArrayList<>();
        tag_names.add(getString(R.string.author_say));
        post_trends.setTag_names(tag_names);

        // Media data is attached only when there are images, so a text-only post carries none.
        if(fileWrappers.size() > 0){
            MediaData media_data = new MediaData();
            media_data.setMedia_type(1);
            media_data.setImage_data(uploadImages);
            post_trends.setMedia_data(media_data);
        }

        // The busy check comes after the request is built but before it is sent. A second tap
        // during a post returns here, but the text and upload checks above still run and may show
        // their toasts.
        if(mProgress.getVisibility() == View.VISIBLE){
            return;
        }
        mProgress.setVisibility(View.VISIBLE);

        mPostAction.postNewTrends(new ActionListener<Trends>() {
            @Override
            public void Error(String message) {
                if (isFinishing())
                    return;
                mProgress.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),getString(R.string.post_fail), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void Succ(Trends res) {
                // Both callbacks return early if the screen is already finishing, so no view or
                // toast work happens after it closes.
                if (isFinishing())
                    return;
                mProgress.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),getString(R.string.post_succ), Toast.LENGTH_SHORT).show();
                // Opens the new entry's detail by its item id, then closes this screen.
                SpRouter.goTrendsDetail(TrendsAfterWritePostActivity.this, res.getItem_id());
                finish();
            }
        }, post_trends);

        // The stats event is sent when the request starts, not when it succeeds.
        status(post_trends);

    }

    @Override
    public void render() {
        // Loads the article by article_id. On error nothing is rendered and the holder is left as
        // it was.
        new DetailAction(this).getDetail(new ActionListener<Feed>() {
            @Override
            public void Error(String message) {

            }

            @Override
            public void Succ(Feed res) {
                relaBookItemHolder.renderDetail(res.getArticle_detail(), true);
            }
        }, article_id);
    }

}
