/*
 * Shows a titled group of tags as a flowing set of tappable chips. Each chip opens the trends page
 * for its tag. render rebuilds the chips from the wrapper's data. The static openTrendsTag
 * forwards a chip tap to the private routing method with that tag's id and name. The remaining
 * methods only toggle the divider or the row's visibility.
 */
package ink.qingli.qinglireader.pages.trends.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.ariticle.TagWrapper;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

public class TrendsCircleHolder extends RecyclerView.ViewHolder {

  private TextView mTitle;
  private FlexboxLayout mFlexBoxLayout;
  private View spliteLine;

  public TrendsCircleHolder(@NonNull View itemView) {
    super(itemView);
    mTitle = itemView.findViewById(R.id.circle_name);
    mFlexBoxLayout = itemView.findViewById(R.id.circle_flow);
    spliteLine = itemView.findViewById(R.id.split_line);
  }

  private void goTrendsTag(Tag item, View v) {
    SpRouter.goTrendsTag(itemView.getContext(), item.getTag_id(), item.getTag_name());
  }

  public void showLine() {
    spliteLine.setVisibility(View.VISIBLE);
  }

  /**
   * INVISIBLE keeps the row's space in the layout, unlike hide, which uses GONE and removes that
   * space.
   */
  public void inVisiable() {
    itemView.setVisibility(View.INVISIBLE);
  }

  public void show() {
    itemView.setVisibility(View.VISIBLE);
  }

  public void hide() {
    itemView.setVisibility(View.GONE);
  }

  public void render(TagWrapper list) {
    mTitle.setText(list.getTitle());
    LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
    // Clearing first keeps a reused row from stacking chips left over from an earlier binding.
    mFlexBoxLayout.removeAllViews();
    for (Tag tagItem : list.getData()) {
      // Inflated with the flexbox as parent so it gets layout params, but not attached, so the
      // addView below does the single attach.
      View tagItemView = inflater.inflate(R.layout.components_tag_click_item, mFlexBoxLayout, false);
      TextView tagTitle = tagItemView.findViewById(R.id.tag_name);
      tagTitle.setText(String.format(itemView.getContext().getString(R.string.circle_format), tagItem.getTag_name()));
      // Each chip gets its own listener carrying its tag, so each tap routes to the right tag.
      tagItemView.setOnClickListener(new TagOrFileClickListener(0, this, tagItem));
      mFlexBoxLayout.addView(tagItemView);
    }
  }

  public static void openTrendsTag(TrendsCircleHolder target, Tag item, View v) {
    target.goTrendsTag(item, v);
  }
}
