/*
 * Runs a dialog-styled activity that collects one piece of text and hands it back as the activity
 * result. The text is a reply to a top comment, a reply to one of its replies, or a danmaku.
 * onCreate reads the launch extras and picks the input view and word limit by type. It then wires
 * the listeners and fills the header and any saved text for the chosen mode. Reply drafts are
 * saved on every edit, keyed by article and top comment, and restored when the dialog reopens.
 * Emoji panel and soft keyboard are swapped through delayed runnables posted on a handler that
 * onDestroy clears.
 */
package ink.qingli.qinglireader.pages.comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.constances.DetailContances;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.components.indicator.IndexedClickListener;
import ink.qingli.qinglireader.components.text.EmojiEditTextView;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.listener.SimpleTextWatcher;
import ink.qingli.qinglireader.pages.comment.holder.EmojiBottomPageHolder;
import ink.qingli.qinglireader.pages.comment.listener.EmojiAddListener;
import ink.qingli.qinglireader.pages.comment.listener.EmojiButtonListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the emoji picker's insert target and as its button-visibility callback, so it
 * passes itself twice to the emoji holder.
 */
public class ReplyDialogActivity extends BaseActivity implements EmojiAddListener, EmojiButtonListener {
    private FrameLayout mDialogBackground;
    private LinearLayout mDialogContainer, mEmojiContainer;
    private TextView replyName, replyCount, replySend;
    private EmojiEditTextView replyContent;
    private ImageView emojiButton;
    private EmojiBottomPageHolder emojiBottomPageHolder;
    /**
     * Created in initOther; it carries the delayed emoji and keyboard swaps so onDestroy can drop
     * any that are still pending.
     */
    private Handler mHandler;

    // 9006: reply to a comment, 9007: danmaku
    private int type;

    /**
     * Counter text format and the length at which the counter turns selected: 200 for replies and
     * 50 for danmaku. Both stay unset for any other type.
     */
    private String word_limit_format;
    private int word_limit;

    //index=0 comment
    private int index;
    /**
     * Together with the article id, this scopes the draft store; if either is missing, no draft is
     * read or saved.
     */
    private Comment topComment;
    /**
     * Filled from the comment_list extra; a positive index picks the reply to answer from this
     * list.
     */
    private List<Comment> clist = new ArrayList<>();
    private ArticleDetail articleDetail;

    /**
     * Prefill text for danmaku mode; it matches the content extra that finishWithReplyContent
     * returns with send=false.
     */
    private String danmaku_content;

    /**
     * Mirrors the last setButtonVisible call; while it is false, showEmoji and hideEmoji change
     * nothing.
     */
    private boolean emojiBtVisible;

    /**
     * The no-argument Handler constructor binds this to the creating thread's looper, which is the
     * main thread here because initOther runs from onCreate.
     */
    @SuppressLint("HandlerLeak")
    public static class DialogHanlder extends Handler{
        private DialogHanlder() {
        }
    }
    /**
     * Must run after initOther, because type decides which edit view becomes replyContent. Danmaku
     * mode hides reply_content and shows danmaku_content with a limit of 50; every other type uses
     * reply_content with 200.
     */
    @Override
    public void initUI() {
        mDialogBackground = findViewById(R.id.comment_reply_dialog_fragment);
        mDialogContainer = findViewById(R.id.comment_reply_dialog_container);
        mEmojiContainer = findViewById(R.id.comment_emoji_container);
        replyName = findViewById(R.id.reply_name);

        if (type == DetailContances.PLAY_GO_DANMAKU) {
            findViewById(R.id.reply_content).setVisibility(View.GONE);
            replyContent = findViewById(R.id.danmaku_content);
            replyContent.setVisibility(View.VISIBLE);
            replyContent.setWord_limit(50);
        }else {
            replyContent = findViewById(R.id.reply_content);
            replyContent.setWord_limit(200);
        }

        replyCount = findViewById(R.id.reply_count);
        replySend = findViewById(R.id.reply_send);
        emojiButton = findViewById(R.id.comment_emoji_bt);
        emojiBottomPageHolder = new EmojiBottomPageHolder(mEmojiContainer);
        emojiBottomPageHolder.setFragmentManager(getSupportFragmentManager(), this, this);
    }

    /**
     * Stores the flag before changing the button, so later showEmoji and hideEmoji calls see it.
     */
    @Override
    public void setButtonVisible(boolean flag) {
        emojiBtVisible = flag;
        if (flag) {
            emojiButton.setVisibility(View.VISIBLE);
        }else {
            emojiButton.setVisibility(View.GONE);
        }
    }

    /**
     * A background click closes the dialog. The container's listener does nothing, but because a
     * view with a click listener consumes its own taps, taps inside the dialog never reach the
     * background. Tapping the text closes the emoji panel, and so does a long press while the
     * panel is open.
     */
    @Override
    public void initAction() {
        mDialogBackground.setOnClickListener(new ReplyDialogClickListener(this,1));
        mDialogContainer.setOnClickListener(new MultiTargetClickListener(0));
        replyContent.setOnClickListener(new ReplyDialogClickListener(this,2));
        replyContent.setOnLongClickListener(new ActivityLongClickListener(1, this));
    }

    /**
     * Lets the dialog draw under a transparent status bar: translucency is cleared, the window
     * draws the system bar background itself, and the layout extends fullscreen while staying
     * stable. Returns quietly when there is no window.
     */
    @Override
    public void initActionBar() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        //去除半透明状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Reply mode takes the top comment, article, index (default -1) and comment list; danmaku mode
     * takes only the prefill text. Any other type value leaves every field at its default, so
     * later steps do nothing type-specific.
     */
    @Override
    public void initOther() {
        mHandler = new DialogHanlder();
        type = getIntent().getIntExtra("type", -1);
        if (type == DetailContances.REPLY_GO_REPLYDIALOG) {
            topComment = getIntent().getParcelableExtra("comment");
            articleDetail = getIntent().getParcelableExtra("article_detail");
            index = getIntent().getIntExtra("index", -1);

            // A missing extra leaves clist empty, not null, so later size checks stay valid.
            List<Comment> commentList = (List<Comment>)getIntent().getSerializableExtra("comment_list");
            if (commentList != null) {
                clist.addAll(commentList);
            }

            word_limit_format = getString(R.string.reply_length);
            word_limit = 200;
        }else if (type == DetailContances.PLAY_GO_DANMAKU) {
            danmaku_content = getIntent().getStringExtra("content");
            word_limit_format = getString(R.string.danmaku_length);
            word_limit = 50;
        }
    }

    /**
     * Order matters: type must be read before initUI, and emojiButton and replyContent must exist
     * before listeners are attached. setIndex and setDanmaku exclude each other by type, so at
     * most one fills the header and attaches the text watcher.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out);
        setContentView(R.layout.components_reply_dialog);

        initActionBar();
        initOther();
        initUI();
        initEmojiButton();
        initAction();

        setIndex(index);
        setDanmaku();
    }

    /**
     * Removes every pending runnable and message, so no emoji toggle runs after the activity is
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Does nothing; it exists only so the container consumes its own clicks.
     */
    public static void onDialogContainerClick(View view) {}

    private void hideSoftKeyBoard() {
        View localView = replyContent;
        if (localView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the edit view before asking the input method to show the keyboard, since the
     * keyboard is shown for that view.
     */
    private void showSoftKeyBoard() {
        View editText = replyContent;
        final Context context = editText.getContext();
        InputMethodManager imm = (InputMethodManager)context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        editText.requestFocus();
        imm.showSoftInput(editText, 0);
    }


    /**
     * Used for index 0 and for danmaku mode. It sets the header, restores saved or passed-in text,
     * and attaches a watcher that keeps the send button, counter and draft matched to each edit.
     * Example: with a word_limit of 200, a text of 200 characters selects both send and counter,
     * 199 characters selects only send, and empty text deselects both.
     */
    private void initReplyCommentAction() {
        if (type == DetailContances.REPLY_GO_REPLYDIALOG && topComment != null && topComment.getUser_info() != null && !TextUtils.isEmpty(topComment.getUser_info().getUser_name())) {
            replyName.setText(String.format(getString(R.string.reply_format), topComment.getUser_info().getUser_name()));
        }else if (type == DetailContances.PLAY_GO_DANMAKU) {
            replyName.setText(getText(R.string.type_danmaku));
            replyContent.setHint(getText(R.string.please_type_danmaku));
        }
        replyCount.setText(String.format(word_limit_format, "0"));
        replyContent.requestFocus();
        // Only reply mode reads a draft; in danmaku mode articleDetail and topComment stay null,
        // so getReplyCatch would return an empty string anyway.
        if (type == DetailContances.REPLY_GO_REPLYDIALOG && !TextUtils.isEmpty(getReplyCatch(getCatchFlag()))) {
            replyContent.setEmojiText(getReplyCatch(getCatchFlag()));
            replyCount.setText(String.format(word_limit_format, String.valueOf(getReplyCatch(getCatchFlag()).length())));
            // Prefilled text counts as sendable at once, without waiting for an edit.
            replySend.setSelected(true);
        }
        if (type == DetailContances.PLAY_GO_DANMAKU && !TextUtils.isEmpty(danmaku_content)) {
            replyContent.setEmojiText(danmaku_content);
            replyCount.setText(String.format(word_limit_format, String.valueOf(danmaku_content.length())));
            replySend.setSelected(true);
        }
        replyContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    replySend.setSelected(true);
                    if (editable.length() >= word_limit) {
                        replyCount.setSelected(true);
                    }else {
                        replyCount.setSelected(false);
                    }
                }else {
                    replySend.setSelected(false);
                    replyCount.setSelected(false);
                }
                replyCount.setText(String.format(word_limit_format, String.valueOf(editable.length())));
                // Saves on every change, so the draft survives however the dialog closes. In
                // danmaku mode the guard in setReplyCatch makes this a no-op.
                setReplyCatch(getCatchFlag(), replyContent.getEditableText().toString());
            }
        });
        // Kind 3 routes the send tap to sendFromCommentButton.
        replySend.setOnClickListener(new ReplyDialogClickListener(this,3));
    }

    /**
     * Used for an index above 0, answering the clist entry at replyIndex. It returns without
     * wiring anything when the index is out of range or the entry or its user is missing. The
     * draft key uses that entry's reply id as its flag, so each reply has its own draft under the
     * top comment.
     */
    private void initReplyReplyAction(int replyIndex) {
        if (clist == null || clist.size() == 0 || replyIndex < 0 || replyIndex >= clist.size() || clist.get(replyIndex) == null || clist.get(replyIndex).getUser_info() == null) {
            return;
        }
        replyName.setText(String.format(getString(R.string.reply_format), clist.get(replyIndex).getUser_info().getUser_name()));
        replyCount.setText(String.format(word_limit_format, "0"));
        replyContent.requestFocus();
        if (!TextUtils.isEmpty(getReplyCatch(clist.get(replyIndex).getComment_reply_id()))) {
            replyContent.setEmojiText(getReplyCatch(clist.get(replyIndex).getComment_reply_id()));
            replyCount.setText(String.format(word_limit_format, String.valueOf(getReplyCatch(clist.get(replyIndex).getComment_reply_id()).length())));
            replySend.setSelected(true);
        }
        replyContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    replySend.setSelected(true);
                    if (editable.length() >= word_limit) {
                        replyCount.setSelected(true);
                    }else {
                        replyCount.setSelected(false);
                    }
                }else {
                    replySend.setSelected(false);
                    replyCount.setSelected(false);
                }
                replyCount.setText(String.format(word_limit_format, String.valueOf(editable.length())));
                setReplyCatch(clist.get(replyIndex).getComment_reply_id(), replyContent.getEditableText().toString());
            }
        });
        // Uses IndexedClickListener with replyIndex here, where the top-comment path uses
        // ReplyDialogClickListener.
        replySend.setOnClickListener(new IndexedClickListener(replyIndex, 2, this));
    }

    /**
     * Looks up the draft in the article's store, under a key built from the reply_catch_format
     * string with the top comment id and flag. Returns an empty string when the article id or top
     * comment id is missing.
     */
    private String getReplyCatch(String flag) {
        if (articleDetail == null || TextUtils.isEmpty(articleDetail.getArticle_id()) || topComment == null || TextUtils.isEmpty(topComment.getComment_id())) {
            return "";
        }
        return LocalStorge.getInstance(articleDetail.getArticle_id()).get(this, String.format(getString(R.string.reply_catch_format), topComment.getComment_id(), flag));
    }

    private void setReplyCatch(String flag, String value) {
        if (articleDetail == null || TextUtils.isEmpty(articleDetail.getArticle_id()) || topComment == null || TextUtils.isEmpty(topComment.getComment_id())) {
            return;
        }
        LocalStorge.getInstance(articleDetail.getArticle_id()).set(this, String.format(getString(R.string.reply_catch_format), topComment.getComment_id(), flag), value);
    }

    /**
     * Flag for the top-comment draft slot: one string resource per type, and an empty string for
     * any other type.
     */
    private String getCatchFlag() {
        if (type == DetailContances.PLAY_GO_DANMAKU) {
            return getString(R.string.danmaku);
        }else if (type == DetailContances.REPLY_GO_REPLYDIALOG) {
            return getString(R.string.reply);
        }else {
            return "";
        }
    }

    public static void onDialogBackgroundClick(ReplyDialogActivity act, View view) {
        act.finishWithReplyContent(view);
    }

    /**
     * Closes without sending. Danmaku mode still returns RESULT_OK with send=false and the current
     * text. Reply mode sets no result, so its text survives only as the draft the watcher saved.
     */
    private void finishWithReplyContent(View view) {
        if (replyContent.getText() == null) {
            return;
        }
        if (type == DetailContances.PLAY_GO_DANMAKU) {
            Intent intent = new Intent();
            intent.putExtra("send", false);
            intent.putExtra("content", replyContent.getText().toString());
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    public static void onReplyReplySendClick(ReplyDialogActivity act, int position, View view) {
        act.sendReplyFromReplyButton(position, view);
    }

    /**
     * replySend is selected only while there is text, so a tap on an empty field does nothing.
     */
    private void sendReplyFromReplyButton(int position, View view) {
        if (replySend.isSelected()) {
            sendReplyContent(position);
        }
    }

    public static void onReplyCommentSendClick(ReplyDialogActivity act, View view) {
        act.sendFromCommentButton(view);
    }

    /**
     * Reply mode returns the launch index, and danmaku mode returns the text with send=true; any
     * other type ignores the tap.
     */
    private void sendFromCommentButton(View view) {
        if (replySend.isSelected()) {
            if (type == DetailContances.REPLY_GO_REPLYDIALOG) {
                sendReplyContent(index);
            }else if (type == DetailContances.PLAY_GO_DANMAKU) {
                sendDanmakuContent();
            }
        }
    }

    public static boolean onReplyContentLongClick(ReplyDialogActivity act, View view) {
        return act.hideEmojiOnLongClick(view);
    }

    /**
     * Returns false so the edit view's own long-press handling, such as text selection, still
     * runs.
     */
    private boolean hideEmojiOnLongClick(View view) {
        if (emojiButton.isSelected()) {
            hideEmoji();
        }
        return false;
    }

    public static void onReplyContentClick(ReplyDialogActivity act, View view) {
        act.hideEmojiFromContent(view);
    }

    private void hideEmojiFromContent(View view) {
        hideEmoji();
    }

    public static void onEmojiButtonClick(ReplyDialogActivity act, View view) {
        act.toggleEmojiPanel(view);
    }

    /**
     * A selected emoji button means the panel is open. In that case the keyboard is shown and the
     * panel hidden 40 ms later; otherwise the keyboard is hidden and the panel shown 70 ms later.
     * Both go through mHandler so onDestroy can cancel them.
     */
    private void toggleEmojiPanel(View view) {
        if (emojiButton.isSelected()) {
            showSoftKeyBoard();
            mHandler.postDelayed(new EmojiToggleRunnable(this, 0), 40L);
        }else {
            hideSoftKeyBoard();
            mHandler.postDelayed(new EmojiToggleRunnable(this, 1), 70L);
        }
    }

    private void initEmojiButton() {
        emojiButton.setOnClickListener(new ReplyDialogClickListener(this,0));
    }

    @Override
    public void addEmoji(String emoji) {
        replyContent.insertEmoji(emoji);
    }

    /**
     * Public because EmojiToggleRunnable calls it. Once the button is visible, it opens the panel,
     * marks the button selected and switches its icon to a keyboard.
     */
    public void showEmoji() {
        if (mEmojiContainer != null && emojiBtVisible) {
            mEmojiContainer.setVisibility(View.VISIBLE);
            emojiButton.setSelected(true);
            emojiButton.setImageResource(R.mipmap.icon_keyboard);
        }
    }

    public void hideEmoji() {
        if (mEmojiContainer != null && emojiBtVisible) {
            mEmojiContainer.setVisibility(View.GONE);
            emojiButton.setSelected(false);
            emojiButton.setImageResource(R.mipmap.icon_emoji);
        }
    }

    /**
     * Returns RESULT_OK with the index and text. The index is 0 for a top-comment reply, or the
     * reply's position in clist.
     */
    private void sendReplyContent(int position) {
        if (replyContent.getText() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("index", position);
        intent.putExtra("content", replyContent.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }
    /**
     * send=true tells the caller this text is to be posted, unlike the send=false result of a
     * background close.
     */
    private void sendDanmakuContent() {
        if (replyContent.getText() == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("send", true);
        intent.putExtra("content", replyContent.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Index 0 answers the top comment and a positive index answers a reply in clist. The default
     * -1, or any non-reply type, sets up nothing here, so no send listener or text watcher is
     * attached.
     */
    private void setIndex(int index) {
        if (type == DetailContances.REPLY_GO_REPLYDIALOG && index >= 0) {
            if (index == 0) {
                initReplyCommentAction();
            }else {
                initReplyReplyAction(index);
            }
        }
    }

    private void setDanmaku() {
        if (type == DetailContances.PLAY_GO_DANMAKU) {
            initReplyCommentAction();
        }
    }
}
