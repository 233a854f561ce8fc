/*
 * Turns the inherited article post form into a story post form by hiding the channel picker and
 * the intro and showing a custom-tag area with a text input. Selected tags are chips in
 * mSelectTag, and each chip carries its name as its view tag; judgeAddTag uses those names to cap
 * the selection at three and to reject duplicates. User-typed tags get type 4, and when removed
 * from the selection they return as chips to the custom area. Posting takes two requests:
 * postStory creates the work, then postChapter uploads the intent's stream list under the returned
 * id. Click, focus and editor events arrive from external dispatchers through the static on*
 * methods, which forward to private handlers.
 */
package ink.qingli.qinglireader.pages.storypost;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.material.internal.FlowLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.ChapterWrapper;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.stream.Stream;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.index.EditorActionRouter;
import ink.qingli.qinglireader.pages.mine.holder.ViewClickDispatcher;
import ink.qingli.qinglireader.pages.post.ArticleFocusListener;
import ink.qingli.qinglireader.pages.post.ArticlePostActivity;
import ink.qingli.qinglireader.pages.post.task.WriteStreamTempTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品上传页面
 */
public class StoryPostActivity extends ArticlePostActivity {

    private TextView mCustomTagTitle;

    /**
     * Holds the custom tag input, with chips for custom tags taken off the selection inserted in
     * front of it at index 0.
     */
    private FlowLayout mCustomLayout;

    private EditText mEditText;

    /**
     * Filled from the "stream_data" extra in initOther and sent as the chapter content in
     * postChapter; it stays empty if the extra is missing.
     */
    private List<Stream> streamList = new ArrayList<>();

    @Override
    public void initUI() {
        super.initUI();
        mCustomTagTitle = findViewById(R.id.post_custom_tag_title);
        mCustomLayout = findViewById(R.id.post_custom_tag);

        // Runs after the custom tag views above are found, because hideAndShow makes them visible
        // and adds the input to mCustomLayout.
        hideAndShow();
    }

    @Override
    public void initOther() {
        super.initOther();

        List<Stream> data = (List<Stream>) getIntent().getSerializableExtra("stream_data");
        if (data != null) {
            streamList.addAll(data);
        }

        // May be null if the extra is absent; in that case postArticle does nothing, even with a
        // filled title.
        postDetail = getIntent().getParcelableExtra("post_detail");
    }

    /**
     * 隐藏频道选择 显示自填标签
     */
    private void hideAndShow() {

        //隐藏频道标题
        findViewById(R.id.channel_title_tv).setVisibility(View.GONE);
        //隐藏频道标题所在的父布局
        ((View) mChannelTitle.getParent()).setVisibility(View.GONE);

        mCustomTagTitle.setVisibility(View.VISIBLE);
        mCustomLayout.setVisibility(View.VISIBLE);

        mIntro.setVisibility(View.GONE);
        findViewById(R.id.post_intro_tv).setVisibility(View.GONE);

        addCustomTagInput();
    }

    /**
     * 添加自定义标签输入栏
     */
    private void addCustomTagInput() {
        // Inflated without a parent, so the view gets the FlowLayout's default layout params when
        // it is added below.
        mEditText = (EditText) LayoutInflater.from(this).inflate(R.layout.components_add_tag, null);

        mCustomLayout.addView(mEditText);

        mEditText.setOnEditorActionListener(new EditorActionRouter(3, this));

        mEditText.setOnFocusChangeListener(new ArticleFocusListener(this, 1));
    }


    //处理自定义标签输入框失去焦点后的逻辑
    private void handleCustomInputFocusChange(View v, boolean hasFocus){
        // Only a loss of focus is handled, and it restores the hint; gaining focus changes nothing
        // here.
        if (!hasFocus) {
            mEditText.setHint(getString(R.string.add_tag_et));
        }
    }

    public static void onCustomInputFocusChange(StoryPostActivity storyPostActivity, View v, boolean hasFocus){
        storyPostActivity.handleCustomInputFocusChange(v, hasFocus);
    }

    @Override
    public void judgeCanPost() {
        // Only the title decides whether posting is enabled; postArticle checks this selected
        // state, and the tag count plays no part.
        if (!tilteEmpty) {
            mCreate.setSelected(true);
        } else {
            mCreate.setSelected(false);
        }
    }

    @Override
    public void addTags(Tag tag, boolean isRecommoned) {
        // The recommendation flag is not used by the three-argument overload.
        addTags(tag, null, isRecommoned);
    }

    @Override
    public void addTags(Tag tag, @Nullable View.OnClickListener onClickListener, boolean isRecommoned) {
        // Inflated against mTag for its layout params, but added to mSelectTag.
        View v = LayoutInflater.from(this).inflate(R.layout.components_tag_item, mTag, false);
        TextView tv = v.findViewById(R.id.tag_item);

        // The name stored as the view tag is what judgeAddTag compares to detect duplicates.
        v.setTag(tag.getTag_name());
        tv.setText(tag.getTag_name());

        // Type 2 tags are drawn selected; every other type is drawn unselected.
        if (tag.getTag_type() == 2) {
            tv.setSelected(true);
        } else {
            tv.setSelected(false);
        }

        v.setOnClickListener(new ViewClickDispatcher(25, this, onClickListener));

        mSelectTag.addView(v);
    }

    public void handleSelectedTagClick(@Nullable View.OnClickListener onClickListener, View v){
        // The listener runs before the chip is removed; for custom tags it is a mode 1
        // StoryPostClickListener, which copies the chip's text back into the custom area.
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }

        mSelectTag.removeView(v);
    }

    public static void onSelectedTagClick(StoryPostActivity storyPostActivity, View.OnClickListener onClickListener, View v){
        storyPostActivity.handleSelectedTagClick(onClickListener, v);
    }

    /**
     * 将被移除的自定义标签重新放回自定义标签区
     */
    private void deleteCustomTagInput(View view) {
        TextView textView = view.findViewById(R.id.tag_item);
        // Builds a new chip from the text instead of moving the clicked view, which is still
        // inside mSelectTag when this runs.
        View tempView = LayoutInflater.from(this).inflate(R.layout.components_tag_item, mCustomLayout, false);
        TextView tempTextView = tempView.findViewById(R.id.tag_item);
        tempTextView.setText(textView.getText().toString());
        tempView.setOnClickListener(new ViewClickDispatcher(26, this, tempTextView));

        // Index 0 places returned chips before the input field, with the newest first.
        mCustomLayout.addView(tempView, 0);
    }

    public static void onDeleteCustomTag(StoryPostActivity storyPostActivity, View v){
        storyPostActivity.deleteCustomTagInput(v);
    }

    //点击自定义标签区中的标签后重新添加为自定义标签
    private void handleCustomTagClick(TextView tagView, View v) {
        Tag tag = new Tag();
        tag.setTag_type(4);
        tag.setTag_name(tagView.getText().toString().trim());
        // judgeAddTag returns nothing, so comparing the child count before and after shows whether
        // the tag was added; with three tags selected, for example, the count stays 3 and the chip
        // stays in the custom area.
        int selectedCount = mSelectTag.getChildCount();
        judgeAddTag(tag);
        if (mSelectTag.getChildCount() > selectedCount) {
            mCustomLayout.removeView(v);
        }
    }

    public static void onCustomTagClick(StoryPostActivity storyPostActivity, TextView tagView, View v){
        storyPostActivity.handleCustomTagClick(tagView, v);
    }

    /**
     * 处理自定义标签输入
     *
     * @param v        EditText
     * @param actionId 输入结束
     * @param event
     * @return
     */
    private boolean handleCustomTagEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME actions can arrive with a null event, hence the null check; a hardware Enter counts
        // only on key down, so its key up does not add the tag a second time.
        if (actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                event != null && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {

            // Blank or whitespace-only input is ignored and left in the field.
            if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                return false;
            }

            Tag tag = new Tag();
            tag.setTag_type(4);
            tag.setTag_name(mEditText.getText().toString().trim());
            judgeAddTag(tag);

            // The field is cleared even when judgeAddTag rejected the tag because of the limit or
            // a duplicate.
            mEditText.setText("");
        }

        // Returning false leaves the action unconsumed, so the keyboard's default handling for the
        // action still runs.
        return false;
    }

    public static boolean onCustomTagEditorAction(StoryPostActivity storyPostActivity, TextView v, int actionId, KeyEvent event){
        return storyPostActivity.handleCustomTagEditorAction(v, actionId, event);
    }

    private void handleMoreClick(View v){
        postArticle();
    }

    public static void onMoreClick(StoryPostActivity storyPostActivity, View v){
        storyPostActivity.handleMoreClick(v);
    }

    @Override
    public void judgeAddTag(Tag tag) {
        // The limit is checked first, so with three tags selected a duplicate gets the limit
        // message, not the duplicate one.
        if (mSelectTag.getChildCount() >= 3) {
            Toast.makeText(this, getString(R.string.not_over_3_tag), Toast.LENGTH_SHORT).show();
            return;
        }

        boolean isRepetition = false;
        for (int i = 0; i < mSelectTag.getChildCount(); i++) {
            View child = mSelectTag.getChildAt(i);
            // Names are compared exactly, so names that differ only in case count as different
            // tags.
            if (TextUtils.equals((String) child.getTag(), tag.getTag_name())) {
                isRepetition = true;
                break;
            }
        }

        if (!isRepetition) {
            //判断是否为自定义的标签
            if (tag.getTag_type() == 4) {
                // Custom tags get a mode 1 listener, so removing one returns it to the custom
                // area; other tags are simply removed.
                addTags(tag, new StoryPostClickListener(this, 1), false);
            } else {
                addTags(tag, null, false);
            }
        } else {
            Toast.makeText(this, getString(R.string.no_repeat_tag), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void postArticle() {
        if (mCreate.isSelected()) {
            if (postDetail == null) {
                return;
            }

            // The indicator stays visible across both requests and is hidden on a failure of
            // either one or after the chapter is posted.
            mProgress.setVisibility(View.VISIBLE);

            createPostDetail();

            mPostAction.postStory(new ActionListener<ArticleDetail>() {
                @Override
                public void Error(String msg) {
                    mProgress.setVisibility(View.GONE);
                }

                @Override
                public void Succ(ArticleDetail o) {
                    // The chapter is posted only after the work exists, under the id that
                    // postStory returned.
                    postChapter(o.getArticle_id());
                }
            }, postDetail);
        } else {
            // The channel toast only shows while the channel field is visible.
            if (TextUtils.isEmpty(mWorkName.getText().toString())) {
                Toast.makeText(this, getString(R.string.post_title_empty), Toast.LENGTH_SHORT).show();
            }

            if (((View) mChannelTitle.getParent()).getVisibility() == View.VISIBLE
                    && TextUtils.isEmpty(mChannelTitle.getText().toString())) {
                Toast.makeText(this, getString(R.string.channel_cant_be_empty), Toast.LENGTH_SHORT).show();
            }

            mScrollView.smoothScrollTo(0, 0);
        }
    }

    private void postChapter(String articleId) {
        mPostAction.postChapter(new ActionListener<ChapterWrapper>() {
            @Override
            public void Error(String msg) {
                mProgress.setVisibility(View.GONE);
            }

            @Override
            public void Succ(ChapterWrapper o) {
                WriteStreamTempTask writeStreamTempTask = new WriteStreamTempTask(StoryPostActivity.this, new ArrayList<>(), new ArrayList<>());
                writeStreamTempTask.execute();

                mProgress.setVisibility(View.GONE);

                // The story manager is opened before this screen finishes with RESULT_OK.
                SpRouter.goStoryManager(StoryPostActivity.this);

                setResult(RESULT_OK);
                finish();

            }
        }, articleId, postDetail.getArticle_name(), streamList);
    }

    @Override
    public void getData() {
        getCommonTags();

        // Tags from the intent's postDetail go through addTags directly, bypassing the limit and
        // duplicate checks in judgeAddTag.
        if (postDetail != null && postDetail.getTag_names() != null) {
            for (Tag tag : postDetail.getTag_names()) {
                addTags(tag, false);
            }
        }
    }

    @Override
    public void getCommonTags() {
        mPostAction.getStoryPostCommonTags(new ActionListener<List<Tag>>() {
            // Failures are ignored, which leaves the common tag area empty.
            @Override
            public void Error(String msg) {

            }

            @Override
            public void Succ(List<Tag> o) {
                renderTag(o, mTag, mTagEvent);
            }
        });
    }

    @Override
    public void initActionBar() {
        super.initActionBar();

        if (actionTitle != null) {
            actionTitle.setText(getString(R.string.create_story));
        }

        // The text button is hidden and replaced by the post icon, whose mode 0 listener leads to
        // postArticle.
        if (mMoreText != null) {
            mMoreText.setVisibility(View.GONE);
        }

        if (mMore != null) {
            mMore.setVisibility(View.VISIBLE);
            mMore.setImageResource(R.mipmap.icon_post);

            mMore.setOnClickListener(new StoryPostClickListener(this, 0));
        }
    }

}
