/*
 * Fills one notice page of the work-manager banner with a title and a collapsible intro. When
 * ExpandedTextView invokes the click callback, it opens a one-button dialog holding the full
 * intro. WorkManagerNotityHolder builds a new instance for each page render, so the dialog manager
 * field lives only as long as that wrapper.
 */
package ink.qingli.qinglireader.pages.manager.holder;

import android.app.Activity;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.banner.WorkManagerbanner;
import ink.qingli.qinglireader.components.text.ExpandedTextView;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;

public class WorkManagerNotityItem extends RecyclerView.ViewHolder {

    private TextView mBannerTitle;
    private ExpandedTextView mBannerText;
    private QingliGeneralDialogManager qingliGeneralDialogManager;

    public WorkManagerNotityItem(View itemView) {
        super(itemView);
        mBannerTitle = itemView.findViewById(R.id.banner_title);
        mBannerText = itemView.findViewById(R.id.banner_intro);
    }

    private void onIntroClick(WorkManagerbanner banner, View v) {
        createDialog(banner.getIntro(), banner.getTitle());
    }

    /**
     * A new dialog manager replaces the field on each call, and both callbacks only dismiss it.
     * The dialog is shown only when it is not already showing and the host Activity is not
     * finishing. The cast requires the item view's context to be an Activity.
     */
    private void createDialog(String intro, String title) {
        qingliGeneralDialogManager = new QingliGeneralDialogManager(itemView.getContext(), title, intro, itemView.getContext().getString(R.string.i_knew), "", new DialogConfirmListener() {

            @Override
            public void confirm() {
                qingliGeneralDialogManager.dialogDismiss();
            }

            @Override
            public void giveUp() {
                qingliGeneralDialogManager.dialogDismiss();
            }
        }, true);
        if (!qingliGeneralDialogManager.isDialogShow() && !((Activity) itemView.getContext()).isFinishing()) {
            qingliGeneralDialogManager.dialogShow();
        }
    }


    public void render(WorkManagerbanner banner) {
        mBannerTitle.setText(banner.getTitle());
        // The intro is passed as a SpannableString together with a converter that rebuilds a plain
        // SpannableString from any CharSequence, the click callback that opens the dialog, and the
        // check-all label.
        mBannerText.setText(new SpannableString(banner.getIntro()), false, WorkManagerNotityItem::toSpannableString, (v) -> onIntroClick(banner, v), R.string.checkall, 3);
    }

    private static SpannableString toSpannableString(CharSequence sequence) {
        return new SpannableString(sequence.toString());
    }
}
