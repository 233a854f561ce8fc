/*
 * Holds its tabs in one vertical LinearLayout inside the scroll view. setTags rebuilds every tab
 * and leaves none selected. Each tab keeps its text as its view tag, and selectTag marks tabs by
 * comparing that text, not by index.
 */
package ink.qingli.qinglireader.components.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.List;

/**
 * The vertical tab strip of the rank screens: one text per tag, the selected one dark and bold.
 * A tap selects the tab and tells the listener; selectTag only marks a tab, without a callback.
 */
public class VerticalIndicator extends ScrollView {
    private static final int COLOR_SELECTED = Color.parseColor("#222222");
    private static final int COLOR_NORMAL = Color.parseColor("#999999");

    private LinearLayout container;

    public VerticalIndicator(Context context) {
        this(context, null);
    }

    public VerticalIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes a single child, so the tabs go into this container rather than into
        // the scroll view itself.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTags(List<String> tags, OnVerticalTabClick listener) {
        // Old tabs are cleared first, so a null list leaves the strip empty.
        container.removeAllViews();
        if (tags == null) {
            return;
        }
        int padding = UIUtils.dip2px(12, getContext());
        for (int i = 0; i < tags.size(); i++) {
            // Copied into finals so that each click lambda keeps its own position and text.
            final int index = i;
            final String tag = tags.get(i);
            TextView tab = new TextView(getContext());
            tab.setText(tag);
            // The text doubles as the view tag, which selectTag matches against.
            tab.setTag(tag);
            tab.setGravity(Gravity.CENTER_VERTICAL);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(0, padding, padding, padding);
            tab.setOnClickListener(v -> {
                // The selection is updated before the listener runs, so the listener already finds
                // the tapped tab marked.
                selectTag(tag);
                if (listener != null) {
                    listener.onClickTab(index, tag);
                }
            });
            container.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // A null tag matches nothing, so a fresh set of tabs starts with none selected.
        selectTag(null);
    }

    public void selectTag(String tag) {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tab = (TextView) container.getChildAt(i);
            // Tabs are matched by text, so tabs with equal text are all marked together, and a tag
            // that is not in the list unmarks every tab.
            boolean selected = tag != null && tag.equals(tab.getTag());
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
