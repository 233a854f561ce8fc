/*
 * Picks the order class for a step type. "character" gives a CharacterOrder and "sence" gives a
 * BackgroundOrder. Every other value, null included, gives a ContentOrder. Each call builds a new
 * order bound to the given layout, data and resources.
 */
package ink.qingli.nativeplay.order;

import android.text.TextUtils;

import ink.qingli.nativeplay.PlayLayout;
import ink.qingli.nativeplay.base.BaseOrder;
import ink.qingli.nativeplay.bean.PlayData;
import ink.qingli.nativeplay.bean.PreloadResource;

public class OrderFactory {

    public static BaseOrder getOrder(PlayLayout playLayout, String type, PlayData playData, PreloadResource preloadResource) {
        if (TextUtils.equals(type, "character")) {
            return new CharacterOrder(playLayout, playData, preloadResource);
        } else if (TextUtils.equals(type, "sence")) {
            return new BackgroundOrder(playLayout, playData, preloadResource);
        } else {
            return new ContentOrder(playLayout, playData, preloadResource);
        }
    }

}
