/*
 * Asks the user to confirm removing one bookshelf entry. The entry and its list index are read
 * from the fragment arguments. The warning text is filled with the entry's title. Confirming calls
 * delete(index) on the StreamUpdateListener passed in through setStreamUpdateListener, and then
 * closes the sheet. Cancelling only closes it.
 */
package ink.qingli.qinglireader.pages.bookshelf.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.base.fragment.BaseBottomDialogFragment;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;

public class BookShelfDeleteFragment extends BaseBottomDialogFragment {

    private int index;
    private ArticleDetail articleDetail;

    private StreamUpdateListener<Feed> streamUpdateListener;

    private TextView mConfirm;
    private TextView mCancel;
    private TextView mTitle;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initOther must run before initUI, because initUI reads articleDetail to build the
        // warning text.
        View view = inflater.inflate(R.layout.fragment_item_bottom_delete_confirm_dialog, container, false);
        initOther();
        initUI(view);
        initAction();
        return view;
    }

    public void setStreamUpdateListener(StreamUpdateListener<Feed> streamUpdateListener) {
        this.streamUpdateListener = streamUpdateListener;
    }

    @Override
    public void initUI(View view) {
        mConfirm = view.findViewById(R.id.confirm);
        mCancel = view.findViewById(R.id.cancel);
        mTitle = view.findViewById(R.id.delete_warn);
        if (articleDetail != null) {
            // The delete_warn string resource is formatted with the title. With no article, the
            // layout's default text stays.
            mTitle.setText(String.format(getString(R.string.delete_warn), articleDetail.getTitle()));
        }
    }

    @Override
    public void initAction() {
        mCancel.setOnClickListener(v -> dismiss());
        mConfirm.setOnClickListener(v -> {
            if (streamUpdateListener != null) {
                // The index comes from the argument bundle, so it identifies the row as it stood
                // when the action sheet was opened.
                streamUpdateListener.delete(index);
            }
            // The sheet closes even when no listener was set, in which case nothing is removed.
            dismiss();
        });
    }

    @Override
    public void initOther() {
        if (getArguments() != null) {
            // A missing index reads as 0.
            index = getArguments().getInt("index");
            articleDetail = getArguments().getParcelable("article_detail");
        }
    }
}
