/*
 * Callbacks from a share panel. shareToWx, shareToCircle and shareToWeibo take a share-info map
 * plus a Bitmap, shareToQQ and shareToQzone take only the map, and shareLongImage takes the Play
 * list.
 */
package ink.qingli.qinglireader.pages.base.listener;

import android.graphics.Bitmap;

import ink.qingli.qinglireader.api.bean.play.Play;

import java.util.List;
import java.util.Map;

public interface ShareListener {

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

    void shareLongImage(List<Play> plays);

}
