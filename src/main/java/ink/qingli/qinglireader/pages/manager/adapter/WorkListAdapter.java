/*
 * Lists a user's works with one banner row at position 0 and a Feed row for each later position.
 * The constructor chosen sets the mode. The StreamUpdateListener constructor gives browse mode.
 * The ListSelectListener constructor gives select mode and sets selectModel. Each item holder
 * receives both listeners, with the unused one null. The banner holder receives selectModel and
 * the banner list from setBanners.
 */
package ink.qingli.qinglireader.pages.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.banner.WorkManagerbanner;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.manager.holder.WorkListHolder;
import ink.qingli.qinglireader.pages.manager.holder.WorkManagerNotityHolder;
import ink.qingli.qinglireader.pages.manager.holder.WorkTitleHolder;
import ink.qingli.qinglireader.pages.manager.listener.ListSelectListener;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;

import java.util.List;

public class WorkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Feed> flist;
    private List<WorkManagerbanner> banners;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * False unless the ListSelectListener constructor is used; it is passed to both the item and
     * banner holders on bind.
     */
    private boolean selectModel;
    private static final int WORK_MANGAGER_BANNER = 400;
    private static final int WORK_MANAGER_TITLE = 401;
    private static final int WORK_MANAGER_ITEM = 402;
    private StreamUpdateListener streamUpdateListener;
    private ListSelectListener listSelectListener;

    /**
     * Browse mode: listSelectListener stays null and selectModel stays false.
     */
    public WorkListAdapter(List<Feed> l, Context c, StreamUpdateListener streamUpdateListener) {
        flist = l;
        mContext = c;
        inflater = LayoutInflater.from(c);
        this.streamUpdateListener = streamUpdateListener;
    }

    /**
     * Select mode: streamUpdateListener stays null.
     */
    public WorkListAdapter(List<Feed> l, Context c, ListSelectListener listSelectListener) {
        flist = l;
        mContext = c;
        inflater = LayoutInflater.from(c);
        this.listSelectListener = listSelectListener;
        this.selectModel = true;
    }

    @Override
    public int getItemCount() {
        // The +1 is the banner row, so an empty flist still shows 1 row.
        return flist.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is a banner; every other position is a work item.
        if (position == 0) {
            return WORK_MANGAGER_BANNER;
        }
        return WORK_MANAGER_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case WORK_MANAGER_ITEM:
                // Shifts past the banner: adapter position 3 becomes flist index 2.
                position = position - 1;
                // Positions outside flist skip rendering instead of throwing.
                if (position >= 0 && position < flist.size()) {
                    WorkListHolder workListHolder = (WorkListHolder) holder;
                    Feed feed = flist.get(position);
                    workListHolder.render(feed, position, selectModel);
                }
                break;
            case WORK_MANAGER_TITLE:
                WorkTitleHolder workTitleHolder = (WorkTitleHolder) holder;
                workTitleHolder.render();
                break;
            case WORK_MANGAGER_BANNER:
                WorkManagerNotityHolder workManagerNotityHolder = (WorkManagerNotityHolder) holder;
                // banners is null until setBanners is called, and the holder receives whatever
                // value is current.
                workManagerNotityHolder.render(selectModel, banners);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        switch (viewType) {
            case WORK_MANAGER_ITEM: {
                View view = inflater.inflate(R.layout.components_item_list_manager, parent, false);
                // Both listeners are passed, and one of them is null depending on which
                // constructor built the adapter.
                return new WorkListHolder(view, streamUpdateListener, listSelectListener);
            }
            case WORK_MANAGER_TITLE: {
                View view = inflater.inflate(R.layout.components_list_title_manager, parent, false);
                return new WorkTitleHolder(view);
            }
            case WORK_MANGAGER_BANNER: {
                View view = inflater.inflate(R.layout.components_workmanager_notify_banner, parent, false);
                return new WorkManagerNotityHolder(view);
            }
            default: {
                View view = inflater.inflate(R.layout.components_item_list_manager, parent, false);
                return new WorkListHolder(view, streamUpdateListener, listSelectListener);
            }
        }
    }

    /**
     * Stores the list without notifying, so the banner row updates only on its next bind.
     */
    public void setBanners(List<WorkManagerbanner> banners) {
        this.banners = banners;
    }
}
