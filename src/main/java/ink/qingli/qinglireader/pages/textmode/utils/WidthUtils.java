/*
 * Checks whether text at 18sp wraps past six lines in the screen width left after removing two
 * side widths.
 */
package ink.qingli.qinglireader.pages.textmode.utils;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import ink.qingli.qinglireader.utils.screen.ScreenUtil;
import ink.qingli.qinglireader.utils.ui.UIUtils;

public class WidthUtils {
    public static boolean isOverMine(Context context, int backWidth, int moreWidth, String text) {
        StaticLayout staticLayout;
        TextPaint paint = new TextPaint();
        paint.setTextSize(UIUtils.sp2px(18, context));

        // 屏幕宽度减去两侧占用宽度，得到文字可用宽度
        int backUpWidth = ScreenUtil.getScreenWidth(context) - backWidth - moreWidth;
        // Spacing only adds 4 px per line and does not change wrapping, so only the width decides
        // the line count.
        staticLayout = new StaticLayout(text, paint, backUpWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0f,
                4, false);
        // Seven wrapped lines give true, while exactly six give false.
        return staticLayout.getLineCount() > 6;
    }
}
