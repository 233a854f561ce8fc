/*
 * Adds a share bottom sheet for the current article to the custom action bar activity. Subclasses
 * must set shareHolder, articleDetail (with a cover) and article_id first. The first
 * showActionBottom builds the dialog and wires the holder to a DetailShareListener, and later
 * calls reuse that dialog. Each share action runs the inherited behaviour and then closes the
 * sheet. Copy and report use article_id to copy the article link or open the report page.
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

public class ShareActionbarActivity extends BaseActionBarActivity {

    /**
     * Passed to the share holder only when the dialog is first built; a later change to this field
     * does not reach an existing dialog.
     */
    protected ArticleDetail articleDetail;
    protected ShareHolder shareHolder;
    protected BottomSheetDialog sheetDialog;
    protected String article_id;

    /**
     * Does nothing when shareHolder is missing or the article or its cover is not yet loaded, so
     * it is safe to call before data arrives.
     */
    public void showActionBottom() {
        if (shareHolder == null) {
            return;
        }
        if (articleDetail == null || articleDetail.getCover() == null) {
            return;
        }
        // Builds the dialog and its listener only once; later calls just show the same dialog
        // again.
        if (sheetDialog == null) {
            sheetDialog = new BottomSheetDialog(this);
            // Every override closes the sheet first or after the inherited share, so any action
            // leaves the dialog dismissed.
            shareHolder.setShare(new DetailShareListener(this) {

                @Override
                public void cancel() {
                    if (sheetDialog.isShowing()) {
                        sheetDialog.dismiss();
                    }
                }

                @Override
                public void copyUrl() {
                    if (sheetDialog.isShowing()) {
                        sheetDialog.dismiss();
                    }
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Formats the share URL resource with article_id; if article_id is null, the
                    // formatted text contains "null".
                    ClipData clip = ClipData.newPlainText("shareText",
                            String.format(getString(R.string.share_detail_url), article_id));
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(ShareActionbarActivity.this,
                            getString(R.string.url_has_been_copy), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void reportDetail() {
                    if (sheetDialog.isShowing()) {
                        sheetDialog.dismiss();
                    }
                    // Opens the report page for article_id after closing the sheet.
                    SpRouter.goReport(ShareActionbarActivity.this, article_id);

                }

                @Override
                public void shareToCircle(Map<String, String> string, Bitmap cover) {
                    // Runs the inherited share first and dismisses afterwards; the other share
                    // targets follow the same order.
                    super.shareToCircle(string, cover);
                    if (sheetDialog.isShowing()) {
                        sheetDialog.dismiss();
                    }
                }

                @Override
                public void shareToQQ(Map<String, String> string) {
                    super.shareToQQ(string);
                    if (sheetDialog.isShowing()) {
                        sheetDialog.dismiss();
                    }
                }

                @Override
                public void shareToQzone(Map<String, String> string) {
                    super.shareToQzone(string);
                    if (sheetDialog.isShowing()) {
                        sheetDialog.dismiss();
                    }
                }

                @Override
                public void shareToWeibo(Map<String, String> string, Bitmap cover) {
                    super.shareToWeibo(string, cover);
                    if (sheetDialog.isShowing()) {
                        sheetDialog.dismiss();
                    }
                }

                @Override
                public void shareToWx(Map<String, String> string, Bitmap cover) {
                    super.shareToWx(string, cover);
                    if (sheetDialog.isShowing()) {
                        sheetDialog.dismiss();
                    }
                }
            }, articleDetail, null, false);
            // The holder's item view becomes the dialog content, so the holder must not already be
            // attached to another parent.
            sheetDialog.setContentView(shareHolder.getItemView());
        }
        sheetDialog.show();
    }
}
