/*
 * Same callbacks as ShareListener, plus comic, except that shareLongImage takes PlayData items.
 * The Wx, Circle and Weibo calls take a share-info map and a Bitmap, while the QQ and Qzone calls
 * take only the map.
 */
package ink.qingli.qinglireader.pages.base.listener;

import android.graphics.Bitmap;

import ink.qingli.nativeplay.bean.PlayData;

import java.util.List;
import java.util.Map;

public interface ShareNativeListener {

    void cancel();

    void copyUrl();

    void reportComment();

    void reportDetail();

    void shareToWx(Map<String, String> shareInfo, Bitmap bitmap);

    void shareToCircle(Map<String, String> shareInfo, Bitmap bitmap);

    void shareToWeibo(Map<String, String> shareInfo, Bitmap bitmap);

    void shareToQQ(Map<String, String> shareInfo);

    void shareToQzone(Map<String, String> shareInfo);

    void recoder();

    void comic();

    void shareLongImage(List<PlayData> plays);

}
