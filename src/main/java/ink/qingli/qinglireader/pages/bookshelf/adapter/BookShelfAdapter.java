/*
 * Renders a bookshelf as one RecyclerView list with a header row, one grid row per feed and a
 * bottom row. Positions map to view types by offset: position 0 is the header, positions 1..n show
 * feeds.get(position - 1), and position n+1 is the bottom. With 3 feeds the count is 5 and the
 * bottom sits at 4. The header receives the feed count and the guess list. The bottom receives the
 * feed count and whatever recommend list setRecommendList last stored.
 */
package ink.qingli.qinglireader.pages.bookshelf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.bookshelf.holder.BookShelfBottom;
import ink.qingli.qinglireader.pages.bookshelf.holder.BookShelfHeader;
import ink.qingli.qinglireader.pages.bookshelf.holder.GridHolder;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;

import java.util.List;

public class BookShelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private List<Feed> feeds;

    private List<Feed> recommendList;

    private List<Feed> guessList;

    private String from;

    private StreamUpdateListener<Feed> streamUpdateListener;

    private BookShelfHeader bookShelfHeader;

    /**
     * These view type ids only need to differ from one another; ITEM is public so outside code can
     * compare against it.
     */
    private static final int HEADER = 0x1403;

    public static final int ITEM = 0x1405;

    private static final int BOTTOM = 0x1406;

    public BookShelfAdapter(Context context, StreamUpdateListener<Feed> streamUpdateListener, List<Feed> feeds, List<Feed> guessList, String from){
        this.streamUpdateListener = streamUpdateListener;
        this.mContext = context;
        this.feeds = feeds;
        this.guessList = guessList;
        this.from = from;
    }

    @Override
    public int getItemCount() {
        // The header and bottom rows are always present, so an empty feed list still yields a
        // count of 2.
        return feeds.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0) return HEADER;
        // The bottom index comes from feeds.size() and so matches the +2 in getItemCount.
        if(position == feeds.size() + 1) return BOTTOM;
        return ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)){
            case HEADER:
                bookShelfHeader = (BookShelfHeader) holder;
                bookShelfHeader.render(feeds.size(), guessList);
                break;
            case ITEM:
                int index = position - 1;
                // A position outside the feed range is skipped instead of throwing on feeds.get.
                if(index < 0 || index >= feeds.size()) return;
                ((GridHolder)holder).render(feeds.get(index), from, streamUpdateListener, index);
                break;
            case BOTTOM:
                ((BookShelfBottom)holder).render(feeds.size(), recommendList);
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){
            case HEADER:
                return new BookShelfHeader(LayoutInflater.from(mContext).inflate(R.layout.components_bookshelf_header, parent, false));
            case ITEM:
                // Every item holder here gets true as its second argument, while
                // RecentShelfAdapter passes false.
                return new GridHolder(LayoutInflater.from(mContext).inflate(R.layout.components_item_grid, parent, false), true);
            case BOTTOM:
                return new BookShelfBottom(LayoutInflater.from(mContext).inflate(R.layout.components_bookshelf_bottom, parent, false));
            default:
                // Unknown view types fall back to the grid item holder.
                return new GridHolder(LayoutInflater.from(mContext).inflate(R.layout.components_item_grid, parent, false), true);
        }

    }

    /**
     * Only stores the list, so the caller must notify the adapter before the bottom row shows it.
     */
    public void setRecommendList(List<Feed> recommendList) {
        this.recommendList = recommendList;
    }
}
