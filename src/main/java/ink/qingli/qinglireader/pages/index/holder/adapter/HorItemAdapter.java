/*
 * Adapter for a horizontal list that turns each feed in a given list into a horizontal card item,
 * passing along the source string, tag name, tag id and one click listener shared by all cards,
 * all set at construction.
 */
package ink.qingli.qinglireader.pages.index.holder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.index.item.HorizonRecycleItem;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.List;

public class HorItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Feed> feedList;
    private LayoutInflater inflater;
    private String tag_id, tag_name, from;
    private View.OnClickListener onClickListener;

    public HorItemAdapter(List<Feed> list, Context context, String from, String tag_id, String tag_name, View.OnClickListener listener) {
        // Stores the caller's list itself rather than a copy, so the caller's later changes show
        // up once the adapter is notified.
        feedList = list;
        mContext = context;
        inflater = LayoutInflater.from(context);

        this.from = from;
        this.tag_id = tag_id;
        this.tag_name = tag_name;
        this.onClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return feedList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HorizonRecycleItem holder1 = (HorizonRecycleItem) holder;

        // Each card gets an 8 dp spacing value converted to pixels for the current display, and
        // tag_name is passed before tag_id.
        holder1.render(feedList.get(position), UIUtils.dip2px(8, mContext), onClickListener, from, tag_name, tag_id);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type yields a HorizonRecycleItem, which is what keeps the cast in
        // onBindViewHolder valid.
        return new HorizonRecycleItem(inflater.inflate(R.layout.components_horzion_card_item, parent, false));
    }
}
