/*
 * Bottom-sheet input for answering a danmaku reply. It inflates the comment-send layout, names the
 * person being answered, and tracks the text length against a 200-character mark. The user can
 * switch between the soft keyboard and an emoji panel. setTopDanmaku has to run before the view is
 * created so the header can use it. Sent text leaves through CommentPostListener.postComment.
 * EmojiBottomPageHolder sends picked emoji back through addEmoji.
 */
package ink.qingli.qinglireader.pages.danmaku.dialog;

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
import ink.qingli.qinglireader.api.bean.danmaku.Danmaku;
import ink.qingli.qinglireader.components.text.EmojiEditTextView;
import ink.qingli.qinglireader.pages.base.listener.SimpleTextWatcher;
import ink.qingli.qinglireader.pages.comment.holder.EmojiBottomPageHolder;
import ink.qingli.qinglireader.pages.comment.listener.CommentPostListener;
import ink.qingli.qinglireader.pages.comment.listener.EmojiAddListener;
import ink.qingli.qinglireader.pages.comment.listener.EmojiButtonListener;

public class ReplyDanmakuReplyDialog extends BottomSheetDialogFragment implements EmojiButtonListener, EmojiAddListener {
    private EmojiEditTextView mEditText;
    private View mEmojiContainer;
    private ImageView mEmoji;
    private TextView mCount;
    private TextView mSend;

    /**
     * Set in initOther; the limit only changes how the counter is styled and never cuts off input.
     */
    private int word_limit;
    private String word_limit_format;

    private Danmaku topDanmaku;
    private CommentPostListener commentPostListener;

    /**
     * Call before the dialog is shown: initUi reads topDanmaku only once, and the send button does
     * nothing while the listener is null.
     */
    public void setTopDanmaku(Danmaku topDanmaku, CommentPostListener commentPostListener) {
        this.topDanmaku = topDanmaku;
        this.commentPostListener = commentPostListener;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.dialog_comment_send, container, false);
        // initOther runs first because the text watcher added in initAction formats with
        // word_limit_format; initUi must come before initAction because the listeners attach to
        // the views it finds.
        initOther();
        initUi(mView);
        initAction();
        return mView;
    }

    private void hideSoftKeyBoard() {
        // Returns quietly if the view has not been created yet.
        if (mEditText != null) {
            InputMethodManager manager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    private void showSoftKeyBoard() {
        InputMethodManager manager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus comes first, because the input method opens only for the focused view.
        mEditText.requestFocus();
        manager.showSoftInput(mEditText, 0);
    }

    private void initUi(View mView){
        mEditText = mView.findViewById(R.id.danmaku_content);
        mEmojiContainer = mView.findViewById(R.id.comment_emoji_container);
        mEmoji = mView.findViewById(R.id.comment_emoji_bt);

        mCount = mView.findViewById(R.id.reply_count);
        mSend = mView.findViewById(R.id.reply_send);

        EmojiBottomPageHolder emojiBottomPageHolder = new EmojiBottomPageHolder(mEmojiContainer);
        // This dialog is passed as both the button listener and the emoji listener, so picked
        // emoji come back through addEmoji.
        emojiBottomPageHolder.setFragmentManager(getChildFragmentManager(), this, this);
        if (getDialog() != null) {
            getDialog().setOnDismissListener(dialog -> {
                hideEmoji();
            });
        }
        mEditText.requestFocus();
        TextView mName = mView.findViewById(R.id.reply_name);
        // With a known author, the header is reply_format filled with that user's name; otherwise
        // the sheet falls back to a generic title and hint.
        if(topDanmaku!=null&&topDanmaku.getUser_info()!=null){
            mName.setText(String.format(getString(R.string.reply_format), topDanmaku.getUser_info().getUser_name()));
        }else {
            mName.setText(getString(R.string.post_reply));
            mEditText.setHint(getString(R.string.please_type_reply));
        }

    }

    private void initOther() {
        if (getContext() == null) {
            return;
        }
        word_limit_format = getContext().getString(R.string.reply_length);
        word_limit = 200;
    }

    private void initAction(){
        mEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // mSend is selected only while there is text. mCount becomes selected once the
                // length reaches word_limit: 199 characters leave it plain, and 200 select it.
                if (!TextUtils.isEmpty(s.toString())) {
                    mSend.setSelected(true);
                    if (s.length() >= word_limit) {
                        mCount.setSelected(true);
                    } else {
                        mCount.setSelected(false);
                    }
                } else {
                    mSend.setSelected(false);
                    mCount.setSelected(false);
                }
                // Runs on every change, including the clear after sending, so the counter then
                // shows 0.
                mCount.setText(String.format(word_limit_format, s.length() + ""));
            }
        });

        mEditText.setOnClickListener(view -> {
            hideEmoji();
        });

        // Posts whatever is typed, even an empty string, then clears the field and closes the
        // sheet; with no listener, a tap does nothing.
        mSend.setOnClickListener(view -> {
            if (commentPostListener != null) {
                if (mEditText.getText() != null) {
                    commentPostListener.postComment(mEditText.getText().toString());
                }
                mEditText.setText("");
                dismiss();
            }
        });

        mEmoji.setOnClickListener(view -> {
            // mEmoji's selected state records whether the panel is open, so each tap switches
            // between the emoji panel and the keyboard.
            if (mEmoji.isSelected()) {
                hideEmoji();
                showSoftKeyBoard();
            } else {
                showEmoji();
                hideSoftKeyBoard();
            }
        });

        if (getDialog() != null) {
            // Closing the sheet hides the panel and resets the button icon, so the next opening
            // starts in keyboard mode.
            getDialog().setOnDismissListener(dialog -> {
                hideEmoji();
            });
        }
    }

    private void hideEmoji() {
        // Null until initUi runs; hideEmoji and showEmoji both return early in that case.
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

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel, from the back button or a tap outside the sheet, also dismisses the fragment
        // explicitly.
        dismiss();
    }

    @Override
    public void setButtonVisible(boolean visible) {
    }

    @Override
    public void addEmoji(String emoji) {
        // Emoji picked before the view exists are dropped.
        if (mEditText == null) {
            return;
        }
        mEditText.insertEmoji(emoji);
    }
}
