/*
 * Binds a list of UserDetail records to a RecyclerView with one row per entry: each row is
 * inflated from components_trends_user_item and filled by RecommendUserItemHolder.render. The
 * adapter keeps the caller's list by reference, so the owner must notify it after changing that
 * list.
 */
package ink.qingli.qinglireader.pages.trends.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.userinfo.UserDetail;
import ink.qingli.qinglireader.pages.trends.holder.RecommendUserItemHolder;

import java.util.List;

/**
 * @package ink.qingli.qinglireader.pages.trends.adapter
 * @description: 推荐关注的适配器
 */
public class TrendsUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<UserDetail> userDetailList;
    private LayoutInflater inflater;
    private Context mContext;

    public TrendsUserAdapter(List<UserDetail> userDetailList, Context mContext) {
        this.userDetailList = userDetailList;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must be non-null, since its size is read on every
        // call.
        return userDetailList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only RecommendUserItemHolder, whatever
        // the view type.
        RecommendUserItemHolder recommendUserItemHolder = (RecommendUserItemHolder)holder;
        recommendUserItemHolder.render(userDetailList.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecommendUserItemHolder(inflater.inflate(R.layout.components_trends_user_item, parent, false));
    }


}
