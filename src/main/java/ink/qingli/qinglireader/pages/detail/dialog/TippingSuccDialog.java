/*
 * Shows a dialog after a tip with the author's name, avatar and a randomly chosen thank-you line,
 * and tapping anywhere on it closes it. The author must be passed through setUserDetail before the
 * view is created, because render reads it once from onCreateView and draws nothing when it is
 * null. The boolean argument "recommend_text" chooses which string array supplies the line.
 */
package ink.qingli.qinglireader.pages.detail.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.dispatch.TargetClickRouter;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Author;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 打赏成功弹框
 */
public class TippingSuccDialog extends AppCompatDialogFragment {

    // 用户名
    private TextView mUserName;

    // 用户头像
    private SimpleDraweeView mAvatar;

    // 反馈
    private String[] feedBacks;

    private TextView mFeedBack;

    private Author author;

    private boolean isRecommend;

    /**
     * Static entry point for the click router registered on the root view in initUI; it forwards
     * to dismissDialog.
     */
    public static void handleDismissClick(TippingSuccDialog t, View v) {
        t.dismissDialog(v);
    }

    private void dismissDialog(View v) {
        dismiss();
    }

    private void render() {
        if (author == null)
            return;

        mUserName.setText(author.getUser_name());
        mAvatar.setImageURI(author.getAvatar());

        if (feedBacks != null) {
            // Shuffling a copy and taking its first entry picks one line at random and leaves
            // feedBacks unchanged; the array needs at least one entry, since get(0) on an empty
            // list throws.
            List<String> mStringList = new ArrayList<>(Arrays.asList(feedBacks));

            Collections.shuffle(mStringList);

            mFeedBack.setText(mStringList.get(0));
        }
    }

    public void initOther() {
        if (getArguments() != null) {
            isRecommend = getArguments().getBoolean("recommend_text", false);
        }

        if (!isRecommend) {
            feedBacks = getResources().getStringArray(R.array.feed_backs);
        } else {
            feedBacks = getResources().getStringArray(R.array.recommend_backs);
        }
    }

    public void initUI(View v) {
        if (getActivity() == null)
            return;

        mUserName = (TextView) v.findViewById(R.id.user_name);
        mAvatar = (SimpleDraweeView) v.findViewById(R.id.user_avatar);
        mFeedBack = (TextView) v.findViewById(R.id.user_feedback);

        v.setOnClickListener(new TargetClickRouter(0x0000000C, this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style has to be set in onCreate, before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.QingliTransWidthDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.components_tipping_feedback, container, false);

        initOther();
        initUI(v);
        render();

        return v;
    }

    public void setUserDetail(Author author) {
        this.author = author;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Showing on a destroyed manager is skipped without notice.
        if (manager.isDestroyed())
            return;

        try {

            // Removes any earlier add of this fragment before showing it again; a failure in
            // either step is only printed, so show then does nothing.
            manager.beginTransaction().remove(this).commit();

            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
