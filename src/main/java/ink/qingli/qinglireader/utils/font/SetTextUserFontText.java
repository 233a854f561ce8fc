/*
 * Applies fonts loaded from the app's assets to TextViews. Each Typeface is kept in a static
 * field, so the asset is read only on the first call that finds the field null, and later calls
 * reuse it. The three setText overloads share the qingli.ttf cache, while setNum uses its own
 * cache for qingli_number.ttf; any Context can trigger the first load.
 */
package ink.qingli.qinglireader.utils.font;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class SetTextUserFontText {
    /**
     * Shared by every setText overload and filled lazily on first use; never reset once set.
     */
    private static Typeface typeface;
    private static Typeface typefaceNum;

    public static void setNum(Context context, TextView textView, int fontSize) {
        if (typefaceNum == null) {
            typefaceNum = Typeface.createFromAsset(context.getAssets(), "qingli_number.ttf");
        }
        if (typefaceNum != null) {
            textView.setTypeface(typefaceNum);
            textView.setTextSize(fontSize);
        }
        // Re-sets the current text as a plain String, which drops any spans the TextView held.
        textView.setText(textView.getText().toString());
    }

    public static void setText(Context context, TextView textView, int fontSize) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "qingli.ttf");
        }
        if (typeface != null) {
            textView.setTypeface(typeface);
            textView.setTextSize(fontSize);
        }
        textView.setText(textView.getText().toString());
    }

    public static void setText(Context context, TextView textView, String chars) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "qingli.ttf");
        }
        if (typeface != null) {
            textView.setTypeface(typeface);
            // This overload takes no size argument, so it always uses 22, in setTextSize's default
            // sp unit.
            textView.setTextSize(22);
        }
        textView.setText(chars);
    }

    public static void setText(Context context, TextView textView, String chars, int fontSize) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "qingli.ttf");
        }
        if (typeface != null) {
            textView.setTypeface(typeface);
            textView.setTextSize(fontSize);
        }
        textView.setText(chars);
    }

}
