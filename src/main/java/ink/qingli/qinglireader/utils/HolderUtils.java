package ink.qingli.qinglireader.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Properties;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

/**
 * The app's shared holder and router helpers.
 */
public final class HolderUtils {

    private HolderUtils() {
    }

    /**
     * Stats properties holding one key and value.
     */
    public static Properties propertiesOf(String key, String value) {
        Properties properties = new Properties();
        properties.put(key, value);
        return properties;
    }

    /**
     * Starts the given activity with no extras.
     */
    public static void startActivity(Context context, Class<?> activity) {
        context.startActivity(new Intent(context, activity));
    }

    /**
     * Shows a string resource in the text view, read through the given view's context.
     */
    public static void setStringText(View view, int resId, TextView textView) {
        textView.setText(view.getContext().getString(resId));
    }

    /**
     * Sends a stats event with the common properties (uid) added.
     */
    public static void trackEvent(View view, Properties properties, Context context, String event) {
        SendStatsWrapper.trackCustomKVEvent(context, event, CommonProperties.getCommonProperties(context, properties));
    }

    /**
     * Shows the cover of a work; without a cover url the view keeps its image.
     */
    public static void showCover(ArticleDetail detail, SimpleDraweeView cover) {
        if (detail.getCover() != null && !TextUtils.isEmpty(detail.getCover().getUrl())) {
            cover.setImageURI(detail.getCover().getUrl());
        }
    }

    /**
     * Redraws the row that lies fromEnd rows before the end, e.g. 1 for the footer.
     */
    public static void notifyItemFromEnd(BaseListAdapter adapter, int fromEnd) {
        adapter.notifyItemChanged(adapter.getItemCount() - fromEnd);
    }
}
