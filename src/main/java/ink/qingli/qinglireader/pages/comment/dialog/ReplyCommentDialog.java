/*
 * Bottom-sheet input for replying to a comment, or for posting a new comment when no top comment
 * is given, with an emoji panel that trades places with the soft keyboard. setTopComment must run
 * before the view is created, because initUi reads the top comment to build the title.
 * onCreateView runs initOther, initUi and initAction in that order, so the limit and count format
 * exist before the text watcher uses them and the views are found before listeners attach to them.
 * Typed text enables the send button through its selected state. Sending hands the text to the
 * CommentPostListener, clears the field and closes the sheet.
 */
package ink.qingli.qinglireader.pages.comment.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.components.text.EmojiEditTextView;
import ink.qingli.qinglireader.pages.base.listener.SimpleTextWatcher;
import ink.qingli.qinglireader.pages.comment.holder.EmojiBottomPageHolder;
import ink.qingli.qinglireader.pages.comment.listener.CommentPostListener;
import ink.qingli.qinglireader.pages.comment.listener.EmojiAddListener;
import ink.qingli.qinglireader.pages.comment.listener.EmojiButtonListener;
import ink.qingli.qinglireader.utils.ui.UIUtils;

/**
 * 回复用户评论
 *
 */
public class ReplyCommentDialog extends BottomSheetDialogFragment implements EmojiAddListener, EmojiButtonListener {
    private TextView mCount;
    private TextView mSend;
    private EmojiEditTextView mEditText;
    private View mEmojiContainer;
    private ImageView mEmoji;

    private Comment topComment;
    private CommentPostListener commentPostListener;

    //文字限制
    private String word_limit_format;
    /**
     * Length at or above which the counter is marked selected. Here only the counter's look reacts
     * to it.
     */
    private int word_limit;

    public void setTopComment(Comment topComment, CommentPostListener listener) {
        this.topComment = topComment;
        this.commentPostListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_comment_send, container, false);

        initOther();
        initUi(view);
        initAction();

        return view;
    }

    private void initOther() {
        if (getContext() == null) {
            return;
        }
        word_limit_format = getContext().getString(R.string.comment_length);
        word_limit = 1000;
    }

    private void initUi(View view) {
        mEditText = view.findViewById(R.id.danmaku_content);
        mEmojiContainer = view.findViewById(R.id.comment_emoji_container);
        mEmoji = view.findViewById(R.id.comment_emoji_bt);
        mCount = view.findViewById(R.id.reply_count);
        mSend = view.findViewById(R.id.reply_send);
        // The emoji panel receives this dialog as both its emoji-add listener and its button
        // listener, so each picked emoji comes back through addEmoji.
        EmojiBottomPageHolder emojiBottomPageHolder = new EmojiBottomPageHolder(mEmojiContainer);
        emojiBottomPageHolder.setFragmentManager(getChildFragmentManager(), this, this);
        if (getDialog() != null) {
            getDialog().setOnDismissListener(dialog -> {
                hideEmoji();
            });
        }
        mEditText.requestFocus();
        TextView mName = view.findViewById(R.id.reply_name);
        // Without a top comment, or when that comment has no user info, the sheet falls back to a
        // new-comment title and a typing hint.
        if (topComment != null && topComment.getUser_info() != null) {
            mName.setText(String.format(getString(R.string.reply_format), topComment.getUser_info().getUser_name()));
        } else {
            mName.setText(getString(R.string.post_comment));
            mEditText.setHint(getString(R.string.please_type_comment));
        }
        if (mSend != null && getActivity() != null) {
            mSend.setText(getString(R.string.send));
            mSend.setBackgroundResource(R.drawable.shape_purple_16_radius);
            mSend.setTextColor(getResources().getColor(R.color.white));
            mSend.setPadding(UIUtils.dip2px(12, getActivity()), UIUtils.dip2px(4, getActivity()), UIUtils.dip2px(12, getActivity()), UIUtils.dip2px(4, getActivity()));
            // Send starts half transparent, and the text watcher raises it to full opacity once
            // there is text.
            mSend.setAlpha(0.5f);
        }
    }

    private void initAction() {
        mEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The selected state on mSend doubles as the enabled flag that the send click
                // checks. For example, typing 1000 characters marks both send and the counter
                // selected, and clearing the field resets both and dims send again.
                if (!TextUtils.isEmpty(s.toString())) {
                    mSend.setSelected(true);
                    mSend.setAlpha(1f);
                    if (s.length() >= word_limit) {
                        mCount.setSelected(true);
                    } else {
                        mCount.setSelected(false);
                    }
                } else {
                    mSend.setAlpha(0.5f);
                    mSend.setSelected(false);
                    mCount.setSelected(false);
                }
                // The format receives the current character count as a string, so 12 typed
                // characters fill it with "12".
                mCount.setText(String.format(word_limit_format, String.valueOf(s.length())));
            }
        });
        mEditText.setOnClickListener(view -> hideEmoji());
        mSend.setOnClickListener(view -> {
            // A click while the field is empty does nothing, since send is selected only when
            // there is text. After posting, the field is cleared before the sheet is dismissed.
            if (commentPostListener != null && mSend.isSelected()) {
                if (mEditText.getText() != null) {
                    commentPostListener.postComment(mEditText.getText().toString());
                }
                mEditText.setText("");
                dismiss();
            }
        });
        mEmoji.setOnClickListener(view -> {
            // 表情面板已展开时切回键盘，否则展开表情面板
            if (mEmoji.isSelected()) {
                hideEmoji();
                showSoftKeyBoard();
            } else {
                showEmoji();
                hideSoftKeyBoard();
            }
        });
        if (getDialog() != null) {
            // This listener replaces the one set in initUi, because a dialog holds only one
            // dismiss listener.
            getDialog().setOnDismissListener(dialog -> {
                hideEmoji();
            });
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Cancelling by back press or by a tap outside the sheet also goes through dismiss().
        super.onCancel(dialog);
        dismiss();
    }

    /**
     * mEmoji's selected flag records whether the panel is open, and hideEmoji and showEmoji keep
     * it in step with the panel's visibility and icon. The null check covers calls made before the
     * view exists.
     */
    private void hideEmoji() {
        if (mEmojiContainer == null) {
            return;
        }
        mEmojiContainer.setVisibility(View.GONE);
        mEmoji.setSelected(false);
        mEmoji.setImageResource(R.mipmap.icon_emoji);
    }

    private void showEmoji() {
        if (mEmojiContainer == null) {
            return;
        }
        mEmojiContainer.setVisibility(View.VISIBLE);
        mEmoji.setSelected(true);
        mEmoji.setImageResource(R.mipmap.icon_keyboard);
    }

    private void hideSoftKeyBoard() {
        if (mEditText != null) {
            InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    private void showSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mEditText.requestFocus();
        imm.showSoftInput(mEditText, 0);
    }

    @Override
    public void addEmoji(String code) {
        if (mEditText == null) {
            return;
        }
        mEditText.insertEmoji(code);
    }

    @Override
    public void setButtonVisible(boolean show) {

    }
}
