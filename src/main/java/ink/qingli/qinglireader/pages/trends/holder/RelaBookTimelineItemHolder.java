/*
 * Renders a related book inside a timeline entry and opens the book's play screen when the card is
 * tapped. renderDetail stores the item, shows the card, fills cover, title, author and a stats
 * line, and attaches the tap listener with that item. The static openArticlePlay forwards the tap
 * to the private method, which routes with the article id and the source "trends". hide and show
 * toggle only the card view, not the whole row.
 */
package ink.qingli.qinglireader.pages.trends.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.mine.holder.ViewClickDispatcher;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.format.NumFormatUtils;

public class RelaBookTimelineItemHolder extends BaseHolder {

  private SimpleDraweeView mCover;
  private TextView mTitle;
  private TextView mAuthor;
  private TextView mStats;
  private View mRelaBook;
  private ArticleDetail articleDetail;

  public RelaBookTimelineItemHolder(View view) {
    super(view);
    mCover = view.findViewById(R.id.rela_cover);
    mTitle = view.findViewById(R.id.rela_book_title);
    mAuthor = view.findViewById(R.id.rela_book_author);
    mStats = view.findViewById(R.id.rela_book_stats);
    mRelaBook = view.findViewById(R.id.rela_book);

  }

  public void hide() {
    mRelaBook.setVisibility(View.GONE);
  }

  /**
   * Routes with the id of the item passed in, not the stored field; the view argument is unused.
   */
  private void openArticle(ArticleDetail articleDetail, View v) {
    SpRouter.goPlay(itemView.getContext(), articleDetail.getArticle_id(), "trends");
  }

  public ArticleDetail getArticleDetail() {
    return articleDetail;
  }

  /**
   * A null item returns early, so the card keeps its earlier content and visibility.
   */
  public void renderDetail(ArticleDetail item) {
    if (item == null) {
      return;
    }
    this.articleDetail = item;
    mRelaBook.setVisibility(View.VISIBLE);

    // With no cover, the image view is left as it was.
    if (item.getCover() != null) {
      HolderUtils.showCover(item, mCover);
    }

    mTitle.setText(item.getTitle());
    if (item.getAuthor() != null) {
      mAuthor.setText(item.getAuthor().getUser_name());
    }
    // The rules match the add-slot holder: subscribe and counts must be present and set_state must
    // be at least 0. A set_state of 2 gives the finished label and other non-negative values give
    // the serializing label. An empty view string counts as 0 views.
    if (item.getSubscribe() != null && item.getCounts() != null && item.getSet_state() >= 0) {
      String stats =
          String.format(
              itemView.getContext().getString(R.string.article_finish_status_stat),
              item.getSet_state() == 2
                  ? itemView.getContext().getString(R.string.article_finish)
                  : itemView.getContext().getString(R.string.article_serialize),
              NumFormatUtils.getSubscribeNumFormat(item.getSubscribe().getSubscribe_count()),
              NumFormatUtils.getSubscribeNumFormat(
                  Long.parseLong(
                      TextUtils.isEmpty(item.getCounts().getView())
                          ? "0"
                          : item.getCounts().getView())));

      mStats.setText(stats);
    }

    // The listener is rebound to this item on every render, so a recycled card opens the book it
    // now shows.
    mRelaBook.setOnClickListener(new ViewClickDispatcher(29, this, item));
  }

  public void show() {
    mRelaBook.setVisibility(View.VISIBLE);
  }

  public static void openArticlePlay(RelaBookTimelineItemHolder target, ArticleDetail item, View v) {
    target.openArticle(item, v);
  }
}
