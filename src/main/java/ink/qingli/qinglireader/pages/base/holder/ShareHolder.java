/*
 * Binds a share panel layout: it fills the cover, title, author and statistics from an
 * ArticleDetail and wires each channel button to a ShareListener. The WeChat, Moments, QQ, Qzone
 * and Weibo handlers first log a share_click stats event, then build a payload with
 * parseArticleToMap. WeChat, Moments and Weibo also download the cover bitmap and pass null when
 * there is no cover or the download fails. The more button bypasses the listener and opens the
 * system share chooser with the detail URL.
 */
package ink.qingli.qinglireader.pages.base.holder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.play.Play;
import ink.qingli.qinglireader.pages.base.listener.ShareListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.bitmap.fressco.FresscoBitmapListener;
import ink.qingli.qinglireader.utils.bitmap.fressco.FresscoImageDownloader;
import ink.qingli.qinglireader.utils.format.NumFormatUtils;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ShareHolder extends BaseHolder {

    /**
     * Channel and action buttons looked up once in the constructor; setShare attaches their click
     * handlers.
     */
    private View wxShare;
    private View circleShare;
    private View copyShare;
    private View report;
    private View qq;
    private View qqzone;
    private View weibo;
    private View more;
    private View cancel;
    private View recoder;

    /**
     * Preview views that setShare fills from the article.
     */
    private SimpleDraweeView mCover;
    private TextView mTitle;
    private TextView mAuthor;
    private TextView mStatistics;
    private View shareImage;

    public ShareHolder(View itemView) {
        // Every id, including detail_line which setShare reads later, is looked up in itemView, so
        // the layout must contain them all.
        super(itemView);
        wxShare = itemView.findViewById(R.id.wx_share);
        circleShare = itemView.findViewById(R.id.circle_share);
        copyShare = itemView.findViewById(R.id.copy_url);
        report = itemView.findViewById(R.id.report_btn);
        qq = itemView.findViewById(R.id.qq_share);
        qqzone = itemView.findViewById(R.id.qzone_share);
        weibo = itemView.findViewById(R.id.weibo_share);
        more = itemView.findViewById(R.id.more_btn);
        cancel = itemView.findViewById(R.id.cancel_btn);
        recoder = itemView.findViewById(R.id.recoder_btn);
        mCover = itemView.findViewById(R.id.share_cover);
        mTitle = itemView.findViewById(R.id.share_title);
        mAuthor = itemView.findViewById(R.id.share_author);
        mStatistics = itemView.findViewById(R.id.share_statistics);
        shareImage = itemView.findViewById(R.id.review_btn);
    }

    @Override
    public View getItemView() {
        return super.getItemView();
    }

    public void setShare(ShareListener shareListener,
                         ArticleDetail articleDetail, List<Play> bookRecPlaylist, boolean isFirstPanel) {

        // Without a listener or article, nothing is bound, and any earlier text and handlers on a
        // reused panel stay as they were.
        if (shareListener == null || articleDetail == null) {
            return;
        }
        // Each preview field is written only when its value is present, so a missing title, author
        // or cover leaves the view's previous content.
        if (articleDetail.getCover() != null) {
            mCover.setImageURI(articleDetail.getCover().getUrl());
        }
        if (!TextUtils.isEmpty(articleDetail.getTitle())) {
            mTitle.setText(articleDetail.getTitle());
        }
        if (articleDetail.getAuthor() != null && !TextUtils.isEmpty(articleDetail.getAuthor().getUser_name())) {
            mAuthor.setText(articleDetail.getAuthor().getUser_name());
        }
        // Type 1 shows subscribers plus a finished or serializing label; every other type shows
        // likes instead.
        if (articleDetail.getAtype() == 1) {
            // If subscribe or counts is null, or set_state is negative, the statistics text is
            // left unchanged.
            if (articleDetail.getSubscribe() != null &&
                    articleDetail.getCounts() != null &&
                    articleDetail.getSet_state() >= 0) {
                // For example, set_state 2 selects article_finish and set_state 0 or 1 selects
                // article_serialize; a null chapter shows "0" chapters.
                String statsString = String.format(itemView.getContext()
                                .getString(R.string.article_finish_status_stat_episode_count),
                        articleDetail.getSet_state() == 2 ?
                                itemView.getContext().getString(R.string.article_finish) :
                                itemView.getContext().getString(R.string.article_serialize),
                        NumFormatUtils.getSubscribeNumFormat(articleDetail.getSubscribe().getSubscribe_count()),
                        NumFormatUtils.getSubscribeNumFormat(Long.parseLong(!TextUtils.isEmpty(articleDetail.getCounts().getView()) ?
                                articleDetail.getCounts().getView() : "0")),
                        articleDetail.getChapter() != null ?
                                String.valueOf(articleDetail.getChapter().getChapter_count()) : "0");
                mStatistics.setText(statsString);
            }
        } else {
            // The same guard as above, but it requires a like object instead of subscribe.
            if (articleDetail.getLike() != null &&
                    articleDetail.getCounts() != null &&
                    articleDetail.getSet_state() >= 0) {
                String statsString = String.format(itemView.getContext()
                                .getString(R.string.story_finish_status_stat_episode_count),
                        NumFormatUtils.getSubscribeNumFormat(articleDetail.getLike().getLiked_count()),
                        NumFormatUtils.getSubscribeNumFormat(Long.parseLong(!TextUtils.isEmpty(articleDetail.getCounts().getView()) ?
                                articleDetail.getCounts().getView() : "0")),
                        articleDetail.getChapter() != null ?
                                String.valueOf(articleDetail.getChapter().getChapter_count()) : "0");
                mStatistics.setText(statsString);
            }
        }
        // Each lambda captures this call's articleDetail and shareListener, so a later setShare
        // replaces them with the new article.
        report.setOnClickListener(v -> onReportClick(shareListener, v));
        wxShare.setOnClickListener(v -> onWxClick(articleDetail, shareListener, v));
        circleShare.setOnClickListener(v -> onWxCircleClick(articleDetail, shareListener, v));
        qq.setOnClickListener(v -> onQqClick(articleDetail, shareListener, v));
        qqzone.setOnClickListener(v -> onQzoneClick(articleDetail, shareListener, v));
        copyShare.setOnClickListener(v -> onCopyUrlClick(shareListener, v));
        weibo.setOnClickListener(v -> onWeiboClick(articleDetail, shareListener, v));
        more.setOnClickListener(v -> shareDetailUrl(articleDetail, v));
        // The review button is always hidden in this panel.
        shareImage.setVisibility(View.GONE);
        itemView.findViewById(R.id.detail_line).setOnClickListener(v -> onDetailClick(articleDetail, isFirstPanel, shareListener, v));
        // The recoder button is hidden whether or not this is the first panel.
        if (isFirstPanel) {
            recoder.setVisibility(View.GONE);
        } else {
            recoder.setVisibility(View.GONE);
        }
        cancel.setOnClickListener(v -> onCancelClick(shareListener, v));
    }

    /**
     * Reporting and copying only delegate to the listener and log no stats event.
     */
    static void onReportClick(ShareListener shareListener, View v) {
        shareListener.reportDetail();
    }

    /**
     * Logs share_click with share_name wx and, when known, article_id, then hands the payload and
     * an optional cover bitmap to shareToWx.
     */
    void onWxClick(ArticleDetail articleDetail, ShareListener shareListener, View v) {
        Properties properties = new Properties();
        if(!TextUtils.isEmpty(articleDetail.getArticle_id())) {
            properties.setProperty("article_id", articleDetail.getArticle_id());
        }
        properties.setProperty("share_name", "wx");
        SendStatsWrapper.trackCustomKVEvent(itemView.getContext(), "share_click",
                CommonProperties.getCommonProperties(itemView.getContext(),  properties));
        // With no cover there is nothing to download, so the share goes ahead at once with a null
        // bitmap.
        if (articleDetail.getCover() == null) {
            shareListener.shareToWx(parseArticleToMap(articleDetail), null);
            return;
        }
        // The share happens inside the download callback, so the listener is called only after the
        // image succeeds or fails.
        FresscoImageDownloader.getInstance().
                downLoadImage(articleDetail.getCover().getUrl(),
                new FresscoBitmapListener() {
                    @Override
                    public void Succ(Bitmap bitmap) {
                        shareListener.shareToWx(parseArticleToMap(articleDetail), bitmap);
                    }

                    @Override
                    public void Fail() {
                        shareListener.shareToWx(parseArticleToMap(articleDetail), null);
                    }
                });
    }


    /**
     * Same flow as onWxClick, logged as wx_circle and delivered to shareToCircle.
     */
    void onWxCircleClick(ArticleDetail articleDetail, ShareListener shareListener, View v) {
        Properties properties = new Properties();
        properties.setProperty("share_name", "wx_circle");
        if(!TextUtils.isEmpty(articleDetail.getArticle_id())) {
            properties.setProperty("article_id", articleDetail.getArticle_id());
        }
        SendStatsWrapper.trackCustomKVEvent(itemView.getContext(), "share_click",
                CommonProperties.getCommonProperties(itemView.getContext(),  properties));
        if (articleDetail.getCover() == null) {
            shareListener.shareToCircle(parseArticleToMap(articleDetail), null);
            return;
        }
        FresscoImageDownloader.getInstance().
                downLoadImage(articleDetail.getCover().getUrl(),
                        new FresscoBitmapListener() {
                            @Override
                            public void Succ(Bitmap bitmap) {
                                shareListener.shareToCircle(parseArticleToMap(articleDetail), bitmap);
                            }

                            @Override
                            public void Fail() {
                                shareListener.shareToCircle(parseArticleToMap(articleDetail), null);
                            }
                        });
    }

    /**
     * QQ gets no bitmap; the listener receives only the map, whose imagepath holds the cover URL.
     */
    void onQqClick(ArticleDetail articleDetail,
                           ShareListener shareListener, View v) {
        Properties properties = new Properties();
        if(!TextUtils.isEmpty(articleDetail.getArticle_id())) {
            properties.setProperty("article_id", articleDetail.getArticle_id());
        }
        properties.setProperty("share_name", "qq");
        SendStatsWrapper.trackCustomKVEvent(itemView.getContext(), "share_click",
                CommonProperties.getCommonProperties(itemView.getContext(),  properties));
        shareListener.shareToQQ(parseArticleToMap(articleDetail));
    }

    /**
     * Same as onQqClick, logged as qzone and delivered to shareToQzone.
     */
    void onQzoneClick(ArticleDetail articleDetail,
                              ShareListener shareListener, View v) {
        Properties properties = new Properties();
        if(!TextUtils.isEmpty(articleDetail.getArticle_id())) {
            properties.setProperty("article_id", articleDetail.getArticle_id());
        }
        properties.setProperty("share_name", "qzone");
        SendStatsWrapper.trackCustomKVEvent(itemView.getContext(), "share_click",
                CommonProperties.getCommonProperties(itemView.getContext(),  properties));
        shareListener.shareToQzone(parseArticleToMap(articleDetail));
    }

    static void onCopyUrlClick(ShareListener shareListener,
                                       View v) {
        shareListener.copyUrl();
    }

    /**
     * Same download-then-share flow as WeChat, logged as weibo; a missing cover or failed download
     * passes a null bitmap to shareToWeibo.
     */
    void onWeiboClick(ArticleDetail articleDetail,
                              ShareListener shareListener, View v) {
        Properties properties = new Properties();
        if(!TextUtils.isEmpty(articleDetail.getArticle_id())) {
            properties.setProperty("article_id", articleDetail.getArticle_id());
        }
        properties.setProperty("share_name", "weibo");
        SendStatsWrapper.trackCustomKVEvent(itemView.getContext(), "share_click",
                CommonProperties.getCommonProperties(itemView.getContext(),  properties));

        if (articleDetail.getCover() == null) {
            shareListener.shareToWeibo(parseArticleToMap(articleDetail), null);
            return;
        }
        FresscoImageDownloader.getInstance().
                downLoadImage(articleDetail.getCover().getUrl(),
                        new FresscoBitmapListener() {
                            @Override
                            public void Succ(Bitmap bitmap) {
                                shareListener.shareToWeibo(parseArticleToMap(articleDetail), bitmap);
                            }

                            @Override
                            public void Fail() {
                                shareListener.shareToWeibo(parseArticleToMap(articleDetail), null);
                            }
                        });
    }

    /**
     * Builds a plain-text ACTION_SEND intent whose text is the share_detail_url string formatted
     * with the article id, the same value that parseArticleToMap stores under url.
     */
    private void shareDetailUrl(ArticleDetail articleDetail, View v) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(itemView.getContext().getString(R.string.share_detail_url), articleDetail.getArticle_id()));
        // Wrapping the intent in a chooser makes the system show the app picker titled share_to
        // each time.
        Intent chooser = Intent.createChooser(shareIntent, itemView.getContext().getString(R.string.share_to));
        itemView.getContext().startActivity(chooser);
    }

    /**
     * Only type-1 articles open a detail page and close the panel; for any other type the click
     * does nothing.
     */
    void onDetailClick(ArticleDetail articleDetail, boolean isFirstPanel, ShareListener shareListener, View v) {
        if (articleDetail.getAtype() ==1) {
            // From the first panel it goes to the play view; otherwise it goes to the normal
            // detail page.
            if (isFirstPanel) {
                SpRouter.goDetailPlay(itemView.getContext(), articleDetail.getArticle_id());
            } else {
                SpRouter.goDetail(itemView.getContext(), articleDetail.getArticle_id());
            }
            shareListener.cancel();
        }
    }

    static void onCancelClick(ShareListener shareListener,
                                      View v) {
        shareListener.cancel();
    }
    /**
     * Builds the share payload with keys title, des, url and imagepath; title and url come from
     * format strings filled with the article title and id.
     */
    private Map<String,String> parseArticleToMap(ArticleDetail articleDetail) {
        Map<String, String> map = new HashMap<>();
        // A null article yields an empty map rather than failing.
        if (articleDetail == null) {
            return map;
        }
        map.put("title", String.format(itemView.getContext().getString(R.string.share_title),articleDetail.getTitle()));
        map.put("des", itemView.getContext().getString(R.string.share_des));
        map.put("url", String.format(itemView.getContext().getString(R.string.share_detail_url),articleDetail.getArticle_id()));
        // imagepath is null when the article has no cover, so receivers must accept a missing
        // image.
        map.put("imagepath", articleDetail.getCover() != null ? articleDetail.getCover().getUrl() : null);
        return  map;
    }
}
