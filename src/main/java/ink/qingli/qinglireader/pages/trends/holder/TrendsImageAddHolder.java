/*
 * Shows the add-image tile of an image picker grid and hides it once the count reaches nine. Its
 * click reaches onUpload on the given listener through the static triggerUpload.
 */
package ink.qingli.qinglireader.pages.trends.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.pages.manager.ActionClickRouter;
import ink.qingli.qinglireader.pages.trends.listener.TrendsImageUploadListener;

public class TrendsImageAddHolder extends RecyclerView.ViewHolder {

  public TrendsImageAddHolder(@NonNull View itemView) {
    super(itemView);

  }

  private static void notifyUpload(TrendsImageUploadListener uploadListener,
      View v) {
    uploadListener.onUpload();
  }

  public void render(int count, TrendsImageUploadListener uploadListener) {
    // For example, a count of 8 shows the tile, while a count of 9 or more hides it.
    if (count >= 9) {
      itemView.setVisibility(View.GONE);
    } else {
      itemView.setVisibility(View.VISIBLE);
    }

    // The listener is set even when the tile is hidden.
    itemView.setOnClickListener(new ActionClickRouter(26, uploadListener));
  }

  public static void triggerUpload(TrendsImageUploadListener uploadListener,
      View v) {
    notifyUpload(uploadListener, v);
  }
}
