/*
 * Binds a share sheet for one article and turns its buttons into share, report, copy, cancel and
 * detail-navigation actions. setShare fills the cover, title, author and a statistics line from
 * the ArticleDetail, then attaches click listeners. Most of those are separate index-based classes
 * that call back into this holder's public static on*Click methods, which forward to private
 * handlers. Each share handler logs a share_click event with the target name and, when present,
 * the article id, then passes a payload built by parseArticleToMap to the ShareNativeListener. The
 * wx, circle and Weibo handlers first download the cover so that the listener can also receive a
 * bitmap.
 */
package ink.qingli.qinglireader.pages.base.holder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.nativeplay.bean.PlayData;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.pages.base.listener.ShareNativeListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.bitmap.fressco.FresscoBitmapListener;
import ink.qingli.qinglireader.utils.bitmap.fressco.FresscoImageDownloader;
import ink.qingli.qinglireader.utils.format.NumFormatUtils;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ShareNativeHolder extends BaseHolder {
    private final View wxShare;
    private final View circleShare;
    private final View qq;
    private final View qqzone;
    private final View weibo;
    private final View cancel;
    private final View report;
    private final View copyShare;
    private final View recoder;
    private final SimpleDraweeView mCover;
    private final TextView mTitle;
    private final TextView mAuthor;
    private final TextView mStatistics;
    /**
     * Found by the review_btn id, this is the button that carries the long-image share.
     */
    private final View shareImage;
    private final View more;

    /**
     * Looks up every child view once, so setShare can rebind the same holder without repeating the
     * lookups. findViewById returns null for an id missing from the inflated layout, and later
     * calls on that field would then throw.
     */
    public ShareNativeHolder(View itemView) {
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

    /**
     * The static on*Click methods are the entry points that the index-based listener classes call.
     * Each takes the holder explicitly, when it needs one, and forwards to a private handler.
     */
    public static void onLongImageClick(ShareNativeListener listener, List list, View view) {
        handleShareLongImage(listener, list, view);
    }

    public static void onQqClick(ShareNativeHolder holder, ArticleDetail detail, ShareNativeListener listener, View view) {
        holder.handleShareQq(detail, listener, view);
    }

    public static void onReportClick(ShareNativeListener listener, View view) {
        handleReport(listener, view);
    }

    /**
     * Takes no listener because the system share chooser is opened directly.
     */
    public static void onMoreClick(ShareNativeHolder holder, ArticleDetail detail, View view) {
        holder.handleShareUrl(detail, view);
    }

    public static void onWxCircleClick(ShareNativeHolder holder, ArticleDetail detail, ShareNativeListener listener, View view) {
        holder.handleShareCircle(detail, listener, view);
    }

    public static void onWeiboClick(ShareNativeHolder holder, ArticleDetail detail, ShareNativeListener listener, View view) {
        holder.handleShareWeibo(detail, listener, view);
    }

    public static void onCancelClick(ShareNativeListener listener, View view) {
        handleCancel(listener, view);
    }

    public static void onCopyUrlClick(ShareNativeListener listener, View view) {
        handleCopyUrl(listener, view);
    }

    public static void onQzoneClick(ShareNativeHolder holder, ArticleDetail detail, ShareNativeListener listener, View view) {
        holder.handleShareQzone(detail, listener, view);
    }

    public static void onWxClick(ShareNativeHolder holder, ArticleDetail detail, ShareNativeListener listener, View view) {
        holder.handleShareWx(detail, listener, view);
    }

    /**
     * isFinish decides in handleOpenDetail whether the play page or the detail page opens.
     */
    public static void onDetailClick(ShareNativeHolder holder, ArticleDetail detail, boolean isFinish, ShareNativeListener listener, View view) {
        holder.handleOpenDetail(detail, isFinish, listener, view);
    }

    /**
     * Returns at once if the listener or the article is null, which leaves the views and listeners
     * from any earlier bind in place. A view is only overwritten when the article supplies data,
     * so a missing title or author keeps whatever text the view held before. This matters when a
     * holder is rebound.
     */
    public void setShare(ShareNativeListener shareListener, final ArticleDetail articleDetail, List<PlayData> playDataList, final boolean isFinish) {
        if (shareListener == null) {
            return;
        }
        if (articleDetail == null) {
            return;
        }
        if (articleDetail.getCover() != null) {
            HolderUtils.showCover(articleDetail, mCover);
        }
        if (!TextUtils.isEmpty(articleDetail.getTitle())) {
            mTitle.setText(articleDetail.getTitle());
        }
        if (articleDetail.getAuthor() != null && !TextUtils.isEmpty(articleDetail.getAuthor().getUser_name())) {
            mAuthor.setText(articleDetail.getAuthor().getUser_name());
        }
        //设置统计数据信息
            if (articleDetail.getAtype() == 1) {
            // For atype 1 the line uses the article format with four arguments: a finish or
            // serialize label (set_state 2 means finish, any other non-negative value means
            // serialize), the subscriber count, the view count and the chapter count. A negative
            // set_state, or missing subscribe or counts data, leaves the line unset.
            if (articleDetail.getSubscribe() != null && articleDetail.getCounts() != null && articleDetail.getSet_state() >= 0) {
                // The view count arrives as a string. An empty one becomes "0" before
                // Long.parseLong, but non-numeric text throws NumberFormatException. A null
                // chapter is shown as "0".
                String statistics = String.format(itemView.getContext().getString(R.string.article_finish_status_stat_episode_count), articleDetail.getSet_state() == 2 ? itemView.getContext().getString(R.string.article_finish) : itemView.getContext().getString(R.string.article_serialize),NumFormatUtils.getSubscribeNumFormat(articleDetail.getSubscribe().getSubscribe_count()), NumFormatUtils.getSubscribeNumFormat(Long.parseLong(!TextUtils.isEmpty(articleDetail.getCounts().getView()) ? articleDetail.getCounts().getView() : "0")), articleDetail.getChapter() != null ? String.valueOf(articleDetail.getChapter().getChapter_count()) : "0");
                mStatistics.setText(statistics);
            }
        } else {
            // Every other atype uses the story format with the liked count, view count and chapter
            // count and no finish label. set_state must still be non-negative even though it is
            // not displayed.
            if ( articleDetail.getLike() != null && articleDetail.getCounts() != null && articleDetail.getSet_state() >= 0) {
                String statistics = String.format(itemView.getContext().getString(R.string.story_finish_status_stat_episode_count), NumFormatUtils.getSubscribeNumFormat(articleDetail.getLike().getLiked_count()), NumFormatUtils.getSubscribeNumFormat(Long.parseLong(!TextUtils.isEmpty(articleDetail.getCounts().getView()) ? articleDetail.getCounts().getView() : "0")), articleDetail.getChapter() != null ? String.valueOf(articleDetail.getChapter().getChapter_count()) : "0");
                mStatistics.setText(statistics);
            }
        }

        // These indexes must match ShareNativeIndexClickListener's switch: 0 is report, 1 is
        // cancel and any other value is copy URL. The share buttons use
        // ShareNativeHolderClickListener indexes 0 to 4 for wx, circle, QQ, Qzone and Weibo.
        report.setOnClickListener(new ShareNativeIndexClickListener(shareListener,0));
        wxShare.setOnClickListener(new ShareNativeHolderClickListener(this, articleDetail, shareListener,0));
        circleShare.setOnClickListener(new ShareNativeHolderClickListener(this, articleDetail, shareListener,1));
        qq.setOnClickListener(new ShareNativeHolderClickListener(this, articleDetail, shareListener,2));
        qqzone.setOnClickListener(new ShareNativeHolderClickListener(this, articleDetail, shareListener,3));
        // Index 2 reaches copyUrl through the default branch of that switch.
        copyShare.setOnClickListener(new ShareNativeIndexClickListener(shareListener,2));
        weibo.setOnClickListener(new ShareNativeHolderClickListener(this, articleDetail, shareListener,4));
        more.setOnClickListener(new ShareNativeMoreClickListener(this, articleDetail));
        // The long-image button gets a new listener only when a play list is given. A null list
        // leaves it without one.
        if (playDataList == null) {
            shareImage.setVisibility(View.GONE);
        } else {
            shareImage.setVisibility(View.VISIBLE);
            shareImage.setOnClickListener(new ShareNativeLongClickListener(shareListener, playDataList));
        }
        shareImage.setVisibility(View.GONE);
        // Index 1 takes ShareDetailClickListener's default branch to onDetailClick, which casts
        // the listener back to ShareNativeListener.
        itemView.findViewById(R.id.detail_line).setOnClickListener(new ShareDetailClickListener(this, articleDetail, isFinish, shareListener,1));
        if (isFinish) {
            recoder.setVisibility(View.GONE);
        } else {
            recoder.setVisibility(View.GONE);
        }
        cancel.setOnClickListener(new ShareNativeIndexClickListener(shareListener,1));
    }

    /**
     * Logs a share_click event with share_name "wx", adding article_id when present. It then
     * downloads the cover. The share still goes out on download failure, or without a cover, just
     * with a null bitmap.
     */
    private void handleShareWx(ArticleDetail articleDetail, ShareNativeListener shareListener, View v) {
        Properties properties = new Properties();
        if (!TextUtils.isEmpty(articleDetail.getArticle_id())) {
            properties.setProperty("article_id", articleDetail.getArticle_id());
        }
        properties.setProperty("share_name", "wx");
        SendStatsWrapper.trackCustomKVEvent(itemView.getContext(), "share_click", CommonProperties.getCommonProperties(itemView.getContext(), properties));
        if (articleDetail.getCover() == null) {
            shareListener.shareToWx(parseArticleToMap(articleDetail), null);
            return;
        }
        // parseArticleToMap runs only when the download callback fires, so it reads the article
        // and the holder's context at that moment, not at the time of the tap.
        FresscoImageDownloader.getInstance().downLoadImage(articleDetail.getCover().getUrl(), new FresscoBitmapListener() {
            @Override
            public void Fail() {
                shareListener.shareToWx(parseArticleToMap(articleDetail), null);
            }

            @Override
            public void Succ(Bitmap bitmap) {
                shareListener.shareToWx(parseArticleToMap(articleDetail), bitmap);

            }
        });
    }

    /**
     * Follows the same flow as handleShareWx with share_name wx_circle, passing the payload and
     * the optional cover bitmap to shareToCircle. The properties are set in a different order, but
     * Properties keeps no order.
     */
    private void handleShareCircle(ArticleDetail detail, ShareNativeListener shareListener, View v) {
        Properties properties = new Properties();
        properties.setProperty("share_name", "wx_circle");
        if (!TextUtils.isEmpty(detail.getArticle_id())) {
            properties.setProperty("article_id", detail.getArticle_id());
        }
        SendStatsWrapper.trackCustomKVEvent(itemView.getContext(), "share_click", CommonProperties.getCommonProperties(itemView.getContext(), properties));
        if (detail.getCover() == null) {
            shareListener.shareToCircle(parseArticleToMap(detail), null);
            return;
        }
        FresscoImageDownloader.getInstance().downLoadImage(detail.getCover().getUrl(), new FresscoBitmapListener() {
            @Override
            public void Fail() {
                shareListener.shareToCircle(parseArticleToMap(detail), null);
            }

            @Override
            public void Succ(Bitmap bitmap) {
                shareListener.shareToCircle(parseArticleToMap(detail), bitmap);
            }
        });
    }

    /**
     * QQ and Qzone send the payload without a bitmap, so no cover download happens. The listener
     * sees the cover only as a URL under the imagepath key.
     */
    private void handleShareQq(ArticleDetail detail, ShareNativeListener shareListener, View v) {
        Properties properties = new Properties();
        if (!TextUtils.isEmpty(detail.getArticle_id())) {
            properties.setProperty("article_id", detail.getArticle_id());
        }
        properties.setProperty("share_name", "qq");
        SendStatsWrapper.trackCustomKVEvent(itemView.getContext(), "share_click", CommonProperties.getCommonProperties(itemView.getContext(), properties));
        shareListener.shareToQQ(parseArticleToMap(detail));
    }

    /**
     * Mirrors handleShareQq, using share_name qzone and shareToQzone as the receiver.
     */
    private void handleShareQzone(ArticleDetail detail, ShareNativeListener shareListener, View v) {
        Properties properties = new Properties();
        if (!TextUtils.isEmpty(detail.getArticle_id())) {
            properties.setProperty("article_id", detail.getArticle_id());
        }
        properties.setProperty("share_name", "qzone");
        SendStatsWrapper.trackCustomKVEvent(itemView.getContext(), "share_click", CommonProperties.getCommonProperties(itemView.getContext(), properties));
        shareListener.shareToQzone(parseArticleToMap(detail));
    }

    /**
     * Uses the same cover-download flow as handleShareWx, with share_name weibo and shareToWeibo
     * as the receiver.
     */
    private void handleShareWeibo(ArticleDetail articleDetail, ShareNativeListener shareListener, View v) {
        Properties properties = new Properties();
        if (!TextUtils.isEmpty(articleDetail.getArticle_id())) {
            properties.setProperty("article_id", articleDetail.getArticle_id());
        }
        properties.setProperty("share_name", "weibo");
        SendStatsWrapper.trackCustomKVEvent(itemView.getContext(), "share_click", CommonProperties.getCommonProperties(itemView.getContext(), properties));
        if (articleDetail.getCover() == null) {
            shareListener.shareToWeibo(parseArticleToMap(articleDetail), null);
            return;
        }
        FresscoImageDownloader.getInstance().downLoadImage(articleDetail.getCover().getUrl(), new FresscoBitmapListener() {
            @Override
            public void Fail() {
                shareListener.shareToWeibo(parseArticleToMap(articleDetail), null);
            }

            @Override
            public void Succ(Bitmap bitmap) {
                shareListener.shareToWeibo(parseArticleToMap(articleDetail), bitmap);
            }
        });
    }

    /**
     * Holds the play list given to setShare and hands it to shareLongImage on tap. The list is
     * stored by reference, so any changes made to it after binding are what the listener receives.
     */
    private static class ShareNativeLongClickListener implements View.OnClickListener {
        private final ShareNativeListener shareListener;
        private final List<PlayData> playDataList;

        public ShareNativeLongClickListener(ShareNativeListener shareListener, List<PlayData> playDataList) {
            this.shareListener = shareListener;
            this.playDataList = playDataList;
        }

        @Override
        public void onClick(View v) {
            shareListener.shareLongImage(playDataList);
        }
    }

    /**
     * Opens the system chooser with a plain-text ACTION_SEND whose text is share_detail_url
     * formatted with the article id. Unlike the other share paths, it logs no event and does not
     * call the listener.
     */
    private void handleShareUrl(ArticleDetail articleDetail, View v) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, String.format(itemView.getContext().getString(R.string.share_detail_url), articleDetail.getArticle_id()));
        Intent jumpIntent = Intent.createChooser(intent, itemView.getContext().getString(R.string.share_to));
        itemView.getContext().startActivity(jumpIntent);
    }
    private static void handleCancel(ShareNativeListener shareListener,View v){
        shareListener.cancel();
    }

    /**
     * Only atype 1 articles navigate, and for any other atype the tap is ignored and the sheet
     * stays open. Otherwise a finished article opens the play page and an unfinished one opens the
     * detail page, and then cancel is called on the listener.
     */
    private void handleOpenDetail(ArticleDetail detail, boolean isFinish, ShareNativeListener shareListener,View v) {
        if (detail.getAtype() != 1) {
            return;
        }
        if (isFinish) {
            SpRouter.goDetailPlay(itemView.getContext(), detail.getArticle_id());
        } else {
            SpRouter.goDetail(itemView.getContext(), detail.getArticle_id());
        }
        shareListener.cancel();
    }

    private static void handleReport(ShareNativeListener shareListener,View v){
        shareListener.reportDetail();
    }

    private static void handleCopyUrl(ShareNativeListener shareListener,View v){
        shareListener.copyUrl();
    }
    /**
     * Makes the same call as ShareNativeLongClickListener, but is reached through the static
     * onLongImageClick.
     */
    private static void handleShareLongImage(ShareNativeListener shareListener,List list,View v){
        shareListener.shareLongImage(list);
    }

    /**
     * Builds the share payload with the keys title, des, url and imagepath, which the listener
     * reads. A null detail gives an empty map, and one without a cover a null imagepath.
     */
    private Map<String, String> parseArticleToMap(ArticleDetail detail) {
        Map<String, String> info = new HashMap<>();
        if (detail == null) {
            return info;
        }
        // share_title and share_detail_url are format strings that take the title and the article
        // id. String.format renders a null title as the text "null".
        info.put("title", String.format(itemView.getContext().getString(R.string.share_title), detail.getTitle()));
        info.put("des", itemView.getContext().getString(R.string.share_des));
        info.put("url", String.format(itemView.getContext().getString(R.string.share_detail_url), detail.getArticle_id()));
        info.put("imagepath", detail.getCover() != null ? detail.getCover().getUrl() : null);
        return info;
    }

    /**
     * Backs the more button, opening the chooser for the bound article. It calls handleShareUrl
     * directly rather than going through the static onMoreClick.
     */
    private static class ShareNativeMoreClickListener implements View.OnClickListener {
        private final ShareNativeHolder holder;
        private final ArticleDetail detail;

        public ShareNativeMoreClickListener(ShareNativeHolder holder, ArticleDetail detail) {
            this.holder = holder;
            this.detail = detail;
        }

        @Override
        public void onClick(View v) {
            holder.handleShareUrl(detail, v);
        }
    }
}
