/*
 * Renders the header above the trends list. It holds a strip of recently read circles, a
 * hot/update sort toggle and an empty-state panel. render sets which tab is selected from the
 * current sort key. Tab clicks go through TrendsSortClickListener to the static handlers here,
 * which call onSwitch with "hot" or "update". show and hide affect only the switch line.
 */
package ink.qingli.qinglireader.pages.trends.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.ariticle.TagWrapper;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.trends.listener.TrendsSortListener;

import java.util.List;

import app.dispatch.ViewClickRouter;

public class TrendsItemSwitchHolder extends RecyclerView.ViewHolder {

    private TextView mHot;
    private TextView mUpdate;
    private View mLine;

    private EmptyPageHolder emptyPageHolder;

    private TrendsCircleHolder circleHolder;

    public TrendsItemSwitchHolder(@NonNull View itemView) {
        super(itemView);
        mHot = itemView.findViewById(R.id.hot);
        mUpdate = itemView.findViewById(R.id.update);
        mLine = itemView.findViewById(R.id.switch_line);

        emptyPageHolder = new EmptyPageHolder(itemView.findViewById(R.id.empty_holder));
        emptyPageHolder.setEmptyMessage(itemView.getContext().getString(R.string.this_empty));
        emptyPageHolder.setWarnMessage(itemView.getContext().getString(R.string.has_no_trends));
        // The empty panel's button gets a ViewClickRouter with code 4.
        emptyPageHolder.setButton(itemView.getContext().getString(R.string.post_trend), new ViewClickRouter(itemView, 4));

        circleHolder = new TrendsCircleHolder(itemView.findViewById(R.id.circle_line));
    }

    public void render(TrendsSortListener listener, String sort, int dataLen, List<Tag> circles) {
        // With no circles, the strip is hidden. Otherwise a TagWrapper is built with the
        // recent-circles title, then rendered and shown with its line.
        if (circles == null || circles.isEmpty()) {
            circleHolder.hide();
        } else {
            TagWrapper circleWrapper = new TagWrapper();
            circleWrapper.setTitle(itemView.getContext().getString(R.string.recent_read_circle));
            circleWrapper.setData(circles);
            circleHolder.render(circleWrapper);
            circleHolder.show();
            circleHolder.showLine();
        }

        // Any value other than "hot", null included, selects the update tab.
        if (TextUtils.equals(sort, "hot")) {
            mHot.setSelected(true);
            mUpdate.setSelected(false);
        } else {
            mHot.setSelected(false);
            mUpdate.setSelected(true);
        }

        mHot.setOnClickListener(new TrendsSortClickListener(listener, 0));
        mUpdate.setOnClickListener(new TrendsSortClickListener(listener, 1));

        // The empty panel depends only on the count passed in: 0 shows it and any other value
        // hides it.
        if (dataLen == 0) {
            emptyPageHolder.show();
        } else {
            emptyPageHolder.hide();
        }

    }

    public void show() {
        mLine.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mLine.setVisibility(View.GONE);
    }

    public static void onPostTrendsClick(View view, View v) {
        SpRouter.goPostTrends(view.getContext());
    }

    /**
     * These key strings are what onSwitch receives. A null listener is ignored.
     */
    static void onUpdateSortClick(TrendsSortListener listener, View view) {
        if (listener != null) {
            listener.onSwitch("update");
        }
    }

    static void onHotSortClick(TrendsSortListener listener, View view) {
        if (listener != null) {
            listener.onSwitch("hot");
        }
    }
}
