/*
 * Shows one picked image during posting, with its upload state and a close button. render loads
 * the local file, picks the status text from the wrapper's flags, and gives the close button a
 * listener carrying the wrapper. deleteImage is the static path that tells the upload listener to
 * drop that image by its uuid.
 */
package ink.qingli.qinglireader.pages.trends.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.trends.bean.FileWrapper;
import ink.qingli.qinglireader.pages.trends.listener.TrendsImageUploadListener;
import ink.qingli.qinglireader.utils.HolderUtils;

public class TrendsImagePostHolder extends RecyclerView.ViewHolder {

  private SimpleDraweeView mImage;
  private TextView mProgress;
  private ImageView mClose;

  public TrendsImagePostHolder(@NonNull View itemView) {
    super(itemView);

    mImage = itemView.findViewById(R.id.trend_image);
    mProgress = itemView.findViewById(R.id.progress);
    mClose = itemView.findViewById(R.id.trends_close);
  }

  private static void notifyDelete(
      TrendsImageUploadListener uploadListener, FileWrapper item, View v) {
    // With a null listener the delete does nothing.
    if (uploadListener != null) {
      uploadListener.onDelete(item.getUuid());
    }
  }

  public static void deleteImage(TrendsImageUploadListener uploadListener,
      FileWrapper item, View v) {
    notifyDelete(uploadListener, item, v);
  }

  public void render(FileWrapper item, TrendsImageUploadListener uploadListener) {

    mImage.setImageURI(UriUtil.getUriForFile(item.getFile()));

    // The error flag is checked first, so an errored item shows the error text whatever its
    // uploaded flag says.
    if (item.isError()) {
      mProgress.setVisibility(View.VISIBLE);
      HolderUtils.setStringText(itemView, R.string.upload_error, mProgress);
    } else {
      if (!item.isUploaded()) {
        // The percent is turned into a string and placed into the percent_unit pattern; for
        // example, 42 becomes "42" inside that pattern.
        mProgress.setText(
            String.format(itemView.getContext().getString(R.string.percent_unit),
                String.valueOf(item.getPercent())));
        mProgress.setVisibility(View.VISIBLE);
      } else {
        // Items that are uploaded and have no error hide the status text.
        mProgress.setVisibility(View.GONE);
      }
    }

    mClose.setOnClickListener(new TagOrFileClickListener(1, uploadListener, item));
  }
}
