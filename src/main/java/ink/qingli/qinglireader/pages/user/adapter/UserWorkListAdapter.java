/*
 * Shows a list of feed entries as rows of one layout, and each row is drawn by a
 * UserWorkListHolder with the "user" tag. The list is the caller's own instance, so the caller
 * changes it and then sends the adapter's change notifications.
 */
package ink.qingli.qinglireader.pages.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.userinfo.UserDetail;
import ink.qingli.qinglireader.pages.user.holder.UserWorkListHolder;

import java.util.List;

/**
 * 用户页面 - 作品列表Adapter
 * 展示详见 {@link UserWorkListHolder}
 */
public class UserWorkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    //作品列表
    private List<Feed> flist;
    private final LayoutInflater inflater;
    private UserDetail userDetail;
    private static final int WORK_HEADER = 456;
    private static final int WORK_ITEM = 457;

    /**
     * The given list is kept by reference and not copied, so adds and clears made by the owning
     * fragment show up here once the adapter is notified.
     */
    public UserWorkListAdapter(List<Feed> feed, Context context) {
        this.flist = feed;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return flist.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports WORK_ITEM, so all rows share one holder type.
        return WORK_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder builds a UserWorkListHolder for any viewType.
        UserWorkListHolder myUserListHolder = (UserWorkListHolder) holder;
        myUserListHolder.render(flist.get(position), "user");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.components_user_detail_item_list, parent, false);
        return new UserWorkListHolder(view);
    }

    public void setUserDetail(UserDetail userDetail) {
        this.userDetail = userDetail;
    }

}
