package ink.qingli.qinglireader.components.indicator;

import android.view.View;

import ink.qingli.qinglireader.api.bean.discover.TagFilter;
import ink.qingli.qinglireader.api.bean.stream.Stream;
import ink.qingli.qinglireader.api.bean.trends.Trends;
import ink.qingli.qinglireader.pages.charactercard.holder.CharacterCardItemHolder;
import ink.qingli.qinglireader.pages.charactercard.listener.CharacterCardControlListener;
import ink.qingli.qinglireader.pages.discover.holder.FilterHolder;
import ink.qingli.qinglireader.pages.post.holder.SenceItemHolder;
import ink.qingli.qinglireader.pages.trends.holder.TrendsItemHolder;
import ink.qingli.qinglireader.pages.trends.listener.TrendsListener;

/**
 * One click listener for several rows, told apart by kind; it carries the row's values to the
 * handler. 2: a character card's more button, 6: the "all" item of a filter row, 8: a scene of
 * the chapter editor, 9: the like of a trend, 10: the more button of one's own trend.
 */
public final class ArgsClickListener implements View.OnClickListener {
    private final int kind;
    private final Object first;
    private final Object second;
    private final int index;

    /**
     * Kinds 8 (SenceItemHolder, Stream) and 9 (Trends, TrendsListener).
     */
    public ArgsClickListener(Object first, Object second, int index, int kind) {
        this.first = first;
        this.second = second;
        this.index = index;
        this.kind = kind;
    }

    /**
     * Kinds 2 (CharacterCardItemHolder, CharacterCardControlListener), 6 (FilterHolder, TagFilter)
     * and 10 (TrendsItemHolder, TrendsListener).
     */
    public ArgsClickListener(Object first, int index, Object second, int kind) {
        this(first, second, index, kind);
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 2:
                CharacterCardItemHolder.dispatchMoreClick((CharacterCardItemHolder) first, index, (CharacterCardControlListener) second, v);
                return;
            case 6:
                FilterHolder.dispatchAllClick((FilterHolder) first, index, (TagFilter) second, v);
                return;
            case 8:
                SenceItemHolder.onPopUpClick((SenceItemHolder) first, (Stream) second, index, v);
                return;
            case 9:
                TrendsItemHolder.onPariseClick((Trends) first, (TrendsListener) second, index, v);
                return;
            case 10:
                ((TrendsItemHolder) first).onMoreDeleteClick(index, (TrendsListener) second, v);
                return;
            default:
        }
    }
}
