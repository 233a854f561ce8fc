/*
 * Wires a share panel's buttons to a ShareListener. For each social target it logs a "share_click"
 * event tagged with that target's share_name, then passes the stored share text on. setShare binds
 * one lambda per button, and each lambda calls a share method that reads shareText at click time,
 * so setShareText may be called before or after setShare and the latest value wins. Copy and
 * cancel go straight to the listener with no tracking event.
 */
package ink.qingli.qinglireader.pages.web.holder;

import android.view.View;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.listener.ShareListener;
import ink.qingli.qinglireader.utils.CommonUtils;
import ink.qingli.qinglireader.utils.HolderUtils;

import java.util.Map;
import java.util.Properties;

public class WebShareHolder extends BaseHolder {
    private View wxShare;
    private View circleShare;
    private View qq;
    private View qqzone;
    private View copyShare;
    private View weibo;
    private View cancel;
    private String shareText;


    public WebShareHolder(View itemView) {
        super(itemView);
        wxShare = itemView.findViewById(R.id.wx_share);
        circleShare = itemView.findViewById(R.id.circle_share);
        copyShare = itemView.findViewById(R.id.copy_url);
        qq = itemView.findViewById(R.id.qq_share);
        qqzone = itemView.findViewById(R.id.qzone_share);
        weibo = itemView.findViewById(R.id.weibo_share);
        cancel = itemView.findViewById(R.id.cancel_btn);


        // The panel's detail, more and separator rows are hidden and nothing is bound to them; the
        // clickable views are the seven found above.
        itemView.findViewById(R.id.detail_line).setVisibility(View.GONE);
        itemView.findViewById(R.id.more_line).setVisibility(View.GONE);
        itemView.findViewById(R.id.splite_line).setVisibility(View.GONE);
    }

    /**
     * Logs before calling the listener, so the click is recorded even when the share call that
     * follows throws.
     */
    public void shareWx(ShareListener shareListener, View view) {
        Properties properties = HolderUtils.propertiesOf("share_name", "wx");
        HolderUtils.trackEvent(itemView, properties, itemView.getContext(), "share_click");
        // Null is passed as the bitmap, so the listener receives text only.
        shareListener.shareToWx(parseArticleToMap(shareText), null);
    }

    public void shareCircle(ShareListener shareListener, View view) {
        Properties properties = HolderUtils.propertiesOf("share_name", "wx_circle");
        HolderUtils.trackEvent(itemView, properties, itemView.getContext(), "share_click");
        shareListener.shareToCircle(parseArticleToMap(shareText), null);
    }

    public void shareQq(ShareListener shareListener, View view) {
        Properties properties = HolderUtils.propertiesOf("share_name", "qq");
        HolderUtils.trackEvent(itemView, properties, itemView.getContext(), "share_click");
        // The QQ and Qzone listener methods take only the map, with no bitmap argument.
        shareListener.shareToQQ(parseArticleToMap(shareText));
    }

    public void shareQzone(ShareListener shareListener, View view) {
        Properties properties = HolderUtils.propertiesOf("share_name", "qzone");
        HolderUtils.trackEvent(itemView, properties, itemView.getContext(), "share_click");
        shareListener.shareToQzone(parseArticleToMap(shareText));
    }

    /**
     * Copy and cancel skip the stats calls and use no instance state, so they can be static.
     */
    public static void copyUrlClick(ShareListener shareListener, View view) {
        shareListener.copyUrl();
    }

    public void shareWeibo(ShareListener shareListener, View view) {
        Properties properties = HolderUtils.propertiesOf("share_name", "weibo");
        HolderUtils.trackEvent(itemView, properties, itemView.getContext(), "share_click");
        shareListener.shareToWeibo(parseArticleToMap(shareText), null);
    }

    public static void cancelClick(ShareListener shareListener, View view) {
        shareListener.cancel();
    }

    // title and description both carry the share text
    private Map<String, String> parseArticleToMap(String info) {
        return CommonUtils.mapOf("title", info, "des", info);
    }


    @Override
    public View getItemView() {
        return super.getItemView();
    }

    /**
     * setOnClickListener replaces any earlier listener on a view, so calling setShare again
     * rebinds every button to the new ShareListener rather than adding a second handler.
     */
    public void setShare(ShareListener shareListener) {
        wxShare.setOnClickListener(v -> shareWx(shareListener, v));
        circleShare.setOnClickListener(v -> shareCircle(shareListener, v));
        qq.setOnClickListener(v -> shareQq(shareListener, v));
        qqzone.setOnClickListener(v -> shareQzone(shareListener, v));
        copyShare.setOnClickListener(v -> copyUrlClick(shareListener, v));
        weibo.setOnClickListener(v -> shareWeibo(shareListener, v));
        cancel.setOnClickListener(v -> cancelClick(shareListener, v));
    }

    /**
     * The share methods read this value when a button is clicked, not when setShare binds them.
     */
    public void setShareText(String shareText) {
        this.shareText = shareText;
    }
}
