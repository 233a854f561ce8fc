/*
 * Binds a category row: its name, an update count filled into the update_unit format string, and
 * up to two cover images.
 */
package ink.qingli.qinglireader.pages.index.item;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.category.Category;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;

public class CategoryItem extends BaseHolder {

  /**
   * Two cover slots, filled in order from the category's URL list.
   */
  private SimpleDraweeView[] mCovers;
  private TextView mTitle;
  private TextView mUpdate;

  public CategoryItem(View itemView) {
    super(itemView);
    mCovers = new SimpleDraweeView[]{
        (SimpleDraweeView) itemView.findViewById(R.id.item_type_cover_first),
        (SimpleDraweeView) itemView.findViewById(R.id.item_type_cover_second)
    };
    mTitle = (TextView) itemView.findViewById(R.id.item_type_name);
    mUpdate = (TextView) itemView.findViewById(R.id.item_type_update);
  }


  public void render(Category category) {
    if (category == null) {
      return;
    }

    mTitle.setText(category.getName());
    mUpdate.setText(
        String.format(itemView.getContext().getString(R.string.update_unit),
            String.valueOf(category.getUpdate_nums())));
    if (category.getUrls() != null) {
      for (int i = 0; i < category.getUrls().size(); i++) {
        String url = category.getUrls().get(i);
        // URLs past the second are ignored. With fewer than two URLs the unfilled slot keeps its
        // previous image, and a null list leaves both slots untouched.
        if (i < mCovers.length) {
          mCovers[i].setImageURI(url);
        }
      }
    }
  }
}
