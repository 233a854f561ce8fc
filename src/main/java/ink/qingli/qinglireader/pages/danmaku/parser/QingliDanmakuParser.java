/*
 * Turns a JSON array from a JSONSource into right-to-left scrolling danmaku for the
 * DanmakuFlameMaster engine. parse checks the source type, doParse handles an empty array, and
 * _parse builds one white item per element. Each item is stamped with timing, density-scaled size,
 * the global flags and the parser's timer. A non-JSON source, a null array or an empty array
 * yields an empty Danmakus.
 */
package ink.qingli.qinglireader.pages.danmaku.parser;

import android.graphics.Color;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.JSONSource;

import org.json.JSONArray;
import org.json.JSONObject;

public class QingliDanmakuParser extends BaseDanmakuParser {

    private Danmakus _parse(JSONArray danmakuArray, Danmakus danmakus) {
        if (danmakus == null)
            danmakus = new Danmakus();

        if (danmakuArray != null && danmakuArray.length() != 0) {
            for (int i = 0; i < danmakuArray.length(); i++) {
                // A malformed element, for example one without a content string, is logged and
                // skipped. Later elements still keep their own index and start time.
                try {
                    JSONObject jsonObject = danmakuArray.getJSONObject(i);
                    // Integer division pairs elements into shared seconds: i = 0 and 1 start at 0
                    // ms, 2 and 3 at 1000 ms, and 5 at 2000 ms.
                    long time = i / 2 * 1000;
                    String text = jsonObject
                            .getString("content");
                    BaseDanmaku baseDanmaku = mContext.mDanmakuFactory
                            .createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, mContext);
                    if (baseDanmaku != null) {
                        baseDanmaku.setTime(time);
                        // Size follows screen density: at density 3.0 it is 16 × (3.0 − 0.6) = 16
                        // × 2.4 = 38.4.
                        baseDanmaku.textSize = 16f * (mDispDensity - 0.6f);
                        baseDanmaku.textColor = Color.WHITE;
                        baseDanmaku.index = i;
                        baseDanmaku.flags = mContext.mGlobalFlagValues;
                        baseDanmaku.setTimer(mTimer);
                        baseDanmaku.text = text;
                        danmakus.addItem(baseDanmaku);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return danmakus;
    }

    private Danmakus doParse(JSONArray danmakuArray) {
        Danmakus danmakus = new Danmakus();
        if (danmakuArray == null || danmakuArray.length() == 0)
            return danmakus;
        return _parse(danmakuArray, danmakus);
    }

    @Override
    public Danmakus parse() {
        if (mDataSource != null && mDataSource instanceof JSONSource) {
            return doParse(((JSONSource) mDataSource).data());
        }
        return new Danmakus();
    }
}
