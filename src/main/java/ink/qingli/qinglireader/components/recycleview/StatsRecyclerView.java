/*
 * Sends an "impression" stats event each time a child view whose tag is a String is attached to
 * the window, using that tag as the article_id. The article id is wrapped in the common properties
 * built by CommonProperties and sent through SendStatsWrapper.
 */
package ink.qingli.qinglireader.components.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Properties;

import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

public class StatsRecyclerView extends RecyclerView {

    public StatsRecyclerView(@NonNull Context context) {
        super(context);
    }

    private void statsImpression(String articleID) {
        // A fresh Properties object is built for each event, so one impression's values never leak
        // into the next.
        Properties remoteProperties = new Properties();
        remoteProperties.setProperty("article_id", articleID);
        SendStatsWrapper.trackCustomKVEvent(getContext(), "impression",
                CommonProperties.getCommonProperties(getContext(),remoteProperties));
    }

    @Override
    public void onChildAttachedToWindow(@NonNull View child) {
        super.onChildAttachedToWindow(child);
        // Children with no tag, or a tag of any other type, are skipped. Because attachment
        // happens again whenever an item scrolls back into view, the same article can be reported
        // many times.
        if (child.getTag() instanceof String)
            statsImpression((String) child.getTag());
    }

    @Override
    public void onChildDetachedFromWindow(@NonNull View child) {
        // Detachment only calls the superclass, and no event is sent when a child leaves.
        super.onChildDetachedFromWindow(child);
    }

    public StatsRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatsRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
