/*
 * Renders a related-book slot that switches between an add button and a book card. The add
 * button's listener is set once in the constructor, and launchBookSearch opens the search screen.
 * renderDetail stores the book, hides the add button and fills the card. restoreAddState swaps
 * back to the add button. getArticleDetail returns the book from the last non-null renderDetail
 * call.
 */
package ink.qingli.qinglireader.pages.trends.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.dispatch.ViewClickRouter;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.manager.ActionClickRouter;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.format.NumFormatUtils;

public class RelaBookItemHolder extends BaseHolder {

  private SimpleDraweeView mCover;
  private TextView mTitle;
  private TextView mAuthor;
  private TextView mStats;
  private ImageView mClose;
  private View mAdd;
  private View mRelaBook;
  private ArticleDetail articleDetail;

  public RelaBookItemHolder(View view) {
    super(view);
    mCover = view.findViewById(R.id.rela_cover);
    mTitle = view.findViewById(R.id.rela_book_title);
    mAuthor = view.findViewById(R.id.rela_book_author);
    mStats = view.findViewById(R.id.rela_book_stats);
    mClose = view.findViewById(R.id.icon_rela_close);
    mAdd = view.findViewById(R.id.add_book);
    mRelaBook = view.findViewById(R.id.rela_book);

    // Set once here rather than in renderDetail, because the add button does not depend on which
    // book is bound.
    mAdd.setOnClickListener(new ViewClickRouter(view, 3));
  }

  /**
   * The second view argument is unused; only the first supplies the context.
   */
  private static void openBookSearch(View view, View v) {
    SpRouter.goSearchSelected(view.getContext(), 0, 1251);
  }

  /**
   * articleDetail is left as it is, so getArticleDetail still returns the last rendered book after
   * this runs.
   */
  private void showAddButton(View v) {
    mAdd.setVisibility(View.VISIBLE);
    mRelaBook.setVisibility(View.GONE);
  }

  public ArticleDetail getArticleDetail() {
    return articleDetail;
  }

  /**
   * A null item returns at once, so the slot keeps whatever content and visibility it had.
   */
  public void renderDetail(ArticleDetail item, boolean noCLose) {
    if (item == null) {
      return;
    }
    this.articleDetail = item;
    mAdd.setVisibility(View.GONE);
    mRelaBook.setVisibility(View.VISIBLE);
    // With no cover, the image view keeps whatever it showed before.
    if (item.getCover() != null) {
      HolderUtils.showCover(item, mCover);
    }

    mTitle.setText(item.getTitle());
    if (item.getAuthor() != null) {
      mAuthor.setText(item.getAuthor().getUser_name());
    }
    // Stats are written only when subscribe and counts are present and set_state is not negative.
    // A set_state of 2 picks the finished label, and any other value from 0 up picks the
    // serializing label. An empty view count is read as "0", so a view string of "" formats as
    // zero views.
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

    // When noCLose is true, the close icon is hidden and no new listener is set. Otherwise the
    // icon is shown and its click is routed with this holder.
    if (noCLose) {
      mClose.setVisibility(View.GONE);
    } else {
      mClose.setVisibility(View.VISIBLE);
      mClose.setOnClickListener(new ActionClickRouter(25, this));
    }
  }

  public static void launchBookSearch(View view, View v) {
    openBookSearch(view, v);
  }

  public static void restoreAddState(RelaBookItemHolder target, View v) {
    target.showAddButton(v);
  }
}
