/*
 * Reuses the story post screen to edit an existing work identified by the "article_id" intent
 * extra. After the inherited setup, getData loads the work, and renderPostDetail fills in the
 * title, intro, cover and tags. postArticle then sends the edited title, cover id and tags with
 * editStory instead of creating a story and a chapter. An error while loading closes the screen,
 * and a successful save returns RESULT_OK.
 */
package ink.qingli.qinglireader.pages.storypost;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Cover;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.post.PostDetail;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.post.action.PostAction;
import ink.qingli.qinglireader.utils.HolderUtils;

/**
 * 编辑作品页面
 */
public class EditStoryPostActivity extends StoryPostActivity {

    /**
     * Hides the inherited mPostAction inside this class; it is created in getData and used again
     * by postArticle, so a save needs getData to have run.
     */
    private PostAction mPostAction;

    @Override
    public void initOther() {
        super.initOther();

        String articleId = getIntent().getStringExtra("article_id");

        // Replaces any postDetail that super.initOther read from the intent, so editing starts
        // from a detail that holds only the article id; it must come after the super call to take
        // effect.
        postDetail = new PostDetail();
        postDetail.setArticle_id(articleId);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();

        if (this.actionTitle != null) {
            this.actionTitle.setText(getString(R.string.edit_work_info));
        }
    }

    @Override
    public void getData() {
        // The superclass call loads the common tag list before this class starts loading the work
        // itself.
        super.getData();

        mPostAction = new PostAction(this);

        mPostAction.getArticleEdit(new ActionListener<Feed>() {
            @Override
            public void Error(String msg) {
                Toast.makeText(EditStoryPostActivity.this, msg, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void Succ(Feed o) {
                // A response without article detail leaves the form empty and the screen open.
                if (o.getArticle_detail() == null) {
                    return;
                }

                renderPostDetail(o.getArticle_detail());
            }
        }, postDetail.getArticle_id());
    }

    @Override
    public void postArticle() {
        // The inherited judgeCanPost selects mCreate only while the title is non-empty.
        if (mCreate.isSelected()) {
            if (postDetail == null) {
                return;
            }

            mProgress.setVisibility(View.VISIBLE);

            createPostDetail();

            mPostAction.editStory(new ActionListener<ArticleDetail>() {
                @Override
                public void Error(String msg) {
                    // On failure the progress indicator is hidden and the screen stays open, with
                    // no message shown.
                    mProgress.setVisibility(View.GONE);
                }

                @Override
                public void Succ(ArticleDetail o) {
                    mProgress.setVisibility(View.GONE);

                    setResult(RESULT_OK);
                    finish();
                }
            }, postDetail.getArticle_id(), createArticleDetail());
        } else {
            if (TextUtils.isEmpty(mWorkName.getText().toString())) {
                Toast.makeText(this, getString(R.string.post_title_empty), Toast.LENGTH_SHORT).show();
            }

            // This branch runs whenever mCreate is not selected, so the form scrolls to the top
            // even if no toast was shown.
            mScrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void render() {
        getData();
    }

    /**
     * Built after createPostDetail has run in postArticle; only the title, the cover id wrapped in
     * a new Cover, and the tag list are sent, so the intro is not part of the edit.
     */
    private ArticleDetail createArticleDetail() {
        ArticleDetail articleDetail = new ArticleDetail();

        articleDetail.setTitle(postDetail.getArticle_name());

        Cover cover = new Cover();
        cover.setId(postDetail.getCover_id());
        articleDetail.setCover(cover);

        articleDetail.setTags(postDetail.getTag_names());

        return articleDetail;
    }

    @Override
    public void renderPostDetail(ArticleDetail articleDetail) {
        if (articleDetail == null) {
            return;
        }

        mWorkName.setText(articleDetail.getTitle());

        mIntro.setText(articleDetail.getIntro());

        // Without a cover, the cover view keeps whatever it already shows.
        if (articleDetail.getCover() != null) {
            HolderUtils.showCover(articleDetail, mCover);
        }

        // Loaded tags go straight to addTags, so judgeAddTag's three-tag limit and duplicate check
        // do not apply to them.
        for (Tag tag : articleDetail.getTags()) {
            addTags(tag, false);
        }
    }

}
