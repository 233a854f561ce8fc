/*
 * Renders recently read feeds as a header row followed by one grid row per feed. Position 0 binds
 * the header through renderRecent with the guess list, which stays null until setGuessList is
 * called. Every other position binds feeds.get(position - 1) with the from tag and the update
 * listener. Unlike BookShelfAdapter there is no bottom row, so the count is the feed count plus
 * one.
 */
package ink.qingli.qinglireader.pages.bookshelf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.bookshelf.holder.BookShelfHeader;
import ink.qingli.qinglireader.pages.bookshelf.holder.GridHolder;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;

import java.util.List;

public class RecentShelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private List<Feed> feeds;

    private List<Feed> guessList;

    private String from;

    private StreamUpdateListener<Feed> streamUpdateListener;

    private static final int HEADER = 0x3b13;

    private static final int ITEM = 0x3b14;

    public RecentShelfAdapter(Context context, StreamUpdateListener<Feed> streamUpdateListener, List<Feed> feeds, String from){
        this.streamUpdateListener = streamUpdateListener;
        this.mContext = context;
        this.feeds = feeds;
        this.from = from;
    }

    @Override
    public int getItemCount() {
        // The only extra row is the header, so 3 feeds give 4 rows.
        return feeds.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0) return HEADER;
        // Every position other than 0 is a feed item.
        return ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)){
            case HEADER:
                ((BookShelfHeader) holder).renderRecent(guessList);
                break;
            default:
                ((GridHolder) holder).render(feeds.get(position - 1), from, streamUpdateListener, position - 1);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType){
            case HEADER:
                return new BookShelfHeader(LayoutInflater.from(mContext).inflate(R.layout.components_bookshelf_header, parent, false));
            default:
                // Recent items get false as the holder's second argument, while the bookshelf
                // adapter passes true.
                return new GridHolder(LayoutInflater.from(mContext).inflate(R.layout.components_item_grid, parent, false), false);
        }
    }

    /**
     * Only stores the list, so the header row shows it only after the adapter is notified.
     */
    public void setGuessList(List<Feed> guessList) {
        this.guessList = guessList;
    }
}
