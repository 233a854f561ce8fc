/*
 * Lays out the home index as one RecyclerView. The rows are, in order: a banner, one trinity card,
 * one card per hot column, a title row, an empty-state row, then one row per recommended feed.
 * getItemViewType works out each row's kind from its position and the current list sizes alone.
 * onCreateViewHolder maps that kind to a holder, and onBindViewHolder repeats the same arithmetic
 * to find the column or feed to render. The setters only replace the backing data, so the caller
 * must notify the adapter afterwards for the positions to be recomputed.
 */
package ink.qingli.qinglireader.pages.index.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.HomePageHotColumn;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.index.holder.BannerHolder;
import ink.qingli.qinglireader.pages.index.holder.EmptyPageViewHolder;
import ink.qingli.qinglireader.pages.index.holder.GridCardHolder;
import ink.qingli.qinglireader.pages.index.holder.IndexItemHolder;
import ink.qingli.qinglireader.pages.index.holder.LinearCardHolder;
import ink.qingli.qinglireader.pages.index.holder.TitleHolder;
import ink.qingli.qinglireader.pages.index.holder.TrinityCardHolder;

import java.util.ArrayList;
import java.util.List;

public class IndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Supplied by the caller and returned as-is for the banner row instead of being inflated here;
     * setBannerHolder swaps it for later holder creation.
     */
    private BannerHolder bannerHolder;
    /**
     * Hot columns shown between the trinity card and the title row; each entry's grid type chooses
     * the timeline or the grid card.
     */
    private List<HomePageHotColumn> hotMoreList = new ArrayList<>();
    private HomePageHotColumn hotOneColumn = new HomePageHotColumn();
    private List<Feed> hotRecommendList = new ArrayList<>();
    private HomePageHotColumn hotRecommendTitle = new HomePageHotColumn();
    /**
     * Decides whether the empty-state row shows or hides when bound; starts false.
     */
    private boolean is_show;

    private final int BANNER_TYPE = 0;
    private final int UPDATE_TYPE = 1;
    private final int EMPTY_PAGE = 2;
    private final int TITLE_TYPE = 3;
    private final int COLUMN_TIMELINE = 4;
    private final int COLUMN_QUATERNITY = 5;
    private final int TRINITY_TYPE = 6;

    private String tag_id;
    private String tag_name;


    public IndexAdapter(Context mContext, BannerHolder bannerHolder, String tag_id, String tag_name) {
        this.mContext = mContext;
        this.bannerHolder = bannerHolder;
        this.tag_id = tag_id;
        this.tag_name = tag_name;
    }

    @Override
    public int getItemViewType(int position) {
        // Worked layout with 3 hot columns: 0 banner, 1 trinity, 2 to 4 columns, 5 title, 6 empty
        // page, 7 onward feeds.
        if (position == 0) {
            return BANNER_TYPE;
        } else if (position == 1) {
            return TRINITY_TYPE;

        } else if (hotMoreList != null && hotMoreList.size() > getColumnIndex(position) && TextUtils.equals(hotMoreList.get(getColumnIndex(position)).getGrid_type(), "timeline")) {
            return COLUMN_TIMELINE;
        } else if (hotMoreList != null && hotMoreList.size() > getColumnIndex(position) && TextUtils.equals(hotMoreList.get(getColumnIndex(position)).getGrid_type(), "trinity")) {
            // A column tagged "trinity" is drawn with the grid card holder, not with the
            // TrinityCardHolder used at position 1.
            return COLUMN_QUATERNITY;
        } else if (position == (hotMoreList != null ? hotMoreList.size() : 0) + 2) {
            return TITLE_TYPE;
        } else if (position == (hotMoreList != null ? hotMoreList.size() : 0) + 3) {
            return EMPTY_PAGE;

        } else {
            // Also reached by a column whose grid type is neither "timeline" nor "trinity"; its
            // feed index is then negative, so onBindViewHolder sets nothing on it.
            return UPDATE_TYPE;
        }
    }

    private int getExtraCount() {
        // Rows that come before the feeds: banner and trinity, every hot column, then the title
        // and the empty page. With 3 columns this is 7, the offset subtracted from a position to
        // reach hotRecommendList.
        return 2 + hotMoreList.size() + 2;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case EMPTY_PAGE:
                return new EmptyPageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.components_empty, parent, false));

            case BANNER_TYPE:
                // There is only one banner row, at position 0, so the single shared instance
                // covers it.
                return bannerHolder;
            case COLUMN_QUATERNITY:
                return new GridCardHolder(LayoutInflater.from(mContext).inflate(R.layout.components_index_grid_card, parent, false));
            case TITLE_TYPE:
                return new TitleHolder(LayoutInflater.from(mContext).inflate(R.layout.components_index_card_title, parent, false));
            case COLUMN_TIMELINE:
                return new LinearCardHolder(LayoutInflater.from(mContext).inflate(R.layout.components_index_linear_card, parent, false));
            case TRINITY_TYPE:
                return new TrinityCardHolder(LayoutInflater.from(mContext).inflate(R.layout.components_index_trinity_card, parent, false));
            default:
                // Any other type, in practice UPDATE_TYPE, gets a feed item holder.
                return new IndexItemHolder(LayoutInflater.from(mContext).inflate(R.layout.components_item_follow_score, parent, false));
        }
    }

    /**
     * 将列表位置换算为 hotMoreList 中的下标（跳过 Banner 与 Trinity 两项）
     */
    private int getColumnIndex(int position) {
        return position - 2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Feed index: with 3 columns, position 7 gives 7 - 7 = 0, the first recommended feed; for
        // any row other than a feed the value is negative and unused.
        int index = position - getExtraCount();
        switch (getItemViewType(position)) {
            case TITLE_TYPE:
                ((TitleHolder) holder).render(hotRecommendList, hotRecommendTitle);
                break;
            case TRINITY_TYPE:
                ((TrinityCardHolder) holder).render(hotOneColumn);
                break;
            case COLUMN_TIMELINE:
                // Same bounds test as in getItemViewType; an out-of-range column index leaves the
                // holder unbound.
                if (getColumnIndex(position) < 0|| getColumnIndex(position)>=hotMoreList.size()) return;
                ((LinearCardHolder) holder).renderScoreType(
                        hotMoreList.get(getColumnIndex(position)).getData(),
                        hotMoreList.get(getColumnIndex(position)).getTitle(),
                        hotMoreList.get(getColumnIndex(position)).getSubtitle()
                );
                break;
            case COLUMN_QUATERNITY:
                if (getColumnIndex(position)<0|| getColumnIndex(position)>=hotMoreList.size()) return;
                ((GridCardHolder) holder).render(
                        hotMoreList.get(getColumnIndex(position)).getData(),
                        hotMoreList.get(getColumnIndex(position)).getTitle(),
                        hotMoreList.get(getColumnIndex(position)).getSubtitle()
                );
                break;
            case UPDATE_TYPE:
                Feed feed = null;
                // Positions outside the feed list leave feed null, and the holder is then not
                // rendered.
                if (index >= 0 && index < hotRecommendList.size()) {
                    feed = hotRecommendList.get(index);
                }


                // Feeds without article detail are skipped, so neither the article nor the score
                // is set on the holder.
                if (feed != null && feed.getArticle_detail() != null) {
                    IndexItemHolder holder1 = ((IndexItemHolder) holder);
                    holder1.render(feed.getArticle_detail());
                    // A non-empty recommend text fills the score slot; otherwise the slot is
                    // hidden so a recycled holder does not keep an earlier text.
                    if (!TextUtils.isEmpty(feed.getRecommend_text())) {
                        holder1.setScore(feed.getRecommend_text());
                    } else {
                        holder1.hideScore();
                    }
                }

                break;
            case EMPTY_PAGE:
                EmptyPageViewHolder emptyPageViewHolder = (EmptyPageViewHolder) holder;
                if (is_show) {
                    emptyPageViewHolder.show();
                } else {
                    emptyPageViewHolder.hide();
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Fixed rows plus feeds: with 3 columns and 10 feeds, 7 + 10 = 17 rows.
        return getExtraCount() + hotRecommendList.size();
    }

    public void setHotRecommendTitle(HomePageHotColumn hotRecommendTitle) {
        this.hotRecommendTitle = hotRecommendTitle;
    }

    public void setEmptyPage(boolean b) {
        // Only stored here; it takes effect the next time the empty-page row is bound.
        is_show = b;
    }

    public void setHotMoreList(List<HomePageHotColumn> hotMoreList) {
        this.hotMoreList = hotMoreList;
    }

    public void setHotRecommendList(List<Feed> hotRecommendList) {
        this.hotRecommendList = hotRecommendList;
    }

    public void setBannerHolder(BannerHolder bannerHolder) {
        this.bannerHolder = bannerHolder;
    }

    public void setHotOneColumn(HomePageHotColumn hotOneColumn) {
        this.hotOneColumn = hotOneColumn;
    }
}
