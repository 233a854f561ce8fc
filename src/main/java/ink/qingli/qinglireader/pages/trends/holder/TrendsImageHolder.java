/*
 * Shows one trend image and sets its click handlers. hide makes only the image invisible and hands
 * taps on the whole row to the given listener.
 */
package ink.qingli.qinglireader.pages.trends.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;

public class TrendsImageHolder extends RecyclerView.ViewHolder{

  private SimpleDraweeView mImage;

  public TrendsImageHolder(@NonNull View itemView) {
    super(itemView);
    mImage = itemView.findViewById(R.id.trend_image);
  }

  /**
   * INVISIBLE keeps the cell's size, so the grid does not shift while the image is hidden.
   */
  public void hide(View.OnClickListener showClose) {
    mImage.setVisibility(View.INVISIBLE);
    itemView.setOnClickListener(showClose);
  }

  public void show() {
    mImage.setVisibility(View.VISIBLE);
  }

  /**
   * The click listener goes on the image, not on the row.
   */
  public void render(String url, View.OnClickListener viewClick) {
    mImage.setImageURI(url);
    mImage.setOnClickListener(viewClick);
  }

}
