/*
 * Shows NotifyData entries in a RecyclerView. Each row is a MessageHolder inflated from
 * components_message_item, and the holder's render fills it from the item at that position.
 */
package ink.qingli.qinglireader.pages.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.message.NotifyData;
import ink.qingli.qinglireader.pages.message.holder.MessageHolder;

import java.util.List;

public class MessageInnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Kept by reference, so getItemCount and binding always reflect the caller's current list; an
     * out-of-range position would throw from get.
     */
    private List<NotifyData> nlist;
    private LayoutInflater inflater;

    public MessageInnerAdapter(Context mContext, List<NotifyData> nlist) {
        this.mContext = mContext;
        this.nlist = nlist;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return nlist.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast is valid only because onCreateViewHolder returns MessageHolder for every view
        // type.
        MessageHolder messageHolder = (MessageHolder) holder;
        messageHolder.render(nlist.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageHolder(inflater.inflate(R.layout.components_message_item, parent, false));
    }
}
