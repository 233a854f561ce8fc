/*
 * Binds each feed to a card one-to-one, with no header or extra rows, so position equals the feed
 * index.
 */
package ink.qingli.qinglireader.pages.story.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.story.holder.StoryCardHolder;

import java.util.List;

public class StorySimpleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    // 想法列表
    private List<Feed> feedList;
    private LayoutInflater inflater;

    public StorySimpleAdapter(Context mContext, List<Feed> feedList) {
        this.mContext = mContext;
        this.feedList = feedList;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows at all.
        return feedList.size();
    }

    /**
     * The cast holds because onCreateViewHolder only ever builds StoryCardHolder, whatever view
     * type is requested.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StoryCardHolder storyCardHolder = (StoryCardHolder) holder;
        storyCardHolder.render(feedList.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        StoryCardHolder storyCardHolder = new StoryCardHolder(this.inflater.inflate(R.layout.components_story_card, parent, false));
        return storyCardHolder;
    }
}
