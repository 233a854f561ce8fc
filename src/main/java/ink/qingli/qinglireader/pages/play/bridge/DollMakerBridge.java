/*
 * Relays the doll-maker page's add and save requests, each carrying a character string, to the
 * BridgeListener under the ADDCHARACTER and SAVECHARACTER tags, and ignores the calls when no
 * listener is set.
 */
package ink.qingli.qinglireader.pages.play.bridge;

import android.webkit.JavascriptInterface;

import ink.qingli.qinglireader.pages.play.bridge.listener.BridgeListener;

public class DollMakerBridge {
    public static final String ADDCHARACTER = "addcharacter";
    public static final String SAVECHARACTER = "savecharacter";

    private BridgeListener bridgeListener;

    public DollMakerBridge(BridgeListener bridgeListener) {
        this.bridgeListener = bridgeListener;
    }

    @JavascriptInterface
    public void addCharacter(String character) {
        // The character string is passed through unparsed.
        if (bridgeListener != null) {
            bridgeListener.result(ADDCHARACTER, character);
        }
    }

    @JavascriptInterface
    public void saveCharacter(String character) {
        if (bridgeListener != null) {
            bridgeListener.result(SAVECHARACTER, character);
        }
    }
}
