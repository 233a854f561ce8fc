/*
 * Exposes a second JavaScript interface for general web pages. It forwards requests for self
 * score, share, detail, support, feedback, login and bind to a BridgeListener under fixed tags.
 * Each method only relays its argument, or an empty string for login and bind, and does nothing
 * when the listener is null. What each request actually does is left to the listener.
 */
package ink.qingli.qinglireader.pages.play.bridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import ink.qingli.qinglireader.pages.play.bridge.listener.BridgeListener;

public class CommomWebBridge {

    /**
     * The listener tells requests apart by these tag strings alone.
     */
    public static final String TRYGETSELFSCORE = "trygetselfscore";

    public static final String TRYSHARE = "tryshare";

    public static final String TRYGODETAIL = "trygodetail";

    public static final String TRYSUPPORT = "trysupport";

    public static final String TRYFEEDBACK = "tryfeedback";

    public static final String TRYLOGIN = "trylogin";

    public static final String TRYBIND = "trybind";

    private Context mContext;
    private BridgeListener bridgeListener;

    public CommomWebBridge(BridgeListener bridgeListener) {
        this.bridgeListener = bridgeListener;
    }

    @JavascriptInterface
    public void tryGetSelfScore(String json) {
        // The score and share requests pass their JSON string through unparsed.
        if (bridgeListener != null) {
            bridgeListener.result(TRYGETSELFSCORE, json);
        }
    }

    @JavascriptInterface
    public void tryShare(String json) {
        if (bridgeListener != null) {
            bridgeListener.result(TRYSHARE, json);
        }
    }


    @JavascriptInterface
    public void tryGoDetail(String streamId) {
        if (bridgeListener != null) {
            bridgeListener.result(TRYGODETAIL, streamId);
        }
    }

    @JavascriptInterface
    public void trySupport(String streamId) {
        if (bridgeListener != null) {
            bridgeListener.result(TRYSUPPORT, streamId);
        }
    }

    @JavascriptInterface
    public void tryFeedBack(String streamId) {
        if (bridgeListener != null) {
            bridgeListener.result(TRYFEEDBACK, streamId);
        }
    }

    @JavascriptInterface
    public void tryLogin() {
        if (bridgeListener != null) {
            // The page supplies no argument, so an empty value fills the second parameter of
            // result.
            bridgeListener.result(TRYLOGIN, "");
        }
    }

    @JavascriptInterface
    public void tryBind() {
        if (bridgeListener != null) {
            bridgeListener.result(TRYBIND, "");
        }
    }
}
