/*
 * Turns a list of ChapterPayCount entries into RecyclerView rows. Each row is inflated from one
 * layout into a ChapterSubscribeCountHolder, and binding hands the entry at that position to the
 * holder's render.
 */
package ink.qingli.qinglireader.pages.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.pay.ChapterPayCount;
import ink.qingli.qinglireader.pages.pay.holder.ChapterSubscribeCountHolder;

import java.util.List;

public class ChapterSubscribeCountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is held by reference from the constructor, so changes the caller makes appear once
     * the caller notifies the adapter. It must not be null, because the item count reads its size.
     */
    private List<ChapterPayCount> flist;
    private Context mContext;
    private LayoutInflater inflater;

    public ChapterSubscribeCountAdapter(Context context, List<ChapterPayCount> list) {
        this.flist = list;
        this.mContext = context;
        // The inflater is built once from the constructor's context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return flist.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ChapterSubscribeCountHolder) holder).render(flist.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.components_chapter_subscribe_item, parent, false);
        return new ChapterSubscribeCountHolder(view);
    }
}
