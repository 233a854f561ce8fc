/*
 * Shows author recommendation cards, each inflated from the recommend card editor layout into an
 * AuthorRecommendEditHolder that gets the shared long-click listener. The row count is fixed at
 * three whatever the list size, and each row renders the list entry at its own position along with
 * that position.
 */
package ink.qingli.qinglireader.pages.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.AuthorRecommend;
import ink.qingli.qinglireader.pages.detail.holder.AuthorRecommendEditHolder;

import java.util.List;

public class AuthorRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<AuthorRecommend> clist;
    private View.OnLongClickListener onLongClickListener;

    public AuthorRecommendAdapter(Context mContext, List<AuthorRecommend> clist, View.OnLongClickListener onLongClickListener) {
        this.mContext = mContext;
        this.clist = clist;
        this.onLongClickListener = onLongClickListener;
    }


    @Override
    public int getItemCount() {
        // Always three rows, so clist must hold at least three entries by the time rows are bound,
        // since binding reads clist.get(position) for positions 0, 1 and 2.
        return 3;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AuthorRecommendEditHolder itemsHolder1 = (AuthorRecommendEditHolder) holder;
        AuthorRecommend data = clist.get(position);
        itemsHolder1.render(data, position);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The long-click listener is given to each holder when it is created, not when it is
        // bound, so every card shares the one listener passed to the constructor.
        return new AuthorRecommendEditHolder(inflater.inflate(R.layout.components_detail_recommend_card_editor, parent, false), onLongClickListener);
    }
}
