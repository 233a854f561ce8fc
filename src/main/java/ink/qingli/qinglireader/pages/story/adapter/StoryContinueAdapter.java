/*
 * Lists feed cards under a single header row built from the story end layout; position 0 is always
 * the header and feed i sits at position i + 1. The header receives the click listener given to
 * the constructor and an empty-state flag set through setEmpty, while cards bind straight from the
 * shared feed list.
 */
package ink.qingli.qinglireader.pages.story.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.story.holder.StoryCardHolder;
import ink.qingli.qinglireader.pages.story.holder.StoryContinueHeaderHolder;

import java.util.List;

public class StoryContinueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 标题页的展示类型
     */
    private final int TITLE_TYPE = 15123;
    /**
     * 想法的展示类型
     */
    private final int CARD_TYPE = 15132;

    private Context mContext;
    // 想法列表
    private List<Feed> feedList;
    private View.OnClickListener onClickListener;
    private LayoutInflater inflater;
    private boolean isEmpty;

    public StoryContinueAdapter(Context mContext, List<Feed> feedList, View.OnClickListener onClickListener) {
        this.mContext = mContext;
        this.feedList = feedList;
        this.onClickListener = onClickListener;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty feed list still shows the header alone.
        return feedList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return TITLE_TYPE;
        }else {
            return CARD_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TITLE_TYPE){
            StoryContinueHeaderHolder headerHolder = (StoryContinueHeaderHolder) holder;
            // The header stays in place when empty; isEmpty only switches its empty view on or
            // off.
            if (isEmpty){
                headerHolder.showEmpty();
            } else {
                headerHolder.hideEmpty();
            }
            headerHolder.render(onClickListener);
        }else {
            StoryCardHolder storyCardHolder = (StoryCardHolder) holder;
            // Subtracting 1 skips the header: position 1 reads feed 0.
            storyCardHolder.render(feedList.get(position - 1));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TITLE_TYPE){
            StoryContinueHeaderHolder titleHeaderHolder = new StoryContinueHeaderHolder(this.inflater.inflate(R.layout.components_story_end, parent, false));
            return titleHeaderHolder;
        }else {
            StoryCardHolder storyCardHolder = new StoryCardHolder(this.inflater.inflate(R.layout.components_story_card, parent, false));
            return storyCardHolder;
        }
    }

    /**
     * Does not notify the adapter; the new flag shows once the header at position 0 is rebound.
     */
    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }
}
