/*
 * Danmaku cache stuffer whose stroke pass draws each danmaku's text in the app's text_black colour
 * with a radius-2 shadow. The colour comes from the context's resources, and the stuffer falls
 * back to plain Color.BLACK when it was built with a null context.
 */
package ink.qingli.qinglireader.pages.danmaku.stuffer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import ink.qingli.qinglireader.R;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;

public class QingliSpannedCacheStuffer extends SpannedCacheStuffer {
    private Context mContext;

    public QingliSpannedCacheStuffer(Context context) {
        super();
        mContext = context;
    }

    @Override
    public void drawStroke(BaseDanmaku danmaku,
                           String lineText,
                           Canvas canvas,
                           float left,
                           float top,
                           Paint paint) { // 重写此函数，自行设置弹幕颜色渲染
        paint.setAntiAlias(true);
        if (mContext != null) {
            paint.setColor(mContext
                    .getResources()
                    .getColor(R.color.text_black));
            paint.setShadowLayer(2, 0, 0, mContext
                    .getResources()
                    .getColor(R.color.text_black));
        } else {
            paint.setColor(Color.BLACK);
            paint.setShadowLayer(2, 0, 0, Color.BLACK);
        }
        // The near-zero stroke width combined with a zero-offset shadow gives a soft halo around
        // the glyphs rather than a drop shadow.
        paint.setStrokeWidth(0.1f);
        canvas.drawText(danmaku.text.toString(), left, top, paint);
    }

}
