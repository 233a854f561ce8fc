/*
 * Lays out a trend's cover images as a grid padded to 3, 6 or 9 cells. A cell with an image shows
 * it and gets a click listener built with its own position. Padding cells are hidden and get the
 * onClickListener given to the constructor. handleImageClick leads to SpRouter.goImageBig with the
 * whole cover list and the tapped position.
 */
package ink.qingli.qinglireader.pages.trends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Cover;
import ink.qingli.qinglireader.components.indicator.IndexedClickListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.trends.holder.TrendsImageHolder;

import java.util.List;

public class TrendsImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Cover> coverList;
    private Context mContext;
    private LayoutInflater inflater;
    private View.OnClickListener onClickListener;


    public TrendsImageAdapter(List<Cover> coverList, Context mContext, View.OnClickListener onClickListener) {
        this.coverList = coverList;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {

        // Rounds up to a full row of 3. For example, 4 images give 6 cells and 7 give 9. An empty
        // list still gives 3, and more than 9 covers still gives 9, so covers past the ninth are
        // not shown.
        if (coverList.size() <= 3) {
            return 3;
        } else if (coverList.size() <= 6) {
            return 6;
        } else {
            return 9;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TrendsImageHolder trendsImageHolder = (TrendsImageHolder) holder;


        if (position >= 0 && position < this.coverList.size()) {
            trendsImageHolder.show();
            // Each image cell's listener is built with its own position, so the viewer opens at
            // the image that was tapped.
            trendsImageHolder.render(this.coverList.get(position).getUrl(), new IndexedClickListener(position, 8, this));
        } else {
            // Padding cells get the outer listener instead, so a tap on an empty cell reaches the
            // caller.
            trendsImageHolder.hide(this.onClickListener);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TrendsImageHolder(inflater.inflate(R.layout.components_trends_image_item, parent, false));
    }

    /**
     * 图片点击入口，由 onBindViewHolder 中创建的点击监听调用
     * @param position
     * @param view
     */
    public static void handleImageClick(TrendsImageAdapter adapter, int position, View view) {
        adapter.openImageBig(position, view);
    }

    /**
     * 打开大图
     *
     * @param position
     * @param view
     */
    private void openImageBig(int position, View view) {
        // The view argument is not used here; the full list goes to the viewer, together with the
        // starting position.
        SpRouter.goImageBig(this.mContext, this.coverList, position);
    }
}
