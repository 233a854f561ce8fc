/*
 * Shows a "guess you like" style list three feeds at a time, with a button that steps through
 * pages. page (1-based) and maxPage are holder state shared by render, turnPage and resetPage.
 * render computes maxPage from the list size and clamps page. renderItems then inflates the slice
 * for the current page and logs one impression per shown article. turnPage moves forward and wraps
 * to 1 after the last page.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.ListRouterUtils;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;


import java.util.List;
import java.util.Properties;
import java.util.Random;

public class IndexRecommendHolder extends RecyclerView.ViewHolder {

    private TextView mTitle;
    private TextView mSubTitle;
    private LinearLayout mContainer;
    private View mMain;
    private TextView mTurns;
    /**
     * Current 1-based page; it survives across render calls on the same holder unless resetPage or
     * the clamp in render changes it.
     */
    private int page = 1;
    private int maxPage;

    public IndexRecommendHolder(@NonNull View itemView) {
        super(itemView);

        mTitle = itemView.findViewById(R.id.guess_title);
        mSubTitle = itemView.findViewById(R.id.subtitle);
        mContainer = itemView.findViewById(R.id.guess_container);
        mMain = itemView.findViewById(R.id.main_container);
        mTurns = itemView.findViewById(R.id.turn_changes);

        SetTextUserFontText.setText(itemView.getContext(), mTitle, 20);
    }

    /**
     * Steps the page forward and wraps, e.g. with maxPage 3 the sequence is 1, 2, 3, 1; the view
     * argument is not read.
     */
    private void turnPage(List feedList, View view) {
        mContainer.removeAllViews();

        if (page < maxPage) {
            page++;
        }else {
            page=1;
        }

        renderItems(feedList);
    }

    /**
     * With maxPage 1 before the call, page 1 stays 1. With page 1 and more pages, it moves to 2.
     * Setting maxPage to 1 leaves the real value for the next render to compute.
     */
    public void resetPage() {
        // 停在第一页且还有下一页时跳到第二页，否则回到第一页
        // 然后设置，最大页面为1
        if (page == 1 && page != maxPage) {
            page = page + 1;
        } else {
            page = 1;
        }
        maxPage = 1;
    }

    private void openItem(ArticleDetail detail, Feed feed, View view) {
        if (detail.getChapter() != null && detail.getChapter().getChapter_count() > 0){
            SpRouter.goPlay(itemView.getContext(), detail.getArticle_id(), feed.isHasAd() ? "index_day" : "index_guess");
        }else {
            SpRouter.goDetail(itemView.getContext(), detail.getArticle_id());
        }
    }

    /**
     * Page 3 of a 7-item list gives start (3-1)*3 = 6 and end min(9, 7) = 7, so only item 6 is
     * drawn.
     */
    private void renderItems(List<Feed> feedList) {
        int page_now = (page-1)*3;
        int end = Math.min(page_now+3, feedList.size());

        for (int i = page_now; i < end; i++) {
            Feed feed = feedList.get(i);

            // A null feed ends this page at that point, so later items in the slice are not drawn.
            if (feed == null) {
                return;
            }

            ArticleDetail detail = feed.getArticle_detail();
            View item_view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.components_item_list_guess, mContainer, false);

            SimpleDraweeView cover = item_view.findViewById(R.id.item_cover);
            TextView title = item_view.findViewById(R.id.item_title);
            TextView count = item_view.findViewById(R.id.item_count);

            // A feed without article detail is skipped; its inflated view is never added.
            if (detail == null) {
                continue;
            }

            if (detail.getCover() != null) {
                HolderUtils.showCover(detail, cover);
            }

            if (!TextUtils.isEmpty(detail.getTitle())) {
                title.setText(detail.getTitle());
            }

            String tag = "";
            if (detail.getTags() != null && detail.getTags().size() > 0) {
                Random r = new Random();
                if (detail.getTags().size() > 2) {
                    // With more than two tags, nextInt(size-2)+1 picks an index from 1 to size-2,
                    // leaving out the first and last tag; e.g. 5 tags gives 1, 2 or 3. With one or
                    // two tags, the first one is used.
                    int pick = r.nextInt(detail.getTags().size()-2)+1;
                    if (pick >= 0 && pick < detail.getTags().size()) {
                        tag = detail.getTags().get(pick).getTag_name();
                    } else {
                        tag = detail.getTags().get(0).getTag_name();
                    }
                } else {
                    tag = detail.getTags().get(0).getTag_name();
                }

            }

            if (detail.getAuthor() != null && detail.getChapter() != null) {
                count.setText(String.format(itemView.getContext().getString(R.string.article_tag_episode_count), detail.getAuthor().getUser_name(), tag, ListRouterUtils.chapterCountText(detail)));
            }

            mContainer.addView(item_view);
            // The impression and the click use the same source rule: "index_day" when the feed has
            // an ad, otherwise "index_guess".
            statsImpression(detail.getArticle_id(), feed.isHasAd() ? "index_day" : "index_guess");
            item_view.setOnClickListener(v -> openItem(detail, feed, v));
        }
    }

    private void statsImpression(String articleId, String from) {
        Properties properties = new Properties();
        properties.setProperty("article_id", articleId);
        properties.setProperty("from", from);
        HolderUtils.trackEvent(itemView,properties,itemView.getContext(),"recommend_impression");
    }

    /**
     * An empty title or warning falls back to the built-in "guess you like" strings.
     */
    public void render(List<Feed> feedList, String title, String warn) {
        // 如果图书为空则不渲染此部分
        if (feedList == null || feedList.isEmpty()) {
            mMain.setVisibility(View.GONE);
            return;
        }

        // 如果标题未设置使用系统预定义标题
        if (!TextUtils.isEmpty(title)) {
            SetTextUserFontText.setText(itemView.getContext(), mTitle, title, 20);
        } else {
            SetTextUserFontText.setText(itemView.getContext(), mTitle, itemView.getContext().getString(R.string.guess_you_like), 20);
        }

        if (!TextUtils.isEmpty(warn)) {
            mSubTitle.setText(warn);
        } else {
            HolderUtils.setStringText(itemView, R.string.guess_you_like_warn, mSubTitle);
        }

        mMain.setVisibility(View.VISIBLE);
        mContainer.removeAllViews();

        // 每次只显示三个，翻页的处理
        if (feedList.size() % 3 == 0) {
            // maxPage is the number of pages of three, rounded up: 6 items give 2 pages, 7 items
            // give 7/3+1 = 3.
            maxPage = feedList.size()/3;
        }else {
            maxPage = feedList.size()/3+1;
        }
        // A page past the new list, e.g. the second one that resetPage picked, starts over at 1.
        if (page > maxPage) {
            page = 1;
        }

        // The listener captures this call's list, so page turns always slice the most recently
        // rendered data.
        mTurns.setOnClickListener(v -> turnPage(feedList, v));


        renderItems(feedList);
    }
}
