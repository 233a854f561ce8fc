/*
 * Fills up to three fixed rows of a list item from feed entries, each with a cover, a title and a
 * line of author, one tag and chapter count. The rows are found once and start hidden; render
 * reveals one row per feed, sends an impression event for it and sets a click handler that opens
 * the article. The impression and the click use the same source label, chosen by whether the feed
 * has an ad.
 */
package ink.qingli.qinglireader.pages.index.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.auth.gatewayauth.utils.ReflectionUtils;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.ListRouterUtils;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.List;
import java.util.Properties;
import java.util.Random;

public class TodayFragmentItem extends BaseHolder {

    private View[] mItems;

    public TodayFragmentItem(View itemView) {
        super(itemView);
        initUI();
    }

    private void initUI() {
        mItems = new View[]{
                itemView.findViewById(R.id.list_one),
                itemView.findViewById(R.id.list_two),
                itemView.findViewById(R.id.list_three)
        };
        // Hidden at first so that, with fewer than three feeds, the unused rows are not shown.
        for (View item : mItems) {
            item.setVisibility(View.GONE);
        }
    }

    private static void navigateToArticle(ArticleDetail articleDetail, Feed feed, View view) {
        // Articles with at least one chapter open in the player; those with no chapter data or a
        // count of zero open the detail page.
        if (articleDetail.getChapter() != null && articleDetail.getChapter().getChapter_count() > 0) {
            SpRouter.goPlay(ReflectionUtils.getActivity(), articleDetail.getArticle_id(), feed.isHasAd() ? "index_day" : "index_guess");
        } else {
            SpRouter.goDetail(ReflectionUtils.getActivity(), articleDetail.getArticle_id());
        }
    }

    private void statsImpression(String article_id, String from) {
        if (ReflectionUtils.getActivity() == null) {
            return;
        }
        Properties properties = new Properties();
        properties.setProperty("article_id", article_id);
        properties.setProperty("from", from);
        SendStatsWrapper.trackCustomKVEvent(ReflectionUtils.getActivity(), "recommend_impression", CommonProperties.getCommonProperties(ReflectionUtils.getActivity(), properties));
    }

    public void render(List<Feed> data) {
        if (data == null) {
            return;
        }
        // At most three feeds are used, matching the three rows; with five feeds only the first
        // three are shown.
        List<Feed> feeds = data.subList(0, Math.min(data.size(), 3));
        for (int i = 0; i < feeds.size(); i++) {
            Feed feed = feeds.get(i);
            ArticleDetail articleDetail = feed.getArticle_detail();
            View view = mItems[i];
            // The row is revealed before the null check, so a feed without article details shows
            // an unfilled row with no click handler or impression event.
            view.setVisibility(View.VISIBLE);
            SimpleDraweeView mCover = view.findViewById(R.id.item_cover);
            TextView mTitle = view.findViewById(R.id.item_title);
            TextView mCount = view.findViewById(R.id.item_count);
            if (articleDetail == null) {
                continue;
            }
            if (articleDetail.getCover() != null) {
                HolderUtils.showCover(articleDetail, mCover);
            }
            if (!TextUtils.isEmpty(articleDetail.getTitle())) {
                mTitle.setText(articleDetail.getTitle());
            }
            String tag = "";
            if (articleDetail.getTags() != null && articleDetail.getTags().size() > 0) {
                Random random = new Random();
                if (articleDetail.getTags().size() > 2) {
                    // nextInt(size - 2) + 1 gives an index from 1 to size - 2, never the first or
                    // last tag: five tags give nextInt(3) from 0 to 2, so index 1 to 3, and the
                    // bounds check below always passes; with one or two tags the first is used.
                    int anInt = random.nextInt(articleDetail.getTags().size() - 2) + 1;
                    if (anInt >= 0 && anInt < articleDetail.getTags().size()) {
                        tag = articleDetail.getTags().get(anInt).getTag_name();
                    } else {
                        tag = articleDetail.getTags().get(0).getTag_name();
                    }
                } else {
                    tag = articleDetail.getTags().get(0).getTag_name();
                }
            }
            // Without both author and chapter data, the summary line keeps its earlier text.
            if (articleDetail.getAuthor() != null && articleDetail.getChapter() != null) {
                mCount.setText(String.format(itemView.getContext().getString(R.string.article_tag_episode_count), articleDetail.getAuthor().getUser_name(), tag, ListRouterUtils.chapterCountText(articleDetail)));
            }
            statsImpression(articleDetail.getArticle_id(), feed.isHasAd() ? "index_day" : "index_guess");
            view.setOnClickListener(v -> {
                navigateToArticle(articleDetail, feed, v);
            });
        }
    }
}
