/*
 * Shows a list of TagWrapper circles as one TrendsCircleHolder row per entry, with a single view
 * type and no header. Each wrapper is passed as it is to the holder's render.
 */
package ink.qingli.qinglireader.pages.trends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.TagWrapper;
import ink.qingli.qinglireader.pages.trends.holder.TrendsCircleHolder;

import java.util.List;

public class TrendsCirclesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Kept by reference, so the caller's changes to the list appear once the caller notifies the
     * adapter; it must not be null because getItemCount calls size on it.
     */
    private List<TagWrapper> tagWrapperList;
    private Context mContext;
    private LayoutInflater inflater;

    public TrendsCirclesAdapter(Context context, List<TagWrapper> tagWrapperList) {
        this.tagWrapperList = tagWrapperList;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return this.tagWrapperList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        TrendsCircleHolder trendsCircleHolder = (TrendsCircleHolder) holder;

        trendsCircleHolder.render(this.tagWrapperList.get(position));

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TrendsCircleHolder(inflater.inflate(R.layout.components_trends_circle_item, parent, false));
    }
}
