/*
 * Shows UserFlow records one row per record, inflating each row into a ConsumptionDetailsHolder
 * that renders it. The list starts empty, so the count is 0 until setFlist supplies the list that
 * the owner fills.
 */
package ink.qingli.qinglireader.pages.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.pay.UserFlow;
import ink.qingli.qinglireader.pages.pay.holder.ConsumptionDetailsHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 消费明细adapter
 */
public class ConsumptionDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<UserFlow> flist = new ArrayList<>();

    public ConsumptionDetailsAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return flist.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions outside the list are skipped instead of read. A bind against a list that has
        // shrunk then leaves the holder showing its old content rather than throwing.
        if (position < 0 || position >= flist.size()) {
            return;
        }
        ((ConsumptionDetailsHolder) holder).render(flist.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A LayoutInflater is taken from mContext on each call, and the row is not attached, since
        // RecyclerView attaches it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.components_pay_comsumption_details_item, parent, false);
        return new ConsumptionDetailsHolder(view);
    }

    /**
     * Keeps the given list itself, not a copy, and sends no notification. The caller later adds to
     * that same list and notifies whichever adapter wraps this one.
     */
    public void setFlist(List<UserFlow> flist) {
        this.flist = flist;
    }
}
