/*
 * Shows a sort header with "newest" and "hottest" tabs above an article list. render marks the tab
 * that matches the route string and attaches a click listener to each tab carrying this holder,
 * the route and the callback. It also sets the section title through the user-font helper. The
 * public static entry points forward a click to the private handlers, which reselect the tab and
 * ask the FollowControlListener to reload in the new order.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.index.listener.FollowControlListener;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;

public class RecommendTagHeaderHolder extends RecyclerView.ViewHolder {

    private TextView mNewestArticle;
    private TextView mHottestArticle;
    private View mParent;
    private TextView mTypeHeaderTitle;


    public RecommendTagHeaderHolder(@NonNull View itemView) {
        super(itemView);
        mNewestArticle = (TextView) itemView.findViewById(R.id.newest_article);
        mHottestArticle = (TextView) itemView.findViewById(R.id.hottest_article);
        mParent = itemView.findViewById(R.id.recommend_tag_header_container);
        mTypeHeaderTitle = (TextView) itemView.findViewById(R.id.article_sort);
    }

    /**
     * Selection follows the route: "hot" selects hottest and "update" selects newest. Any other
     * value, null included, leaves both tabs unselected.
     */
    private void setTagOrder(String route) {
        mHottestArticle.setSelected(TextUtils.equals(route, "hot"));
        mNewestArticle.setSelected(TextUtils.equals(route, "update"));
    }

    public void hide() {
        mParent.setVisibility(View.GONE);
    }

    /**
     * Listeners are recreated on every call so they carry the current route and callback. When
     * hideTag is true the container is hidden afterwards, and only show() makes it visible again.
     */
    public void render(FollowControlListener controlListener, String route, boolean hideTag) {
        if (itemView.getContext() == null) {
            return;
        }
        setTagOrder(route);
        mNewestArticle.setOnClickListener(new RecommendTagClickListener(this, route, controlListener, 0));
        mHottestArticle.setOnClickListener(new RecommendTagClickListener(this, route, controlListener, 1));
        SetTextUserFontText.setText(itemView.getContext(), mTypeHeaderTitle, itemView.getContext().getString(R.string.all_articles));

        if (hideTag) {
            hide();
        }
    }


    public void show() {
        mParent.setVisibility(View.VISIBLE);
    }

    public static void onFirstFollowControlClick(RecommendTagHeaderHolder holder, String route, FollowControlListener controlListener, View v) {
        holder.onNewestClick(route, controlListener, v);
    }

    public static void onSecondFollowControlClick(RecommendTagHeaderHolder holder, String route, FollowControlListener controlListener, View v) {
        holder.onHottestClick(route, controlListener, v);
    }

    /**
     * Returns early when the route given at render time is already "update", so no reload is
     * requested for the order already in place.
     */
    private void onNewestClick(String route, FollowControlListener controlListener, View v) {
        if (TextUtils.equals(route, "update")) {
            return;
        }
        setTagOrder("update");
        controlListener.changeToNewest();
    }

    private void onHottestClick(String route, FollowControlListener controlListener, View v) {
        if (TextUtils.equals(route, "hot")) {
            return;
        }
        setTagOrder("hot");
        controlListener.changeToHottest();
    }
}
