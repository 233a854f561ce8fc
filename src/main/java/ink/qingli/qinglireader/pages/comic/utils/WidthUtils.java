/*
 * Reports whether the text would wrap to more than six lines at 18sp across the screen width minus
 * both paddings.
 */
package ink.qingli.qinglireader.pages.comic.utils;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import ink.qingli.qinglireader.utils.screen.ScreenUtil;
import ink.qingli.qinglireader.utils.ui.UIUtils;

public class WidthUtils {
    public static boolean isOverMine(Context context, int paddingLeft, int paddingRight, String mine){
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(UIUtils.sp2px( 18, context));
        // Only the line count is read, so the 1x spacing multiplier and the 4-pixel extra spacing
        // do not change the result.
        StaticLayout staticLayout = new StaticLayout(
                mine, textPaint, ScreenUtil.getScreenWidth(context) - paddingLeft - paddingRight, Layout.Alignment.ALIGN_NORMAL, 1f, 4f, false);
        int textViewHeight = staticLayout.getLineCount();
        // Seven or more lines gives true, and exactly six gives false.
        return textViewHeight > 6;
    }
}
