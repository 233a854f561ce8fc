package utils;

import android.util.TypedValue;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Sizes of the writing screens' lists.
 */
public final class ArticleUtils {

    /**
     * value in the given unit (e.g. TypedValue.COMPLEX_UNIT_DIP) as pixels of the list's
     * screen.
     */
    public static float applyDimension(RecyclerView parent, int unit, float value) {
        return TypedValue.applyDimension(unit, value, parent.getContext().getResources().getDisplayMetrics());
    }
}
