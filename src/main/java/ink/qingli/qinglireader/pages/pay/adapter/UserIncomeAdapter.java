/*
 * Shows UserEarningsFlow records as income rows, each inflated from one layout into a
 * UserIncomeHolder that renders it. The list is empty until setFlist hands over the caller's list.
 */
package ink.qingli.qinglireader.pages.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.pay.UserEarningsFlow;
import ink.qingli.qinglireader.pages.pay.holder.UserIncomeHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 账户详情-收益
 */
public class UserIncomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<UserEarningsFlow> flist = new ArrayList<>();

    public UserIncomeAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return flist.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Out-of-range positions return early, so a stale bind after the list shrank does not
        // index past its end.
        if (position < 0 || position >= flist.size()) {
            return;
        }
        ((UserIncomeHolder) holder).render(flist.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.components_user_income_item, parent, false);
        return new UserIncomeHolder(view);
    }

    /**
     * Stores the reference without copying or notifying. Rows appear only after the caller changes
     * this list and notifies the adapter.
     */
    public void setFlist(List<UserEarningsFlow> flist) {
        this.flist = flist;
    }
}
