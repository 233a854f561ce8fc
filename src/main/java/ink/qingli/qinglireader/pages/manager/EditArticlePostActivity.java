/*
 * Reuses the article post form to edit an existing work's title, intro, tags and cover. render
 * first runs getData, then fetches the work by article_id, stores it in mArticleDetail and fills
 * the form from it. The create button and mMoreText both call onCreateClick. When the title is
 * non-empty, it copies the form into mArticleDetail and sends it with editArticle. On success it
 * returns the detail to the caller. A cover upload writes its url and id into that same
 * mArticleDetail before it is saved.
 */
package ink.qingli.qinglireader.pages.manager;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Cover;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.upload.UploadImage;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleTextWatcher;
import ink.qingli.qinglireader.pages.post.ArticlePostActivity;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.file.ImageType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditArticlePostActivity extends ArticlePostActivity {
    private String article_id;
    private ArticleDetail mArticleDetail;

    @Override
    public void initOther() {
        super.initOther();
        article_id = getIntent().getStringExtra("article_id");
        // This runs after super.initOther, so whatever the parent set in postDetail is dropped for
        // editing.
        postDetail = null;
    }

    /**
     * Nothing is copied until the work has loaded. A blank title or intro keeps the loaded value.
     */
    private void createArticleDetail(){
        if(mArticleDetail == null) {
            return;
        }
        if(!TextUtils.isEmpty(mWorkName.getText().toString().trim())){
            mArticleDetail.setTitle(mWorkName.getText().toString().trim());
        }
        if(!TextUtils.isEmpty(mIntro.getText().toString().trim())){
            mArticleDetail.setIntro(mIntro.getText().toString().trim());
        }
        List<Tag> newTaglist = new ArrayList<>();
        // The channel is stored as the first tag, with type 3 and the id held in the view's tag.
        // For example, channel "A" plus two chips gives three tags, with "A" at index 0.
        if(!TextUtils.isEmpty(mChannelTitle.getText().toString())){
            Tag tmp = new Tag();
            tmp.setTag_id((String) mChannelTitle.getTag());
            tmp.setTag_name(mChannelTitle.getText().toString());
            tmp.setTag_type(3);
            newTaglist.add(0, tmp);
        }
        if(mSelectTag.getChildCount() > 0){
            // Each non-empty chip becomes a tag that has only a name, with no id and no type.
            for (int i = 0; i < mSelectTag.getChildCount(); i++){
                TextView tag = mSelectTag.getChildAt(i).findViewById(R.id.tag_item);
                if(!TextUtils.isEmpty(tag.getText())){
                    String textTag = tag.getText().toString();
                    Tag t = new Tag();
                    t.setTag_name(textTag);
                    newTaglist.add(t);
                }
            }
        }
        // The list is created when missing, then cleared and refilled in place, so the tags sent
        // are exactly those on screen.
        if (mArticleDetail.getTags() == null){
            mArticleDetail.setTags(new ArrayList<>());
        }
        mArticleDetail.getTags().clear();
        mArticleDetail.getTags().addAll(newTaglist);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        if(actionTitle != null){
            actionTitle.setText(getString(R.string.change_work_info));
        }
        if(mMoreText != null){
            // The action bar's extra text saves the same way as the create button.
            mMoreText.setOnClickListener(this::onCreateClick);
        }
    }

    @Override
    public void initUI() {
        super.initUI();
        // Chapter and character sections are hidden because this screen edits only the work's
        // info.
        findViewById(R.id.chapter_split).setVisibility(View.GONE);
        findViewById(R.id.post_character_title).setVisibility(View.GONE);
        TextView actionTitle = findViewById(R.id.post_title);
        actionTitle.setText(getString(R.string.change_work_info));
        mCharacterContainer.setVisibility(View.GONE);
        mCreate.setText(getString(R.string.fixed));
    }

    @Override
    public void initAction() {
        // super.initAction is not called, so only these listeners are set. The title text decides
        // whether the create button is selected, which is what onCreateClick checks.
        mWorkName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s)){
                    mCreate.setSelected(false);
                }else{
                    mCreate.setSelected(true);
                }
            }
        });

        mCoverDefault.setOnClickListener(this::onCoverClick);
        mChannelTitle.setOnClickListener(this::onChannelMenuClick);
        ((View)mCpTagTitle.getParent()).setOnClickListener(this::onCpLayoutToggleClick);
    }

    private void getChangeData(){
        // A failed load is reported, and the form keeps whatever getData rendered.
        mPostAction.getArticleEdit(new ActionListener<Feed>() {
            @Override
            public void Succ(Feed entry) {
                if(entry != null && entry.getArticle_detail() != null){
                    mArticleDetail = entry.getArticle_detail();
                    renderArticleDetail();
                }
            }

            @Override
            public void Error(String message) {
                Toast.makeText(EditArticlePostActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }, article_id);
    }

    private void renderArticleDetail(){
        if(mArticleDetail == null) {
            return;
        }
        mWorkName.setText(mArticleDetail.getTitle());
        mIntro.setText(mArticleDetail.getIntro());
        HolderUtils.showCover(mArticleDetail, mCover);
        if (mArticleDetail.getTags() != null){
            // Each loaded tag is passed to the inherited addTags with the flag true.
            for (Tag tag: mArticleDetail.getTags()){
                addTags(tag, true);
            }
        }
    }

    @Override
    public void uploadFile(File file){
        // The upload name is the current time in milliseconds followed by the file's image type.
        mPostAction.getUploadToken(new ActionListener<UploadImage>() {
            @Override
            public void Succ(UploadImage entry) {
                // A work without a cover object gets a new one, so that the url and id are kept.
                if(mArticleDetail != null){
                    if(mArticleDetail.getCover() == null){
                        mArticleDetail.setCover(new Cover());
                    }
                    mArticleDetail.getCover().setUrl(entry.getThumb());
                    mArticleDetail.getCover().setId(entry.getId());
                }
                Toast.makeText(EditArticlePostActivity.this, getString(R.string.upload_succ), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void Error(String message) {
                Toast.makeText(EditArticlePostActivity.this, getString(R.string.upload_error), Toast.LENGTH_SHORT).show();
            }
        }, System.currentTimeMillis() + ImageType.getImageType(file), file);
    }

    /**
     * A press does nothing unless the title is non-empty.
     */
    void onCreateClick(View v) {
        if(mCreate.isSelected()){
            goChange();
        }
    }

    private void goChange(){
        // The form is folded into mArticleDetail first, so the request carries the current edits.
        createArticleDetail();
        mPostAction.editArticle(new ActionListener<ArticleDetail>() {
            @Override
            public void Succ(ArticleDetail entry) {
                Toast.makeText(EditArticlePostActivity.this, getString(R.string.change_succ), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                // The caller receives the detail object as edited here.
                intent.putExtra("article_detail", mArticleDetail);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void Error(String message) {
                Toast.makeText(EditArticlePostActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }, article_id, mArticleDetail);
    }

    @Override
    public void render() {
        getData();
        getChangeData();
    }

    void onCoverClick(View view) {
        try {
            // A failure from checkPermissions is only printed; the user sees nothing.
            checkPermissions();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    void onChannelMenuClick(View view) {
        // The channel menu opens only when it has at least one item.
        if(mChannelMenu != null && mChannelMenu.getMenu().size() > 0){
            mChannelMenu.show();
        }
    }

    void onCpLayoutToggleClick(View view) {
        if(mCpLayout.getVisibility() == View.VISIBLE){
            mCpLayout.setVisibility(View.GONE);
        }else{
            mCpLayout.setVisibility(View.VISIBLE);
        }
        // The arrow flips between 0 and 180 degrees each time the CP layout is toggled.
        if(mCpArrow.getRotation() == 180){
            mCpArrow.setRotation(0);
        }else{
            mCpArrow.setRotation(180);
        }
    }
}
