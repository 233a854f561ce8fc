/*
 * Binds a feed article in a horizontal RecyclerView card much like HorizonItem. The differences
 * are that the chapter line switches format on set_state and the CardDispatchClickListener
 * receives code 2. Render fills the title, cover and first two tag names, then sets the chapter
 * text and click dispatch only when a chapter exists. The static onItemClick performs a tap: it
 * runs the caller's listener first, records the guide event for guide taps, then opens play or
 * detail.
 */
package ink.qingli.qinglireader.pages.index.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.index.holder.CardDispatchClickListener;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.ListRouterUtils;

import java.util.Properties;

public class HorizonRecycleItem extends RecyclerView.ViewHolder {

  private TextView mTitle;
  private SimpleDraweeView mCover;
  private TextView mChapter;
  private TextView mTags;

  public HorizonRecycleItem(View itemView) {
    super(itemView);
    mTitle = (TextView) itemView.findViewById(R.id.item_title);
    mTags = (TextView) itemView.findViewById(R.id.item_tag);
    mChapter = (TextView) itemView.findViewById(R.id.item_chapter);
    mCover = (SimpleDraweeView) itemView.findViewById(R.id.item_cover);
  }

  public void render(Feed feed, int padding, View.OnClickListener onClickListener, String from,
                     String setSelectedTag, String regionID) {
    if (feed == null) {
      return;
    }

    if (feed.getArticle_detail() == null) {
      return;
    }

    // render always zeroes the left padding, undoing a left value that setPadding set before it.
    itemView.setPadding(0, 0, padding, 0);

    ArticleDetail detail = feed.getArticle_detail();

    mTitle.setText(detail.getTitle());
    if (detail.getCover() != null) {
      HolderUtils
              .showCover(detail,
                      mCover);
    }
    StringBuilder builder = new StringBuilder();

    // Only tags at index 0 and 1 are used, each followed by a comma. A single tag X gives "X,",
    // and the trim below leaves "X".
    for (int i = 0; i < detail.getTags().size(); i++) {
      Tag tag = detail.getTags().get(i);
      if (i < 2) {
        builder.append(tag.getTag_name());
        builder.append(",");
      }
    }

    String tagName = builder.toString();

    // The trim runs only when something was appended; with no tags the view keeps its old text.
    if (tagName.length() > 0) {
      mTags.setText(tagName.substring(0, tagName.length() - 1));
    }

    // With no chapter object, neither the chapter text nor a click listener is set.
    if (detail.getChapter() == null) {
      return;
    }

    // set_state 2 selects the article_finish_chapter_count format and any other value uses
    // article_serialize_to_chapter. Both are filled by ListRouterUtils.chapterCountText.
    if (detail.getSet_state() == 2) {
      mChapter.setText(String.format(itemView.getContext().getString(R.string.article_finish_chapter_count),
              ListRouterUtils.chapterCountText(detail)));
    } else {
      mChapter.setText(String.format(itemView.getContext().getString(R.string.article_serialize_to_chapter),
              ListRouterUtils.chapterCountText(detail)));
    }

    itemView.setOnClickListener(new CardDispatchClickListener(this, onClickListener, from, detail, setSelectedTag, regionID, 2));
  }

  public static void onItemClick(HorizonRecycleItem item, View.OnClickListener onClickListener, String from, ArticleDetail detail,
      String setSelectedTag, String regionID, View v) {
    View itemView = item.itemView;
    // The caller's listener runs before tracking and navigation, so it is invoked on every tap.
    if (onClickListener != null) {
      onClickListener.onClick(v);
    }
    if (TextUtils.equals(from, "user_enter_guide")) {
      Properties properties = new Properties();
      properties.setProperty("article_id", detail.getArticle_id());
      HolderUtils.trackEvent(itemView,
              properties, itemView.getContext(), "guide_article");
    }
    // Play needs a chapter with chapter_count above 0. For example, chapter_count 5 opens play
    // with from, setSelectedTag and regionID, while 0 falls back to the detail page.
    if (detail.getChapter() != null && detail.getChapter().getChapter_count() > 0) {
      SpRouter
              .goPlay(itemView.getContext(), detail.getArticle_id(), from, setSelectedTag, regionID);
    } else {
      SpRouter
              .goDetail(itemView.getContext(), detail.getArticle_id());
    }
  }

  /**
   * Sets the left and right padding together, with top and bottom at 0.
   */
  public void setPadding(int padding, int horizonPadding) {
    itemView.setPadding(padding, 0, horizonPadding, 0);
  }
}
