/*
 * Bookshelf list adapter with a header, one row per feed and a trailing bottom row, laid out like
 * BookShelfAdapter but with its own holders and layouts. Position 0 is the header, which is shown
 * only when feedList is empty and hidden otherwise, so it serves as an empty-state row. Positions
 * 1..n bind feedList.get(position - 1) with the fixed source string "like". The last position
 * binds the bottom with the feed count and the recommend list. One LayoutInflater is created in
 * the constructor and reused for every holder.
 */
package ink.qingli.qinglireader.pages.bookshelf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.bookshelf.holder.BookSehlfItemHolder;
import ink.qingli.qinglireader.pages.bookshelf.holder.BookShelfBottomVersion2;
import ink.qingli.qinglireader.pages.bookshelf.holder.BookShelfHeaderVersion2;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;

import java.util.List;

public class BookShelfAdapterVersion2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    private List<Feed> feedList;

    private List<Feed> recommendList;

    private LayoutInflater inflater;

    /**
     * These view type ids only need to differ from one another.
     */
    private static final int HEADER = 0x8a7c2;

    private static final int ITEM = 0x56811;

    private static final int BOTTOM = 0x894a6;

    private StreamUpdateListener<Feed> streamUpdateListener;

    public BookShelfAdapterVersion2(Context context, List<Feed> feedList, StreamUpdateListener<Feed> streamUpdateListener) {
        this.mContext = context;
        this.feedList = feedList;
        this.inflater = LayoutInflater.from(context);
        this.streamUpdateListener = streamUpdateListener;
    }

    @Override
    public int getItemCount() {
        // With an empty feedList the count is 2, so the header sits at 0 and the bottom at 1.
        return feedList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return HEADER;
        // Because the bottom is derived from getItemCount, it stays last for any list size: with 4
        // feeds the count is 6 and the bottom is at 5.
        if (position == getItemCount() - 1) return BOTTOM;
        return ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case HEADER:
                BookShelfHeaderVersion2 bookShelfHeaderVersion2 = (BookShelfHeaderVersion2) holder;
                // The header is shown or hidden rather than removed, so it keeps position 0 and
                // item offsets stay at 1.
                if (feedList.size() == 0) {
                    bookShelfHeaderVersion2.show();
                } else {
                    bookShelfHeaderVersion2.hide();
                }
                break;
            case ITEM:
                int index = position - 1;
                // A position outside the feed range is skipped instead of throwing on
                // feedList.get.
                if (index < 0 || index >= feedList.size()) return;
                ((BookSehlfItemHolder) holder).render(feedList.get(index), "like", streamUpdateListener, index);
                break;
            case BOTTOM:
                ((BookShelfBottomVersion2) holder).render(feedList.size(), recommendList);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEADER:
                return new BookShelfHeaderVersion2(inflater.inflate(R.layout.components_bookshelf_header_version_2, parent, false));
            case ITEM:
                return new BookSehlfItemHolder(inflater.inflate(R.layout.components_bookshelf_item_version_2, parent, false));
            case BOTTOM:
                // The bottom row is inflated from the editor item layout.
                return new BookShelfBottomVersion2(inflater.inflate(R.layout.components_editor_item_version_2, parent, false));
        }
        // This fallback for unknown view types sits after the switch because every case returns
        // directly.
        return new BookSehlfItemHolder(inflater.inflate(R.layout.components_bookshelf_item_version_2, parent, false));
    }

    /**
     * Only stores the list, so the caller must notify the adapter before the bottom row shows it.
     */
    public void setRecommendList(List<Feed> recommendList) {
        this.recommendList = recommendList;
    }
}
