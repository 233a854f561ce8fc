/*
 * Exposes a JavaScript interface to the play web page, turning each page call into a
 * BridgeListener.result callback tagged with one of the string constants. It also answers a few
 * queries from app state. Setter-style methods forward their argument as the value, while
 * getVersion and the two settings getters return ints read from the package manager and from
 * "play_config" local storage. Each forwarding method does nothing when no listener was supplied.
 * The WebView invokes @JavascriptInterface methods on its own background thread, so listener code
 * that touches views has to post to the main thread.
 */
package ink.qingli.qinglireader.pages.play.bridge;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.JavascriptInterface;

import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.play.bridge.listener.BridgeListener;

public class AvgliteBridge {
    /**
     * These strings are the first argument handed to the listener, so a listener must compare
     * against these same values.
     */
    public final static String SETTEXT = "setText";
    public final static String SETPROGRESS = "setprogress";
    public final static String LOADINGCOMPLETE = "loadingcomplete";
    public final static String AUTOSTART = "autoStart";
    public final static String SHOWNEXT = "showNext";
    public final static String SHOWEND = "showend";
    public final static String GETSTREAM_ID = "getstreamid";
    public final static String GETCHAPTER_ID = "chapter_id";
    public final static String GETDATA = "getdata";


    public final static String SETERROR = "setError";
    public final static String SETBGM = "setBgm";

    /**
     * Used only by getVersion and the two storage-backed getters.
     */
    private Context mContext;
    private BridgeListener bridgeListener;

    public AvgliteBridge(BridgeListener bridgeListener, Context mContext) {
        this.bridgeListener = bridgeListener;
        this.mContext = mContext;
    }

    /**
     * 设置当前展示文字
     * @param text 文字
     */
    @JavascriptInterface
    public void setText(String character, String text) {
        // Only the text is forwarded; the character argument is not used.
        if (bridgeListener != null) {
            bridgeListener.result(SETTEXT, text);
        }
    }

    /**
     * 设置当前播放的流id
     * @param streamId 流id
     */
    @JavascriptInterface
    public void setStreamId(String streamId) {
        if (bridgeListener != null) {
            bridgeListener.result(GETSTREAM_ID, streamId);
        }
    }

    /**
     * 设置当前播放的的章节id
     * @param chapterId 章节id
     */
    @JavascriptInterface
    public void setChapterId(String chapterId) {
        if (bridgeListener != null) {
            bridgeListener.result(GETCHAPTER_ID, chapterId);
        }
    }

    /**
     * 设置当前播放进度
     * @param progress 进度
     */
    @JavascriptInterface
    public void setProgress(String progress) {
        if (bridgeListener != null) {
            bridgeListener.result(SETPROGRESS, progress);
        }
    }

    /**
     *  获取版本号
     * @return 版本号
     */
    @JavascriptInterface
    public int getVersion() {
        // Starts at 0, so any lookup failure, which the catch below swallows, makes the page see
        // version 0.
        int code = 0;
        try {
            PackageInfo packageInfo = mContext.getApplicationContext().getPackageManager().getPackageInfo(mContext.getApplicationContext().getPackageName(), 0);
            code = packageInfo.versionCode;
        } catch (Exception ignored) {
        }
        return code;
    }

    /**
     * 通知加载完成
     */
    @JavascriptInterface
    public void loadingComplete() {
        if (bridgeListener != null) {
            bridgeListener.result(LOADINGCOMPLETE, LOADINGCOMPLETE);
        }
    }

    /**
     * 设置自动播放
     */
    @JavascriptInterface
    public void setAutoStart() {
        if (bridgeListener != null) {
            // Auto start sends LOADINGCOMPLETE as its value, so a listener can tell this event
            // from loadingComplete only by its tag.
            bridgeListener.result(AUTOSTART, LOADINGCOMPLETE);
        }
    }

    /**
     * 设置网页展示出错
     * @param msg 错误信息
     */
    @JavascriptInterface
    public void setError(String msg) {
        if (bridgeListener != null) {
            bridgeListener.result(SETERROR, msg);
        }
    }

    /**
     * 设置背景音乐
     * @param json 背景音乐配置
     */
    @JavascriptInterface
    public void setBgm(String json) {
        if (bridgeListener != null) {
            bridgeListener.result(SETBGM, json);
        }
    }

    /**
     * 展示下一章
     * @param url 下一章 url
     */
    @JavascriptInterface
    public void showNext(String url) {
        if (bridgeListener != null) {
            bridgeListener.result(SHOWNEXT, url);
        }
    }

    /**
     * 展示结束页
     */
    @JavascriptInterface
    public void showEnd() {
        if (bridgeListener != null) {
            // The end event carries the fixed value "end".
            bridgeListener.result(SHOWEND, "end");
        }
    }

    /**
     * 设置 app 同步数据，key value
     * @param key 同步 key
     * @param value 同步value
     */
    @JavascriptInterface
    public void setData(String key, String value) {
        if (bridgeListener != null) {
            // The only event here that uses the three-argument result, passing the key and value
            // separately.
            bridgeListener.result(GETDATA, key, value);
        }
    }

    /**
     * 显示或隐藏阅读器菜单（文字模式）
     * @param show "true" 显示
     */
    @JavascriptInterface
    public void setMenu(String show) {
        if (bridgeListener != null) {
            // This tag is written as a literal and is not one of the constants above.
            bridgeListener.result("setMenu", show);
        }
    }

    /**
     * 获取阅读器设置的字号
     */
    @JavascriptInterface
    public int getFontSize() {
        // Reads the "font" int from the "play_config" storage, and getSpeed reads "speed_new"
        // the same way. These names must match the ones used when the settings are saved.
        return LocalStorge.getInstance("play_config").getInt(mContext, "font");
    }

    /**
     * 获取阅读器设置的语速
     */
    @JavascriptInterface
    public int getSpeed() {
        // No default is passed here, so the page receives whatever getInt yields when the entry
        // was never saved.
        return LocalStorge.getInstance("play_config").getInt(mContext, "speed_new");
    }
}
