/*
 * Shows the images picked for a new post, one TrendsImagePostHolder per FileWrapper, followed by
 * an add-image cell while fewer than 9 are chosen. Both holder kinds receive the same
 * TrendsImageUploadListener, and the add cell also receives the current count. The adapter keeps
 * the caller's list, so the caller changes that list and then notifies the adapter.
 */
package ink.qingli.qinglireader.pages.trends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.trends.bean.FileWrapper;
import ink.qingli.qinglireader.pages.trends.holder.TrendsImageAddHolder;
import ink.qingli.qinglireader.pages.trends.holder.TrendsImagePostHolder;
import ink.qingli.qinglireader.pages.trends.listener.TrendsImageUploadListener;

import java.util.List;

public class TrendsPostImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FileWrapper> fileWrappers;
    private Context mContext;


    private static final int IMAGE = 12345;
    private static final int ADDIMAGE = 12356;
    private TrendsImageUploadListener trendsImageUploadListener;

    private LayoutInflater inflater;

    public TrendsPostImageAdapter(List<FileWrapper> fileWrappers, Context mContext, TrendsImageUploadListener trendsImageUploadListener) {
        this.fileWrappers = fileWrappers;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.trendsImageUploadListener = trendsImageUploadListener;
    }

    @Override
    public int getItemCount() {
        // Example: 4 files give 5 rows, the last being the add cell; with 9 files the add cell
        // disappears and exactly 9 rows remain.
        if (this.fileWrappers.size() < 9) {
            return this.fileWrappers.size() + 1;
        }
        return this.fileWrappers.size();
    }


    @Override
    public int getItemViewType(int position) {

        // The add cell sits at index size; at 9 or more files no row reaches that index, so every
        // row is an image.
        if (position == this.fileWrappers.size()) {
            return ADDIMAGE;
        }
        return IMAGE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {



        if (getItemViewType(position) == IMAGE) {
            TrendsImagePostHolder trendsImagePostHolder = (TrendsImagePostHolder) holder;

            // IMAGE positions are always below the list size, so get stays in range.
            trendsImagePostHolder.render(this.fileWrappers.get(position),this.trendsImageUploadListener);
        } else {
            TrendsImageAddHolder trendsImageAddHolder = (TrendsImageAddHolder) holder;

            // Passes the number of images already chosen.
            trendsImageAddHolder.render(this.fileWrappers.size(),this.trendsImageUploadListener);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == IMAGE) {
            return new TrendsImagePostHolder(inflater.inflate(R.layout.components_trends_image_upload_item, parent, false));
        }

        return new TrendsImageAddHolder(inflater.inflate(R.layout.components_trends_image_add_item, parent, false));
    }
}
