/*
 * Binds a list of AutoPayArticle records to RecyclerView rows, each inflated from
 * components_auto_renew_item and wrapped in an AutoRenewHolder. onBindViewHolder hands the holder
 * its record, its position and whatever control listener is stored at that moment, so the listener
 * should be set before rows bind.
 */
package ink.qingli.qinglireader.pages.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.pay.AutoPayArticle;
import ink.qingli.qinglireader.pages.setting.holder.AutoRenewHolder;
import ink.qingli.qinglireader.pages.setting.listener.AutoPayArticleControlListener;

import java.util.List;

public class AutoRenewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The caller's list object itself, not a copy; getItemCount and binding read it directly.
     */
    private List<AutoPayArticle> clist;
    private AutoPayArticleControlListener autoPayArticleControlListener;


    public AutoRenewAdapter(Context context, List<AutoPayArticle> articles) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        clist = articles;
    }

    @Override
    public int getItemCount() {
        return clist.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Out-of-range positions bind nothing, so a list shorter than expected cannot throw here.
        if (position < 0 || position >= clist.size()) {
            return;
        }

        AutoPayArticle article = clist.get(position);
        // A null entry leaves the row without a fresh render.
        if (article == null) {
            return;
        }

        ((AutoRenewHolder) holder).render(article, position, autoPayArticleControlListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new AutoRenewHolder(inflater.inflate(R.layout.components_auto_renew_item, parent, false));
    }

    /**
     * Holders bound earlier keep the listener they received; only later binds pick up a new one.
     */
    public void setAutoPayArticleControlListener(AutoPayArticleControlListener l) {
        autoPayArticleControlListener = l;
    }
}
