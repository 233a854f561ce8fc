// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: draws a
// danmaku's text, spans included.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class SpannedCacheStuffer extends BaseCacheStuffer {
    @Override
    public void drawStroke(BaseDanmaku danmaku, String lineText, Canvas canvas, float left, float top, Paint paint) {
        canvas.drawText(lineText != null ? lineText : String.valueOf(danmaku.text), left, top, paint);
    }
}
