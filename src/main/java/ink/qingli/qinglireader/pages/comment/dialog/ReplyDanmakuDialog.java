/*
 * Bottom-sheet input for sending a danmaku, with a 50-character counter, an emoji panel that
 * trades places with the soft keyboard, and a button that opens the danmaku list. The
 * DanmakuReplyListener passed to the constructor receives both the sent text and the list request.
 * With the no-argument constructor that listener is null, and the send and list buttons then do
 * nothing. onCreateView runs initOther, initUi and initAction in order, so the limit and format
 * exist before the text watcher runs and the views are found before their listeners attach.
 */
package ink.qingli.qinglireader.pages.comment.dialog;

import android.content.Context;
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
import ink.qingli.qinglireader.components.text.EmojiEditTextView;
import ink.qingli.qinglireader.pages.base.listener.SimpleTextWatcher;
import ink.qingli.qinglireader.pages.comment.holder.EmojiBottomPageHolder;
import ink.qingli.qinglireader.pages.comment.listener.EmojiAddListener;
import ink.qingli.qinglireader.pages.comment.listener.EmojiButtonListener;
import ink.qingli.qinglireader.pages.play.listener.DanmakuReplyListener;

/**
 * 发送弹幕
 *
 */
public class ReplyDanmakuDialog extends BottomSheetDialogFragment implements EmojiAddListener, EmojiButtonListener {

    private View mDankamuList;
    private TextView mCount;
    private TextView mSend;
    private EmojiEditTextView mEditText;
    private View mEmojiContainer;
    private ImageView mEmoji;

    //文字限制
    private String word_limit_format;
    private int word_limit;
    private DanmakuReplyListener danmakuReplyListener;

    public ReplyDanmakuDialog() {
    }

    public ReplyDanmakuDialog(DanmakuReplyListener listener) {
        danmakuReplyListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_danmaku_send, container, false);

        initOther();
        initUi(view);
        initAction();

        return view;
    }

    private void initOther() {
        if (getContext() == null) {
            return;
        }
        word_limit_format = getContext().getString(R.string.danmaku_length);
        // The counter turns selected at 50 characters or more, so 49 leaves it plain and 50 marks
        // it.
        word_limit = 50;
    }

    private void initUi(View view) {
        mDankamuList = view.findViewById(R.id.danmaku_list);
        mEditText = view.findViewById(R.id.danmaku_content);
        mEmojiContainer = view.findViewById(R.id.comment_emoji_container);
        mEmoji = view.findViewById(R.id.comment_emoji_bt);
        mCount = view.findViewById(R.id.reply_count);
        mSend = view.findViewById(R.id.reply_send);
        // The panel reports each emoji pick back to this dialog through addEmoji.
        EmojiBottomPageHolder emojiBottomPageHolder = new EmojiBottomPageHolder(mEmojiContainer);
        emojiBottomPageHolder.setFragmentManager(getChildFragmentManager(), this, this);
        if (getDialog() != null) {
            // Like the listener set again in initAction, this one collapses the emoji panel and
            // then passes the event to onDismiss. The later call replaces this one.
            getDialog().setOnDismissListener(dialog -> {
                hideEmoji();
                onDismiss(dialog);
            });
        }
        mEditText.requestFocus();
    }

    private void initAction() {
        mDankamuList.setOnClickListener(view -> {
            if (danmakuReplyListener == null) {
                return;
            }
            danmakuReplyListener.showDanmakuList();
            // Once the listener has been asked to show the list, the sheet closes itself.
            dismiss();
        });
        mEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The send button is selected only while there is text. The counter text is
                // refreshed on every change, including an empty field, so clearing it shows "0".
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
                mCount.setText(String.format(word_limit_format, String.valueOf(s.length())));
            }
        });
        mEditText.setOnClickListener(view -> hideEmoji());
        mSend.setOnClickListener(view -> {
            if (mEditText.getText() != null && danmakuReplyListener != null && mEditText != null) {
                // After sending, the field is cleared and the sheet is dismissed, and the dismiss
                // listener then collapses the emoji panel.
                danmakuReplyListener.sendDanmaku(mEditText.getText().toString());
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
            // Closing the sheet collapses the emoji panel, so the toggle icon returns to the emoji
            // state, and hands on to the fragment's own dismiss handling, which removes it.
            getDialog().setOnDismissListener(dialog -> {
                hideEmoji();
                onDismiss(dialog);
            });
        }
    }

    /**
     * The panel's open state lives in mEmoji's selected flag, which the toggle click reads. The
     * null check covers calls made before the view exists.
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
