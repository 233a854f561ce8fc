/*
 * Binds one feed article in a grid cell: cover, title and, when isShow is set, a formatted
 * subscriber count. A tap opens the article's detail page, or the work-manager detail page when
 * the item was built with isManager true. The constructor fixes the cell's layout before any
 * render.
 */
package ink.qingli.qinglireader.pages.index.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.pages.manager.WorkManagerActivity;
import ink.qingli.qinglireader.utils.format.NumFormatUtils;

public class GridItem extends BaseHolder {

  private SimpleDraweeView mCover;
  private TextView mTitle;
  private TextView mSubscribe;
  /**
   * Fixed at construction, so a given holder always routes taps the same way.
   */
  private boolean isManager;

  public GridItem(View itemView, Boolean isManager) {
    super(itemView);
    this.isManager = isManager;
    mCover = (SimpleDraweeView) itemView.findViewById(R.id.item_cover);
    mTitle = (TextView) itemView.findViewById(R.id.item_title);
    mSubscribe = (TextView) itemView.findViewById(R.id.item_subscribe);

    // These params replace whatever the inflated view had: full width, content height and a 16dp
    // right margin.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // applyDimension scales 16dp by the display density and the cast truncates, so a density of
    // 1.5 gives 24 px.
    int padding = (int) TypedValue
        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, itemView.getContext().getResources()
            .getDisplayMetrics());
    params.setMargins(0, 0, padding, 0);
    itemView.setLayoutParams(params);
  }

  public void render(Feed feed, boolean isShow) {
    Context context = itemView.getContext();

    // A feed without detail binds nothing and sets no listener.
    if (feed.getArticle_detail() == null) {
      return;
    }

    ArticleDetail detail = feed.getArticle_detail();

    if (detail.getCover() != null) {
      HolderUtils
          .showCover(detail,
              mCover);
    }

    if (detail.getTitle() != null) {
      mTitle.setText(detail.getTitle());
    }

    if (isShow) {
      mSubscribe.setVisibility(View.VISIBLE);
      // With no subscribe data the view is still shown but its text is left as it was.
      if (detail.getSubscribe() != null) {
        mSubscribe.setText(
            String.format(context.getString(R.string.subscribe_unit),
                NumFormatUtils.getSubscribeNumFormat(detail.getSubscribe().getSubscribe_count())));
      }
    } else {
      mSubscribe.setVisibility(View.GONE);
    }

    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The detail is read again from feed at tap time, not from the local captured at bind
        // time.
        if (feed.getArticle_detail() == null) {
          return;
        }
        if (!isManager) {
          SpRouter
              .goDetail(itemView.getContext(), feed.getArticle_detail().getArticle_id());
        } else {
          // Passes the detail together with 0 and GO_MANAGER_DETAIL.
          SpRouter.goWorkManagerViewpagerDetail(itemView.getContext(), feed.getArticle_detail(),0,WorkManagerActivity.GO_MANAGER_DETAIL);
        }
      }
    });
  }
}
