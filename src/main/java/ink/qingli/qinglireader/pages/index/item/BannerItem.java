/*
 * Binds a banner's title and cover image to a row. On tap it records a banner_click stats event
 * and then routes by the banner's link. A link containing the detail path opens play for the
 * link's last path segment, and one containing the tag path opens that tag. Any other link opens
 * in a web page.
 */
package ink.qingli.qinglireader.pages.index.item;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.banner.Banner;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.List;
import java.util.Properties;

public class BannerItem {

  private TextView mBannerText;
  private SimpleDraweeView mBannerImage;
  private View itemView;

  public BannerItem(View itemView) {
    this.itemView = itemView;
    mBannerImage = (SimpleDraweeView) itemView.findViewById(R.id.banner_image);
    mBannerText = (TextView) itemView.findViewById(R.id.banner_text);
  }

  public void render(Banner banner) {
    mBannerText.setText(banner.getTitle());
    itemView.setOnClickListener(v -> clickBanner(banner));
    mBannerImage.setImageURI(banner.getCover());
  }

  public void clickBanner(Banner banner) {
    // The event is sent before the empty-link check, so taps on banners without a link are still
    // counted. article_link is added only when a link exists.
    Properties properties = new Properties();
    if (!TextUtils.isEmpty(banner.getLink())) {
      properties.setProperty("article_link", banner.getLink());
    }
    SendStatsWrapper.trackCustomKVEvent(itemView.getContext(), "banner_click",
            CommonProperties.getCommonProperties(itemView.getContext(), properties));
    if (TextUtils.isEmpty(banner.getLink())) {
      return;
    }
    Uri uri = Uri.parse(banner.getLink());
    // Detail is checked before tag, so a link containing both paths opens play. For example, a
    // link whose path ends in segments a/42 passes 42.
    if (banner.getLink().contains(itemView.getContext().getString(R.string.detail_path))) {
      List<String> arr = uri.getPathSegments();
      // A matching link with no path segments opens nothing.
      if (arr.size() > 0) {
        SpRouter.goPlay(itemView.getContext(), arr.get(arr.size() - 1), "banner");
      }
    } else if (banner.getLink().contains(itemView.getContext().getString(R.string.tag_path))) {
      List<String> arr = uri.getPathSegments();
      if (arr.size() > 0) {
        SpRouter.goTag(itemView.getContext(), arr.get(arr.size() - 1));
      }
    } else {
      SpRouter.goCommentWeb(itemView.getContext(), banner.getLink());
    }
  }
}
