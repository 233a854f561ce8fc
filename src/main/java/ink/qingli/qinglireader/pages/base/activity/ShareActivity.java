/*
 * Shows a bottom sheet of share and report actions for the article held in the protected fields,
 * which a subclass fills in before calling showActionBottom. The sheet's content is the
 * ShareHolder's item view, wired to a DetailShareListener subclass. Each action closes the sheet.
 * Report then opens the report screen for article_id, and copy-link puts the article's share URL
 * on the clipboard and shows a toast.
 */
package ink.qingli.qinglireader.pages.base.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.pages.base.holder.ShareHolder;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.listener.DetailShareListener;

import java.util.Map;

public class ShareActivity extends BaseActivity{
    /**
     * Read when an action is tapped, not when the sheet is built, so reporting and copying use
     * whatever id is set at that moment.
     */
    protected String article_id;
    protected ShareHolder shareHolder;
    protected ArticleDetail articleDetail;
    protected BottomSheetDialog sheetDialog;

    public void showActionBottom() {
        // Without the holder, the detail or a cover, nothing is built or shown. A later call, once
        // the data is present, can still build the sheet.
        if(shareHolder == null || articleDetail == null || articleDetail.getCover() == null){
            return;
        }
        // The sheet and its listener are created on the first call only. Every call then shows
        // the sheet; later calls reuse it, so the listener keeps the holder and detail it was built with.
        if (sheetDialog == null) {
            sheetDialog = new BottomSheetDialog(ShareActivity.this);
            // Share overrides run the base listener's share first and then close the sheet.
            // Cancel, report and copy only close the sheet before their own work.
            shareHolder.setShare(new DetailShareListener(ShareActivity.this) {
                @Override
                public void shareToCircle(Map<String, String> result, Bitmap cover) {
                    super.shareToCircle(result, cover);
                    // The isShowing check keeps a callback that fires after the sheet has closed
                    // from dismissing it a second time.
                    if (sheetDialog.isShowing()) {
                        sheetDialog.dismiss();
                    }
                }

                @Override
                public void cancel() {
                    if (sheetDialog.isShowing()) {
                        sheetDialog.dismiss();
                    }
                }

                @Override
                public void reportDetail() {
                    if (sheetDialog.isShowing()) {
                        sheetDialog.dismiss();
                    }
                    // The sheet is dismissed before the report screen opens, so returning from it
                    // does not show the sheet again.
                    SpRouter.goReport(ShareActivity.this, article_id);
                }

                @Override
                public void shareToQQ(Map<String, String> shareUrlMap) {
                    super.shareToQQ(shareUrlMap);
                    if (sheetDialog.isShowing()) {
                        sheetDialog.dismiss();
                    }
                }

                @Override
                public void shareToQzone(Map<String, String> shareUrlMap) {
                    super.shareToQzone(shareUrlMap);
                    if (sheetDialog.isShowing()) {
                        sheetDialog.dismiss();
                    }
                }

                @Override
                public void shareToWeibo(Map<String, String> result, Bitmap cover) {
                    super.shareToWeibo(result, cover);
                    if (sheetDialog.isShowing()) {
                        sheetDialog.dismiss();
                    }
                }

                @Override
                public void shareToWx(Map<String, String> result, Bitmap cover) {
                    super.shareToWx(result, cover);
                    if (sheetDialog.isShowing()) {
                        sheetDialog.dismiss();
                    }
                }

                @Override
                public void copyUrl() {
                    if (sheetDialog.isShowing()) {
                        sheetDialog.dismiss();
                    }
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // article_id is substituted into the share_detail_url string resource by
                    // String.format.
                    cmb.setPrimaryClip(ClipData.newPlainText("shareText", String.format(getString(R.string.share_detail_url), article_id)));
                    Toast.makeText(ShareActivity.this, getString(R.string.url_has_been_copy), Toast.LENGTH_SHORT).show();
                }
            }, articleDetail,null,false);

            // Set only once, together with the listener, so the sheet always shows this same
            // holder view.
            sheetDialog.setContentView(shareHolder.getItemView());
        }
        sheetDialog.show();
    }
}
