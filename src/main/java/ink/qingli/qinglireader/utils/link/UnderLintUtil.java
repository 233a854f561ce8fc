/*
 * Replaces each URLSpan in spannable text with a URLSpanNoUnderline over the same range, so links
 * lose their underline and use in-app click routing. Each new span gets the given Context, which
 * it needs for drawing and clicks. One overload edits a SpannableString and returns it; the other
 * two edit a TextView's text in place, and the last one points every link at a single given URL.
 */
package ink.qingli.qinglireader.utils.link;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.widget.TextView;

public class UnderLintUtil {

    // 去掉下划线的方法
    public static Spannable DisUnderLine(Context context,SpannableString spannableString) {
        URLSpan[] urlSpan = spannableString.getSpans(0, spannableString.length(), URLSpan.class);

        // The array is fetched before the loop, so spans added inside it are not revisited. A
        // URLSpanNoUnderline is itself a URLSpan, so a second call replaces it again.
        for (URLSpan span : urlSpan) {
            int start = spannableString.getSpanStart(span);
            int end = spannableString.getSpanEnd(span);
            spannableString.removeSpan(span);
            URLSpanNoUnderline urlSpanNoUnderline = new URLSpanNoUnderline(span.getURL());
            urlSpanNoUnderline.setContext(context);
            // The removed span's flags are not copied; 0 is passed.
            spannableString.setSpan(urlSpanNoUnderline, start, end, 0);
        }
        return spannableString;
    }

    public static void DisUnderLine(Context context,TextView textView){
        // Only acts when the view holds Spannable text; otherwise nothing changes and setText is
        // not called.
        if (textView.getText() instanceof Spannable) {
            Spannable s = (Spannable) textView.getText();
            URLSpan[] urlSpan = s.getSpans(0, s.length(), URLSpan.class);
            for (URLSpan span : urlSpan) {
                int start = s.getSpanStart(span);
                int end = s.getSpanEnd(span);

                s.removeSpan(span);
                URLSpanNoUnderline urlSpanNoUnderline = new URLSpanNoUnderline(span.getURL());
                urlSpanNoUnderline.setContext(context);
                s.setSpan(urlSpanNoUnderline, start, end, 0);
            }
            textView.setText(s);
        }
    }

    public static void DisUnderLine(Context context,TextView textView,String url){
        if (textView.getText() instanceof Spannable) {
            Spannable s = (Spannable) textView.getText();
            URLSpan[] urlSpan = s.getSpans(0, s.length(), URLSpan.class);
            for (URLSpan span : urlSpan) {
                int start = s.getSpanStart(span);
                int end = s.getSpanEnd(span);

                s.removeSpan(span);
                // Every link gets the same url argument, whatever its own target was.
                URLSpanNoUnderline urlSpanNoUnderline = new URLSpanNoUnderline(url);
                urlSpanNoUnderline.setContext(context);
                s.setSpan(urlSpanNoUnderline, start, end, 0);
            }
            textView.setText(s);
        }
    }
}
