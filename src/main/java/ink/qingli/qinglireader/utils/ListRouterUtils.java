package ink.qingli.qinglireader.utils;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;

import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;

/**
 * The app's shared list and router helpers.
 */
public final class ListRouterUtils {

    private ListRouterUtils() {
    }

    /**
     * A dimension of the given unit (e.g. {@link TypedValue#COMPLEX_UNIT_DIP}) in pixels of the
     * list's screen.
     */
    public static float applyDimension(RecyclerView parent, int unit, float value) {
        return TypedValue.applyDimension(unit, value, parent.getContext().getResources().getDisplayMetrics());
    }

    /**
     * An intent for the given activity carrying one string extra.
     */
    public static Intent intentWithExtra(Context context, Class<?> activity, String key, String value) {
        Intent intent = new Intent(context, activity);
        intent.putExtra(key, value);
        return intent;
    }

    /**
     * The chapter count of a work as text; "0" when the work has no chapter info.
     */
    public static String chapterCountText(ArticleDetail detail) {
        return String.valueOf(detail.getChapter() != null ? detail.getChapter().getChapter_count() : 0L);
    }
}
