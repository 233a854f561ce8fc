/*
 * Feeds a RecyclerView for the story index: four fixed rows (tag header at 0, event tag at 1,
 * title at 2, empty placeholder at 3), an optional banner row at 4, then one card per feed.
 * getItemCount, getItemViewType and onBindViewHolder each check whether banner is null, so the
 * first feed sits at position 4 without a banner and at 5 with one. The setters only store values
 * that binding reads later and never notify the adapter, so the caller must refresh the rows it
 * wants redrawn. The feed and tag lists are kept by reference, so edits to them appear on the next
 * bind.
 */
package ink.qingli.qinglireader.pages.story.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.banner.Banner;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.index.holder.EmptyPageViewHolder;
import ink.qingli.qinglireader.pages.index.listener.FollowControlListener;
import ink.qingli.qinglireader.pages.story.holder.StoryCardHolder;
import ink.qingli.qinglireader.pages.story.holder.StoryEventHolder;
import ink.qingli.qinglireader.pages.story.holder.StoryHeaderHolder;
import ink.qingli.qinglireader.pages.story.holder.StoryTitleHolder;

import java.util.List;

public class StoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 头部的标识类型
     */
    public static final int HEADER_TYPE = 12315;
    /**
     * 空布局的展示类型
     */
    public static final int EMPTY_TYPE = 12317;
    /**
     * 标题页的展示类型
     */
    public static final int TITLE_TYPE = 12318;
    /**
     * 事件标签的标识类型
     */
    public static final int EVENT_TYPE = 12319;
    /**
     * 想法卡片的展示类型
     */
    public static final int CARD_TYPE = 12316;
    /**
     * Banner的展示类型
     */
    public static final int BANNER_TYPE = 12320;

    private Context mContext;
    private List<Tag> tagList;
    // 想法列表
    private List<Feed> feedList;
    // 话题Tag
    private String mCurrentTagId;
    private String mCurrentTagName;
    /**
     * Tag drawn by the event row and handed back by getmEventTag.
     */
    private Tag mEventTag;
    private String tagListOrder;
    private FollowControlListener followControlListener;
    /**
     * Shows or hides the header's content on bind; the row keeps position 0 either way.
     */
    private boolean showHeader;
    /**
     * When non-null, adds a banner row at position 4 and pushes every feed card one position
     * further down.
     */
    private Banner banner;
    private int topMargin;
    /**
     * Set through setEmptyPage; shows or hides the placeholder at position 3, which keeps its slot
     * either way.
     */
    private boolean is_show;
    private View.OnClickListener expandClickListener;
    private View.OnClickListener selectedClickListner;
    private LayoutInflater inflater;

    public StoryAdapter(Context context, List<Feed> feedList, List<Tag> tagList) {
        this.mContext = context;
        this.feedList = feedList;
        this.tagList = tagList;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // Count is the feeds plus the fixed rows: 10 feeds give 14 rows, or 15 with a banner; an
        // empty feed list still yields the 4 or 5 fixed rows.
        if (banner == null){
            return feedList.size() + 4;
        }else {
            return feedList.size() + 5;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 3 map to the same types in both branches; only the banner branch inserts
        // BANNER_TYPE at 4, so with a banner position 4 is never a card.
        if (banner == null){
            if (position == 0){
                return HEADER_TYPE;
            }else if (position == 3){
                return EMPTY_TYPE;
            } else if (position == 1){
                return EVENT_TYPE;
            } else if (position == 2){
                return TITLE_TYPE;
            } else {
                return CARD_TYPE;
            }
        }else {
            if (position == 0){
                return HEADER_TYPE;
            }else if (position == 3){
                return EMPTY_TYPE;
            } else if (position == 1){
                return EVENT_TYPE;
            } else if (position == 2){
                return TITLE_TYPE;
            } else if (position == 4) {
                return BANNER_TYPE;
            }else {
                return CARD_TYPE;
            }
        }
    }

    public Tag getmEventTag() {
        return mEventTag;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from position, so the cast below relies on onCreateViewHolder
        // having built the matching holder class for that same type.
        if (getItemViewType(position) == HEADER_TYPE){
            StoryHeaderHolder storyHeaderHolder = (StoryHeaderHolder) holder;
            storyHeaderHolder.render(mContext, tagList, expandClickListener, selectedClickListner, mCurrentTagId);
            if (showHeader){
                storyHeaderHolder.show();
            }else {
                storyHeaderHolder.hide();
            }
        } else if (getItemViewType(position) == EMPTY_TYPE){
            EmptyPageViewHolder emptyPageViewHolder = (EmptyPageViewHolder) holder;
            emptyPageViewHolder.setEmptyMessage(mContext.getString(R.string.this_empty));
            emptyPageViewHolder.setWarnMessage(mContext.getString(R.string.this_empty));
            emptyPageViewHolder.setGray();
            if (is_show){
                emptyPageViewHolder.show();
            }else {
                emptyPageViewHolder.hide();
            }
        } else if (getItemViewType(position) == EVENT_TYPE){
            StoryEventHolder storyEventHolder = (StoryEventHolder) holder;
            // TextUtils.equals treats a null id as not equal to "-1", so the event row is shown
            // until a tag id of "-1" is set.
            if (TextUtils.equals(mCurrentTagId, "-1")){
                storyEventHolder.hide();
            }else {
                storyEventHolder.show();
            }
            // Rendered whether shown or hidden; mEventTag is still null at this point unless
            // setmEventTag was called.
            storyEventHolder.render(mEventTag, "tag_properties_model");
        } else if (getItemViewType(position) == TITLE_TYPE){
            StoryTitleHolder storyHeaderHolder = (StoryTitleHolder) holder;
            // Same "-1" rule as the event row, so the two rows appear and disappear together.
            if (TextUtils.equals(mCurrentTagId, "-1")){
                storyHeaderHolder.hide();
            }else {
                storyHeaderHolder.show();
            }
            storyHeaderHolder.render(followControlListener, tagListOrder, topMargin);
        }else if (getItemViewType(position) == BANNER_TYPE){
            // The banner row is a StoryCardHolder because onCreateViewHolder has no banner branch
            // and falls through to the card layout.
            StoryCardHolder storyCardHolder = (StoryCardHolder) holder;
            storyCardHolder.renderBanner(banner);
        }else {
            // Subtracts the fixed rows: without a banner position 4 reads feed 0; with one,
            // position 5 reads feed 0 and position 4 never reaches here.
            int item = 0;
            if (banner == null){
                item = position - 4;
            }else {
                item = position - 5;
            }
            StoryCardHolder storyCardHolder = (StoryCardHolder) holder;
            storyCardHolder.render(feedList.get(item));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == HEADER_TYPE) {
            StoryHeaderHolder storyHeaderHolder = new StoryHeaderHolder(this.inflater.inflate(R.layout.components_story_index_header, parent, false));
            return storyHeaderHolder;
        }else if (viewType == EMPTY_TYPE){
            EmptyPageViewHolder emptyPageViewHolder = new EmptyPageViewHolder(this.inflater.inflate(R.layout.components_empty, parent, false));
            return emptyPageViewHolder;
        }else if (viewType == EVENT_TYPE){
            StoryEventHolder storyEventHolder = new StoryEventHolder(this.inflater.inflate(R.layout.components_index_story_tag_event_header, parent, false));
            return storyEventHolder;
        }else if (viewType == TITLE_TYPE){
            StoryTitleHolder storyTitleHolder = new StoryTitleHolder(this.inflater.inflate(R.layout.components_story_recommend_header, parent, false));
            return storyTitleHolder;
        } else {
            StoryCardHolder storyCardHolder = new StoryCardHolder(this.inflater.inflate(R.layout.components_story_card, parent, false));
            return storyCardHolder;
        }
    }

    /**
     * Like the other setters below, this only stores the value; it takes effect when the header
     * row is next bound.
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    /**
     * Switching between null and non-null changes the item count and shifts every card position by
     * one, so the whole list needs refreshing afterwards.
     */
    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public void setTagListOrder(String tagListOrder) {
        this.tagListOrder = tagListOrder;
    }

    public void setmCurrentTagId(String mCurrentTagId) {
        this.mCurrentTagId = mCurrentTagId;
    }

    public void setmCurrentTagName(String mCurrentTagName) {
        this.mCurrentTagName = mCurrentTagName;
    }

    public void setmEventTag(Tag mEventTag) {
        this.mEventTag = mEventTag;
    }

    public void setFollowControlListener(FollowControlListener followControlListener) {
        this.followControlListener = followControlListener;
    }

    public void setEmptyPage(boolean bool) {
        this.is_show = bool;
    }

    public void setExpandClickListener(View.OnClickListener expandClickListener) {
        this.expandClickListener = expandClickListener;
    }

    public void setSelectedClickListner(View.OnClickListener selectedClickListner) {
        this.selectedClickListner = selectedClickListner;
    }

    /**
     * Stored as topMargin and passed to the title row's render.
     */
    public void setheaderMargin(int height){
        this.topMargin = height;
    }
}
