/*
 * Shows the title row above a recommended feed list, using ListTitle for the title and subtitle
 * text, and hides the whole row when there are no feeds.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.HomePageHotColumn;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.index.item.ListTitle;

import java.util.List;

public class TitleHolder extends RecyclerView.ViewHolder {
    private ListTitle mListTitle;

    public TitleHolder(@NonNull View itemView) {
        super(itemView);
        mListTitle = new ListTitle(itemView);
    }

    public void hide() {
        mListTitle.hide();
        itemView.setVisibility(View.GONE);
    }

    /**
     * The title falls back to the recommend_to_you string when the column is null or its title is
     * empty. An empty subtitle is hidden, but with a null column the subtitle is left untouched.
     * setAllHide runs on every non-empty render.
     */
    public void render(List<Feed> feeds, HomePageHotColumn homePageHotColumn) {
        if (feeds.size() <= 0) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        if (homePageHotColumn != null) {
            if (!TextUtils.isEmpty(homePageHotColumn.getTitle())) {
                mListTitle.setTitle(homePageHotColumn.getTitle());
            } else {
                mListTitle.setTitle(itemView.getContext().getString(R.string.recommend_to_you));
            }
            if (!TextUtils.isEmpty(homePageHotColumn.getSubtitle())) {
                mListTitle.setSubtitle(homePageHotColumn.getSubtitle());
            } else {
                mListTitle.hideSubtitle();
            }
        } else {
            mListTitle.setTitle(itemView.getContext().getString(R.string.recommend_to_you));
        }
        mListTitle.setAllHide();
    }
}
