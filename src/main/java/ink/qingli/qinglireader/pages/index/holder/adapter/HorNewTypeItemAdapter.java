/*
 * Adapter for a horizontal list that binds each feed to a new-type card item along with one source
 * string; the holder does all the rendering.
 */
package ink.qingli.qinglireader.pages.index.holder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.index.holder.horizon.HorNewTypeItem;

import java.util.List;

public class HorNewTypeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Feed> feedList;
    private LayoutInflater inflater;
    private String from;

    public HorNewTypeItemAdapter(List<Feed> list, Context context, String from) {
        feedList = list;
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.from = from;
    }

    @Override
    public int getItemCount() {
        // The item count follows the stored list, which is the caller's own instance.
        return feedList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HorNewTypeItem holder1 = (HorNewTypeItem) holder;

        // The cast holds because onCreateViewHolder builds only HorNewTypeItem, whatever the view
        // type.
        holder1.render(feedList.get(position), from);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new HorNewTypeItem(inflater.inflate(R.layout.components_horzion_newtype_card_item, parent, false));
    }


}
