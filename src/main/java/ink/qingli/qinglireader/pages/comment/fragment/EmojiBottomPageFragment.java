/*
 * Shows one page of comment emoji as a four-column grid and turns a tap on a cell into formatted
 * text for an EmojiAddListener. The emoji arrive in the fragment arguments under "emoji_list".
 * onCreateView reads that list, finds the grid and then fills it. A tap is only delivered if the
 * listener was set before it.
 */
package ink.qingli.qinglireader.pages.comment.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.comment.CommentEmoji;
import ink.qingli.qinglireader.pages.base.fragment.BaseFragment;
import ink.qingli.qinglireader.pages.comment.listener.EmojiAddListener;

import java.util.ArrayList;
import java.util.List;

public class EmojiBottomPageFragment extends BaseFragment {
    /**
     * Starts empty, so a fragment created without arguments renders an empty grid.
     */
    private List<CommentEmoji> elist = new ArrayList<>();
    private GridLayout mEmojiGridlayout;
    private EmojiAddListener emojiAddListener;


    @Override
    public void initAction() {

    }

    @Override
    public void initOther() {
        if (getArguments() == null) {
            return;
        }
        elist = getArguments().getParcelableArrayList("emoji_list");
    }

    @Override
    public void initUI(View root) {
        mEmojiGridlayout = root.findViewById(R.id.comment_emoji_gridlayout);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.components_comment_emoji_page, container, false);
        // Order matters here: initOther loads elist and initUI finds the grid before render uses
        // both.
        initOther();
        initUI(root);
        initAction();
        render();
        return root;
    }

    @Override
    public void render() {
        setEmoji();
    }

    public void setEmoji() {
        if (getActivity() == null) {
            return;
        }
        // Clearing first keeps a repeated render from stacking duplicate cells.
        mEmojiGridlayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < elist.size(); i++) {
            CommentEmoji emoji = elist.get(i);
            // The cell is inflated without attaching it, so it can be added below with its own
            // grid position.
            View vg = inflater.inflate(R.layout.components_comment_emoji_page_item, mEmojiGridlayout, false);
            SimpleDraweeView image = vg.findViewById(R.id.comment_emoji_icon);
            TextView text = vg.findViewById(R.id.comment_emoji_name);
            // An empty icon or name leaves the item layout's default in place.
            if (!TextUtils.isEmpty(emoji.getIcon())) {
                image.setImageURI(emoji.getIcon());
            }

            if (!TextUtils.isEmpty(emoji.getName())) {
                text.setText(emoji.getName());
            }

            vg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (emojiAddListener == null) {
                        return;
                    }
                    // The emoji name is put into the emoji_format string resource, and that text
                    // is what the listener receives.
                    emojiAddListener.addEmoji(String.format(getActivity().getString(R.string.emoji_format), emoji.getName()));
                }
            });

            // Cells fill row by row, four per row, each with weight 1 so rows and columns share
            // space evenly; index 5 lands in row 1, column 1.
            GridLayout.Spec rowSpec = GridLayout.spec(i / 4, 1.0f);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 4, 1.0f);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
            mEmojiGridlayout.addView(vg, params);
        }
    }

    public void setEmojiAddListener(EmojiAddListener emojiAddListener) {
        this.emojiAddListener = emojiAddListener;
    }
}
