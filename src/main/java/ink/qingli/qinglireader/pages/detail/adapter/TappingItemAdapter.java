/*
 * Shows one selectable row per tapping option from the list given at construction. Each row is
 * bound with its position, its TappingInfo and the one selection listener shared by all rows.
 */
package ink.qingli.qinglireader.pages.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.TappingInfo;
import ink.qingli.qinglireader.pages.detail.holder.TappingItemHolder;
import ink.qingli.qinglireader.pages.detail.listener.TappingSelectListener;

import java.util.List;

public class TappingItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TappingInfo> tappingInfoList;
    private LayoutInflater inflater;
    private Context mContext;
    private TappingSelectListener tappingSelectListener;

    public TappingItemAdapter(Context context, List<TappingInfo> list, TappingSelectListener selectListener) {
        this.tappingInfoList = list;
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.tappingSelectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        // One row per option, with nothing added around it. The list must be non-null, since its
        // size is read here.
        return this.tappingInfoList.size();
    }

    /**
     * Along with the option, the holder receives the row's own position and the single listener
     * passed to the constructor.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TappingItemHolder) holder).render(position, this.tappingInfoList.get(position), tappingSelectListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All rows share one holder class and the tapping item layout, the same layout
        // PointItemAdapter uses.
        return new TappingItemHolder(this.inflater.inflate(R.layout.components_item_tapping, parent, false));
    }
}
