/*
 * Shows a list of Announce items in a RecyclerView. Each row is a BoardCastHolder inflated from
 * components_boardcast_item, and the holder's render does all the filling.
 */
package ink.qingli.qinglireader.pages.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.message.Announce;
import ink.qingli.qinglireader.pages.message.holder.BoardCastHolder;

import java.util.List;

public class BoardCastAadapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Stored as passed rather than copied. The count and bindings read it directly, so the
     * caller's later changes appear once the adapter is notified.
     */
    private List<Announce> announceList;

    public BoardCastAadapter(Context mContext, List<Announce> announceList) {
        this.mContext = mContext;
        this.announceList = announceList;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return announceList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates BoardCastHolder and there is
        // a single view type.
        BoardCastHolder boardCastHolder = (BoardCastHolder) holder;
        boardCastHolder.render(announceList.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BoardCastHolder(inflater.inflate(R.layout.components_boardcast_item, parent, false));
    }

}
