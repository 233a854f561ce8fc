/*
 * Lets the user write and send a comment on the article passed in the intent extra
 * "article_detail". onCreate runs its steps in a fixed order: initOther reads the article and the
 * hint strings and builds the emoji panel holder, initUI binds views and restores a saved draft,
 * initAction attaches the text watcher and click handlers, and render fills in the article header.
 * Each text change saves the draft under the article id. A successful post clears the draft,
 * returns the comment as the activity result and sends a local "comment" broadcast. The emoji
 * panel and the soft keyboard swap places through delayed posts on mHandler, which onDestroy
 * empties.
 */
package ink.qingli.qinglireader.pages.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.components.text.EmojiEditTextView;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleTextWatcher;
import ink.qingli.qinglireader.pages.comment.action.CommentAction;
import ink.qingli.qinglireader.pages.comment.holder.EmojiBottomPageHolder;
import ink.qingli.qinglireader.pages.comment.listener.EmojiAddListener;
import ink.qingli.qinglireader.pages.comment.listener.EmojiButtonListener;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class CommentPostActivity extends BaseActionBarActivity implements EmojiAddListener, EmojiButtonListener {

    private View mProgress;
    private EmojiEditTextView mCommentContent;
    private SimpleDraweeView mCover;
    private TextView mTitle;
    private TextView mAuthor;
    /**
     * Character counter under the input; it is put in the selected state once the text reaches the
     * 1000 limit.
     */
    private TextView mLength;

    private ImageView mEmojiBt;
    private LinearLayout mEmojiContainer;

    private ArticleDetail articleDetail;
    private CommentAction commentAction;

    /**
     * Owns the emoji panel inside comment_emoji_container; it reports emoji picks through addEmoji
     * and the emoji button's visibility through setButtonVisible.
     */
    private  EmojiBottomPageHolder emojiBottomPageHolder;

    /**
     * Built in initOther on the main thread, so the delayed panel and keyboard switches run on the
     * UI thread.
     */
    private Handler mHandler;

    public static class PostHanlder extends Handler{
        private PostHanlder() {}
    }

    private String[] mCommentHint;

    /**
     * Set only by setButtonVisible; while false, showEmoji and hideEmoji do nothing.
     */
    private boolean emojiBtVisible;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_post);
        // initOther must come first: initUI reads mCommentHint and restores the draft keyed by
        // articleDetail, and render needs articleDetail too.
        initOther();
        initUI();
        initAction();
        render();
        stats();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops any pending showEmoji or showKeyboardDelayed post so it cannot touch views
            // after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void initOther() {
        mCommentHint = getResources().getStringArray(R.array.comment_hints);
        articleDetail = getIntent().getParcelableExtra("article_detail");
        commentAction = new CommentAction(this);
        emojiBottomPageHolder = new EmojiBottomPageHolder(findViewById(R.id.comment_emoji_container));
        emojiBottomPageHolder.setFragmentManager(getSupportFragmentManager(),this,this);
        mHandler = new PostHanlder();
    }

    @Override
    public void initAction() {
        mCommentContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // mMoreText's selected state doubles as the "has text" flag that sendComment
                // checks before posting; alpha 1.0 vs 0.5 shows it.
                if (!TextUtils.isEmpty(s.toString())){

                    mMoreText.setSelected(true);
                    mMoreText.setAlpha(1.0f);

                    // The count is the String length in chars, so at exactly 1000 chars the
                    // counter turns selected, matching the word limit set in initUI.
                    if (s.length() >= 1000) {
                        mLength.setSelected(true);
                    } else {
                        mLength.setSelected(false);
                    }
                    mLength.setText(String.format(CommentPostActivity.this.getString(R.string.comment_length), String.valueOf(s.length())));
                } else {
                    mMoreText.setSelected(false);
                    mMoreText.setAlpha(0.5f);

                    mLength.setSelected(false);
                    mLength.setText(String.format(CommentPostActivity.this.getString(R.string.comment_length),"0"));

                }
                // Saves on every edit, including when the text is emptied, so the stored draft
                // always matches the field.
                setCommentCatch(mCommentContent.getEditableText().toString());
            }
        });

        mCommentContent.setOnClickListener(this::hideEmojiOnClick);
        // Long click goes through hideEmojiOnLongClick, which returns false, so the view's own
        // long-press handling still runs.
        mCommentContent.setOnLongClickListener(this::hideEmojiOnLongClick);
        mMoreText.setOnClickListener(this::sendComment);
        mEmojiBt.setOnClickListener(this::toggleEmojiPanel);
    }

    @Override
    public void initUI() {
        mProgress = findViewById(R.id.progress_bar);
        mCommentContent = (EmojiEditTextView) findViewById(R.id.comment_detail_content);
        mCover = (SimpleDraweeView) findViewById(R.id.comment_post_cover);
        mTitle = (TextView) findViewById(R.id.detail_title);
        mAuthor = (TextView) findViewById(R.id.detail_author);
        mLength = (TextView) findViewById(R.id.comment_detail_length);
        mEmojiBt = (ImageView) findViewById(R.id.comment_detail_emoji_bt);
        mEmojiContainer = (LinearLayout) findViewById(R.id.comment_emoji_container);

        // Same 1000 used by the counter checks in initAction and initContent; change them
        // together.
        mCommentContent.setWord_limit(1000);

        if (mCommentHint != null) {
            // Arrays.asList is backed by mCommentHint, so the shuffle reorders that array, and
            // element 0 becomes a random hint.
            List<String> hints = Arrays.asList(mCommentHint);

            Collections.shuffle(hints);
            mCommentContent.setHint(hints.get(0));
        }


        // Runs before initAction adds the text watcher, so restoring the draft here does not pass
        // through the watcher.
        initContent();
    }

    @Override
    public void render() {
        // Without an article the header stays at its layout defaults; sendComment also refuses to
        // post in that case.
        if (articleDetail == null) {
            return;
        }

        if (articleDetail.getCover() != null) {
            HolderUtils.showCover(articleDetail, mCover);
        }

        if (!TextUtils.isEmpty(articleDetail.getTitle())) {
            mTitle.setText(articleDetail.getTitle());
        }

        if (articleDetail.getAuthor() != null) {
            if (!TextUtils.isEmpty(articleDetail.getAuthor().getUser_name())) {
                mAuthor.setText(articleDetail.getAuthor().getUser_name());
            }
        }

        // Focus goes to the input so the user can start typing at once.
        mCommentContent.requestFocus();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        if (actionTitle != null) {
            actionTitle.setText(getString(R.string.post_comment_bottom));
        }


        if (mMore != null) {
            mMore.setVisibility(View.GONE);
        }

        if (mMoreText != null) {
            mMoreText.setVisibility(View.VISIBLE);
            mMoreText.setText(getString(R.string.send));
            mMoreText.setBackgroundResource(R.drawable.shape_purple_16_radius);
            // The send button starts at half alpha and unselected; the text watcher or initContent
            // raises it once there is text.
            mMoreText.setTextColor(getResources().getColor(R.color.white));
            mMoreText.setPadding(UIUtils.dip2px(12,this),UIUtils.dip2px(4,this),UIUtils.dip2px(12,this),UIUtils.dip2px(4,this));
            mMoreText.setAlpha(0.5f);
        }
    }

    private void showSoftKeyBoard(View view){
        InputMethodManager inputManager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The input method shows only for a focused view, so focus is requested first.
        view.requestFocus();
        inputManager.showSoftInput(view, 0);
    }

    private void hideSoftKeyBoard(){
        // Uses whichever view holds focus for the window token; with no focused view the keyboard
        // is left as is.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
        }
    }

    private void hideEmoji(){
        if (mEmojiContainer != null && emojiBtVisible) {
            mEmojiContainer.setVisibility(View.GONE);
            // The emoji button shows the emoji icon while the panel is hidden and the keyboard
            // icon while it is open; its selected state records which of the two is open.
            mEmojiBt.setImageResource(R.mipmap.icon_emoji);
            mEmojiBt.setSelected(false);
        }
    }

    void showEmoji(){
        if (mEmojiContainer != null && emojiBtVisible) {
            mEmojiContainer.setVisibility(View.VISIBLE);
            mEmojiBt.setImageResource(R.mipmap.icon_keyboard);
            mEmojiBt.setSelected(true);
        }
    }

    private void setCommentCatch(String comment){
        if (articleDetail != null && !TextUtils.isEmpty(articleDetail.getArticle_id())) {
            // Drafts live in the "comment" store keyed by article id; without an id nothing is
            // saved.
            LocalStorge.getInstance("comment").set(this,articleDetail.getArticle_id(),comment);
        }
    }

    private String getCommentCatch(){
        if (articleDetail != null && !TextUtils.isEmpty(articleDetail.getArticle_id())) {
            return LocalStorge.getInstance("comment").get(this,articleDetail.getArticle_id());
        }
        // No article or no id means no draft, so initContent leaves the field empty.
        return "";
    }

    private void initContent(){
        // Each getCommentCatch call reads the store again; the same draft value is used for the
        // flag, the counter and the text.
        if(!TextUtils.isEmpty(getCommentCatch())){

            mMoreText.setSelected(true);
            mMoreText.setAlpha(1.0f);

            if (getCommentCatch().length() >= 1000) {
                mLength.setSelected(true);
            } else {
                mLength.setSelected(false);
            }
            mCommentContent.setEmojiText(getCommentCatch());
            mLength.setText(String.format(CommentPostActivity.this.getString(R.string.comment_length), String.valueOf(getCommentCatch().length())));

        }
    }

    void hideEmojiOnClick(View v){
        hideEmoji();
    }

    boolean hideEmojiOnLongClick(View v){
        // Only hides when the panel is open, judged by the emoji button's selected state.
        if (mEmojiBt.isSelected()){
            hideEmoji();
        }
        return false;
    }

    void sendComment(View v){
        if (articleDetail == null) {
            return;
        }

        // Unselected means the field was empty at the last change, so the tap does nothing.
        if (mMoreText.isSelected()) {

            Properties properties = new Properties();
            if (articleDetail != null && !TextUtils.isEmpty(articleDetail.getArticle_id())) {
                properties.setProperty("article_id",articleDetail.getArticle_id());
            }

            SendStatsWrapper
                    .trackCustomKVEvent(this,"send_comment", CommonProperties.getCommonProperties(this,properties));

            mProgress.setVisibility(View.VISIBLE);
            // Logged out, postComment opens the login page and never answers, so send stays on.
            mMoreText.setEnabled(!SessionStore.getInstance().isLogin(this));
            commentAction.postComment(new ActionListener<Comment>() {
                @Override
                public void Succ(Comment data) {


                    // A null comment is treated like a silent failure: the progress goes away and
                    // send works again, but the draft stays.
                    if (data == null) {
                        mProgress.setVisibility(View.GONE);
                        mMoreText.setEnabled(true);
                        return;
                    }

                    Intent i = new Intent();
                    i.putExtra("comment",data);
                    // The caller gets both the new comment and the article id through the activity
                    // result.
                    i.putExtra("article_id",articleDetail.getArticle_id());
                    setResult(RESULT_OK, i);

                    Intent intent = new Intent();
                    intent.setAction("comment");
                    // The broadcast carries only the article id, for listeners that are not the
                    // direct caller.
                    intent.putExtra("article_id",articleDetail.getArticle_id());

                    LocalBroadcastManager.getInstance(getApplicationContext())
                            .sendBroadcast(intent);
                    // Stores an empty draft so the next visit to this article opens blank.
                    setCommentCatch("");
                    CommentPostActivity.this.finish();
                }

                @Override
                public void Error(String msg) {
                    mProgress.setVisibility(View.GONE);
                    mMoreText.setEnabled(true);
                    // The server message is inserted into the operation_fail_unit format; the
                    // draft is kept for another try.
                    Toast.makeText(CommentPostActivity.this,String.format(CommentPostActivity.this.getString(R.string.operation_fail_unit),msg),Toast.LENGTH_SHORT).show();
                }
            },articleDetail.getArticle_id(),mCommentContent.getEditableText().toString());
        }
    }

    @Override
    public void setButtonVisible(boolean visible) {
        // Stored so hideEmoji and showEmoji know whether the panel may be toggled at all.
        this.emojiBtVisible = visible;

        if (visible) {
            mEmojiBt.setVisibility(View.VISIBLE);
        } else {
            mEmojiBt.setVisibility(View.GONE);
        }
    }

    void showKeyboardDelayed(){
        // Posted from toggleEmojiPanel so the keyboard opens only after the panel has been hidden.
        showSoftKeyBoard(mCommentContent);
    }

    void toggleEmojiPanel(View v) {
        // 延迟切换，等键盘或表情面板先收起
        if (mEmojiBt.isSelected()){
            hideEmoji();
            mHandler.postDelayed(this::showKeyboardDelayed,20);
        } else {
            hideSoftKeyBoard();
            mHandler.postDelayed(this::showEmoji,61 + 20);
        }
    }

    private void stats(){
        // Sent once per onCreate with only the common properties; the send event adds article_id.
        SendStatsWrapper
                .trackCustomKVEvent(this,"enter_comment", CommonProperties.getCommonProperties(this,new Properties()));
    }

    @Override
    public void addEmoji(String emoji) {
        // Called by the emoji panel holder when an emoji is picked; the edit view handles the
        // insertion.
        mCommentContent.insertEmoji(emoji);
    }
}
