/*
 * Shows a flat list of Feed items in which each position maps directly to an index in flist.
 * getItemViewType always reports WORK_MANAGER_ITEM, so every row is a StoryListHolder inflated
 * from the manager item layout. Each holder gets the shared StreamUpdateListener and its item's
 * position.
 */
package ink.qingli.qinglireader.pages.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.manager.holder.StoryListHolder;
import ink.qingli.qinglireader.pages.manager.holder.WorkTitleHolder;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;

import java.util.List;

public class StoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; the adapter reads it on each count and bind.
     */
    private List<Feed> flist;
    private LayoutInflater inflater;
    private Context mContext;
    private static final int WORK_MANAGER_TITLE = 400;
    private static final int WORK_MANAGER_ITEM = 401;
    /**
     * A raw-typed listener handed unchanged to every StoryListHolder.
     */
    private StreamUpdateListener streamUpdateListener;

    public StoryListAdapter(List<Feed> l, Context context, StreamUpdateListener streamUpdateListener) {
        flist = l;
        mContext = context;
        inflater = LayoutInflater.from(context);
        this.streamUpdateListener = streamUpdateListener;
    }

    @Override
    public int getItemCount() {
        // There is no header row here, so the row count equals the list size, unlike
        // WorkListAdapter's extra banner row.
        return flist.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so rows are recycled from a single pool.
        return WORK_MANAGER_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case WORK_MANAGER_ITEM:
                StoryListHolder storyListHolder = (StoryListHolder) holder;
                // Positions are used as indexes with no offset; the position passed to render is
                // the flist index.
                Feed feed = flist.get(position);
                storyListHolder.render(feed, position);
                break;
            case WORK_MANAGER_TITLE:
                WorkTitleHolder workTitleHolder = (WorkTitleHolder) holder;
                workTitleHolder.render();
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case WORK_MANAGER_ITEM: {
                View view = inflater.inflate(R.layout.components_item_list_manager, parent, false);
                return new StoryListHolder(view, streamUpdateListener);
            }

            case WORK_MANAGER_TITLE: {
                View view = inflater.inflate(R.layout.components_list_title_manager, parent, false);
                return new WorkTitleHolder(view);
            }
            // Any unknown type falls back to the same item holder as WORK_MANAGER_ITEM.
            default: {
                View view = inflater.inflate(R.layout.components_item_list_manager, parent, false);
                return new StoryListHolder(view, streamUpdateListener);
            }

        }
    }


}
