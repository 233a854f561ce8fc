/*
 * Drives a RecyclerView for the index card page: three fixed rows at the top, then one row per
 * Feed in flist. Each feed row's kind comes from the feed itself. A feed with no horizontal
 * container gets a double card, a container with rec type 10 gets a category card, and any other
 * container gets a subtitle card. getItemViewType and onBindViewHolder both use the offset from
 * getOtherCount, so position p maps to flist entry p - 3. The setters replace data without
 * notifying, which leaves the refresh to the caller.
 */
package ink.qingli.qinglireader.pages.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.index.holder.BannerHolder;
import ink.qingli.qinglireader.pages.index.holder.DoubleCardHolder;
import ink.qingli.qinglireader.pages.index.holder.EmptyPageViewHolder;
import ink.qingli.qinglireader.pages.index.holder.ShortCutHolder;
import ink.qingli.qinglireader.pages.index.holder.horizon.CategoryHorCardHolder;
import ink.qingli.qinglireader.pages.index.holder.horizon.SubTitleHorCardHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页卡片列表的多Layout Adapter：
 * 依次为 Banner、快捷入口、空白页，之后为 flist 中的各条目
 */
public class IndexCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private BannerHolder bannerHolder;
    private List<Feed> flist = new ArrayList<>();
    private boolean is_show;

    public static final int BANNER_TYPE = 12110;
    public static final int UPDATE_TYPE = 12111;
    public static final int EMPTY_PAGE = 12112;
    public static final int HORZION_TYPE = 12113;
    public static final int SHORTCUT_TYPE = 12116;
    public static final int HORZION_TAG_TYPE = 12117;


    public IndexCardAdapter(Context mContext, BannerHolder bannerHolder) {
        this.mContext = mContext;
        this.bannerHolder = bannerHolder;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return BANNER_TYPE;
        } else if (position == 1) {
            return SHORTCUT_TYPE;
        } else if (position == 2) {
            return EMPTY_PAGE;
        } else {
            // Position 3 gives index 0, the first feed.
            int index = position - getOtherCount();
            // Positions past the end of the list fall back to the double-card type.
            if (flist.size() <= index)
                return UPDATE_TYPE;

            if (flist.get(index).getHorzionContainers() == null)
                return UPDATE_TYPE;

            // Rec type 10 selects the category layout; every other rec type uses the subtitle
            // layout.
            if (flist.get(index).getHorzionContainers().getRec_type() == 10)
                return HORZION_TAG_TYPE;
            else
                return HORZION_TYPE;


        }
    }

    public int getOtherCount() {
        // Counts the banner, shortcut and empty page; changing it shifts every feed row, and both
        // type lookup and binding read it.
        return 3;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case EMPTY_PAGE:
                return new EmptyPageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.components_empty, parent, false));
            case SHORTCUT_TYPE:
                return new ShortCutHolder(LayoutInflater.from(mContext).inflate(R.layout.components_index_item_shortcut, parent, false));
            case BANNER_TYPE:
                // Shared caller-made instance; only one banner row exists.
                return bannerHolder;
            case HORZION_TYPE:
                return new SubTitleHorCardHolder(LayoutInflater.from(mContext).inflate(R.layout.components_horzion_subtitle_card_holder, parent, false));
            case HORZION_TAG_TYPE:
                return new CategoryHorCardHolder(LayoutInflater.from(mContext).inflate(R.layout.components_horzion_category_card_holder, parent, false));
            default:
                // Reached by UPDATE_TYPE, the type for feeds without a horizontal container.
                return new DoubleCardHolder(LayoutInflater.from(mContext).inflate(R.layout.components_index_double_card_item, parent, false));
        }

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int index = position - getOtherCount();

        if (flist == null) return;
        switch (getItemViewType(position)) {
            case UPDATE_TYPE:
                if (index < 0 || index > flist.size()) {
                    return;
                }
                ((DoubleCardHolder) holder).render(flist.get(index), "index","index","index");

                break;

            case EMPTY_PAGE:
                EmptyPageViewHolder emptyPageViewHolder = ((EmptyPageViewHolder) holder);
                // Both messages are set from string resources on every bind, before visibility is
                // applied.
                emptyPageViewHolder.setWarnMessage(mContext.getString(R.string.loading_fail));
                emptyPageViewHolder.setEmptyMessage(mContext.getString(R.string.this_empty));
                if (is_show) {
                    emptyPageViewHolder.show();
                } else {
                    emptyPageViewHolder.hide();
                }
                break;

            case HORZION_TYPE:
                if (index < 0 || index > flist.size()) {
                    return;
                }
                ((SubTitleHorCardHolder) holder).render(flist.get(index).getHorzionContainers(), null);
                break;
            case HORZION_TAG_TYPE:
                if (index < 0 || index > flist.size()) {
                    return;
                }
                ((CategoryHorCardHolder) holder).render(flist.get(index).getHorzionContainers(), null);
                break;
            case SHORTCUT_TYPE:
                ((ShortCutHolder) holder).render();

                break;

            default:
                break;
        }


    }

    public void setFlist(List<Feed> flist) {
        // Stored as given; the caller must notify the adapter after replacing it.
        this.flist = flist;
    }

    @Override
    public int getItemCount() {
        // Three fixed rows plus one per feed, so an empty flist still shows the banner, the
        // shortcut and the empty page.
        return getOtherCount() + flist.size();
    }


    public void setEmptyPage(boolean b) {
        is_show = b;
    }
}
